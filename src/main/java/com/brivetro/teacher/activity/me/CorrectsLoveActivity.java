/*
 * Shows a screen with a back image that closes it and a reset image whose long press shows a group
 * QR code through GroupQrcodeHelper.
 */
package com.brivetro.teacher.activity.me;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.GroupQrcodeHelper;
import com.brivetro.teacher.activity.teaching.ActivityManager;

/**
 * 更爱我
 */
public class CorrectsLoveActivity extends ActivityManager {
	
	private GroupQrcodeHelper loveHelper;
	private ImageView back;
	private ImageView reset;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_corrects);
		// Created before bindEvent because the long-press listener uses it.
		loveHelper = new GroupQrcodeHelper(this);
		initView();
		bindEvent();
	}
	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		reset = (ImageView) findViewById(R.id.reset);
	}
	private void bindEvent() {
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		reset.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				loveHelper.showGroupQrcode();
				// Returning true consumes the long press, so no ordinary click is delivered after
				// it.
				return true;
			}
		});

	}
}
