/*
 * Shows a list of homework entries, each held as a map, as rows with a selection icon and a title.
 * getView reuses rows through a ViewHolder kept in the row tag, picks the title key by the style
 * set with setDataStyle, and colors the row from the map's "isselect" flag. Selection is read from
 * the list's maps on every bind, so the adapter keeps no selection state of its own.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;
import java.util.Map;

/**
 * 教师-作业编辑-作业列表基础适配器
 */

public class HomeworkEditAdapter extends BaseAdapter{

	private Context context;
	private List<Map<String, Object>> listmap;
	private ViewHolder holder;
	private LayoutInflater inflater;
	/**
	 * Picks the map key used for the title in getView: 0 (the default until setDataStyle is
	 * called) reads "title", 1 to 3 read "PaperName", and any other value shows a fixed
	 * placeholder text.
	 */
	private int dataStyle;  //数据格式标记

	@SuppressWarnings("static-access")
	public HomeworkEditAdapter(List<Map<String, Object>> listmap,
							   Context context) {
		this.listmap = listmap;
		this.context = context;
		// from is a static method of LayoutInflater, so calling it through the still-null field
		// works here.
		this.inflater=inflater.from(context);
	}

	public int getCount() {
		return listmap.size();
	}

	public Object getItem(int position) {
		return listmap.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	//设置数据格式
	public void setDataStyle(int tstyle) {
		this.dataStyle=tstyle;
	}

	//UI
	public View getView(int position, View convertView, ViewGroup parent) {
		Map<String, Object> map = listmap.get(position);
		holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView =inflater.inflate(R.layout.homeworkedit_list, null,
					false);
			holder.cb=(ImageView) convertView.findViewById(R.id.homework_item_cb);
			holder.tv=(TextView) convertView.findViewById(R.id.homework_item_nametv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		//按数据格式显示标题
		if(dataStyle==0) {
			holder.tv.setText((String) map.get("title"));
		} else if(dataStyle==1||dataStyle==2||dataStyle==3) {
			holder.tv.setText((String) map.get("PaperName"));
		} else {
			holder.tv.setText("未知作业");
		}

		// Each map must hold a Boolean under "isselect"; if the key is missing, the cast gives
		// null and unboxing throws NullPointerException.
		if((Boolean) map.get("isselect")) {
			holder.cb.setImageResource(R.drawable.homework_edit_true);
			holder.tv.setTextColor(Color.parseColor("#fa9312"));
		} else {
			holder.cb.setImageResource(R.drawable.homework_edit_false);
			holder.tv.setTextColor(Color.parseColor("#323232"));
		}

		return convertView;
	}
	//视图控件类
	private class ViewHolder {
		private ImageView cb;
		private TextView tv;
	}

}
