/*
 * Shows a list of word strings with checkboxes and keeps each row's checked flag in a static map
 * from row index to Boolean, readable through getCheckedStates. Every construction replaces that
 * map and fills it with false for each index, so a new adapter clears selections made earlier. A
 * checkbox tap recolors the row, records the new state in the map and calls toggleItem on the host
 * context, which must be a KttxEditActivity. The userwords and usets constructor arguments are not
 * read.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.KttxEditActivity;

import java.util.HashMap;
import java.util.List;

public class CheckWordListAdapter extends BaseAdapter {
	private LayoutInflater inflater = null;
	private ListView listView;
	private List<String> words;

	private Context context;
	/**
	 * Static, so getCheckedStates returns the map of the most recently created adapter; its keys
	 * run from 0 to words.size()-1.
	 */
	public static HashMap<Integer, Boolean> checkedStates;

	public CheckWordListAdapter(ListView listView, List<String> words,
			List<String> userwords, List<Boolean> usets, Context context) {
		super();
		this.listView = listView;
		this.context = context;
		this.words = words;
		this.inflater = LayoutInflater.from(this.context);
		checkedStates = new HashMap<Integer, Boolean>();
		// Must run after words is assigned because it loops over words.size(). getView unboxes
		// map.get(position), so every index needs an entry.
		initCheckStates();
	}

	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	private void initCheckStates() {
		 for (int i = 0; i < words.size(); i++) {
			 getCheckedStates().put(i, false);
		 }
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public Object getItem(int i) {
		return words.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View v, ViewGroup p) {
		WordRowHolder holder = null;
		if (v == null) {
			v = inflater.inflate(R.layout.item_word_priority, null);
			holder = new WordRowHolder();
			holder.label = (TextView) v.findViewById(R.id.tvWordPri_word);
			holder.checkBox = (CheckBox) v.findViewById(R.id.cbWordPri_word);
			v.setTag(holder);
		} else {
			holder = (WordRowHolder) v.getTag();
		}

		holder.label.setText(words.get(position));
		holder.label.setSingleLine();
		// TruncateAt.valueOf("END") gives the END constant, so a long word is cut on one line with
		// a trailing ellipsis.
		holder.label.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

		// The state comes from the map, not from the view, so a recycled row shows the check mark
		// of the position it now holds.
		if (getCheckedStates().get(position)) {
			holder.label.setTextColor(Color.parseColor("#fa9312"));
			holder.checkBox.setChecked(true);
		} else {
			holder.label.setTextColor(Color.parseColor("#646464"));
			holder.checkBox.setChecked(false);
		}
		// The tags "tv"+position and "cb"+position let the click handler find this row's views
		// through listView.findViewWithTag; row 3, for example, is found by "tv3" and "cb3".
		holder.label.setTag("tv" + position);
		holder.checkBox.setTag("cb" + position);

		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			private TextView label;
			private CheckBox checkBox;

			@Override
			public void onClick(View v) {
				// The views are looked up by tag at click time rather than taken from the holder,
				// which picks up whichever attached view currently carries this position's tag.
				label = (TextView) listView.findViewWithTag("tv" + position);
				checkBox = (CheckBox) listView.findViewWithTag("cb" + position);
				Log.i("info", "CheckWordListAdapter--cb.isChecked():"
						+ checkBox.isChecked());
				// The CheckBox has already toggled itself by the time onClick runs, so isChecked
				// reports the new state. That state is then copied into the text color and the
				// map.
				if (checkBox.isChecked()) {
					label.setTextColor(Color.parseColor("#fa9312"));
					checkBox.setChecked(true);
					
					getCheckedStates().put(position, true);

				}

				else {
					label.setTextColor(Color.parseColor("#646464"));
					checkBox.setChecked(false);
					getCheckedStates().put(position, false);
				}

				((KttxEditActivity) context).toggleItem(position);
			}
		});

		return v;
	}

	public static class WordRowHolder {
		public TextView label;
		public CheckBox checkBox;
	}

}
