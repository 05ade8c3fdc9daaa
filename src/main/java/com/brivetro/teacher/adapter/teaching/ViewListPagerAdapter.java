/*
 * Pages through a fixed list of prebuilt views, using each View itself as the page key:
 * instantiateItem adds the view at that position and returns it, isViewFromObject compares by
 * identity, and destroyItem removes it again.
 */
package com.brivetro.teacher.adapter.teaching;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {
	private List<View> views;

	/**
	 * 构造函数
	 * 
	 * @param views
	 *            ViewPager 内容
	 */
	public ViewListPagerAdapter(List<View> views) {
		this.views = views;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position));
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
