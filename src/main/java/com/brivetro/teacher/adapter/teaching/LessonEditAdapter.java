/*
 * Lists lessons for editing, with an edit mode that widens the name's left margin and shows the
 * delete and drag-handle icons. The caller's list is used as given, so remove and insert change
 * that list and then redraw every row. Tapping a row's delete icon stores the row position in the
 * hosting RoomEditActivity and shows that activity's confirmation dialog, so the adapter must be
 * built with that activity as its context.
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

public class LessonEditAdapter extends BaseAdapter{

	private List<LessonInfo> lessonlist = new ArrayList<>();
	private Context context;
	/**
	 * False until setEdit is called; getView reads it on every row to choose the margin and the
	 * icon visibility.
	 */
	private boolean isEdit;

	public LessonEditAdapter(List<LessonInfo> lessonlist, Context context) {
		this.lessonlist = lessonlist;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lessonlist.size();
	}

	@Override
	public Object getItem(int position) {
		return lessonlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
		notifyDataSetChanged();
	}
	/**
	 * Index follows List.remove(int): it must lie between 0 and size-1.
	 */
	public void remove(int index){
		lessonlist.remove(index);
		notifyDataSetChanged();
	}
	/**
	 * Index follows List.add(int, E): 0 to size inclusive, where size appends at the end.
	 */
	public void insert(LessonInfo lists,int index){
		lessonlist.add(index,lists);
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final LessonInfo lessonInfo = lessonlist.get(position);

		if (convertView == null) {
			convertView = View.inflate(context, R.layout.roomedit_item, null);
			convertView.setTag(new ViewHolder(convertView));
		}
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		
		// The same LayoutParams object is changed and set back on each bind, so a recycled row
		// always gets the margin of the current mode rather than the one it had before.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.name.getLayoutParams();
		
		int left;
		int top = 0;
		int right = 0;
		int bottom = 0;
		
		if (isEdit) {
			left = (int) context.getResources().getDimension(R.dimen.xp100);
			
			lp.setMargins(left, top, right, bottom);
			holder.cancel.setVisibility(View.VISIBLE);
			holder.move.setVisibility(View.VISIBLE);
		} else {
			left = (int) context.getResources().getDimension(R.dimen.xp50);
			
			lp.setMargins(left, top, right, bottom);
			holder.cancel.setVisibility(View.GONE);
			holder.move.setVisibility(View.GONE);
		}
		holder.name.setLayoutParams(lp);

		holder.name.setText(lessonInfo.getName());
		// Keeps only the text before the first space of the creation time, e.g. "a b" gives "a"; a
		// value with no space makes indexOf return -1 and substring throw.
		holder.lastTime.setText("创建 " + lessonInfo.getLastTime().substring(0, lessonInfo.getLastTime().indexOf(" ")));
		holder.expectTime.setText("预计 " + lessonInfo.getExpectTime() + "分钟");
		holder.profile.setText(lessonInfo.getProfile());

		// The listener is replaced on every bind, so a recycled row reports its current position
		// rather than the one it was first built for.
		holder.cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((RoomEditActivity)context).selectedIndex = position;

				((RoomEditActivity)context).confirmDialogBuilder.show();
			}
		});

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView lastTime;
		TextView expectTime;
		TextView profile;
		ImageView cancel;
		ImageView move;

		
		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.edit_name);
			lastTime = (TextView) view.findViewById(R.id.edit_lasttime);
			expectTime = (TextView) view.findViewById(R.id.edit_expecttime);
			profile = (TextView) view.findViewById(R.id.edit_profile);
			cancel = (ImageView) view.findViewById(R.id.edit_cancel);
			move = (ImageView) view.findViewById(R.id.drag_handle);
		}
		
		
	}


}
