/*
 * Renders one grid cell per string in ListenContent and marks a cell as answered when its position
 * appears in the integer list given first to the constructor. The cell count comes from the string
 * list alone, and the integer list only decides styling. Each bind first applies the unanswered
 * red style and then overrides it for listed positions, so recycled cells never keep a previous
 * cell's style.
 */
package com.brivetro.teacher.adapter.teaching;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;

/**
 * 课堂提显结果页面-gradView的适配器
 */
public class KttxGridItemAdapter extends BaseAdapter{
	
	private List<String> ListenContent;
	/**
	 * Holds cell positions, not content: a value of 3 turns the fourth cell green.
	 */
	private List<Integer> listenedList;
	private LayoutInflater inflater;
	private Context context;
	//构造函数
	public KttxGridItemAdapter(List<Integer> list,List<String> ListenContent,Context context) {
		this.listenedList=list;
		this.ListenContent=ListenContent;
		this.context=context;
		inflater=LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return ListenContent.size();
	}

	@Override
	public Object getItem(int position) {
		return ListenContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String s=ListenContent.get(position);
		ViewHolder holder;
		if(convertView==null) {
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.kttx_resule_griditem,null);
			holder.tv_content=(TextView) convertView.findViewById(R.id.tv_listencontent);
			convertView.setTag(holder);
		} else {
			holder=(ViewHolder) convertView.getTag();
		}
		holder.tv_content.setText(ListenContent.get(position));
		//未回答样式
		holder.tv_content.setTextColor(Color.parseColor("#ed3e1c"));
		// setBackground needs API 16, which the annotations on this method declare.
		holder.tv_content.setBackground(context.getResources().getDrawable(R.drawable.kttx_result_item_no));

		// Duplicate values just reapply the same style, and values outside 0..count-1 match no
		// cell.
		for(Integer i:listenedList) {
			if(position==i) {
				holder.tv_content.setTextColor(Color.parseColor("#53b79a"));
				holder.tv_content.setBackground(context.getResources().getDrawable(R.drawable.kttx_result_item));
			}
		}
		return convertView;
	}
	
	public static class ViewHolder {
		public TextView tv_content;
	}

}
