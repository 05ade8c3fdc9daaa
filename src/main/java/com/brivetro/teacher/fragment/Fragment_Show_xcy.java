/*
 * Shows a paged gallery of pictures, one for each entry parsed from the host ShowActivity's
 * current text, beside a list of the same entries that can be shown or hidden. onCreateView binds
 * the views first, then initData builds the entry list, the list adapter and the pager pages in
 * that order, because both adapters and the unit label read amuseList. The list and the pager stay
 * in step: a list tap moves the pager, and each page change moves the list highlight and updates
 * the unit label.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.SourceFromAssetsFile;
import com.brivetro.teacher.Utils.XmlInfo;
import com.brivetro.teacher.activity.teaching.AmusementInfo;
import com.brivetro.teacher.activity.teaching.ShowActivity;
import com.brivetro.teacher.adapter.teaching.ViewListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.ShowListAdapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Show_xcy extends Fragment {
	
	private View view;
	private TextView unit6;
	private ViewPager vp;
	private ImageView listShow;
	private LinearLayout llListShow;
	private ListView lv;
	/**
	 * True while the list panel is shown; the toggle icon swaps its drawable to match.
	 */
	private boolean isShow = false;
	
	private List<View> viewList;
	private int index = 0;
	private SourceFromAssetsFile sfaf;
	private String path;
	private Bitmap bitmap;
	private ShowListAdapter myListAdapter;
	/**
	 * Holds the entries behind both the list rows and the pager pages, in the same order, so a
	 * list position and a page position name the same entry.
	 */
	public  List<AmusementInfo> amuseList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_show_xcy, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		unit6 = (TextView)view.findViewById(R.id.showxcy_unit6);
		vp = (ViewPager)view.findViewById(R.id.showxcy_viewpager);
		listShow = (ImageView)view.findViewById(R.id.showxcy_listshow6);
		llListShow = (LinearLayout)view.findViewById(R.id.showxcy_ll_listshow6);
		lv = (ListView)view.findViewById(R.id.showxcy_list6);
		
		listShow.setBackgroundResource(R.drawable.gra_tag24);
		listShow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShow){
					isShow = false;
					llListShow.setVisibility(View.GONE);
					listShow.setBackgroundResource(R.drawable.gra_tag24);
				}else{
					isShow = true;
					llListShow.setVisibility(View.VISIBLE);
					listShow.setBackgroundResource(R.drawable.gra_tag12);
				}
			}
		});
	}

	private void initData() {
		// Requires the host activity to be a ShowActivity; the cast fails otherwise.
		String data = ((ShowActivity)getActivity()).currentText;
		List<String> itemList = new XmlInfo().parseXmlWithPull(data, 16);
		amuseList = new Menu(getContext()).getTsExpandInfo2("6",itemList);
		sfaf = new SourceFromAssetsFile(getContext());
		
		myListAdapter = new ShowListAdapter(getContext(), amuseList);
		lv.setAdapter(myListAdapter);
		myListAdapter.setSelectItem(0);
		myListAdapter.notifyDataSetChanged();
		
		viewList = new ArrayList<View>();
		initViewPager();
		vp.setCurrentItem(0);
		// Reads entry 0, so at least one entry must have been parsed; an empty list throws here.
		unit6.setText(amuseList.get(0).getUnit());
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index = position;
				// The list highlight is not set here; setCurrentItem fires onPageSelected when the
				// page actually changes, and that listener updates the adapter.
				vp.setCurrentItem(position);
				unit6.setText(amuseList.get(index).getUnit());
			}
		});
		
		//切换ViewPager
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
				index = arg0;
				myListAdapter.setSelectItem(index);  
			    myListAdapter.notifyDataSetChanged();
				unit6.setText(amuseList.get(index).getUnit());
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}

	private void initViewPager() {
		for (int i = 0; i < amuseList.size(); i++) {
			View view = LayoutInflater.from(getContext()).inflate(R.layout.amuseshow_xzs_viewpager, null);
			ImageView iv = (ImageView)view.findViewById(R.id.showviewxzs_iv3);
			AmusementInfo amusementInfo = amuseList.get(i);
			// Each page's image comes from the assets folder "picture/" plus the entry's mark; the
			// path and bitmap fields are overwritten for each page and end up holding the last
			// entry's values.
			path = "picture/" + amusementInfo.getMark();
			bitmap = sfaf.getImageFromAssetsFile(path);
			iv.setImageBitmap(bitmap);
			viewList.add(view);
		}
		ViewListPagerAdapter viewPagerAdpter = new ViewListPagerAdapter(viewList);
		vp.setAdapter(viewPagerAdpter);
	}
	
}
