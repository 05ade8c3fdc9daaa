/*
 * Lists papers from maps of fields, choosing the title key by mode and styling each row by its
 * "isselect" flag. For rows with a PaperId it asks TeachingDataStore whether homework was
 * submitted for that paper in this adapter's class. A selected, submitted row shows the check
 * icon, an unselected, submitted row shows the flag icon, and otherwise both icons stay hidden.
 * mode defaults to 0 until setMode is called.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.TeachingDataStore;

import java.util.List;
import java.util.Map;

public class PaperListAdapter extends BaseAdapter {
	private List<Map<String, Object>> items;
	private LayoutInflater inflater;
	/**
	 * Reassigned on every getView call; it only holds the current row's views for the length of
	 * that call.
	 */
	private PaperHolder holder;
	private int mode;
    /**
     * Overwritten by every bound row that has a PaperId, so it holds the last bound row's id,
     * which need not be the selected row.
     */
    private String selectedPaperId;
    private TeachingDataStore checker;
    private String classId;

    public PaperListAdapter(List<Map<String, Object>> items,Context context,String classId) {
		this.items = items;
		inflater = LayoutInflater.from(context);
    	this.classId = classId;
    	Log.e("comdz","classId = "+classId);
        checker = new TeachingDataStore(context);
    }
    
    public void setMode(int mode) {
    	this.mode = mode;
    }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String,Object> item = items.get(position);
		holder = null;

		if(convertView == null) {
			holder = new PaperHolder();
			convertView = inflater.inflate(R.layout.view_paper_item,null,false);			

			holder.title = (TextView) convertView.findViewById(R.id.paper_title);
			holder.container = (RelativeLayout) convertView.findViewById(R.id.right);
			holder.wrapper = (LinearLayout) convertView.findViewById(R.id.wrapper);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.checked);
            holder.flagIcon = (ImageView) convertView.findViewById(R.id.flag);

			convertView.setTag(holder);
		} else {
			holder = (PaperHolder) convertView.getTag();
		}

		// Mode 0 reads "title", modes 1 to 3 read "PaperName", and any other mode shows a fixed
		// placeholder.
		if(mode==0) holder.title.setText((String)item.get("title"));
		else if(mode==1||mode==2||mode==3) holder.title.setText((String)item.get("PaperName"));
		else holder.title.setText("未知作业");

		// Both icons are reset first, so a recycled row never keeps icons from its previous item.
		holder.checkIcon.setVisibility(View.GONE);
		holder.flagIcon.setVisibility(View.GONE);

		// Every item must carry a Boolean under "isselect", since a missing value fails the
		// unboxing cast.
		if(((boolean)item.get("isselect"))) {
			holder.title.setTextColor(Color.parseColor("#02bc8c"));
		    holder.container.setBackgroundColor(Color.parseColor("#f0fbf8"));
		    holder.wrapper.setBackgroundColor(Color.parseColor("#f0fbf8"));
		    if(item.get("PaperId")!=null) {
				selectedPaperId = item.get("PaperId").toString();
				if (checker.hasHomeworkSubmitted(selectedPaperId,classId)) {
				    holder.checkIcon.setVisibility(View.VISIBLE);
				    holder.flagIcon.setVisibility(View.GONE);					
				} else {
					holder.checkIcon.setVisibility(View.GONE);
					holder.flagIcon.setVisibility(View.GONE);
				}
		    }
			
		} else {
		    holder.title.setTextColor(Color.parseColor("#323232"));
		    holder.container.setBackgroundColor(Color.parseColor("#ffffff"));
		    holder.wrapper.setBackgroundColor(Color.parseColor("#ffffff"));
			if(item.get("PaperId")!=null) {
				selectedPaperId = item.get("PaperId").toString();
			    if (checker.hasHomeworkSubmitted(selectedPaperId,classId)) {
			        holder.checkIcon.setVisibility(View.GONE);
			        holder.flagIcon.setVisibility(View.VISIBLE);					
			    } else {
				    holder.checkIcon.setVisibility(View.GONE);
				    holder.flagIcon.setVisibility(View.GONE);
			    }
			}

		}


		return convertView;
	}


	private class PaperHolder {
		private TextView title;
		private RelativeLayout container;
		private LinearLayout wrapper;
        private ImageView checkIcon;
        private ImageView flagIcon;
	}

}
