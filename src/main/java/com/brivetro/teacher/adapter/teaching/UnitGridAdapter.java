/*
 * Backs a grid with one text cell per string in the first list, and tints a cell cyan when its
 * position appears in the integer list of selected positions.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.ArrayList;
import java.util.List;

public class UnitGridAdapter extends BaseAdapter{

	private List<String> unit_list1;
	private ArrayList<Integer> unit_list;
	private Context mContext;
	public UnitGridAdapter(List<String> list1, ArrayList<Integer> list, Context context){
		this.unit_list1 = list1;
		this.unit_list = list;
		this.mContext = context;
	}
	@Override
	public int getCount() {
		// The count comes from the string list only, so positions in the integer list beyond its
		// end are never drawn.
		return unit_list1.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is ignored, so a tint set for one
		// position cannot carry over to another.
		View view = View.inflate(mContext, R.layout.grade_griditem, null);			
		TextView btn_item = (TextView) view.findViewById(R.id.checkbox);
		btn_item.setText(unit_list1.get(position));
		for(int i=0; i<unit_list.size(); i++){
			// Each stored Integer is unboxed for the comparison; a position listed twice just sets
			// the same colour again.
			if(position == unit_list.get(i))
			{
				btn_item.setTextColor(Color.rgb(0, 255, 255));
			}
		}
		return view;
	}

}
