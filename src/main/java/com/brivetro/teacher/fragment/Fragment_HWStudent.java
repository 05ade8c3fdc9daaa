/*
 * Shows the students of one class for a homework screen and opens a detail screen for the tapped
 * student. onCreateView reads the class name and a type value from the fragment arguments, finds
 * the views, then calls initData, which reads the server id from the same arguments and asks Menu
 * for the student list. That list is kept in a field and shared with the click listener, which
 * passes the class name and the tapped student's name and id to ViewStudentDetailsActivity.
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
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.activity.classroom.StudentMessage;
import com.brivetro.teacher.activity.classroom.ViewStudentDetailsActivity;
import com.brivetro.teacher.adapter.classroom.StudentAdapter;

import java.util.List;

public class Fragment_HWStudent extends Fragment {

	private ListView myListView;
	private TextView fragment_hw_student_textView;
	private String classname,serverid;
	private String typleNum;
	private List<StudentMessage> studentList;
	Bundle bundle;
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hw_student, null);
		
		bundle= this.getArguments();
		classname = bundle.getString("str2");
		typleNum = bundle.getString("str3");
		
		myListView = (ListView) view.findViewById(R.id.fragment_hw_student_listview);
		fragment_hw_student_textView = (TextView)view.findViewById(R.id.fragment_hw_student_textView);

		// Must run after the views are found and bundle is set, because initData reads bundle and
		// sets the visibility and adapter of these views.
		initData();
		
		myListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				Intent intent = new Intent(getActivity(), ViewStudentDetailsActivity.class);
				intent.putExtra("sr1", classname);
				// position indexes studentList directly because the adapter was built on this same
				// list object, so row n is element n.
				intent.putExtra("sr2", studentList.get(position).getStudent_item_name());
				intent.putExtra("sr3", studentList.get(position).getStudent_item_id());
				startActivity(intent);

			}});	

		
		return view;
	}
	
	
	private void initData(){
		

		Menu menu = new Menu(getActivity());
		if(bundle!=null){
			serverid = bundle.getString("str1");
		}


		studentList = menu.getClassStudentInfo(serverid,typleNum);
		StudentAdapter  myStudentAdapter = new StudentAdapter(getActivity(), studentList);
		
		// Only index 0 is checked: an empty class comes back as a single entry whose name is this
		// fixed marker string, and in that case the list is hidden and a text message is shown in
		// its place.
		if(studentList.get(0).getStudent_item_name().equals("本班级暂无学生")){
			fragment_hw_student_textView.setVisibility(View.VISIBLE);
			myListView.setVisibility(View.GONE);
			fragment_hw_student_textView.setText("本班级暂无学生!");
		}else{
			fragment_hw_student_textView.setVisibility(View.GONE);
			myListView.setVisibility(View.VISIBLE);
			myListView.setAdapter(myStudentAdapter);
		}
	}
	
	
}
