/*
 * Lists the key points of a text, with each row showing "[unit] text" and a checkbox. On every
 * bind the box reflects whether the point's KW id is in kwldChecklist. A tap flips the Kwld item's
 * own state and reports the change through KwldListener. setSelectItem marks one row for orange
 * highlighting. The static isSelected map is filled with false for each position whenever an
 * adapter is built.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Kwld;

import java.util.HashMap;
import java.util.List;

/**
 * 教师-阅读理解-左侧课文重难点列表适配器
 */

public class KwldListAdapter extends BaseAdapter{
	
	private Context context;
	private List<Kwld> list;
	private LayoutInflater inflater=null;
	/**
	 * -1 means no row is highlighted; setSelectItem does not refresh the list, so the new color
	 * appears only on the next bind.
	 */
	private int selectItem=-1;
	private KwldListener listener;
	private List<String> kwldChecklist;
	/**
	 * Static, so building a new adapter replaces the map that any earlier instance used.
	 */
	private static HashMap<Integer,Boolean> isSelected;

	public KwldListAdapter(List<Kwld> list,List<String> kwldChecklist,KwldListener listener,Context context) {
		this.context=context;
		this.list=list;
		this.inflater=LayoutInflater.from(context);
		isSelected=new HashMap<Integer, Boolean>();
		this.listener=listener;
		this.kwldChecklist=kwldChecklist;
		initDate();
	}

	// 初始化isSelected的数据
	private void initDate() {
		for(int i=0;i<list.size();i++) {
			getIsSelected().put(i, false);
		}
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		KwldListAdapter.isSelected = isSelected;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KwldListView holder;
		if(convertView==null) {
			holder=new KwldListView();
			convertView=inflater.inflate(R.layout.kwldlist_item,null);
			holder.tv=(TextView) convertView.findViewById(R.id.kwld_item_tv);
			holder.cb=(CheckBox) convertView.findViewById(R.id.kwld_item_cb);
			convertView.setTag(holder);
		} else {
			holder=(KwldListView) convertView.getTag();
		}

		// For example, unit id 3 and text "abc" are shown as "[3] abc".
		holder.tv.setText("["+list.get(position).getUnit_id()+"] "+list.get(position).getKW_str());

		if(position==selectItem) {
			holder.tv.setTextColor(Color.parseColor("#FA9312"));
		} else {
			holder.tv.setTextColor(Color.parseColor("#646464"));
		}

		// The box is driven by kwldChecklist here, while the click handler below reads and flips
		// the item's own state flag.
		if(kwldChecklist.contains(list.get(position).getKW_id())) {
			holder.cb.setChecked(true);
		} else {
			holder.cb.setChecked(false);
		}

		// Final copies let the anonymous listener capture this row's holder and position.
		final KwldListView myholder=holder;
		final int list_position=position;

		//添加/删除关键词
		myholder.cb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A checked item becomes unchecked and is reported through CheckListRemove;
				// otherwise it is checked and reported through CheckListAdd, each time with its KW
				// id and the item itself.
				if(list.get(list_position).getState()) {
					myholder.cb.setChecked(false);
					list.get(list_position).setState(false);
					listener.CheckListRemove(list.get(list_position).getKW_id(),list.get(list_position));

				} else {
					myholder.cb.setChecked(true);
					list.get(list_position).setState(true);
					listener.CheckListAdd(list.get(list_position).getKW_id(),list.get(list_position));
				}
			}
		});

		return convertView;
	}
	
	//视图控件类
	public static class KwldListView {
		public CheckBox cb;
		public TextView tv;
	}

	public int setSelectItem(int position) {
		selectItem=position;
		// Returns position unchanged and does not refresh the list.
		return position;
	}
	
	//点击关键词回调
	public interface KwldListener {
		public void CheckListAdd(String checkId, Kwld kwld);
		public void CheckListRemove(String checkId, Kwld kwld);
	}
}
