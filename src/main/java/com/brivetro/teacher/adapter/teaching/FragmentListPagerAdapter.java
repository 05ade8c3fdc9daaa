/*
 * Serves a caller-owned list of fragments to a ViewPager by position, with the page count taken
 * from the list size.
 */
package com.brivetro.teacher.adapter.teaching;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListPagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragments;

	public FragmentListPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// Returns the list's own instance for each position.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
