/*
 * Binds ScoreMessage records to list rows and reuses inflated rows through a ViewHolder kept in
 * each view's tag. Each row shows a numbered name, the score, the practice count and the
 * submission time, each built from the record's getters.
 */
package com.brivetro.teacher.adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.ScoreMessage;

import java.util.List;

public class ScoreAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Kept by reference, so getCount, getItem and getView read the caller's list directly.
	 */
	private List<ScoreMessage> scoreList;

	public ScoreAdapter(Context context, List<ScoreMessage> scoreList) {
		mLayoutInflater = LayoutInflater.from(context);
		this.scoreList = scoreList;
	}

	@Override
	public int getCount() {
		return scoreList.size();
	}

	@Override
	public Object getItem(int position) {
		return scoreList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ScoreMessage scoreMessage = scoreList.get(position);
		// Inflation and the four findViewById lookups run only for a new row. A reused row takes
		// its holder from the tag.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.fragment_hw_score_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getNo() 5 gives text starting with "5. " followed by the name, and a score of 92 on the
		// next line becomes 92分.
		holder.name.setText(scoreMessage.getNo()+". "+scoreMessage.getName());
		holder.score.setText(scoreMessage.getScore()+"分");
		holder.sum.setText("练习次数:"+scoreMessage.getSum());
		holder.time.setText("提交时间："+scoreMessage.getTime());
		return convertView;
	}

	private class ViewHolder {
		public TextView name, score, sum, time;

		public ViewHolder(View view) {
			name = (TextView) view.findViewById(R.id.score_item_name);
			score = (TextView) view.findViewById(R.id.score_item_score);
			sum = (TextView) view.findViewById(R.id.score_item_sum);
			time = (TextView) view.findViewById(R.id.score_item_time);
		}
	}
}
