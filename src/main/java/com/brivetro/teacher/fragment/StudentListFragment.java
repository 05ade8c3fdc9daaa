/*
 * Shows a fixed list of sample subject-progress rows and opens the student detail screen when a
 * row is tapped. onCreateView inflates the layout, finds the list, fills it and only then attaches
 * the click listener.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.manage.StudentDetailActivity;
import com.brivetro.teacher.activity.manage.SubjectProgress;
import com.brivetro.teacher.activity.manage.SubjectProgressAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Student List Fragment
 * 学生列表页
 */
public class StudentListFragment extends Fragment {
    private View rootView;
    private ListView listView;
    private List<SubjectProgress> items;
    private SubjectProgress item;
    private SubjectProgressAdapter adapter;

    /**
     * Creates eleven placeholder rows named 听说0 through 听说10, each at 88 percent, and binds them.
     * listView must already have been found by findViews.
     */
    private void loadSampleItems() {
        items = new ArrayList<>();

        for (int i = 0; i < 11; i++) {
            item = new SubjectProgress();
            item.setName("听说" + i);
            item.setPercent(88);

            items.add(item);
        }

        adapter = new SubjectProgressAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }

    private void findViews() {
        listView = (ListView) rootView.findViewById(R.id.listView);
    }

    private void setListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position and id are not passed on, so every row opens the same detail
                // screen with an intent that has no extras.
                Intent intent = new Intent(getActivity(), StudentDetailActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = View.inflate(getContext(),
                R.layout.student_list_fragment, null);
        findViews();
        loadSampleItems();
        setListeners();
        return rootView;
    }
}
