/*
 * Lists the category "6" entries loaded through Menu and shows the chosen entry's unit with a
 * picture read from the app's assets. Both initData and mListener build the picture path from the
 * entry's mark, and SourceFromAssetsFile decodes it into a Bitmap set on the image view. onClick
 * selects or clears every entry, or opens StartPopWindow with the selected ones. All three work on
 * the amuseList that the adapter also uses.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.SourceFromAssetsFile;
import com.brivetro.teacher.Utils.StartPopWindow;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.adapter.teaching.AmusementListAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_xcy extends Fragment implements View.OnClickListener{
	
	private View view;
	private TextView unit6;
	private ImageView iv;
	private ListView lv;
	public List<AmusementInfo> amuseList;
	private AmusementListAdapter myListAdapter;
	private StartPopWindow startPopWin;
	/**
	 * Created in initData before any picture is loaded; mListener relies on it being set.
	 */
	private SourceFromAssetsFile sfaf;
	/**
	 * Holds the most recently decoded picture, replaced on every row click.
	 */
	private Bitmap bitmap;
	/**
	 * Set only in initData; mListener builds its own local path.
	 */
	private String path;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view=inflater.inflate(R.layout.fragment_xcy, null);
		initView();
		initData();
		return view;
	}
	
	private void initView(){
		unit6=(TextView)view.findViewById(R.id.amuseedit_unit6);
		Button total=(Button)view.findViewById(R.id.amuseedit_total6);
		Button empty=(Button)view.findViewById(R.id.amuseedit_empty6);
		Button show=(Button)view.findViewById(R.id.amuseedit_show6);
		iv=(ImageView)view.findViewById(R.id.amuseedit_iv6);
		lv=(ListView)view.findViewById(R.id.amuseedit_list6);
		
		total.setOnClickListener(this);
		empty.setOnClickListener(this);
		show.setOnClickListener(this);
	}

	private void initData(){
		startPopWin=new StartPopWindow(getActivity());
		amuseList=new Menu(getContext()).getTsExpandInfo1("6");
		sfaf=new SourceFromAssetsFile(getContext());
		
		myListAdapter=new AmusementListAdapter(getContext(),amuseList,mListener);
		lv.setAdapter(myListAdapter);
		
		// Requires at least one entry; an empty category makes get(0) throw
		// IndexOutOfBoundsException.
		AmusementInfo amusementInfo=amuseList.get(0);
		myListAdapter.setSelectItem(0);
		myListAdapter.notifyDataSetChanged();
		
		unit6.setText(amusementInfo.getUnit());   
		// Asset path relative to the assets root; a mark of x.png gives picture/x.png.
		path="picture/"+amusementInfo.getMark();
		bitmap=sfaf.getImageFromAssetsFile(path);
		iv.setImageBitmap(bitmap);
	}
	
	private AmusementListAdapter.MyClickListener mListener=new AmusementListAdapter.MyClickListener(){
		public void myOnClick(int position, View v) {
			AmusementInfo amusementInfo=amuseList.get(position);
			// Uses the same path rule as initData, so a row click shows that entry's picture.
			String path="picture/"+amusementInfo.getMark();
			bitmap=sfaf.getImageFromAssetsFile(path);
			iv.setImageBitmap(bitmap);
			unit6.setText(amusementInfo.getUnit());
			
			myListAdapter.setSelectItem(position);
			myListAdapter.notifyDataSetChanged();
		}	
	};
	
	@Override
	public void onClick(View v) {
		List<AmusementInfo> amuseIsSelectedList;
		switch (v.getId()) {
		case R.id.amuseedit_total6:
			for(int i=0;i<amuseList.size();i++){
				AmusementInfo amusementInfo=amuseList.get(i);
				// Each item's flag is set in place, and the adapter is refreshed on each pass so
				// the rows redraw with the new flags.
				amusementInfo.setSelect(true);
				amuseList.set(i, amusementInfo);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.amuseedit_empty6:
			for(int i=0;i<amuseList.size();i++){
				AmusementInfo amusementInfo=amuseList.get(i);
				amusementInfo.setSelect(false);
				amuseList.set(i, amusementInfo);
				myListAdapter.notifyDataSetChanged();
			}
			break;
		case R.id.amuseedit_show6:
			amuseIsSelectedList=new ArrayList<AmusementInfo>();
			for(int i=0;i<amuseList.size();i++){
				if(amuseList.get(i).isSelect()){
					amuseIsSelectedList.add(amuseList.get(i));
				}
			}
			// The popup opens only when at least one entry is selected, and the dimming cast needs
			// the host to be AmusementEditActivity.
			if(amuseIsSelectedList.size()!=0){
				startPopWin.initStartPopWindow(amuseIsSelectedList,"学成语-",16);
				((AmusementEditActivity) getActivity()).setWindowAlpha(0.5f);
				startPopWin.ShowPopWindow();
			}else{
				Toast.makeText(getContext(), "请选择内容", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

}
