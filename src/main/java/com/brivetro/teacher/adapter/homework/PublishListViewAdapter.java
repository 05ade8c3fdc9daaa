/*
 * Shows a list of AABB items, with each item's aa text in one TextView per row, and highlights one
 * selected row. The style and showStyle values fixed at construction choose the row layout. style
 * also chooses which TextView is filled and which pair of colors marks selected and unselected
 * rows. setSelectItem records the highlighted position, and getView compares each row's position
 * against it as the row is bound.
 */
package com.brivetro.teacher.adapter.homework;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.AABB;

import java.util.List;

public class PublishListViewAdapter extends BaseAdapter {
	private List<AABB> unitsList;
	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectItem is called.
	 */
	private int selectItem = -1;
	private int style;
	private int showStyle;
	
	public PublishListViewAdapter(List<AABB> unitsList,Context context,int style,int showStyle){
		this.unitsList = unitsList;
		this.context = context;
		this.style = style;
		this.showStyle = showStyle;
	}

	@Override
	public int getCount() {
		return unitsList.size();
	}

	@Override
	public Object getItem(int position) {
		return unitsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Only stores the index. Row colors change the next time getView binds them, so the list has
	 * to be redrawn before the new highlight appears.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		AABB paper = unitsList.get(position);
		if (convertView == null) {
			// style 1 uses a single layout, and style 2 picks one of two layouts by showStyle 1 or
			// 2. Neither value changes after construction, so every recycled row has the layout
			// the current style expects.
			switch (style) {
			case 1:
				convertView = LayoutInflater.from(context).inflate(R.layout.publish_dycs_listview_item1, null);
				break;
			case 2:
				switch (showStyle) {
				case 1:
					convertView = LayoutInflater.from(context).inflate(R.layout.publish_dycs_listview_item2_1, null);
					break;
				case 2:
					convertView = LayoutInflater.from(context).inflate(R.layout.publish_dycs_listview_item2_2, null);
					break;
				}
				break;
			}
			
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// The holder looks up both ids in whichever layout was inflated. Style 1 then fills name1
		// and style 2 fills name2.
		switch (style) {
		case 1:
			holder.name1.setText(paper.aa);
			// Each branch sets a color because recycled rows keep their old one. With selectItem
			// 2, row 2 gets #f2f2f2, and a view reused for row 3 is reset to #ffffff.
			if (position == selectItem) {
				holder.name1.setBackgroundColor(Color.parseColor("#f2f2f2"));
			}else {
				holder.name1.setBackgroundColor(Color.parseColor("#ffffff"));
			}
			break;
		case 2:
			holder.name2.setText(paper.aa);
			if (position == selectItem) {
				holder.name2.setBackgroundColor(Color.parseColor("#d9d9d9"));
			}else {
				holder.name2.setBackgroundColor(Color.parseColor("#f2f2f2"));
			}
			break;
		}
		
		return convertView;
	}

	private class ViewHolder {
		public TextView name1,name2;

		public ViewHolder(View view) {
			name1 = (TextView) view
					.findViewById(R.id.publish_dycs_textview1);
			name2 = (TextView) view
					.findViewById(R.id.publish_dycs_textview2);
		}
	}
}
