/*
 * Inflates a fixed layout and prints a line to standard output each time the fragment pauses or
 * resumes; it keeps no other state.
 */
package com.brivetro.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;

public class DialogDemoFragment extends Fragment {

    private View rootView;

    /** 创建fragment时执行的方法 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with no parent, so layout_* attributes on the layout's root
        // element are not applied against the container.
        rootView = View.inflate(getContext(), R.layout.fragment_dialog_demo, null);

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        System.out.println("dia pause");
    }

    @Override
    public void onResume() {
        super.onResume();

        System.out.println("dia  resume");
    }

}
