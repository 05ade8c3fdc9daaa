/*
 * Lists UserInfo entries as single-line rows showing each phone number, cut with an ellipsis at
 * the end when too long, and highlights the row at selectedIndex.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.UserInfo;

import java.util.List;

public class SingleLineTextAdapter extends BaseAdapter{
	// items
	private List<UserInfo> items;
	// context inflater
	private LayoutInflater inflater = null;
	// 选中位置
	private int selectedIndex = -1;

	/**
	 * 构造函数
	 * 
	 * @param items
	 * @param context
	 */
	public SingleLineTextAdapter(Context context, List<UserInfo> items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	/**
	 * Returns the stored index; the caller must refresh the list to redraw. The default -1 matches
	 * no position, so at first no row is highlighted.
	 */
	public int setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		return selectedIndex;
	}

	/********************* 实现 BaseAdapter 抽象方法 ********************************/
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
		LabelHolder holder;
		if (convertView == null) {
			holder = new LabelHolder();
			convertView = inflater.inflate(R.layout.item_line_text, null);
			holder.label = (TextView) convertView.findViewById(R.id.tv_itme_line_text);
			convertView.setTag(holder);
		} else {
			holder = (LabelHolder) convertView.getTag();
		}
		items.get(position).getPhone();
		holder.label.setText(items.get(position).getPhone());
		// Single-line mode and end ellipsizing are reapplied on each bind; valueOf("END") resolves
		// to TextUtils.TruncateAt.END.
		holder.label.setSingleLine();
		holder.label.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
		// Every branch sets a color, so a recycled row drops the old highlight.
		if (position == selectedIndex) {
			holder.label.setTextColor(Color.parseColor("#fa9312"));
		} else {
			holder.label.setTextColor(Color.parseColor("#646464"));
		}
		return convertView;
	}

	/**
	 * LabelHolder
	 */
	public static class LabelHolder {
		TextView label;
	}
}
