package com.brivetro.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;

/**
 * Inflates a fixed layout with no parent and keeps no data. Y0() and d1() only print a line to
 * standard output.
 */
public class DialogDemoFragment extends Fragment {

    private View rootView;

    /** 创建fragment时执行的方法 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = View.inflate(y(), R.layout.fragment_dialog_demo, null);

        return rootView;
    }

    @Override
    public void Y0() {
        super.Y0();

        System.out.println("dia pause");
    }

    @Override
    public void d1() {
        super.d1();

        System.out.println("dia  resume");
    }

}
