/*
 * Shows each string of items as a text row, styled by the Boolean at the same index of flags: true
 * gives the highlight color with shape_white_stroke_blue, false the other color with
 * shape_dark_gray_stroke_gray.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;

public class FlaggedTextAdapter extends BaseAdapter{
	private Context context;
	private List<String> items;
	private List<Boolean> flags;
	
	
	public FlaggedTextAdapter(Context context, List<String> items,
			List<Boolean> flags) {
		super();
		this.context = context;
		this.items = items;
		this.flags = flags;
	}
	
	@Override
	public String getItem(int position) {
		return items.get(position);
	}


	@Override
	public int getCount() {
		// Row count comes from flags, not items, so items must hold at least as many entries or
		// getView throws IndexOutOfBoundsException.
		return flags.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FlagHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_choice, null);
			holder = new FlagHolder();
			holder.label = convertView.findViewById(R.id.tv_item_choice);
			convertView.setTag(holder);
		}else{
			holder = (FlagHolder) convertView.getTag();
		}
		holder.label.setText(items.get(position));
		// Both branches set color and background, so a recycled row never keeps the previous row's
		// styling.
		if(flags.get(position)){
			holder.label.setTextColor(Color.parseColor("#fa9312"));
			holder.label.setBackgroundResource(R.drawable.shape_white_stroke_blue);
		}else{
			holder.label.setTextColor(Color.parseColor("#999999"));
			holder.label.setBackgroundResource(R.drawable.shape_dark_gray_stroke_gray);
		}
		return convertView;
	}
	
	class FlagHolder{
		TextView label;
	}
}
