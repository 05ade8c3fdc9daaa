/*
 * Binds a list of KnowledgeMessage items to list rows, one row per item, and reuses inflated rows
 * through a ViewHolder kept in each view's tag. Each row shows the knowledge text, how many people
 * have not mastered it, and an overall proficiency percentage.
 */
package com.brivetro.teacher.adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.KnowledgeMessage;

import java.util.List;

public class KnowledgeAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Kept by reference rather than copied, so getCount, getItem and getView all read the caller's
	 * list and it must stay non-null.
	 */
	private List<KnowledgeMessage> knowledgeList;

	public KnowledgeAdapter(Context context, List<KnowledgeMessage> knowledgeList) {
		mLayoutInflater = LayoutInflater.from(context);
		this.knowledgeList = knowledgeList;
	}

	@Override
	public int getCount() {
		return knowledgeList.size();
	}

	@Override
	public Object getItem(int position) {
		return knowledgeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		KnowledgeMessage knowledgeMessage = knowledgeList.get(position);
		// A null convertView means there is no row to reuse, so one is inflated and its TextViews
		// are cached in the tag. Otherwise the tag already holds that row's holder.
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.fragment_hw_knowledge_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.knowledge.setText(knowledgeMessage.getKnowledge());
		// For example, getSum() 3 gives 未掌握：3人, and getTotallevel() 80 on the next line gives
		// 总体熟练度：80%.
		holder.sum.setText("未掌握："+knowledgeMessage.getSum()+"人");
		holder.level.setText("总体熟练度："+knowledgeMessage.getTotallevel()+"%");
		return convertView;
	}

	private class ViewHolder {
		public TextView knowledge, sum, level;

		public ViewHolder(View view) {
			knowledge = (TextView) view.findViewById(R.id.knowledge_item_knowledge);
			sum = (TextView) view.findViewById(R.id.knowledge_item_sum);
			level = (TextView) view.findViewById(R.id.knowledge_item_level);
		}
	}
}
