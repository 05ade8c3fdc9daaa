/*
 * Binds LessonGroup items to rows showing each group's description beside a checkbox that mirrors
 * and toggles the group's locked flag. The row at selectedPosition is drawn in the highlight
 * color. Label taps reach the caller's TagClickListener with the row index taken from the label's
 * Integer tag. Checkbox taps change the group object in the list directly.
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
import com.brivetro.teacher.activity.teaching.LessonGroup;

import java.util.List;

public class TagCheckAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<LessonGroup> items;
	/**
	 * -1 leaves every row unhighlighted until setSelectedPosition is called and the rows are
	 * rebound.
	 */
	private int selectedPosition = -1;// 选中的位置
	private TagClickListener listener;
	
	public TagCheckAdapter(Context context, List<LessonGroup> items, TagClickListener listener) {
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
			// Reuses the item_check_row layout and its cb_check and tv_check ids; a recycled row
			// keeps its TagRowHolder in the view tag.
			v = inflater.inflate(R.layout.item_check_row, null);
			v.setTag(new TagRowHolder(v));
		}
		final TagRowHolder holder = (TagRowHolder) v.getTag();

		holder.label.setText(items.get(position).getDescription());
		
		if (position == selectedPosition) {
			holder.label.setTextColor(Color.parseColor("#099cff"));
		} else {
			holder.label.setTextColor(Color.parseColor("#646464"));
		}
		
		holder.label.setOnClickListener(listener);
		// The boxed position is reset on every bind so that a recycled label reports its current
		// row to TagClickListener.
		holder.label.setTag(position);
		
		// The check state is re-read from isLocked on every bind because a recycled row may still
		// show another group's state.
		holder.checkBox.setChecked(items.get(position).isLocked());
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LessonGroup group = items.get(position);
				// Flips locked on the shared group object and sets the checkbox to match.
				if (group.isLocked()){
					group.setLocked(false);
					holder.checkBox.setChecked(false);
				}
				else{
					group.setLocked(true);
					holder.checkBox.setChecked(true);
				}
			}
		});
		
		return v;
	}

	/**
	 * Subclasses implement onItemClick. onClick casts the tag to Integer, so this listener must be
	 * attached only to views tagged with a position.
	 */
	abstract public static class TagClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			onItemClick(position, v);
		}
		public abstract void onItemClick(int position, View v);
	}
	
	class TagRowHolder {
		public CheckBox checkBox;
		public TextView label;
		
		public TagRowHolder(View parent){
			checkBox = (CheckBox) parent.findViewById(R.id.cb_check);
			label = (TextView) parent.findViewById(R.id.tv_check);
		}
	}
}
