/*
 * Feeds AmusementInfo items through ArrayAdapter, which inflates and recycles item_word_row rows.
 * Each row's tv_word is then rewritten from the item name and coloured by comparing its position
 * with the stored selection.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.AmusementInfo;

import java.util.List;

/** Side list of the projection screens (Fragment_Show_*): item names, the selected one highlighted. */
public class ShowListAdapter extends ArrayAdapter<AmusementInfo> {
	/**
	 * -1 matches no position, so every row draws grey until setSelectItem is called.
	 */
	private int selectItem = -1;

	public ShowListAdapter(Context context, List<AmusementInfo> items) {
		super(context, R.layout.item_word_row, R.id.tv_word, items);
	}

	/**
	 * Only stores the index; visible rows keep their old colour until they are rebound, for
	 * example after notifyDataSetChanged.
	 */
	public void setSelectItem(int selectItem) {
		this.selectItem = selectItem;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		TextView name = (TextView) v.findViewById(R.id.tv_word);
		name.setText(getItem(position).getName());
		// Both branches set a colour, so a recycled row that was blue before turns grey again
		// unless it is the selected one.
		name.setTextColor(Color.parseColor(position == selectItem ? "#099cff" : "#646464"));
		return v;
	}
}
