/*
 * Displays LessonInfo rows with name, creation day, expected minutes and profile, and switches
 * every row between a display layout and an edit layout. insertLesson and removeLesson change the
 * caller's list in place and refresh. setEditMode refreshes so each visible row is rebound in the
 * new mode. A tap on a row's edit icon hands its position to the hosting RoomEditActivity and
 * shows that activity's confirm dialog.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.activity.teaching.RoomEditActivity;

import java.util.ArrayList;
import java.util.List;

public class LessonListAdapter extends BaseAdapter {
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
	public LessonListAdapter(List<LessonInfo> lessons, Context context) {
		this.lessons = lessons;
		this.context = context;
	}

	/**
	 * 插入 lesson
	 * 
	 * 
	 * @param lesson
	 */
	public void insertLesson(LessonInfo lesson, int pos) {
		// pos must be within 0..size or add throws IndexOutOfBoundsException; the lesson at pos
		// and all later ones shift down by one.
		lessons.add(pos, lesson);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 删除 lesson
	 * @param pos
	 */
	public void removeLesson(int pos) {
		// Calls remove(int), so pos is an index, not an object, and must be within 0..size-1.
		lessons.remove(pos);
		this.notifyDataSetChanged();
	}
	
	/**
	 * 设置编辑模式
	 * 
	 * @param editMode
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		this.notifyDataSetChanged();
	}

	/** baseadapter 重写方法 */
	@Override
	public int getCount() {
		return lessons.size();
	}

	@Override
	public Object getItem(int position) {
		return lessons.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// 获取对应 item 数据
		LessonInfo lesson = lessons.get(position);
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.item_lesson, null);
			LessonHolder holder = new LessonHolder(convertView);
			convertView.setTag(holder);
		}
		// 取出holder
		LessonHolder holder = (LessonHolder) convertView.getTag();
		// 设置view
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.title.getLayoutParams();
		// The margin is set on the title's own LayoutParams and reapplied on every bind, so a
		// recycled row always gets the margin of the current mode.
		if(editMode) {
			params.setMargins((int)context.getResources().getDimension(R.dimen.item_lesson_title_left_margin_edit), 0, 0, 0);
			holder.editIcon.setVisibility(View.VISIBLE);
			holder.deleteIcon.setVisibility(View.VISIBLE);
		} else {
			params.setMargins((int)context.getResources().getDimension(R.dimen.item_lesson_title_left_margin_display), 0, 0, 0);
			// The edit icon stays INVISIBLE and keeps its space, while the delete icon is GONE and
			// frees its space.
			holder.editIcon.setVisibility(View.INVISIBLE);
			holder.deleteIcon.setVisibility(View.GONE);
		}
		holder.title.setLayoutParams(params);
		holder.title.setText(lesson.getName());
		// Keeps the text before the first space, e.g. a lastTime of "x y" shows "创建 x"; a value
		// with no space makes indexOf return -1 and substring throw.
		holder.createTime.setText("创建 "+lesson.getLastTime().substring(0, lesson.getLastTime().indexOf(" ")));
		holder.expectTime.setText("预计 "+lesson.getExpectTime()+"分钟");
		holder.profile.setText(lesson.getProfile());
		// The context must be a RoomEditActivity or the cast throws ClassCastException;
		// showDeleteDialog is called only when confirmDialogBuilder is null and must leave it
		// non-null before show().
		holder.editIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				((RoomEditActivity) context).selectedIndex = position;
				if(((RoomEditActivity) context).confirmDialogBuilder == null){
					((RoomEditActivity) context).showDeleteDialog();
				}
				((RoomEditActivity) context).confirmDialogBuilder.show();
			}
		});
		return convertView;
	}
	
	class LessonHolder {
		TextView title;
		TextView createTime;
		TextView expectTime;
		TextView profile;
		ImageView editIcon;
		ImageView deleteIcon;
		
		public LessonHolder(View v) {
			title = (TextView) v.findViewById(R.id.tv_item_lesson_title);
			createTime = (TextView) v.findViewById(R.id.tv_item_lesson_create_time);
			expectTime = (TextView) v.findViewById(R.id.tv_item_lesson_expect_time);
			profile = (TextView) v.findViewById(R.id.tv_item_lesson_content);
			editIcon = (ImageView) v.findViewById(R.id.iv_item_lesson_edit);
			deleteIcon =(ImageView) v.findViewById(R.id.iv_item_lesson_delete);
		}
	}
}
