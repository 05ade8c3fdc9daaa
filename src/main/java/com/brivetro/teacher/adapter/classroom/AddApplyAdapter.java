/*
 * Feeds student applications into a ListView, one row per entry, each showing a name and a
 * checkbox. Check state lives in a static map keyed by row position. The constructor fills it with
 * false, and static accessors let outside code read or replace it. getView reads the map only to
 * set each checkbox and never writes it. A row whose name equals the no-applications placeholder
 * shows only the hint view.
 */
package com.brivetro.teacher.adapter.classroom;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.classroom.AddStudent;

import java.util.HashMap;
import java.util.List;

// 学生申请列表的适配器类
public class AddApplyAdapter extends BaseAdapter{
	private List<AddStudent> stuAddApplylist;
	private LayoutInflater myInflater;
	private Context context;
	/**
	 * Static, so every adapter instance shares one map, and building a new adapter discards the
	 * previous state. Keys are positions, so removing a list entry shifts which student each key
	 * refers to.
	 */
	private static HashMap<Integer, Boolean> isSelected;

	public AddApplyAdapter(List<AddStudent> objectslist,
			Context context) {
		super();
		stuAddApplylist = objectslist;
		this.context = context;
		myInflater = LayoutInflater.from(context);
		// Must exist before initDate runs, because initDate fills it through getIsSelected.
		isSelected = new HashMap<Integer, Boolean>();

		 // 初始化数据
        initDate();
	
	}


	// 初始化 isSelected 的数据
	private void initDate(){
		// Keys are positions 0..size-1, all false. getView reads a position with no key as
		// unchecked.
		for(int i=0; i<stuAddApplylist.size();i++) {
            getIsSelected().put(i,false);
        }
	}

	 public static HashMap<Integer,Boolean> getIsSelected() {
		 return isSelected;
	}

	@Override
	public int getCount() {
		return stuAddApplylist.size();
	}

	@Override
	public Object getItem(int position) {
		return stuAddApplylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddStudent objectItem = stuAddApplylist.get(position);
		// 复用 convertView
		if (convertView == null) {
			convertView = myInflater.inflate(R.layout.add_apply_listview_item,
					null);
			ViewHolder viewHolder = new ViewHolder(convertView);
			// 将 ViewHolder 与 convertView 绑定起来
			convertView.setTag(viewHolder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag(); // 取出与 convertView 绑定的 ViewHolder

		// Sets the name first because the placeholder test below reads it back from the view.
		holder.tv.setText(stuAddApplylist.get(position).getStuName());
		holder.tg.setVisibility(View.GONE);

		// 无申请时只显示提示文字
		if(holder.tv.getText().equals("暂无学生申请")) {
			holder.cb.setVisibility(View.GONE);
			holder.tg.setVisibility(View.VISIBLE);
			holder.tv.setVisibility(View.GONE);
			holder.tg.setGravity(Gravity.CENTER);
		} else {
			holder.cb.setVisibility(View.VISIBLE);
			holder.tv.setVisibility(View.VISIBLE);
			holder.tg.setVisibility(View.GONE);
		}

					// Boolean.TRUE.equals treats a missing key (null) as unchecked, for example
					// position 5 after setIsSelected installs a map with keys 0 to 3. The checkbox
					// is set on every call because a recycled row can still carry the previous
					// row's state.
					holder.cb.setChecked(Boolean.TRUE.equals(getIsSelected().get(position)));
					return convertView;
				}

				/**
				 * Replaces the shared map for every instance.
				 */
				public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
					AddApplyAdapter.isSelected = isSelected;
				}

			/**
			 * Its views are found once per inflated row and stored as the view tag, so recycled
			 * rows skip findViewById.
			 */
			public static class ViewHolder {
				TextView tv;
				public CheckBox cb;
				private TextView tg;

				public ViewHolder(View view) {
					tv = (TextView) view.findViewById(R.id.stu_item_tv);
					cb = (CheckBox) view.findViewById(R.id.stu_item_cb);
					tg = (TextView) view.findViewById(R.id.stu_item_tg);
				}


			}

}
