/*
 * Shows a pager of text pages, one per entry parsed from the hosting ShowActivity's current text,
 * each with the entry's name and its scrollable text, plus a side list that the listShow image
 * expands and collapses. initView binds the views and sets up the toggle. initData parses the
 * entries, fills the list and builds the pages. The list click and page-change listeners keep
 * index, the highlighted list row and the unit label on the selected entry.
 */
package com.brivetro.teacher.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import android.text.method.ScrollingMovementMethod;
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

/**
 * Fragment_Show_whbj 文化背景
 */
public class Fragment_Show_whbj extends Fragment {
	private View view;
	private TextView unit5;
	private ViewPager vp;
	private ImageView listShow;
	private LinearLayout llListShow;
	private ListView lv;

	private List<View> viewList;
	private ShowListAdapter myListAdapter;

	public List<AmusementInfo> amuseList;
	/**
	 * Whether the side list is expanded; each click flips it and swaps the icon to match.
	 */
	private boolean isShow = false;

	/**
	 * Position of the selected entry, written by both the list click and the page-change listener.
	 */
	private int index = 0;
	private SourceFromAssetsFile sfaf;
	private String path;
	private Bitmap bitmap;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_show_whbj, null);
		initView();
		initData();
		return view;
	}

	private void initView() {
		unit5 = (TextView) view.findViewById(R.id.showwhbj_unit5);
		vp = (ViewPager) view.findViewById(R.id.showwhbj_viewpager);
		listShow = (ImageView) view.findViewById(R.id.showwhbj_listshow5);
		llListShow = (LinearLayout) view
				.findViewById(R.id.showwhbj_ll_listshow5);
		lv = (ListView) view.findViewById(R.id.showwhbj_list5);

		listShow.setBackgroundResource(R.drawable.gra_tag24);
		listShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShow) {
					isShow = false;
					llListShow.setVisibility(View.GONE);
					listShow.setBackgroundResource(R.drawable.gra_tag24);
				} else {
					isShow = true;
					llListShow.setVisibility(View.VISIBLE);
					listShow.setBackgroundResource(R.drawable.gra_tag12);
				}
			}
		});

	}

	private void initData() {
		String data = ((ShowActivity) getActivity()).currentText;

		List<String> infoListTemp = null;
		XmlInfo xInfo = new XmlInfo();
		infoListTemp = xInfo.parseXmlWithPull(data, 15);
		amuseList = new Menu(getContext()).getTsExpandInfo2("5", infoListTemp);
		
		myListAdapter = new ShowListAdapter(getContext(), amuseList);
		lv.setAdapter(myListAdapter);
		myListAdapter.setSelectItem(0);
		myListAdapter.notifyDataSetChanged();

		viewList = new ArrayList<View>();

		initViewPager();
		vp.setCurrentItem(0);
		// Requires at least one parsed entry, since entry 0 is read directly.
		unit5.setText(amuseList.get(0).getUnit());

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index = position;
				// The unit label is set here directly, and onPageSelected sets it again along with
				// the list highlight when the page actually changes.
				vp.setCurrentItem(position);
				unit5.setText(amuseList.get(index).getUnit());
			}
		});
		vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int arg0) {
				// Swiping keeps the side list's highlighted row and the unit label on the new
				// page.
				index = arg0;
				myListAdapter.setSelectItem(index);
				myListAdapter.notifyDataSetChanged();
				unit5.setText(amuseList.get(index).getUnit());
			}
		});

	}

	private void initViewPager() {
		for (int i = 0; i < amuseList.size(); i++) {
			View view = LayoutInflater.from(getContext()).inflate(
					R.layout.amuseshow_whbj_viewpager, null);
			TextView name5 = (TextView) view
					.findViewById(R.id.showviewwhbj_name5);
			TextView cnText5 = (TextView) view
					.findViewById(R.id.showviewwhbj_cntext5);
			// Lets long text scroll inside the TextView.
			cnText5.setMovementMethod(ScrollingMovementMethod.getInstance());

			AmusementInfo amuseInfo = amuseList.get(i);
			name5.setText(amuseInfo.getName());
			cnText5.setText(amuseInfo.getCnText());

			viewList.add(view);
		}
		// Pages are built in amuseList order, one per entry, so a page position and a list row
		// position always name the same entry.
		ViewListPagerAdapter viewPagerAdpter = new ViewListPagerAdapter(viewList);
		vp.setAdapter(viewPagerAdpter);
	}
}
