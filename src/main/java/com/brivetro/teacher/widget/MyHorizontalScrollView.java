/*
 * Horizontal scroll container that reports each scroll position change to one optional listener,
 * passing itself with the new and old offsets.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

	public MyHorizontalScrollView(Context context) {
		super(context);
	}

	/**
	 * Null means no one is notified; setting a listener replaces any previous one.
	 */
	private MyHorizontalScrollView.ScrollViewListener scrollViewListener = null;

	/**
	 * 设置滚动接口
	 */
	public interface ScrollViewListener {
		void onScrollChanged(MyHorizontalScrollView scrollView, int x, int y,
				int oldx, int oldy);
	}

	/**
	 * 滚动类的初始化方法
	 */
	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 滚动类的初始化方法
	 */
	public MyHorizontalScrollView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 滚动中
	 */
	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		// The superclass handling runs before the listener is called, so the listener sees the
		// scroll already applied.
		super.onScrollChanged(x, y, oldx, oldy);
		if (scrollViewListener != null) {
			scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
		}
	}

	/**
	 * 设置滚动接口
	 * 
	 * @param scrollViewListener
	 */
	public void setScrollViewListener(ScrollViewListener scrollViewListener) {
		this.scrollViewListener = scrollViewListener;
	}

}
