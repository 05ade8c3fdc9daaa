package com.brivetro.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;

/**
 * Inflates the debug layout only; the two lifecycle overrides just print "bishi resume" or "bishi
 * pause" to standard output.
 */
public class DebugFragment extends Fragment
{
	private View rootView;

	@Override
	public View M0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		rootView = View.inflate(y(), R.layout.activity_debug, null);
		return rootView;
	}

	@Override
	public void d1()
	{
		super.d1();
		System.out.println("bishi  resume");
	}

	@Override
	public void Y0()
	{
		super.Y0();
		System.out.println("bishi pause");
	}
}
