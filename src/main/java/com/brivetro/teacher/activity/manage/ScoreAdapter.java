/*
 * Lists KnowledgeItem entries as rows of name, percentage and count, striped with alternating
 * backgrounds. Rows are inflated from score_item once and then recycled, with a ScoreHolder in the
 * view's tag holding the three text fields.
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

public class ScoreAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<KnowledgeItem> lists;

	public ScoreAdapter(Context context, List<KnowledgeItem> lists) {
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
		KnowledgeItem item = lists.get(position);
		ScoreHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.score_item, null);
			holder = new ScoreHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ScoreHolder) convertView.getTag();
		}
		// The light background is set first and odd positions override it with white, so positions
		// 0, 2, 4 are light and 1, 3, 5 white; setting it on every call stops a recycled row from
		// keeping its previous stripe.
		convertView.setBackgroundColor(Color.parseColor("#f7f7f7"));
		if (position % 2 == 1) {
			convertView.setBackgroundColor(Color.WHITE);
		}
		holder.nameView.setText(item.getName());
		// Percent gets a trailing "%", e.g. 40 shows as "40%", and the count is turned into text
		// by concatenation.
		holder.percentView.setText(item.getPercent() + "%");
		holder.countView.setText(item.getCount() + "");
		return convertView;
	}

	private class ScoreHolder {
		private TextView nameView;
		private TextView percentView;
		private TextView countView;

		public ScoreHolder(View view) {
			nameView = (TextView) view.findViewById(R.id.name);
			percentView = (TextView) view.findViewById(R.id.percent);
			countView = (TextView) view.findViewById(R.id.count);
		}
	}
}
