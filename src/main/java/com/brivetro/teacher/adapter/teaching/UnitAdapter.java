/*
 * Displays UnitMessage items as grid labels with each unit's name, styled with a green background
 * and white text when selected and a white background with gray text otherwise. Selection is read
 * from each item on every bind, so changing an item's isSelected and rebinding is what updates the
 * grid. Item ids are plain positions.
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
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.homework.UnitMessage;

import java.util.List;

public class UnitAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private List<UnitMessage> items;

	public UnitAdapter(List<UnitMessage> items, Context context) {
		super();
		this.items = items;
		this.inflater = LayoutInflater.from(context);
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
	public View getView(int position, View view, ViewGroup parent) {
		final UnitMessage item = items.get(position);

		UnitHolder holder;


		// A new holder is created only for a freshly inflated view; recycled views carry their
		// holder in the tag.
		if (view == null) {
			holder = new UnitHolder();
			view = inflater.inflate(R.layout.item_unit_grid, null);
			holder.label = ((TextView) view.findViewById(R.id.tv_unit_name));

			view.setTag(holder);
		} else {
			holder = (UnitHolder) view.getTag();
		}

		holder.label.setText(item.getUnitName());

		// Both branches set the text color and background so a recycled cell never keeps a
		// previous unit's selected look.
		if (item.isSelected()) {
			holder.label.setTextColor(Color.parseColor("#ffffff"));
			holder.label.setBackgroundDrawable(MyApplication.getAppContext().getResources().getDrawable(R.drawable.bg_green_btn01));
		} else {
			holder.label.setTextColor(Color.parseColor("#666666"));
			holder.label.setBackgroundDrawable(MyApplication.getAppContext().getResources().getDrawable(R.drawable.bg_white_btn01));
		}

		return view;
	}

	public static class UnitHolder {
		public TextView label;
	}
}
