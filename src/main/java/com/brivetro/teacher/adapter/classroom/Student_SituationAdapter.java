/*
 * Lists one student's situation per knowledge point, each row showing the knowledge text, a
 * proficiency percentage and a practice count from a StudentSituationMessage. Rows are inflated
 * from the situation item layout only when no recycled view is offered, and the three TextViews
 * are cached in a ViewHolder stored as the row's tag. The adapter reads the caller's list
 * directly, so changes need notifyDataSetChanged to show.
 */
package com.brivetro.teacher.adapter.classroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.StudentSituationMessage;

import java.util.List;

public class Student_SituationAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<StudentSituationMessage> stusituationList;

	public Student_SituationAdapter(Context context,
			List<StudentSituationMessage> stusituationList) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.stusituationList = stusituationList;
	}

	@Override
	public int getCount() {
		return stusituationList.size();
	}

	@Override
	public Object getItem(int position) {
		return stusituationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids track list slots and not items.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StudentSituationMessage studentSituationMessage = stusituationList
				.get(position);
		ViewHolder viewHolder = null;
		// New rows get a fresh holder set as their tag; recycled rows get their holder back from
		// that tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.student_situation_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.stu_knowledge.setText(studentSituationMessage
				.getStudent_knowledge_list());
		// Proficiency is shown with a percent sign by concatenation, so 60 shows as 60%.
		viewHolder.stu_proficiency.setText(studentSituationMessage
				.getStudent_proficiency() + "%");
		// The practice number is set as returned, with no suffix, unlike proficiency.
		viewHolder.stu_practice_number.setText(studentSituationMessage
				.getStudent_practice_number());
		return convertView;
	}

	private class ViewHolder {
		public TextView stu_knowledge;
		public TextView stu_proficiency;
		public TextView stu_practice_number;

		/**
		 * Finds the three TextViews once per inflated row so later binds only set text.
		 */
		public ViewHolder(View view) {
			stu_knowledge = (TextView) view.findViewById(R.id.stu_knowledge);
			stu_proficiency = (TextView) view
					.findViewById(R.id.stu_proficiency);
			stu_practice_number = (TextView) view
					.findViewById(R.id.stu_practice_number);
		}
	}
}
