/*
 * Shows TwoLineItem entries as rows with a title from getTitle and a subtitle from getDetail,
 * reusing recycled rows through a holder kept as the view's tag.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.TwoLineItem;

import java.util.ArrayList;
import java.util.List;

public class TwoLineAdapter extends BaseAdapter {
	// items
	private List<TwoLineItem> items = new ArrayList<TwoLineItem>();
	// context
	private Context context;

	public TwoLineAdapter(List<TwoLineItem> items, Context context) {
		this.items = items;
		this.context = context;
	}

	/******************* 重写 BaseAdapter 方法 **************************************/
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
		// The item is fetched before the recycle check, so an out-of-range position fails before
		// any view is inflated.
		TwoLineItem item = items.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_two_line, null);
			// holder 在构造时自行设置为 tag
			new TwoLineHolder(convertView);
		}
		TwoLineHolder holder = (TwoLineHolder) convertView.getTag();
		holder.title.setText(item.getTitle());
		holder.subtitle.setText(item.getDetail());
		return convertView;
	}

	class TwoLineHolder {
		TextView title;

		TextView subtitle;

		/**
		 * The lookups run once per inflated row; later binds reuse the cached fields.
		 */
		public TwoLineHolder(View v) {
			title = (TextView) v.findViewById(R.id.tv_item_two_line_title);
			subtitle = (TextView) v.findViewById(R.id.tv_item_two_line_subtitle);
			v.setTag(this);
		}
	}
}
