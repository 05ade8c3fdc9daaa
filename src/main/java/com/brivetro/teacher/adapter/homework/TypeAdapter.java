/*
 * Binds TypeMessage items, one per question, to list rows and reuses views through a ViewHolder
 * kept in each view's tag. Each row shows the question's order, its type, and how many answered
 * right and wrong. It also shows a knowledge line, whose visibility and icon background follow the
 * item's isExpand flag. The adapter keeps no expand state of its own, so a row opens or closes
 * only through that flag on its item.
 */
package com.brivetro.teacher.adapter.homework;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.homework.TypeMessage;

import java.util.List;

public class TypeAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	private List<TypeMessage> typeList;

	public TypeAdapter(Context context, List<TypeMessage> typeList) {
		mLayoutInflater = LayoutInflater.from(context);
		this.typeList = typeList;
	}

	@Override
	public int getCount() {
		return typeList.size();
	}

	@Override
	public Object getItem(int position) {
		return typeList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TypeMessage typeMessage = typeList.get(position);
		if (convertView == null) {
			convertView = mLayoutInflater.inflate(R.layout.fragment_hw_type_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getTestOrder() 4 gives 第 4 题：. Counts of 12 right and 3 wrong give 答对12人 and 答错3人.
		holder.sum.setText("第 "+typeMessage.getTestOrder()+" 题：");
		holder.style.setText(typeMessage.getStyle());
		holder.resultTrue.setText("答对"+typeMessage.getResultTrue()+"人");
		holder.resultfalse.setText("答错"+typeMessage.getResultFalse()+"人");
		// A null or empty knowledge string is replaced by a fixed message. The null test comes
		// first, so equals is never called on null.
		if (typeMessage.getKnowledge() == null || typeMessage.getKnowledge().equals("")) {
			holder.knowledge.setText("该题型没有知识点");
		} else {
			holder.knowledge.setText(typeMessage.getKnowledge());
		}
		
		// Visibility and icon are both set in each branch, so a recycled row cannot keep the
		// expanded look of a different item.
		if (typeMessage.isExpand()) {
			holder.knowledge.setVisibility(View.VISIBLE);
			holder.iv.setBackgroundResource(R.drawable.hwa_style_item_selected);
		}else {
			holder.knowledge.setVisibility(View.GONE);
			holder.iv.setBackgroundResource(R.drawable.hwa_style_item_normal);
		}
		return convertView;
	}

	private class ViewHolder {
		/**
		 * Each child view is looked up once per inflated row. Later binds of that row reuse these
		 * references instead of calling findViewById again.
		 */
		public ImageView iv;
		public TextView sum, style, resultTrue, resultfalse, knowledge;

		public ViewHolder(View view) {
			sum = (TextView) view.findViewById(R.id.style_item_sum);
			style = (TextView) view.findViewById(R.id.style_item_style);
			resultTrue = (TextView) view.findViewById(R.id.style_item_true);
			resultfalse = (TextView) view.findViewById(R.id.style_item_false);
			knowledge = (TextView) view.findViewById(R.id.style_item_knowledge);
			iv = (ImageView) view.findViewById(R.id.style_item_iv);
		}
	}
}
