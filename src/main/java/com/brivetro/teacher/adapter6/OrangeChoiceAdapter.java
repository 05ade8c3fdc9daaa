/*
 * Shows VersionItem names as check boxes where only the row matching the stored selection gets the
 * highlight text colour and the rest are black; the checked state itself is not set here.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.me.VersionItem;

import java.util.ArrayList;
import java.util.List;

public class OrangeChoiceAdapter extends BaseAdapter {

	List<VersionItem> items = new ArrayList<VersionItem>();
	private Context context;
	/**
	 * -1 matches no position, so no row is highlighted until setSelectedPosition is called.
	 */
	private int clickTemp = -1;

	public void setSelectedPosition(int position) {
		clickTemp = position;
	}

	public OrangeChoiceAdapter(List<VersionItem> items, Context context) {
		this.items = items;
		this.context = context;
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
		// Inflates a new view on every call, ignoring convertView, so colours never carry over
		// from another row.
		convertView = View.inflate(context, R.layout.list_item_textview_bg_orange,
				null);
		VersionItem item = items.get(position);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_orange);
		if (clickTemp == position) {
			checkBox.setTextColor(Color.parseColor("#fa9312"));
		} else {
			checkBox.setTextColor(Color.rgb(0, 0, 0));
		}
		checkBox.setText(items.get(position).getVersionName());
		return convertView;
	}

}
