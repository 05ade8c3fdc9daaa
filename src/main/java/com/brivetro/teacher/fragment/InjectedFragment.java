/*
 * Fragment whose layout comes from the xUtils @ContentView annotation: onCreateView lets
 * x.view().inject inflate fragment_x into the container, binds annotated members, and returns the
 * resulting root view.
 */
package com.brivetro.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;

import org.xutils.view.annotation.ContentView;
import org.xutils.x;

/**
 * 使用xUtils注入布局的Fragment
 */
@ContentView(R.layout.fragment_x)
public class InjectedFragment extends Fragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }
}
