/*
 * Lists the courses from Menu.getClassCourseInfo for the serverid passed in the fragment
 * arguments, and opens CourseTypeActivity for a tapped row. onCreateView reads classname, then
 * initData fills courseList and sets a CourseAdapter. The click listener later reads the same
 * courseList and serverid fields.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.activity.classroom.CourseMessage;
import com.brivetro.teacher.activity.classroom.CourseTypeActivity;
import com.brivetro.teacher.adapter.classroom.CourseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业课程列表页面
 *
 */
public class Fragment_HWCourse extends Fragment {
	private List<CourseMessage> courseList = new ArrayList<CourseMessage>();
	private ListView myListView;
	private Bundle bundle;
	private String classname;
	private String serverid;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hw_course, null);
		
		// The arguments must be non-null here, because classname is read from "str2" before
		// initData checks bundle for null.
		bundle = this.getArguments();
		classname = bundle.getString("str2");
		
		myListView = (ListView) view.findViewById(R.id.fragment_hw_course_listview);
		initData();
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 点击列表项，跳转到对应类型课程menu页面
				Intent intent = new Intent(getActivity(),CourseTypeActivity.class);
				// classname, the tapped item's course type and serverid go out as "sr1", "sr2" and
				// "sr3"; serverid is read at click time, after initData has set it.
				intent.putExtra("sr1", classname);
				intent.putExtra("sr2", courseList.get(position).getCourse_item_type());
				intent.putExtra("sr3", serverid);
				startActivity(intent);
			}
		});
		return view;
	}

	private void initData() {
		Menu menu = new Menu(getActivity());
		//获取传递过来的数据
		if(bundle!=null){
			serverid = bundle.getString("str1");
		}
		// The returned list replaces the initial empty ArrayList, and the click listener indexes
		// this same list, so positions line up with the adapter's rows.
		courseList = menu.getClassCourseInfo(serverid);
		CourseAdapter myCourseAdapter = new CourseAdapter(getActivity(),courseList);
		myListView.setAdapter(myCourseAdapter);
	}
}
