/*
 * Adapts a list of ClassReport entries to two row layouts: entries flagged as summary use the
 * summary layout and all others the ordinary one. getViewTypeCount and getItemViewType tell the
 * list about the two kinds, so a recycled view passed back to getView comes from the matching
 * layout. Each view keeps a ReportHolder in its tag with four text fields, which are refilled from
 * the report on every call.
 */
package com.brivetro.teacher.activity.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;

public class ClassReportAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<ClassReport> lists;

	public ClassReportAdapter(Context context, List<ClassReport> lists) {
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

	/**
	 * Must cover every value getItemViewType returns, which are 0 and 1.
	 */
	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		ClassReport item = lists.get(position);
		if (item.isSummary()) {
			return 0;
		} else {
			return 1;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ClassReport item = lists.get(position);
		ReportHolder holder;
		if (convertView == null) {
			holder = new ReportHolder();
			System.out.println("position == " + getItemViewType(position));
			// Both layouts must contain item_name, percent, pass_count and total, since the holder
			// looks up all four whatever the type.
			if (getItemViewType(position) == 0) {
				convertView = inflater.inflate(R.layout.class_report_summary_item,
						null);
			} else {
				convertView = inflater.inflate(R.layout.class_report_item, null);
			}
			holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
			holder.rateView = (TextView) convertView.findViewById(R.id.percent);
			holder.passView = (TextView) convertView.findViewById(R.id.pass_count);
			holder.totalView = (TextView) convertView.findViewById(R.id.total);
			convertView.setTag(holder);
		} else {
			holder = (ReportHolder) convertView.getTag();
		}

		holder.nameView.setText(item.getClassName());
		// The rate is shown as stored with a percent sign, e.g. 85 becomes "85%"; it is not
		// derived from pass count and total here.
		holder.rateView.setText(item.getRate() + "%");
		holder.passView.setText(item.getPassCount() + "");
		holder.totalView.setText(item.getTotal() + "");

		return convertView;
	}

	private class ReportHolder {
		private TextView nameView;
		private TextView rateView;
		private TextView passView;
		private TextView totalView;
	}
}
