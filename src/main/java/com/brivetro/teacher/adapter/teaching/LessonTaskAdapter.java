/*
 * Lists LessonInfo tasks in two modes chosen by editMode. Outside edit mode a leading new-task row
 * at position 0 opens AddTaskActivity, and every lesson moves down one position. In edit mode only
 * lessons are shown, and a tap reports the lesson index to the hosting ClassroomActivity's
 * onDeleteClick. A long press on a lesson row turns edit mode on, relabels the activity's
 * editButton and refreshes; a tap outside edit mode opens RoomEditActivity for that lesson.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.AddTaskActivity;
import com.brivetro.teacher.activity.teaching.ClassroomActivity;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.activity.teaching.RoomEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 任务列表适配器
 */
public class LessonTaskAdapter extends BaseAdapter {
	// items
	private List<LessonInfo> lessons = new ArrayList<LessonInfo>();
	// context
	private Context context;
	// 编辑模式
	private boolean editMode;

	/**
	 * 构造函数
	 *
	 * @param lessons
	 * @param context
	 */
	public LessonTaskAdapter(List<LessonInfo> lessons, Context context, boolean editMode) {
		this.lessons = lessons;
		this.context = context;
		this.editMode = editMode;
	}

	@Override
	public int getItemViewType(int position) {
		// Type 0 is the new-task row and type 1 a lesson row; with 3 lessons outside edit mode,
		// position 0 is type 0 and positions 1 to 3 are type 1.
		if (editMode) {
			return 1;
		} else {
			if (position == 0) {
				return 0;
			} else {
				return 1;
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		if (editMode) {
			return 1;
		} else {
			return 2;
		}
	}

	@Override
	public int getCount() {
		if (editMode) {
			return lessons.size();
		} else {
			// The extra row is the new-task entry, e.g. 3 lessons give a count of 4.
			return lessons.size() + 1;
		}
	}

	@Override
	public Object getItem(int position) {
		if (editMode) {
			return lessons.get(position);
		}
		// Position 0 has no backing lesson, so it yields null.
		return position == 0 ? null : lessons.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = null;
		if (editMode) {
			view = buildLessonView(convertView, position);
		} else {
			int type = getItemViewType(position);
			if (type == 0) {
				view = buildAddTaskView();
			} else if (type == 1) {
				// Subtracts one to skip the new-task row, so position 2 binds lessons[1].
				view = buildLessonView(convertView, position - 1);
			}
		}
		return view;
	}

	private View buildLessonView(View convertView, final int position) {
		LessonInfo lesson = lessons.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_task, null);
			// TaskHolder's constructor stores itself as the view's tag, so getTag below finds it
			// without a setTag here.
			new TaskHolder(convertView);
		}
		final TaskHolder holder = (TaskHolder) convertView.getTag();
		if (editMode) {
			holder.icon.setVisibility(View.VISIBLE);
		} else {
			holder.icon.setVisibility(View.INVISIBLE);
		}
		final String title = lesson.getName();
		holder.title.setText(title);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// position is the already shifted lesson index, so onDeleteClick and the extras
				// refer to lessons, not list rows; context must be a ClassroomActivity for this
				// path and for the long press.
				if (editMode) {
					((ClassroomActivity) context).onDeleteClick(position);
				} else {
					Intent i = new Intent(context, RoomEditActivity.class);
					i.putExtra("title", lessons.get(position).getName());
					i.putExtra("parent_task_localid",lessons.get(position).getLocalid());
					i.putExtra("parent_task_id", lessons.get(position).getId());
					context.startActivity(i);
				}
			}
		});
		holder.container.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				editMode = true;
				((ClassroomActivity) context).editButton.setText("完成");
				notifyDataSetChanged();
				// Returning true consumes the long press, so no click follows it.
				return true;
			}
		});
		return convertView;
	}

	/**
	 * 任务列表内 “新建” 任务按钮
	 */
	private View buildAddTaskView() {
		// Inflated anew on every call, ignoring any convertView; the launched activity receives
		// empty strings for both parent ids.
		View convertView = View.inflate(context, R.layout.item_newtask, null);
		LinearLayout addLine = (LinearLayout) convertView.findViewById(R.id.ll_item_newtask);
		addLine.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(context, AddTaskActivity.class);
				i.putExtra("parent_task_id", "");
				i.putExtra("parent_task_localid", "");
				context.startActivity(i);
			}
		});
		return convertView;
	}

	class TaskHolder {
		ImageView icon;
		RelativeLayout container;
		TextView title;

		public TaskHolder(View v) {
			icon = (ImageView) v.findViewById(R.id.iv_item_task_icon);
			container = (RelativeLayout) v.findViewById(R.id.rl_item_task_container);
			title = (TextView) v.findViewById(R.id.tv_item_task_title);
			v.setTag(this);
		}
	}
}
