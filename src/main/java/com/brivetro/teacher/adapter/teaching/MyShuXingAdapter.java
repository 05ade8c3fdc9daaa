/*
 * Shows a list of labels, each drawn in a checked or unchecked style read from a Boolean list at
 * the same index. The caller owns both lists, and setIsCheck flips one flag in place.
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

import java.util.List;

public class MyShuXingAdapter extends BaseAdapter{

	private Context context;
	private List<String> shuxing_list;
	/**
	 * Parallel to shuxing_list; getCount uses this list's size, so shuxing_list needs at least as
	 * many entries.
	 */
	private List<Boolean> shuxing_ischeck;

	public MyShuXingAdapter(Context context, List<String> shuxing_list,
			List<Boolean> shuxing_ischeck) {
		this.context = context;
		this.shuxing_list = shuxing_list;
		this.shuxing_ischeck = shuxing_ischeck;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ShuXingViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.shuxing_liebiao, null);
			holder = new ShuXingViewHolder();
			holder.tv = (TextView) convertView
					.findViewById(R.id.tv_shuxing_liebiao);
			convertView.setTag(holder);
		} else {
			holder = (ShuXingViewHolder) convertView.getTag();
		}

		holder.tv.setText(shuxing_list.get(position));

		// Both branches set the text colour and the background, so a recycled view shows only the
		// current row's state.
		if (shuxing_ischeck.get(position)) {
			holder.tv.setTextColor(Color.parseColor("#fa9312"));
			holder.tv.setBackgroundResource(R.drawable.shape_shuxing_checked);
		} else {
			holder.tv.setTextColor(Color.parseColor("#999999"));
			holder.tv.setBackgroundResource(R.drawable.shape_shuxing_uncheck);
		}

		return convertView;
	}

	/**
	 * Flips the flag in place but does not call notifyDataSetChanged, so the caller must refresh
	 * the list to see the change.
	 */
	public void setIsCheck(int position) {
		if (shuxing_ischeck.get(position)) {
			shuxing_ischeck.set(position, false);
		} else {
			shuxing_ischeck.set(position, true);
		}
	}

	class ShuXingViewHolder {
		TextView tv;
	}

	@Override
	public int getCount() {
		return shuxing_ischeck.size();
	}

	@Override
	public String getItem(int position) {
		return shuxing_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
