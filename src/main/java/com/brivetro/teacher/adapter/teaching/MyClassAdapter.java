/*
 * Shows a grid or list whose first cell is a fixed tile for adding a task and whose other cells
 * are lessons, so each lesson's list index is its adapter position minus one. The add tile opens
 * AddTaskActivity with empty parent ids. A lesson cell opens RoomEditActivity for that lesson, or
 * in delete mode passes its list index to the host's onDeleteClick. A long press on a lesson turns
 * on delete mode, relabels the host's edit button and redraws all cells. The context must be a
 * ClassroomActivity, since the listeners cast to it.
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

public class MyClassAdapter extends BaseAdapter {
	private Context context;// 上下文
	private List<LessonInfo> lessonlist = new ArrayList<>();
	/**
	 * Delete mode: when true each lesson shows its delete icon and a tap deletes instead of
	 * opening. It is set by the constructor and by a long press; nothing here turns it off again.
	 */
	private boolean isShow;

	private final int ITEM0 = 0;
	private final int ITEM1 = 1;
	private final int ITEMSUM = 2;

	public MyClassAdapter(List<LessonInfo> lessonlist, Context context, boolean isShow) {
		this.lessonlist = lessonlist;
		this.context = context;
		this.isShow = isShow;
	}
	@Override
	public int getCount() {
		// One extra slot for the add tile, e.g. three lessons give a count of four, with the
		// lessons at positions 1 to 3.
		return lessonlist.size()+1;
	}   
	@Override
	public int getItemViewType(int position) {
		return position==0?ITEM0:ITEM1;
	}
	@Override
	public int getViewTypeCount() {
		// Two view types let the list recycle the add tile and lesson cells apart, so a
		// convertView given to a lesson position always carries a ViewHolder tag.
		return ITEMSUM;
	}
	@Override
	public Object getItem(int position) {
		// The add tile has no data item, so it returns null.
		return position == 0 ? null : lessonlist.get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		int currentType = getItemViewType(position);
		if(currentType == ITEM0){
			// The add tile is inflated anew on each call, and any convertView is ignored.
			convertView = View.inflate(context, R.layout.myclassadapter_imageview,null);
			
			LinearLayout roomNew2 = (LinearLayout) convertView.findViewById(R.id.room_new2);
	
			roomNew2.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, AddTaskActivity.class);
					intent.putExtra("parent_task_id", "");//任务id
					intent.putExtra("parent_task_localid", "");//任务本地id
					((ClassroomActivity) context).startActivity(intent);
					
				}
			});
		}else if(currentType == ITEM1){
			final	LessonInfo lessonInfo = lessonlist.get(position-1);
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.myclassadapter, null);
				// the holder attaches itself to the view as its tag
				new ViewHolder(convertView);

			}
			// Works for both new and recycled views, because the ViewHolder constructor stores
			// itself as the view's tag.
			holder = (ViewHolder) convertView.getTag();
			if (isShow) {
				holder.lessonDelete.setVisibility(View.VISIBLE);
			}else {
				// INVISIBLE rather than GONE keeps the icon's space, so the cell layout is the
				// same in both modes.
				holder.lessonDelete.setVisibility(View.INVISIBLE);
			}
			holder.lessonTitle.setText(lessonInfo.getName());
			holder.relativeLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					
					
					// isShow is read at click time, so cells drawn before a long press still act
					// in delete mode after it.
					if (isShow) {
						((ClassroomActivity) context).onDeleteClick(position - 1);
					}else {
						Intent intent = new Intent(context, RoomEditActivity.class);
						intent.putExtra("title", lessonlist.get(position - 1).getName());//班级名
						intent.putExtra("parent_task_localid", lessonlist.get(position - 1).getLocalid());
						intent.putExtra("parent_task_id", lessonlist.get(position - 1).getId());
						
						((ClassroomActivity) context).startActivity(intent);
					}
				}
			});

			holder.relativeLayout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					//显示x
					isShow = true;
					//改变 右上角编辑按钮状态
					((ClassroomActivity) context).editButton.setText("完成");
					
					// Redraws every cell so each shows its delete icon; returning true consumes
					// the long press, so no ordinary click follows it.
					notifyDataSetChanged();
					
					return true;
				}
			});
		}

		return convertView;
	}

	class ViewHolder{
		ImageView lessonDelete;
		RelativeLayout relativeLayout;
		TextView lessonTitle;

		public ViewHolder (View view) {
			lessonDelete = (ImageView) view.findViewById(R.id.class_delete);
			relativeLayout = (RelativeLayout) view.findViewById(R.id.class_new);
			lessonTitle = (TextView) view.findViewById(R.id.class_title);
			// Setting itself as the tag is what lets getView read the holder back from a recycled
			// view.
			view.setTag(this);
		}
	}

}
