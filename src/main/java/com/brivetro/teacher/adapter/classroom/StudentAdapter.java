/*
 * Lists students with a name and a mastery value per row, and swaps a row into a placeholder tag
 * view when it holds no real student. Each bind first writes the text, then reads the name back
 * from the view to choose which of the three TextViews are visible. Rows are recycled through a
 * ViewHolder kept in the view tag, so every branch sets all three visibilities.
 */
package com.brivetro.teacher.adapter.classroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.StudentMessage;

import java.util.List;

public class StudentAdapter extends BaseAdapter{
	private LayoutInflater mLayoutInflater;
	private List<StudentMessage> studentList;
	
	public StudentAdapter(Context context,List<StudentMessage> studentList){
		this.mLayoutInflater = LayoutInflater.from(context);
		this.studentList = studentList;
	}
	@Override
	public int getCount() {
		return studentList.size();
	}

	@Override
	public Object getItem(int position) {
		return studentList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id is only stable while the list order is unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentMessage studentMessage = studentList.get(position);
		ViewHolder viewHolder = null;
		// A null convertView means no recycled row is available; otherwise the ViewHolder stored
		// in its tag is reused.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.fragment_hw_student_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		// The name is written before the checks below because they test the text now shown, not
		// the StudentMessage field.
		viewHolder.student_item_name.setText(studentMessage.getStudent_item_name());
		viewHolder.student_item_master.setText(studentMessage.getStudent_item_num());
		viewHolder.student_tag.setVisibility(View.GONE);
		// Each branch sets all three visibilities, since a recycled row may still have the state
		// of the student it showed before.
		if(studentList.size()==0){
			viewHolder.student_item_name.setVisibility(View.GONE);
			viewHolder.student_item_master.setVisibility(View.GONE);
			viewHolder.student_tag.setVisibility(View.VISIBLE);
		}else if(viewHolder.student_item_name.getText().equals("本班级暂无学生")||viewHolder.student_item_name.getText().equals("")||viewHolder.student_item_name.getText() == null){
			viewHolder.student_item_name.setVisibility(View.GONE);
			viewHolder.student_item_master.setVisibility(View.GONE);
			viewHolder.student_tag.setVisibility(View.VISIBLE);
		}else{
			viewHolder.student_item_name.setVisibility(View.VISIBLE);
			viewHolder.student_item_master.setVisibility(View.VISIBLE);
			viewHolder.student_tag.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	private class ViewHolder{
		public TextView  student_item_name;
		public TextView student_item_master;
		private TextView student_tag;
		public ViewHolder(View view){
			student_item_name = (TextView)view.findViewById(R.id.student_item_name);
			student_item_master = (TextView)view.findViewById(R.id.student_item_master);
			student_tag = (TextView)view.findViewById(R.id.student_tag);
		}
	}
	
	
}
