/*
 * Serves as the teaching menu, where each button opens another screen. Five buttons open
 * TaskActivity and pass a short code under the extra key extra_data to say which task to show. The
 * grammar and classroom buttons open GrammaTaskActivity and ClassroomActivity with no extras.
 * Every listener only builds an intent and starts it, and the fragment keeps no state.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.ClassroomActivity;
import com.brivetro.teacher.activity.teaching.GrammaTaskActivity;
import com.brivetro.teacher.activity.teaching.TaskActivity;

public class Fragment_Teaching extends Fragment{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {


		// Inflated against container with attachToRoot false, so layout params come from the
		// parent while the fragment manager does the attaching.
		View view	 = inflater.inflate(R.layout.fragment_teaching, container, false);
		Button Button_kwld=(Button) view.findViewById(R.id.teaching_kwld);
		Button_kwld.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// This code is the only thing that differs between the TaskActivity launches; the
				// buttons below send kwjj, chjj, kttx and zystjj.
				String data="kwld";
				Intent intent=new Intent(getActivity(),TaskActivity.class);
				intent.putExtra("extra_data", data);
				startActivity(intent);
				
			}
		});
		
		Button Button_kwjj=(Button) view.findViewById(R.id.teaching_kwjj);
		Button_kwjj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String data="kwjj";
				Intent intent=new Intent(getActivity(),TaskActivity.class);
				intent.putExtra("extra_data", data);
				startActivity(intent);
			}
		});
		
		Button chjj=(Button) view.findViewById(R.id.teaching_chjj);
		chjj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String data="chjj";
				Intent intent=new Intent(getActivity(),TaskActivity.class);
				intent.putExtra("extra_data", data);
				startActivity(intent);
			}
		});
		
		Button Button_kttx=(Button) view.findViewById(R.id.teaching_kttx);
		Button_kttx.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				String data="kttx";
				Intent intent=new Intent(getActivity(),TaskActivity.class);
				intent.putExtra("extra_data", data);
				startActivity(intent);
			}
		});
		
		Button zystjj=(Button) view.findViewById(R.id.teaching_zyjj);
		zystjj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
					// The extra is zystjj, not the zyjj in the button's id; TaskActivity receives
					// this exact string.
					String data="zystjj";
					Intent intent=new Intent(getActivity(),TaskActivity.class);
					intent.putExtra("extra_data", data);
					startActivity(intent);
			}
		});
		
		Button Button_yfjj=(Button) view.findViewById(R.id.teaching_yfjj);
		Button_yfjj.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Unlike the TaskActivity buttons, this sets no extra, so GrammaTaskActivity
				// starts without a task code.
				Intent intent=new Intent(getActivity(),GrammaTaskActivity.class);
				startActivity(intent);
			}
		});
		
		Button button_dzkt=(Button) view.findViewById(R.id.teaching_classroom);
		button_dzkt.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent=new Intent(getActivity(),ClassroomActivity.class);
				startActivity(intent);
			}
		});
		
	return view;
	}
}
