/*
 * Lists the category "5" entries loaded through Menu and shows the chosen entry's unit, name and
 * the text from getCnText. mListener updates these detail views when a row is clicked. onClick
 * handles three buttons: select every entry, clear every selection, and open StartPopWindow with
 * the selected entries. The adapter and the buttons share amuseList, so the selection flags set on
 * its items are what the show button collects.
 */
package com.brivetro.teacher.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.StartPopWindow;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.adapter.teaching.AmusementListAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_whbj extends Fragment implements View.OnClickListener{
	private View view;
	private TextView unit5,name,cnText;
	private ListView lv;
	/**
	 * Shared with the adapter; its items carry the selection flags that the buttons set and read.
	 */
	public List<AmusementInfo> amuseList;
	private AmusementListAdapter myListAdapter; 
	private StartPopWindow startPopWin;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_whbj, null);
		initView();
		initData();
		return view;
	}
	
	private void initView() {
		unit5=(TextView)view.findViewById(R.id.amuseedit_unit5);
		name=(TextView)view.findViewById(R.id.amuseedit_name5);
		cnText=(TextView)view.findViewById(R.id.amuseedit_cntext5);
		Button total=(Button)view.findViewById(R.id.amuseedit_total5);
		Button empty=(Button)view.findViewById(R.id.amuseedit_empty5);
		Button show=(Button)view.findViewById(R.id.amuseedit_show5);
		lv=(ListView)view.findViewById(R.id.amuseedit_list5);
		
		// Lets the text view scroll its content when the text is longer than the view.
		cnText.setMovementMethod(ScrollingMovementMethod.getInstance());
		
		total.setOnClickListener(this);
		empty.setOnClickListener(this);
		show.setOnClickListener(this);
	}
	
	private  void initData(){
		startPopWin=new StartPopWindow(getActivity());
		
		amuseList=new Menu(getContext()).getTsExpandInfo1("5");
		myListAdapter=new AmusementListAdapter(getContext(),amuseList,mListener);
		lv.setAdapter(myListAdapter);
		
		// The first entry is shown at start; an empty category makes get(0) throw
		// IndexOutOfBoundsException.
		AmusementInfo amusementInfo=amuseList.get(0);
		
		myListAdapter.setSelectItem(0);
		myListAdapter.notifyDataSetChanged();
		
		unit5.setText(amusementInfo.getUnit());
		name.setText(amusementInfo.getName());
		cnText.setText(amusementInfo.getCnText());
	}
	
	private AmusementListAdapter.MyClickListener mListener=new AmusementListAdapter.MyClickListener(){
		public void myOnClick(int position, View v) {
			// position indexes amuseList directly, as the adapter was built on this same list.
			AmusementInfo amusementInfo=amuseList.get(position);
			
			myListAdapter.setSelectItem(position);
			myListAdapter.notifyDataSetChanged();
			
			unit5.setText(amusementInfo.getUnit());
			name.setText(amusementInfo.getName());
			cnText.setText(amusementInfo.getCnText());
		}	
	};
	
	@Override
	public void onClick(View v) {
		List<AmusementInfo> amuseIsSelectedList;
		switch (v.getId()) {
		case R.id.amuseedit_total5:
			for(int i=0;i<amuseList.size();i++){
				AmusementInfo amusementInfo=amuseList.get(i);
				amusementInfo.setSelect(true);
				amuseList.set(i, amusementInfo);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.amuseedit_empty5:
			for(int i=0;i<amuseList.size();i++){
				AmusementInfo amusementInfo=amuseList.get(i);
				amusementInfo.setSelect(false);
				amuseList.set(i, amusementInfo);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.amuseedit_show5:
			// Built fresh on each click from the items' current selection flags.
			amuseIsSelectedList=new ArrayList<AmusementInfo>();
			for(int i=0;i<amuseList.size();i++){
				if(amuseList.get(i).isSelect()){
					amuseIsSelectedList.add(amuseList.get(i));
				}
			}
			if(amuseIsSelectedList.size()!=0){
				// With nothing selected, a toast is shown instead. Otherwise the popup is set up,
				// the host is dimmed to half opacity, then the popup is shown; the host must be
				// AmusementEditActivity.
				startPopWin.initStartPopWindow(amuseIsSelectedList,"文化背景-",15);
				((AmusementEditActivity) getActivity()).setWindowAlpha(0.5f);
				startPopWin.ShowPopWindow();
			}else{
				Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
