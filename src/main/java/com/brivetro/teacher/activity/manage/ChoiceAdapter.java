/*
 * Backs a list of ChoiceItem rows, each showing a name and a value, and gives the row at
 * selectedPosition a highlight color while every other row gets the normal color. A caller sets
 * the selection through setSelectedPosition, and rows reflect it the next time getView runs. Row
 * views are recycled, with a ChoiceHolder kept in each view's tag.
 */
package com.brivetro.teacher.activity.manage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;

public class ChoiceAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ChoiceItem> lists;
	/**
	 * -1 matches no position, so until a selection is set every row uses the normal color.
	 */
	private int selectedPosition = -1;

	/**
	 * Only stores the index and returns it; rows are not redrawn here, so the change shows once
	 * the list calls getView again.
	 */
	public int setSelectedPosition(int position) {
		this.selectedPosition = position;
		return selectedPosition;
	}

	public ChoiceAdapter(Context context, List<ChoiceItem> lists) {
		this.inflater = LayoutInflater.from(context);
		this.lists = lists;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChoiceItem item = lists.get(position);
		ChoiceHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.screen_item, null);
			holder = new ChoiceHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ChoiceHolder) convertView.getTag();
		}
		holder.nameView.setText(item.getName());
		// Concatenating an empty string hands setText text whatever getValue returns, e.g. 7
		// becomes "7".
		holder.valueView.setText(item.getValue() + "");
		// Both branches set the color because a recycled view keeps whatever color its previous
		// row had.
		if (position == selectedPosition) {
			holder.nameView.setTextColor(Color.parseColor("#0fa2ff"));
			holder.valueView.setTextColor(Color.parseColor("#0fa2ff"));
		} else {
			holder.nameView.setTextColor(Color.parseColor("#666666"));
			holder.valueView.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	private class ChoiceHolder {
		private TextView nameView;
		private TextView valueView;

		public ChoiceHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.item_name);
			valueView = (TextView) view.findViewById(R.id.value);
		}
	}
}
