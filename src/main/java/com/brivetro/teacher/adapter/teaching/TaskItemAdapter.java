/*
 * Lists AnswerState entries as rows with answer text and a status icon. Correct answers get the
 * highlight color and fake-bold text, others the plain color and normal weight. The icon is shown
 * for complete answers and hidden otherwise.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.AnswerState;

import java.util.List;

public class TaskItemAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	// items
	private List<AnswerState> items;

	public TaskItemAdapter(Context c, ListView listView, List<AnswerState> items) {
		this.items = items;
		inflater = LayoutInflater.from(c);
	}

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
		AnswerState answer = items.get(position);
		if (convertView == null) {
			// Inflating with parent and attachToRoot false gives the row the parent's layout
			// params without adding it to the parent.
			convertView = inflater.inflate(R.layout.item_task_answer, parent, false);
			// 初始化 ItemHolder
			ItemHolder h = new ItemHolder(convertView);
			convertView.setTag(h);
		}
		// 获取缓存的 ItemHolder
		ItemHolder holder = (ItemHolder) convertView.getTag();
		holder.title.setText(answer.getText());
		if (answer.isCorrect()) {
			holder.title.setTextColor(Color.parseColor("#fa9312"));
			// Fake bold is set on the TextView's Paint and cleared in the other branch, so
			// recycled rows do not keep bold text.
			holder.title.getPaint().setFakeBoldText(true);
		} else {
			holder.title.setTextColor(Color.parseColor("#323232"));
			holder.title.getPaint().setFakeBoldText(false);
		}
		if (answer.isComplete()) {
			// Visibility moves only between GONE and VISIBLE; an icon in any other state, such as
			// INVISIBLE, is left unchanged.
			if (holder.icon.getVisibility() == View.GONE) {
				holder.icon.setVisibility(View.VISIBLE);
			}
		} else {
			if (holder.icon.getVisibility() == View.VISIBLE) {
				holder.icon.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ItemHolder {
		TextView title;
		ImageView icon;

		public ItemHolder(View v) {
			title = (TextView) v.findViewById(R.id.tv_item_task_answer_text);
			icon = (ImageView) v.findViewById(R.id.iv_item_task_answer_icon);
		}
	}
}
