/*
 * Lists lessons showing the name, the date with the expected minutes, and the profile; each row
 * has a select toggle and an edit button. Selection state lives on each LessonInfo. Selecting or
 * deselecting also updates the host AddTaskActivity's public lessons list, matching entries by
 * getLocalid rather than object identity. The edit button stores the lesson's parsed type as the
 * activity's mode and asks the activity's dataLoader to open the editor. The context passed in
 * must therefore be an AddTaskActivity.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.teaching.AddTaskActivity;
import com.brivetro.teacher.activity.teaching.LessonInfo;

import java.util.List;

public class LessonAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<LessonInfo> lessons;
	private MyApplication application = MyApplication.getInstance();
	private SQLiteDatabase database = application.getWritableDatabase();

	private Context context;

	public LessonAdapter(List<LessonInfo> lessons, Context context) {
		super();
		this.lessons = lessons;
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getCount() {
		return lessons.size();
	}

	@Override
	public Object getItem(int i) {
		return lessons.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View v, ViewGroup p) {
		LessonInfo lesson = lessons.get(position);

		if (v == null) {
			v = inflater.inflate(R.layout.item_lesson_dialog, null);
			v.setTag(new LessonHolder(v));
		}

		final LessonHolder holder = (LessonHolder) v.getTag();

		holder.nameText.setText(lesson.getName());
		// Keeps the first ten characters of getLastTime and throws StringIndexOutOfBoundsException
		// if it is shorter; the expected minutes are appended after it.
		holder.timeText.setText(lesson.getLastTime().substring(0, 10) + " 预计"
				+ lesson.getExpectTime() + "分钟");
		holder.profileText.setText(lesson.getProfile());
		// The icon is set in both branches so a recycled row never shows another lesson's
		// selection.
		if (lesson.isSelected()) {
			holder.selectIcon.setImageResource(R.drawable.icon_water_local);
		} else {
			holder.selectIcon.setImageResource(R.drawable.circle_trans);
		}
		holder.selectLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LessonInfo lesson = lessons.get(position);
				// Deselect path: clears the flag and removes entries of the activity's lessons
				// list whose localid matches this lesson's.
				if (lesson.isSelected()) {
					holder.selectIcon.setImageResource(R.drawable.circle_trans);
					lesson.setSelected(false);
					for (int i = 0; i < ((AddTaskActivity) context).lessons.size(); i++) {
						LessonInfo lesson_0 = ((AddTaskActivity) context).lessons.get(i);
						// equals is called on each entry's getLocalid, so those ids must be
						// non-null.
						if (lesson_0.getLocalid().equals(lesson.getLocalid())) {
							((AddTaskActivity) context).lessons.remove(lesson_0);
						}
					}
				} else {
					holder.selectIcon.setImageResource(R.drawable.icon_water_local);
					lesson.setSelected(true);
					// flag_0 records whether an entry with the same localid is already in the
					// activity's list, so selecting again does not add a second copy.
					boolean flag_0 = false;
					for (int i = 0; i < ((AddTaskActivity) context).lessons.size(); i++) {
						LessonInfo lesson_0 = ((AddTaskActivity) context).lessons.get(i);
						if (lesson_0.getLocalid().equals(lesson.getLocalid()))
							flag_0 = true;
					}
					if (flag_0 == false) {
						((AddTaskActivity) context).lessons.add(lesson);
					}
				}

				// Stores the same object back; notifyDataSetChanged then rebinds the rows so the
				// icons follow the isSelected flags.
				lessons.set(position, lesson);

				notifyDataSetChanged();
			}
		});
		holder.editLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LessonInfo lesson = lessons.get(position);
				// getType must hold a decimal integer string, or parseInt throws
				// NumberFormatException before the editor opens.
				int mode = Integer.parseInt(lesson.getType());
				((AddTaskActivity) context).mode = mode;
				((AddTaskActivity) context).dataLoader.openEditActivity(mode, lesson.getName(),
						lesson.getLocalid(), lesson.getText(), lesson.getId());
			}
		});

		return v;
	}

	public static class LessonHolder {
		public RelativeLayout selectLayout;
		public ImageView selectIcon;
		public TextView nameText;
		public TextView timeText;
		public TextView profileText;
		public RelativeLayout editLayout;
		
		public LessonHolder(View parent){
			selectLayout = (RelativeLayout) parent.findViewById(R.id.rl_select);
			selectIcon = (ImageView) parent.findViewById(R.id.iv_icon);
			nameText = (TextView) parent.findViewById(R.id.tv_name);
			timeText = (TextView) parent.findViewById(R.id.tv_time);
			profileText = (TextView) parent.findViewById(R.id.tv_profile);
			editLayout = (RelativeLayout) parent.findViewById(R.id.rl_edit);
		}
	}
}
