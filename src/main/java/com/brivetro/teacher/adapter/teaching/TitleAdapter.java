/*
 * Renders PlayModeMessage items as chips that show each name, using white text on a green
 * background for selected items and gray text on a white background otherwise. getCount treats a
 * null list as empty. Item ids come from each message's getId rather than its position whenever
 * the list exists.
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
import com.brivetro.teacher.Utils.PlayModeMessage;

import java.util.List;

public class TitleAdapter extends BaseAdapter {

	private List<PlayModeMessage> items;
	private LayoutInflater inflater;

	public TitleAdapter(List<PlayModeMessage> items, Context context) {
		super();
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		// A null list yields zero rows instead of throwing.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id follows the message's getId, not its place in the list.
		return items == null ? position : items.get(position).getId();
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final PlayModeMessage item = items.get(position);

		ChipHolder holder;


		if (view == null) {
			holder = new ChipHolder();
			view = inflater.inflate(R.layout.item_chip, null);
			holder.label = ((TextView) view.findViewById(R.id.chip_label));

			view.setTag(holder);
		} else {
			holder = (ChipHolder) view.getTag();
		}

		holder.label.setText(item.getName());

		// Text color and background are both set in each branch so a recycled chip never keeps
		// another item's styling.
		if (item.isSelected()) {
			holder.label.setTextColor(Color.parseColor("#ffffff"));
			// Drawables are loaded through MyApplication's application context rather than the
			// inflater's context.
			holder.label.setBackgroundDrawable(MyApplication.getAppContext().getResources().getDrawable(R.drawable.bg_green_btn01));
		} else {
			holder.label.setTextColor(Color.parseColor("#666666"));
			holder.label.setBackgroundDrawable(MyApplication.getAppContext().getResources().getDrawable(R.drawable.bg_white_btn01));
		}

		return view;
	}
	public class ChipHolder {
		public TextView label;
	}
}
