/*
 * Shows a list of FilterItem names, one per row, and highlights the row at selectedPosition while
 * the rest get the normal color. setSelectedPosition only records the index, so colors change on
 * the next getView pass. Rows are recycled, with a FilterHolder kept in each view's tag.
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

public class FilterAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<FilterItem> lists;
	/**
	 * -1 is never a row index, so no row is highlighted until a position is set.
	 */
	private int selectedPosition = -1;

	/**
	 * Does not redraw the list; the new highlight appears when getView next runs for the affected
	 * rows.
	 */
	public int setSelectedPosition(int position) {
		this.selectedPosition = position;
		return selectedPosition;
	}

	public FilterAdapter(Context context, List<FilterItem> lists) {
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
		FilterItem item = lists.get(position);
		FilterHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.filter_item, null);
			holder = new FilterHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (FilterHolder) convertView.getTag();
		}
		holder.nameView.setText(item.getName());
		// Recycled rows keep their old color, so both branches set it.
		if (position == selectedPosition) {
			holder.nameView.setTextColor(Color.parseColor("#0fa2ff"));
		} else {
			holder.nameView.setTextColor(Color.parseColor("#666666"));
		}
		return convertView;
	}

	private class FilterHolder {
		private TextView nameView;

		public FilterHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.name);
		}
	}
}
