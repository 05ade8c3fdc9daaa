package com.brivetro.teacher.adapter.teaching;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.g;
import androidx.fragment.app.j;

import java.util.List;

/**
 * Serves the given fragments in list order.
 */
public class FragmentListPagerAdapter extends j {
	private List<Fragment> fragments;

	public FragmentListPagerAdapter(g fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment a(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		// Page count equals the fragment list size.
		return fragments.size();
	}
}
