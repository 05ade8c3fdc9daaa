/*
 * Feeds a ListView one row per CourseMessage from the list passed in, filling a type label and
 * four number fields on each row. Rows are inflated once from the course item layout and then
 * recycled: the ViewHolder keeps the looked-up TextViews in the row's tag, so later binds only set
 * text. The list is kept by reference, so after the caller changes it, notifyDataSetChanged must
 * be called for the count and the rows to match it.
 */
package com.brivetro.teacher.adapter.classroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.CourseMessage;

import java.util.List;

public class CourseAdapter extends BaseAdapter{
	
	private LayoutInflater mLayoutInflater;
	/**
	 * Shared with the caller; getCount, getItem and getView all read it live, so an index past its
	 * end at bind time throws.
	 */
	private List<CourseMessage> courseList;
	public CourseAdapter(Context context,List<CourseMessage> courseList){
		this.mLayoutInflater = LayoutInflater.from(context);
		this.courseList = courseList;
	}
	@Override
	public int getCount() {
		return courseList.size();
	}

	@Override
	public Object getItem(int position) {
		return courseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so an id names a slot rather than a course and changes if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseMessage courseMessage = courseList.get(position);
		ViewHolder viewHolder = null;
		// A null convertView means the ListView has no recycled row to offer, so a new one is
		// inflated and tagged; otherwise the holder stored in that tag is reused.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.fragment_hw_course_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// All five fields are set on every bind because a recycled row still shows the previous
		// course's values.
		viewHolder.course_item_type.setText(courseMessage.getCourse_item_type());
		viewHolder.course_item_number1.setText(courseMessage.getCourse_item_number1());
		viewHolder.course_item_number2.setText(courseMessage.getCourse_item_number2());
		viewHolder.course_item_number3.setText(courseMessage.getCourse_item_number3());
		viewHolder.course_item_number4.setText(courseMessage.getCourse_item_number4());
		return convertView;
	}

	private class ViewHolder{
		public TextView course_item_type;
		public TextView course_item_number1;
		public TextView course_item_number2;
		public TextView course_item_number3;
		public TextView course_item_number4;
		
		public ViewHolder(View view){
			course_item_type = (TextView)view.findViewById(R.id.course_item_type);
			course_item_number1 = (TextView)view.findViewById(R.id.course_item_number1);
			course_item_number2 = (TextView)view.findViewById(R.id.course_item_number2);
			course_item_number3 = (TextView)view.findViewById(R.id.course_item_number3);
			course_item_number4 = (TextView)view.findViewById(R.id.course_item_number4);
		}
	}
	
}
