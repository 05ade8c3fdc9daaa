/*
 * Lists grammar items as single-line text cut with an ellipsis at the end, each with a checkbox,
 * and highlights one chosen row. A checkbox tap flips the state stored on the Grammar object
 * itself, and that state is what each bind shows in the box. A static map from position to Boolean
 * is also kept and exposed through static accessors. It is shared by all instances and replaced
 * each time one is built, so the adapter constructed last owns it.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Grammar;

import java.util.HashMap;
import java.util.List;

public class MyGrAdapter extends BaseAdapter {
	    private Context context;//上下文
	    private LayoutInflater inflater = null;    //动态布局映射
	    private List<Grammar> grlist;     //数据源
	    /**
	     * Position drawn in the highlight colour; -1 matches no row until setSelectItem is called.
	     */
	    private int selectItem = -1;
	    /**
	     * Static, so all instances share one map; each constructor call replaces it with a new
	     * one.
	     */
	    private static HashMap<Integer, Boolean> isSelected;



	    public MyGrAdapter(List<Grammar> grList, Context context) {
	        this.context = context;
	        this.grlist = grList;
	        this.inflater = LayoutInflater.from(context);
	        isSelected = new HashMap<Integer, Boolean>();
	        // 初始化数据
	        initDate();
	    }
	    // 初始化isSelected的数据
	    private void initDate() {
	        // Keys run from 0 to size-1, all set to false, e.g. four items give keys 0 to 3; items
	        // added to the list later get no key.
	        for (int i = 0; i < grlist.size(); i++) {
	            getIsSelected().put(i, false);
	        }
	    }
		public static HashMap<Integer, Boolean> getIsSelected() {
			return isSelected;
		}
	    @Override
	    public int getCount() {
	        return grlist.size();
	    }

	    @Override
	    public Object getItem(int position) {

	        return grlist.get(position);
	    }

	    @Override
	    public long getItemId(int position) {
	        return position;
	    }

	   /**
	    * Returns the value it was given and does not refresh the list, so the highlight moves on
	    * the next bind or after notifyDataSetChanged.
	    */
	   public int setSelectItem(int selectItem) {
	    	this.selectItem =selectItem;
			return selectItem;
		}
	    public static class ViewHolder {
	        TextView tv;
	        public CheckBox cb;
	    }

	    @Override
	    public View getView(final int position, View convertView, ViewGroup parent) {

	        ViewHolder holder;

	        if (convertView == null) {
	            holder = new ViewHolder();
	            convertView = inflater.inflate(R.layout.listview_item, null);
	            holder.tv = (TextView) convertView.findViewById(R.id.grammar_item_tv);
	            holder.cb = (CheckBox) convertView
	                    .findViewById(R.id.grammar_item_cb);
	            convertView.setTag(holder);//绑定ViewHolder对象

	        } else {
	            holder = (ViewHolder) convertView.getTag();
	        }

	        grlist.get(position).getGr_qs();
	        holder.tv.setText(grlist.get(position).getGr_qs());
	        holder.tv.setSingleLine();
			holder.tv.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
			// A position with no map entry reads as unchecked, since initDate only created entries
			// for the list size at construction. The Grammar state below then decides what the box shows.
			holder.cb.setChecked(Boolean.TRUE.equals(getIsSelected().get(position)));
			if(position == selectItem){
				holder.tv.setTextColor(Color.parseColor("#fa9312"));
			}else{
				holder.tv.setTextColor(Color.parseColor("#646464"));
			}
			if(grlist.get(position).getState()){
				holder.cb.setChecked(true);
			}else
				holder.cb.setChecked(false);

			final ViewHolder vholder = holder;
			final int list_position = position;
			// The listener is set again on each bind with this row's position and writes the new
			// state to the Grammar object, so the box stays right when the row view is recycled.
			vholder.cb.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if(grlist.get(list_position).getState()){
						vholder.cb.setChecked(false);
						grlist.get(list_position).setState(false);
					}else{
						vholder.cb.setChecked(true);
						grlist.get(list_position).setState(true);
					}
				}
			});

	        return convertView;
	    }
	    /**
	     * Replaces the map for every instance, since the field is static.
	     */
	    public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
	        MyGrAdapter.isSelected = isSelected;
	    }
}
