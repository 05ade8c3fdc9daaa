/*
 * Lists WordCard meanings as single-label rows and highlights the row at selectedPosition; the
 * adapter has no click handling of its own. setSelectedPosition only stores the index, so the
 * change appears when the rows are next rebound.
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
import com.brivetro.teacher.activity.teaching.WordCard;

import java.util.List;

public class WordAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<WordCard> items;
	/**
	 * -1 matches no index, so nothing is highlighted at first.
	 */
	private int selectedPosition = -1;// 选中的位置

	public WordAdapter(Context context, List<WordCard> items) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View v, ViewGroup p) {

		// Inflates item_word_row only when no recycled view is passed in, and keeps the WordHolder
		// in the view tag.
		if (v == null) {
			v = inflater.inflate(R.layout.item_word_row, null);
			v.setTag(new WordHolder(v));
		}

		final WordHolder holder = (WordHolder) v.getTag();

		holder.label.setText(items.get(position).getMeaning());

		// The color is set in both branches so a recycled row drops any highlight left from
		// another position.
		if (selectedPosition == position) {
			holder.label.setTextColor(Color.parseColor("#099cff"));
		} else {
			holder.label.setTextColor(Color.parseColor("#646464"));
		}

		return v;
	}

	class WordHolder {
		public TextView label;
		
		public WordHolder(View parent){
			label = (TextView) parent.findViewById(R.id.tv_word);
		}
	}
}
