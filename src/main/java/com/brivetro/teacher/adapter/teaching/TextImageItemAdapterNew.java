/*
 * Shows each string as a numbered TextView row built in code, with no layout file. The row's
 * colour comes from the public isSelected map, which callers change directly and whose keys are
 * row positions.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.HashMap;
import java.util.List;

/** The dictation list: one numbered row per text; the row marked in isSelected (being read out) is highlighted. */
public class TextImageItemAdapterNew extends BaseAdapter {
	private final Context context;
	private final List<String> texts;
	/**
	 * Public and mutable, keyed by position. The constructor fills 0 to size-1 with false, so
	 * texts added to the list later have no entry until a caller puts one.
	 */
	public HashMap<Integer, Boolean> isSelected = new HashMap<Integer, Boolean>();

	public TextImageItemAdapterNew(Context context, List<String> texts) {
		this.context = context;
		this.texts = texts;
		for (int i = 0; i < texts.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return texts.size();
	}

	@Override
	public Object getItem(int position) {
		return texts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView only when it is a TextView, and every row this adapter returns is
		// one.
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
		view.setPadding(24, 16, 24, 16);
		view.setTextSize(18);
		// Positions are zero-based, so position 0 shows as "1. " followed by its text.
		view.setText((position + 1) + ". " + texts.get(position));
		// Boolean.TRUE.equals reads a missing key or null value as unselected, so such a row draws
		// grey instead of failing on unboxing.
		boolean selected = Boolean.TRUE.equals(isSelected.get(position));
		view.setTextColor(selected ? Color.rgb(0x1e, 0x88, 0xe5) : Color.rgb(0x33, 0x33, 0x33));
		return view;
	}
}
