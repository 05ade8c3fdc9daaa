/*
 * Lists course members, one row per CourseMemberMessage, showing the name, the rank with a 名
 * suffix and the mastery level as a percentage. Rows are inflated once and recycled through a
 * ViewHolder kept in the view tag, so each bind only sets text on the three cached TextViews.
 */
package com.brivetro.teacher.adapter.classroom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.CourseMemberMessage;

import java.util.List;

public class Course_MemberAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<CourseMemberMessage> memberList;

	public Course_MemberAdapter(Context context,
			List<CourseMemberMessage> memberList) {
		this.mLayoutInflater = LayoutInflater.from(context);
		this.memberList = memberList;
	}

	@Override
	public int getCount() {
		return memberList.size();
	}

	@Override
	public Object getItem(int position) {
		return memberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is the id, so ids follow list order and not member identity.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseMemberMessage courseMemberMessage = memberList.get(position);
		ViewHolder viewHolder = null;
		// Only a new row needs the layout inflated and the holder built; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(
					R.layout.course_member_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.member_name.setText(courseMemberMessage.getMember_name());
		// Both values are joined to a suffix by string concatenation: a rank of 3 shows as 3名, and
		// a level of 85 shows as 85% in the mastery field.
		viewHolder.member_rank.setText(courseMemberMessage
				.getMember_rank() + "名");
		viewHolder.member_master_number.setText(courseMemberMessage
				.getMember_level() + "%");
		return convertView;
	}

	private class ViewHolder {
		public TextView member_name;
		public TextView member_rank;
		public TextView member_master_number;

		public ViewHolder(View view) {
			member_name = (TextView) view.findViewById(R.id.member_name);
			member_rank = (TextView) view.findViewById(R.id.member_rank);
			member_master_number = (TextView) view.findViewById(R.id.member_master_number);
		}
	}
}
