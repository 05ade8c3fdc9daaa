/*
 * Inflates the shared R.layout.fragment_addtask layout and returns it as this fragment's view;
 * nothing is filled in or wired up.
 */
package com.brivetro.teacher.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.adapter.teaching.AddTaskListViewAdapter;

import java.util.List;

public class Fragment_AddTask4 extends Fragment {
	private View view;
	private ListView listView14, listView15, listView16;
	private TextView title14, title15, title16;
	private AddTaskListViewAdapter addTaskListViewAdapter14,
		addTaskListViewAdapter15, addTaskListViewAdapter16;
	private List<LessonInfo> syyList,xcyList,whbjList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing null as the parent means the container's layout params are not used for the
		// root; the result is kept in view and returned.
		view = inflater.inflate(R.layout.fragment_addtask, null);
		return view;
	}
}
