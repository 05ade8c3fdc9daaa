/*
 * Shows a list of strings as options numbered from 1 and highlights the one row at
 * selectedPosition. setSelectedPosition only stores the index and does not refresh the list, so
 * the new highlight appears on the next bind.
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

public class NumberedOptionAdapter extends BaseAdapter{
	private Context context;
	private List<String> items;
	/**
	 * Defaults to the first row. An index outside the list highlights no row.
	 */
	private int selectedPosition = 0;
	
	public NumberedOptionAdapter(Context context, List<String> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public String getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public void setSelectedPosition(int position) {
		this.selectedPosition = position;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		OptionHolder holder;
		if(convertView==null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.view_number_option_item, null);
			holder = new OptionHolder();
			holder.label = (TextView) convertView.findViewById(R.id.option_text);
			convertView.setTag(holder);
		} else {
			holder = (OptionHolder)convertView.getTag();
		}
		
		// Position 0 holding "A" is shown as "1、A".
		holder.label.setText(String.valueOf(position+1)+"、"+items.get(position));
		if(position==selectedPosition) {
		    holder.label.setTextColor(Color.parseColor("#fa9312"));
		} else {
			holder.label.setTextColor(Color.parseColor("#646464"));
		}
		
		return convertView;
	}
	
	class OptionHolder {
		TextView label;
	}
	

}
