/*
 * Shows a modal grid dialog for toggling items of a unit list and a class list. A radio group
 * chooses which list is shown, and a check box selects every item. Selection is stored in each
 * map's "isselect" Boolean and written straight into the lists passed to the constructor, so the
 * caller reads the result from those maps after onTestEditClick(0). Each map needs "name" and a
 * non-null "isselect", and at least one item of the shown list is kept selected. dshow must run
 * first, because it creates the view holder every other method uses.
 */
package com.brivetro.teacher.Utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.brivetro.teacher.R;

import java.util.List;
import java.util.Map;

public class TestEdit_Class_Unit_Dialog implements CompoundButton.OnCheckedChangeListener{
	private Context context;
	private LayoutInflater inflater;
	private List<Map<String,Object>> Classlist,Unitlist;
	private Dialog dialog;
	private ViewHolder viewHolder;
	private TestEditAdapter adapter;
	/**
	 * 1 shows Unitlist in four columns and 2 shows Classlist in two; every list helper picks its
	 * list from this value.
	 */
	private int dataStyle=1;
	public TestEdit_Class_Unit_Dialog(Context context,List<Map<String,Object>> Classlist,List<Map<String,Object>>Unitlist){
		this.context=context;
		this.Classlist=Classlist;
		this.Unitlist=Unitlist;
		inflater=LayoutInflater.from(context);
	}
	/**
	 * 弹出Dialog
	 */
	public void dshow(){
		View view=inflater.inflate(R.layout.testedit_calss_unit_dialog, null,false);
		dialog=new Dialog(context,R.style.TestEdit_Dialog);
		dialog.setContentView(view);
		// Neither an outside touch nor the back key closes the dialog, so only the cancel and
		// confirm texts do.
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		findView(view);
		// Each show starts on the unit list, whatever tab was chosen last time.
		dataStyle=1;
		setTextColor();
		setAdapter();
		dialog.show();
	}
	/**
	 * 获取界面组件，并设置组件事件
	 * @param view
	 */
	private void findView(View view){
		viewHolder=new ViewHolder();
		viewHolder.rg=(RadioGroup)view.findViewById(R.id.testedit_dialog_rg);
		viewHolder.cb=(CheckBox)view.findViewById(R.id.testedit_dialog_cb);
		viewHolder.gv=(GridView)view.findViewById(R.id.testedit_dialog_gv);
		viewHolder.tcancle=(TextView)view.findViewById(R.id.testedit_dialog_cancle);
		viewHolder.tsure=(TextView)view.findViewById(R.id.testedit_dialog_sure);
		viewHolder.rb1=(RadioButton)view.findViewById(R.id.testedit_dialog_rb1);
		viewHolder.rb2=(RadioButton)view.findViewById(R.id.testedit_dialog_rb2);
		viewHolder.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.testedit_dialog_rb1:
					dataStyle=1;
					setTextColor();
					setAdapter();
					break;
				case R.id.testedit_dialog_rb2:
					dataStyle=2;
					setTextColor();
					setAdapter();
					break;

				default:
					break;
				}
			}
		});
		viewHolder.cb.setOnCheckedChangeListener(this);
		viewHolder.gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gv_ItemClick(position);
			}
		});
		viewHolder.tcancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; selection changes already made stay in the maps.
				dialog.dismiss();;
			}
		});
		viewHolder.tsure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The listener always receives 0; the chosen items are read from the maps.
				dialog.dismiss();
				if(listener!=null){
					listener.onTestEditClick(0);
				}
				
			}
		});
		
		
		
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Unchecking is ignored. judge_cb's setChecked(true) also arrives here, where cb_Click
		// finds everything selected and does nothing.
		if(isChecked){
			cb_Click();
			
		}
	}
	/**
	 * 设置RadioButton字体颜色
	 */
	private void setTextColor(){
		if(dataStyle==1){
			viewHolder.rb1.setTextColor(Color.WHITE);
			viewHolder.rb2.setTextColor(Color.parseColor("#666666"));
		}else{
			viewHolder.rb1.setTextColor(Color.parseColor("#666666"));
			viewHolder.rb2.setTextColor(Color.WHITE);
		}
	}
	/**
	 * 设置Adapter
	 */
	private void setAdapter(){
		if(dataStyle==1){
			// An empty list leaves the previous grid contents and adapter in place.
			if(Unitlist.size()>0){
				viewHolder.gv.setNumColumns(4);
				adapter=new TestEditAdapter(Unitlist);
				viewHolder.gv.setAdapter(adapter);
				judge_cb();
			}
		}else{
			if(Classlist.size()>0){
				viewHolder.gv.setNumColumns(2);
				adapter=new TestEditAdapter(Classlist);
				viewHolder.gv.setAdapter(adapter);
				judge_cb();
			}
		}
	}
	/**
	 * GirdView的ItemClick事件逻辑
	 * @param position
	 */
	private void gv_ItemClick(int position){
		Map<String,Object> map=null;
		if(dataStyle==1){
			if(Unitlist.isEmpty()) return;
			map=Unitlist.get(position);
		}else{
			if(Classlist.isEmpty()) return;
			map=Classlist.get(position);
		}
		// Deselecting the last selected item is refused with a toast; e.g. with one of four
		// selected, a tap on it keeps it selected.
		if((Boolean)map.get("isselect")){
			int num=list_select();
			if(num>1){
				map.put("isselect", false);
			}else{
				ToastUtils.show(context, "至少选择一项");
			}
		}else{
			map.put("isselect", true);
		}
		// judge_cb runs after each change so the select-all box matches the new count.
		judge_cb();
		adapter.notifyDataSetChanged();
	}
	/**
	 * 全选逻辑
	 */
	private void cb_Click(){
		int count=list_select();
		List<Map<String,Object>> listmap=null;
		if(dataStyle==1){
			listmap=Unitlist;
		}else{
			listmap=Classlist;
		}
		// Acts only when something is unselected: it marks every item and locks the box. judge_cb
		// makes the box clickable again once an item is deselected.
		if(count<listmap.size()){
			for(int i=0;i<listmap.size();i++){
				Map<String,Object>map=listmap.get(i);
				if(!(Boolean)map.get("isselect")){
					map.put("isselect", true);
				}
			}
			adapter.notifyDataSetChanged();
			viewHolder.cb.setClickable(false);
		}
	}
	/**
	 * 判断CheckBox状态
	 */
	private void judge_cb(){
		int count=list_select();
		List<Map<String,Object>> listmap=null;
		if(dataStyle==1){
			listmap=Unitlist;
		}else{
			listmap=Classlist;
		}
		// When all items are selected the box is checked and not clickable; otherwise it is
		// unchecked and clickable. An empty list counts as all selected.
		if(count==listmap.size()){
			viewHolder.cb.setChecked(true);
			viewHolder.cb.setClickable(false);
		}else{
			viewHolder.cb.setChecked(false);
			viewHolder.cb.setClickable(true);
		}
	}
	/**
	 * 判断列表中已经选择的项
	 * @return
	 */
	private int list_select(){
		int count=0;
		List<Map<String,Object>> listmap=null;
		if(dataStyle==1){
			listmap=Unitlist;
		}else{
			listmap=Classlist;
		}
		for(int i=0;i<listmap.size();i++){
			Map<String,Object>map=listmap.get(i);
			// Unboxing means a missing or null isselect throws here.
			if((Boolean)map.get("isselect")){
				count++;
			}
		}
		return count;
	}
	/**
	 * Adapter
	 */
	private class TestEditAdapter extends BaseAdapter{

		private List<Map<String,Object>> data;
		private adapterHolder holder;
		private LayoutInflater inflater;
		public TestEditAdapter(List<Map<String, Object>> data) {
			super();
			this.data = data;
			inflater=LayoutInflater.from(context);
		}
		@Override
		public int getCount() {
			return data.size();
		}
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Map<String,Object>map=data.get(position);
			// Recycled views carry their TextView in the tag, so only a new convertView inflates
			// the layout.
			holder=null;
			if(convertView==null){
				convertView=inflater.inflate(R.layout.testedit_dialog_gv_layout, null,false);
				holder=new adapterHolder();
				holder.adaptertv=(TextView)convertView.findViewById(R.id.testedit_dialog_gv_tv);
				convertView.setTag(holder);
			}else{
				holder=(adapterHolder)convertView.getTag();
			}
			holder.adaptertv.setText((String)map.get("name"));
			// Selected items get white text and the _t background; the others get grey text and
			// the _f background.
			if((Boolean)map.get("isselect")){
				holder.adaptertv.setTextColor(Color.WHITE);
				holder.adaptertv.setBackgroundResource(R.drawable.testedit_dialog_gv_tv_t);
			}else{
				holder.adaptertv.setTextColor(Color.parseColor("#666666"));
				holder.adaptertv.setBackgroundResource(R.drawable.testedit_dialog_gv_tv_f);
			}
			return convertView;
		}
		private class adapterHolder{
			private TextView adaptertv;
		}
	}
	/**
	 * 控件组
	 */
	private class ViewHolder{
		private RadioGroup rg;
		private CheckBox cb;
		private GridView gv;
		private TextView tcancle,tsure;
		private RadioButton rb1,rb2;
	}
	private onTestEdit_DialogListener listener;
	public void setonTestEditListener(onTestEdit_DialogListener listener){
		this.listener=listener;
	}
	public interface onTestEdit_DialogListener{
		void onTestEditClick(int clickType);
	}
}
