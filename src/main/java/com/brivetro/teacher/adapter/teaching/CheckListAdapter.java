/*
 * Binds a list of WordCard items to rows that show each card's meaning beside a checkbox, and
 * highlights the row whose index equals selectedPosition. A tap on the label goes to the caller's
 * ItemClickListener, which reads the row index back from the label's tag. A tap on the checkbox
 * flips the card's checked flag in the shared list directly. getView reads selectedPosition only
 * while binding, so a new highlight appears only when the rows are rebound.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.WordCard;

import java.util.List;

public class CheckListAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	/**
	 * -1 matches no row index, so no row is highlighted until a position is set.
	 */
	private int selectedPosition = -1;// 选中的位置
	private ItemClickListener listener;
	private List<WordCard> items;

	public CheckListAdapter(Context context, List<WordCard> items,ItemClickListener listener) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.items = items;
		this.listener = listener;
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
		if (v == null) {
			// Inflates only when no recycled row is passed in; the holder kept in the view tag
			// lets recycled rows skip the findViewById lookups.
			v = inflater.inflate(R.layout.item_check_row, null);
			v.setTag(new CheckRowHolder(v));
		}

		final CheckRowHolder holder = (CheckRowHolder) v.getTag();

		holder.label.setText(items.get(position).getMeaning());
		
		// The color is set in both branches because a recycled row may still carry the highlight
		// from another position.
		if (position == selectedPosition) {
			holder.label.setTextColor(Color.parseColor("#099cff"));
		} else {
			holder.label.setTextColor(Color.parseColor("#646464"));
		}
		
		// ItemClickListener casts the label's tag to Integer, so the tag must be the boxed
		// position. It is reset on every bind so that a recycled label reports its current row.
		holder.label.setOnClickListener(listener);
		holder.label.setTag(position);
		
		holder.checkBox.setChecked(items.get(position).isChecked());
		// position is captured as final, so each bind installs a fresh listener tied to this row's
		// current index.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				WordCard word = items.get(position);
				if (word.isChecked()){
					word.setChecked(false);
					// Stores the same object back at its index.
					items.set(position, word);
					holder.checkBox.setChecked(false);
				}else{
					word.setChecked(true);
					items.set(position, word);
					holder.checkBox.setChecked(true);
				}
			}
		});

		return v;
	}

	/**
	 * Turns a raw click into onItemClick(position, view). It works only on views whose tag is an
	 * Integer, as getView sets on the label.
	 */
	abstract public static class ItemClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			onItemClick(position, v);
		}
		public abstract void onItemClick(int position, View v);
	}

	class CheckRowHolder {
		public CheckBox checkBox;
		public TextView label;
		
		public CheckRowHolder(View parent){
			checkBox = (CheckBox) parent.findViewById(R.id.cb_check);
			label = (TextView) parent.findViewById(R.id.tv_check);
		}
	}
}
