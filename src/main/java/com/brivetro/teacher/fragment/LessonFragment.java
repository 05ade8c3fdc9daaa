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
		SharedPrefsHelper prefs = new SharedPrefsHelper(activity);
		List<LessonInfo> lessons = new ArrayList<>();
		// gradeName and versionName hold the linked task ids and local ids (LessonTaskManager.getLinkedTaskIds).
		activity.dataLoader.loadLessonInfos(String.valueOf(getArguments().getInt("key")), lessons,
				prefs.getString2("versionId"), prefs.getString2("gradeId"), activity.gradeName, activity.versionName,
				activity.parentTaskId);
		ListView list = new ListView(activity);
		list.setAdapter(new LessonAdapter(lessons, activity));
		return list;
	}
}
