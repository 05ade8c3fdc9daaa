/*
 * Shows a title-less screen whose fragment container is filled from the launching intent. onCreate
 * sets the layout, then initFragment reads the "type" extra and, only for "filtrate", puts an
 * InjectedFragment into R.id.fragment_set_api in one committed transaction. Any other or missing
 * type leaves the container as the layout defines it.
 */
package com.brivetro.teacher.activity.learning;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.fragment.InjectedFragment;

public class Man_machineActivity extends ActivityManager {
	private Intent intent;
	private String topic_type;
	private InjectedFragment inject_fragment;
	private FragmentManager fragmentManager;
	private FragmentTransaction fragmentTransaction;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature must be requested before setContentView, so this call stays ahead of
		// the layout.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_man_machine);
		initFragment();
	}
	private void initFragment() {
		intent = getIntent();
		fragmentManager = getSupportFragmentManager();
		fragmentTransaction = fragmentManager.beginTransaction();
		topic_type = intent.getStringExtra("type");
		// Calling equals on the literal keeps a missing extra, which arrives as null, on the
		// no-fragment path.
		if("filtrate".equals(topic_type)){
			inject_fragment = new InjectedFragment();
			fragmentTransaction.replace(R.id.fragment_set_api, inject_fragment);
			fragmentTransaction.commit();
		}
	}
}
