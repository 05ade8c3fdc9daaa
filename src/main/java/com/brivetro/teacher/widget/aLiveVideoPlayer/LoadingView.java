/*
 * Compound RelativeLayout that inflates a loading panel with a percentage label and lets callers
 * show, hide or update it. Every constructor runs init, which attaches the layout to this view and
 * resets the label to zero percent. setOnlyLoading hides only the label and leaves the rest of the
 * panel as it is.
 */
package com.brivetro.teacher.widget.aLiveVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;

public class LoadingView extends RelativeLayout {
	private static final String TAG = LoadingView.class.getSimpleName();
	private TextView            tvPercent;
	private LinearLayout        llLoading;

	public LoadingView(Context context) {
		super(context);
		init();
	}
	public LoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LoadingView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With attachToRoot true the layout becomes children of this view and the returned view is
		// this view itself, so the lookups below search it.
		View  view = inflater.inflate(R.layout.view_loading, this, true);
		llLoading = (LinearLayout) view.findViewById(R.id.ll_loading);
		tvPercent = (TextView) view.findViewById(R.id.tv_percent);
		tvPercent.setText("加载中： 0%");
	}
	
	public LinearLayout getLoadingView(){
		return llLoading;
	}

	public void hideLoadingView() {
		// Visibility changes only when the panel is showing; calling this while it is already gone
		// does nothing.
		if(llLoading.getVisibility() == View.VISIBLE){
			llLoading.setVisibility(View.GONE);
		}
	}

	public void setOnlyLoading(){
		tvPercent.setVisibility(View.GONE);
	}

	public void showLoadingView() {
		if(llLoading.getVisibility() != View.VISIBLE){
			llLoading.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The percent is shown as given, with no clamping, so 150 shows as 150%.
	 */
	public void updateLoadingPercent(int percent){
		tvPercent.setText("加载中：" + percent + "%");
	}
}
