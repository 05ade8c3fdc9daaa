/*
 * Inflates the shared R.layout.fragment_addtask layout and returns it as this fragment's view,
 * with no text, adapter or listener set on it.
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

public class Fragment_AddTask2 extends Fragment {
	private View view;
	private ListView listView4, listView5, listView6;
	private TextView title4, title5, title6;
	private AddTaskListViewAdapter addTaskListViewAdapter4,
			addTaskListViewAdapter5, addTaskListViewAdapter6;
	private List<LessonInfo> yfjjList, kttxList,zyjjList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so layout_ attributes on the layout's root are not resolved
		// against the container; the view is also kept in the field.
		view = inflater.inflate(R.layout.fragment_addtask, null);
		return view;
	}
}
