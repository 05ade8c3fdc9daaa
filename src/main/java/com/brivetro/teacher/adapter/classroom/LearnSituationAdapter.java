/*
 * Shows a class's learning situation as rows of a knowledge-point label and a proficiency
 * percentage, one row per classStudentSituationMessage in the list passed in. Rows are inflated
 * from the situation item layout on first use and then reused, with the two TextViews cached in a
 * ViewHolder stored as the row's tag. Changes to the caller's list appear only after
 * notifyDataSetChanged.
 */
package com.brivetro.teacher.adapter.classroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.classStudentSituationMessage;

import java.util.List;

public class LearnSituationAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<classStudentSituationMessage> classStuSituationList;
	private Context context;
	public LearnSituationAdapter(Context context,List<classStudentSituationMessage> classStuSituationList){
		this.mLayoutInflater = LayoutInflater.from(context);
		this.classStuSituationList = classStuSituationList;
		this.context = context;
	}
	@Override
	public int getCount() {
		return classStuSituationList.size();
	}

	@Override
	public Object getItem(int position) {
		return classStuSituationList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they move when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		classStudentSituationMessage classStudentSituationMessage = classStuSituationList.get(position);
		ViewHolder viewHolder = null;
		// The tag set on a newly inflated row is what the else branch reads back, so inflation and
		// setTag must stay together.
		if(convertView == null){
			convertView = mLayoutInflater.inflate(R.layout.class_stu_situation_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder)convertView.getTag();
		}
		viewHolder.stu_knowledge.setText(classStudentSituationMessage.getclass_studentKnowledgeList());
		// Proficiency is joined to a percent sign by concatenation, so a value of 72 shows as 72%.
		viewHolder.stu_proficiency.setText(classStudentSituationMessage.getclass_studentProficiency() + "%");
		return convertView;
	}
	
	private class ViewHolder{
		public TextView stu_knowledge;
		public TextView stu_proficiency;
		/**
		 * Looks up the two TextViews once per inflated row so later binds avoid findViewById.
		 */
		public ViewHolder(View view){
			stu_knowledge = (TextView)view.findViewById(R.id.stu_knowledge);
			stu_proficiency = (TextView)view.findViewById(R.id.stu_proficiency);
		}
	}
}
