/*
 * Shows the entries for unit "3" as swipeable picture pages next to a selectable list, with a
 * button that opens and closes the list panel. onCreateView runs initView to bind views and the
 * toggle, then initData to load the entries and fill the list and pager. initData also links the
 * two: picking a row turns the pager, and swiping highlights the matching row. Both paths refresh
 * the unit label from the shared index.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

public class Fragment_Show_xzs extends Fragment {

	private TextView unit3;
	private ViewPager vp;
	private ImageView listShow;
	private LinearLayout llListShow;
	private ListView lv;

	private ShowListAdapter myListAdapter;
	private List<View> viewList;
	private View view;
	private Bitmap bitmap;
	private String path;

	/**
	 * Starts false. Each toggle click flips it and sets the panel's visibility and the button's
	 * drawable to match: gra_tag12 when open, gra_tag24 when closed.
	 */
	private boolean isShow=false;
	/**
	 * Position of the entry on screen, written by both the row-click and the page-change
	 * listeners.
	 */
	private int index=0;
	public List<AmusementInfo> amuseList;
	private SourceFromAssetsFile sfaf;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view=inflater.inflate(R.layout.fragment_show_xzs, null);
		// initView must run first, because initData uses lv, vp and unit3, which are bound there.
		initView();
		initData();
		return view;
	}

	private void initView(){
		unit3=(TextView)view.findViewById(R.id.showxzs_unit3);
		vp=(ViewPager)view.findViewById(R.id.showxzs_viewpager);
		listShow=(ImageView)view.findViewById(R.id.showxzs_listshow3);
		llListShow=(LinearLayout)view.findViewById(R.id.showxzs_ll_listshow3);
		lv=(ListView)view.findViewById(R.id.showxzs_list3);

		listShow.setBackgroundResource(R.drawable.gra_tag24);

		listShow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isShow){
					isShow=false;
					llListShow.setVisibility(View.GONE);
					listShow.setBackgroundResource(R.drawable.gra_tag24);
				}else{
					isShow=true;
					llListShow.setVisibility(View.VISIBLE);
					listShow.setBackgroundResource(R.drawable.gra_tag12);
				}
			}
		});
	}

	private void initData(){

		// The host must be a ShowActivity or this cast throws ClassCastException; its currentText
		// is the XML parsed below.
		String data=((ShowActivity)getActivity()).currentText;

		XmlInfo xmlinfo=new XmlInfo();
		List<String> list=xmlinfo.parseXmlWithPull(data, 13);
		Menu menu=new Menu(getContext());
		amuseList=menu.getTsExpandInfo2("3",list);
		// Must exist before initViewPager, which uses it to load each page's image.
		sfaf=new SourceFromAssetsFile(getContext());
		myListAdapter=new ShowListAdapter(getContext(), amuseList);
		lv.setAdapter(myListAdapter);
		// Highlights row 0 to match the pager's starting page 0.
		myListAdapter.setSelectItem(0);
		myListAdapter.notifyDataSetChanged();


		viewList =new ArrayList<View>();
		initViewPager();
		vp.setCurrentItem(0);
		// Reads the first entry, so an empty amuseList throws IndexOutOfBoundsException here.
		unit3.setText(amuseList.get(0).getUnit());

		lv.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				index=position;
				// When the page actually changes, ViewPager also calls onPageSelected below, and
				// that call moves the list highlight.
				vp.setCurrentItem(position);
				unit3.setText(amuseList.get(index).getUnit());

			}
		});

		vp.addOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				index=position;
				myListAdapter.setSelectItem(index);
				myListAdapter.notifyDataSetChanged();
				unit3.setText(amuseList.get(index).getUnit());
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
		// Adds one page per entry in list order, so page i and row i show the same AmusementInfo.
		for (int i = 0; i < amuseList.size(); i++) {
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.amuseshow_xzs_viewpager, null);
			ImageView iv=(ImageView)view.findViewById(R.id.showviewxzs_iv3);
			AmusementInfo amusementInfo=amuseList.get(i);
			// The image comes from the assets path "picture/" plus the entry's mark. path and
			// bitmap are overwritten on each pass, so afterwards they hold only the last entry's
			// values.
			path="picture/"+amusementInfo.getMark();
			bitmap=sfaf.getImageFromAssetsFile(path);
			iv.setImageBitmap(bitmap);
			viewList.add(view);
		}

		ViewListPagerAdapter viewPagerAdpter = new ViewListPagerAdapter(viewList);
		vp.setAdapter(viewPagerAdpter);
	}
}
