/*
 * Lists SubjectProgress entries as rows of subject name and percentage on alternating backgrounds.
 * progress_item is inflated only when no view is recycled, and a ProgressHolder in the view's tag
 * keeps the two text fields.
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

public class SubjectProgressAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<SubjectProgress> lists;

	public SubjectProgressAdapter(Context context, List<SubjectProgress> lists) {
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
		SubjectProgress item = lists.get(position);
		ProgressHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.progress_item, null);
			holder = new ProgressHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ProgressHolder) convertView.getTag();
		}
		// Light first, then white on odd positions: rows 0 and 2 light, 1 and 3 white. Setting the
		// color on every call clears the stripe a recycled row carried.
		convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
		if (position % 2 == 1) {
			convertView.setBackgroundColor(Color.WHITE);
		}
		holder.nameView.setText(item.getName());
		// Appends a percent sign, so 60 shows as "60%".
		holder.percentView.setText(item.getPercent() + "%");
		return convertView;
	}

	private class ProgressHolder {
		private TextView nameView;
		private TextView percentView;

		public ProgressHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.subject_name);
			percentView = (TextView) view.findViewById(R.id.percent);
		}
	}
}
