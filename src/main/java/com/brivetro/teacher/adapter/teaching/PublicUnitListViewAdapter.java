/*
 * Lists unit names in a popup, drawing each in a selected or normal style from the UnitMessage's
 * own selected flag. The context only supplies the inflater; the background drawables come from
 * the resources of the application instance.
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

public class PublicUnitListViewAdapter extends BaseAdapter {
	private List<UnitMessage> unitList;
	private LayoutInflater inflater;

	/**
	 * The caller's list is kept as given, so changes made to it show once the list is redrawn.
	 */
	public PublicUnitListViewAdapter(List<UnitMessage> unitList, Context context) {
		this.unitList = unitList;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return this.unitList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.unitList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UnitMessage unitMessage = unitList.get(position);
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.mul_popup_listview_item, null);
			holder.unit = (TextView) convertView.findViewById(R.id.homework_popup_listview_unit);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.unit.setText(unitMessage.getUnitName());
		// Both branches set the text colour and the background, so a recycled view carries nothing
		// over from the unit it showed before; a changed flag shows only after a redraw.
		if (unitMessage.isSelected()) {
			holder.unit.setTextColor(Color.parseColor("#ffffff"));
			 holder.unit.setBackgroundDrawable(MyApplication.getInstance().getResources().getDrawable(R.drawable.tv_unit_select_checked));
		} else {
			holder.unit.setTextColor(Color.parseColor("#000000"));
			 holder.unit.setBackgroundDrawable(MyApplication.getInstance().getResources().getDrawable(R.drawable.tv_unit_select_normal));
		}

		return convertView;
	}

	public static class ViewHolder {
		public TextView unit;
	}

}
