/*
 * Hosts HomeworkKnowledgeFragment and StudentListFragment as pages of a MyViewPager and switches
 * between them with two checkboxes that act as tabs. findViews must run before initData, which
 * uses the pager and the first tab. The child fragment manager makes the pages owned by this
 * fragment.
 */
package com.brivetro.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.adapter.teaching.FragmentListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.MyViewPager;

import java.util.ArrayList;
import java.util.List;

public class TeachingTabsFragment extends Fragment implements View.OnClickListener{
	
	private View fragmentRootView;
	private MyViewPager viewpager;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		fragmentRootView=View.inflate(getContext(), R.layout.layout_assign_teaching_tabs, null);
		findViews();
		initData();
		return fragmentRootView;
	}

		/**
		 * List order fixes the page indexes: 0 is the knowledge page and 1 the student list, which
		 * onClick relies on.
		 */
		private void initData() {
			List<Fragment> list = new ArrayList<Fragment>();
			HomeworkKnowledgeFragment fragment1 = new HomeworkKnowledgeFragment();
			StudentListFragment fragment2 = new StudentListFragment();

			list.add(fragment1);
			list.add(fragment2);

			androidx.fragment.app.FragmentManager fm = getChildFragmentManager();
			FragmentListPagerAdapter fAdapter = new FragmentListPagerAdapter(fm, list);
			viewpager.setAdapter(fAdapter);
			
			viewpager.setCurrentItem(0);
			// Only the checked state is set at start; the tab backgrounds keep their layout values
			// until the first click.
			btn_mainList.setChecked(true);
		}
		  

		private CheckBox btn_mainList;
		private CheckBox btn_inforList;
		private void findViews() {
			btn_mainList = (CheckBox) fragmentRootView.findViewById(R.id.btn_mainList);
			btn_inforList = (CheckBox) fragmentRootView.findViewById(R.id.btn_infoList);
			

			viewpager=(MyViewPager) fragmentRootView.findViewById(R.id.viewpager);

			btn_mainList.setOnClickListener(this);
			btn_inforList.setOnClickListener(this);
			
		}

	
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_mainList:
				viewpager.setCurrentItem(0);
				btn_mainList.setChecked(true);
				btn_inforList.setChecked(false);
				btn_mainList.setBackgroundResource(R.drawable.orangeline);
				btn_inforList.setBackgroundResource(R.drawable.blackhtmlline);
				break;
			case R.id.btn_infoList:
				viewpager.setCurrentItem(1);
				btn_mainList.setChecked(false);
				btn_inforList.setChecked(true);
				btn_inforList.setBackgroundResource(R.drawable.orangeline);
				btn_mainList.setBackgroundResource(R.drawable.blackhtmlline);
				break;
			default:
				break;
			}

		}
}
