/*
 * Shows GradeItem grade names as a single-choice list of check boxes: the row whose index equals
 * the stored selection is checked and given the highlight text colour, and every other row is
 * unchecked with the plain text colour.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.me.GradeItem;

import java.util.ArrayList;
import java.util.List;

public class BlueChoiceAdapter extends BaseAdapter {

	List<GradeItem> items = new ArrayList<GradeItem>();
	private Context context;
	/**
	 * Index of the highlighted row; -1 matches no position, so nothing is selected until
	 * setSelectedPosition is called, and the change shows the next time getView runs for that row.
	 */
	private int clickTemp = -1;

	public void setSelectedPosition(int position) {
		clickTemp = position;
	}

	public BlueChoiceAdapter(List<GradeItem> items, Context context) {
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
		// A fresh view is inflated on every call and the recycled convertView is never reused, so
		// no check state carries over between rows.
		convertView = View.inflate(context, R.layout.list_item_textview_bg_blue,
				null);
		GradeItem item = items.get(position);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb);
		System.out.println("clickTemp:" + clickTemp + "---position:" + position);
		if (clickTemp == position) {
			checkBox.setTextColor(Color.parseColor("#0fa2ff"));
			checkBox.setChecked(true);
		} else {
			checkBox.setTextColor(Color.parseColor("#333333"));
			checkBox.setChecked(false);
		}

		checkBox.setText(items.get(position).getGradeName());

		return convertView;
	}
}
