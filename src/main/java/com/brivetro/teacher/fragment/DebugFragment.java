/*
 * A debug fragment that shows the debug layout and prints a line to standard output on each resume
 * and pause.
 */
package com.brivetro.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;

public class DebugFragment extends Fragment
{
	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// The layout is inflated with no parent, so the container's layout parameters are not
		// applied to the root view.
		rootView = View.inflate(getContext(), R.layout.activity_debug, null);
		return rootView;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		System.out.println("bishi  resume");
	}

	@Override
	public void onPause()
	{
		super.onPause();
		System.out.println("bishi pause");
	}
}
