/*
 * Shows a menu with a back image and six buttons. Each button opens AmusementEditActivity with its
 * own integer "AmusementStyle" extra, and the back image closes the screen.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.brivetro.teacher.R;

public class AmusementActivity extends ActivityManager implements View.OnClickListener {
	private void initViews() {
		ImageView backImg =  findViewById(R.id.amusement_back_img);
		Button bBtn = (Button) findViewById(R.id.choose_amusement_bBtn);
		Button cBtn = (Button) findViewById(R.id.choose_amusement_cBtn);
		Button dBtn = (Button) findViewById(R.id.choose_amusement_dBtn);
		Button eBtn = (Button) findViewById(R.id.choose_amusement_eBtn);
		Button fBtn = (Button) findViewById(R.id.choose_amusement_fBtn);
		Button gBtn = (Button) findViewById(R.id.choose_amusement_gBtn);

		backImg.setOnClickListener(this);
		bBtn.setOnClickListener(this);
		cBtn.setOnClickListener(this);
		dBtn.setOnClickListener(this);
		eBtn.setOnClickListener(this);
		fBtn.setOnClickListener(this);
		gBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Built before the switch for every click; on the back branch it is never started.
		Intent intent = new Intent(this, AmusementEditActivity.class);
		switch (v.getId()) {
			case R.id.amusement_back_img:
				finish();
				break;
			// Each button maps to a fixed style number (7, 8, 12, 10, 9, 11 in button order b to
			// g), which is all the edit screen receives.
			case R.id.choose_amusement_bBtn:
				intent.putExtra("AmusementStyle", 7);
				startActivity(intent);
				break;
			case R.id.choose_amusement_cBtn:
				intent.putExtra("AmusementStyle", 8);
				startActivity(intent);
				break;
			case R.id.choose_amusement_dBtn:
				intent.putExtra("AmusementStyle", 12);
				startActivity(intent);
				break;
			case R.id.choose_amusement_eBtn:
				intent.putExtra("AmusementStyle", 10);
				startActivity(intent);
				break;
			case R.id.choose_amusement_fBtn:
				intent.putExtra("AmusementStyle", 9);
				startActivity(intent);
				break;
			case R.id.choose_amusement_gBtn:
				intent.putExtra("AmusementStyle", 11);
				startActivity(intent);
				break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must be called before setContentView, or the platform rejects the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_amusment);
		// Runs after setContentView so that findViewById can find the buttons in the inflated
		// layout.
		initViews();
	}


}
