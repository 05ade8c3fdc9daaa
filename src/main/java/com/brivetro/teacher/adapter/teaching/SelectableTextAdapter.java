/*
 * Shows strings one per row, trimmed, and colors rows either by a single selected index or by a
 * per-position checked map. Built without the map, only selectedIndex decides the color; built
 * with it, the map's value overrides the selected-index color on every row.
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
import java.util.Map;

public class SelectableTextAdapter extends BaseAdapter{
	private Context context;
	private List<String> items;
	private Map<Integer, Boolean> checkedStates;
	/**
	 * Starts at 0, so the first row is highlighted until setSelectedIndex is called; that setter
	 * does not refresh the list.
	 */
	private int selectedIndex = 0;

	
	public SelectableTextAdapter(Context context, List<String> items,
			Map<Integer, Boolean> checkedStates) {
		this.context = context;
		this.items = items;
		this.checkedStates = checkedStates;
	}
	
	public SelectableTextAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}
	
	public void setSelectedIndex(int selectedIndex){
		this.selectedIndex = selectedIndex;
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
		TextHolder holder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_single_line_text, null);
			holder = new TextHolder();
			holder.text = convertView.findViewById(R.id.text);
			convertView.setTag(holder);
		}else{
			holder = (TextHolder) convertView.getTag();
		}
		// Trimming affects display only; getItem still returns the untrimmed string.
		holder.text.setText(items.get(position).trim());
		if(position == selectedIndex){
			holder.text.setTextColor(Color.parseColor("#fa9312"));
		}else{
			holder.text.setTextColor(Color.parseColor("#646464"));
		}
		if (checkedStates != null) {
        	// The Boolean is unboxed, so every shown position needs an entry or a
        	// NullPointerException follows.
        	if (checkedStates.get(position)) {
        		holder.text.setTextColor(Color.parseColor("#fa9312"));
        	} else {
        		holder.text.setTextColor(Color.parseColor("#646464"));
        	}
        }
		return convertView;
	}
	
	public class TextHolder{
		TextView text;
	}
}
