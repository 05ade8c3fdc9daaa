/*
 * Lists LessonInfo2 items as title rows with check boxes, highlights one selected row, and reports
 * check-box toggles to an OnCheckChangeListener. getView draws each box from the checkedNames list
 * passed in. A click instead toggles on the lesson's own finished flag, flips that flag, then
 * calls onChecked or onUnchecked with the lesson's name. The constructor replaces the static
 * checkedStates map with one false entry per lesson, so the map always belongs to the adapter
 * built last.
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
import com.brivetro.teacher.Utils.LessonInfo2;

import java.util.HashMap;
import java.util.List;

/**
 * 可选单选框listview 适配器
 */
public class CheckableLessonAdapter extends BaseAdapter{
	// items
	private List<LessonInfo2> lessons;
	// context inflater
	private LayoutInflater inflater = null;
	// select状态集合
	private static HashMap<Integer, Boolean> checkedStates = null;
	// 上次选中
	private int selectedIndex = -1;
	// 已勾选的名称
	private List<String> checkedNames;
	// 选中接口
	private OnCheckChangeListener listener;

	/**
	 * Returns the map shared by all instances; it is null until the first constructor call.
	 */
	public static HashMap<Integer, Boolean> getCheckedStates() {
		return checkedStates;
	}

	/**
	 * 构造函数
	 * 
	 * @param lessons
	 * @param checkedNames
	 * @param listener
	 * @param context
	 */
	public CheckableLessonAdapter(List<LessonInfo2> lessons, List<String> checkedNames, OnCheckChangeListener listener, Context context) {
		this.lessons = lessons;
		this.inflater = LayoutInflater.from(context);
		checkedStates = new HashMap<Integer, Boolean>();
		this.listener = listener;
		this.checkedNames = checkedNames;
		// 初始化数据
		this.initCheckedStates();
	}

	/**
	 * 初始化 check 集合
	 */
	private void initCheckedStates() {
		// Keys run from 0 to size-1, matching list positions; lessons must be non-null here, since
		// size() is called without the null check that getCount makes.
		for (int i = 0; i < lessons.size(); i++) {
			getCheckedStates().put(i, false);
		}
	}

	/**
	 * Returns its argument unchanged and does not call notifyDataSetChanged, so the caller must
	 * refresh the list to move the highlight.
	 */
	public int setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		return selectedIndex;
	}

	/***************** 实现 BaseAdapter 抽象方法 *************************/
	@Override
	public int getCount() {
		return lessons == null ? 0 : lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return lessons == null ? 0 : lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final CheckHolder holder;
		if (convertView == null) {
			holder = new CheckHolder();
			convertView = inflater.inflate(R.layout.item_checkable_lesson, null);
			holder.title = (TextView) convertView.findViewById(R.id.tv_checkable_title);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_checkable);
			convertView.setTag(holder);
		} else {
			holder = (CheckHolder) convertView.getTag();
		}
		// Title reads "[cover] description", e.g. cover A and description B give "[A] B".
		holder.title.setText("["+ lessons.get(position).getCover() +"] "+lessons.get(position).getDescription());
		if (position==selectedIndex){
			holder.title.setTextColor(Color.parseColor("#FA9312"));
		} else{
			holder.title.setTextColor(Color.parseColor("#646464"));
		}
		// Checked state comes from whether the name is in checkedNames, so rows sharing a name
		// show the same state.
		if (checkedNames.contains(lessons.get(position).getName())) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}
		// 添加 OnClickListener
		holder.checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles on the finished flag rather than the box's drawn state; position is
				// captured per bind, so a recycled row gets a new listener on each getView.
				if (lessons.get(position).isFinished()) {
					holder.checkBox.setChecked(false);
					lessons.get(position).setFinished(false);
					listener.onUnchecked(lessons.get(position).getName(), lessons.get(position));
				} else {
					holder.checkBox.setChecked(true);
					lessons.get(position).setFinished(true);
					listener.onChecked(lessons.get(position).getName(), lessons.get(position));
				}
			}
		});
		return convertView;
	}

	public static class CheckHolder {
		public TextView title;
		public CheckBox checkBox;
	}

	public interface OnCheckChangeListener {
		/**
		 * 选中时触发
		 */
		public void onChecked(String name, LessonInfo2 lesson);

		/**
		 * 取消选中时触发
		 */
		public void onUnchecked(String name, LessonInfo2 lesson);
	}
}
