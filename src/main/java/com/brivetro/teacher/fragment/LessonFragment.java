package com.brivetro.teacher.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.teaching.AddTaskActivity;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.adapter.teaching.LessonAdapter;

import java.util.ArrayList;
import java.util.List;

/** A page of AddTaskActivity: the teacher's lessons of one type in the chosen book, not yet in the parent task. */
public class LessonFragment extends Fragment {

	public static Fragment newInstance(int type) {
		Fragment fragment = new LessonFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AddTaskActivity activity = (AddTaskActivity) getActivity();
		ListView list = new ListView(activity);
		list.setAdapter(new LessonAdapter(lessons(activity, getArguments().getInt("key")), activity));
		return list;
	}

	/** The teacher's lessons of one task type (1 课文领读 … 16 学成语) in the chosen book, not yet in the parent task. */
	static List<LessonInfo> lessons(AddTaskActivity activity, int type) {
		SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
		// gradeName and versionName hold the linked task ids and local ids (LessonTaskManager.getLinkedTaskIds).
		return activity.dataLoader.loadLessonInfos(String.valueOf(type), new ArrayList<LessonInfo>(),
				prefs.getString2("versionId"), prefs.getString2("gradeId"), activity.gradeName, activity.versionName,
				activity.parentTaskId);
	}
}
