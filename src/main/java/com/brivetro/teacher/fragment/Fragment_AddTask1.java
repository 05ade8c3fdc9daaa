/*
 * Shows three lesson lists, each with a count and a button that opens an editor for a new entry.
 * onCreateView first loads the three List<LessonInfo> fields through LessonFragment.lessons from
 * the hosting AddTaskActivity. It then binds the headings, counts, buttons and one
 * AddTaskListViewAdapter per list, and updateAdapter can later rebind the same three lists.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.AddTaskActivity;
import com.brivetro.teacher.activity.teaching.KwjjEditActivity;
import com.brivetro.teacher.activity.teaching.KwldEditActivity;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.activity.teaching.VocabularyEditActivity;
import com.brivetro.teacher.adapter.teaching.AddTaskListViewAdapter;

import java.util.List;

/**
 * The fragment itself listens for the three new-entry buttons, which onClick tells apart by view
 * id.
 */
public class Fragment_AddTask1 extends Fragment implements View.OnClickListener{
	private View view;
	private ListView listView1, listView2, listView3;
	private TextView title1, title2, title3;
	private AddTaskListViewAdapter addTaskListViewAdapter1,
			addTaskListViewAdapter2, addTaskListViewAdapter3;
	private List<LessonInfo> kwldList, kwjjList, chjjList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_addtask1, null);
		// initData must run before initView, because initView reads the three lists for the count
		// texts and the adapters; in the other order those fields would still be null.
		initData();
		initView();
		return view;
	}

	private void initView() {
		title1 = (TextView) view.findViewById(R.id.addtask_title1);
		title2 = (TextView) view.findViewById(R.id.addtask_title2);
		title3 = (TextView) view.findViewById(R.id.addtask_title3);
		TextView sum1 = (TextView) view.findViewById(R.id.addtask_sum1);
		TextView sum2 = (TextView) view.findViewById(R.id.addtask_sum2);
		TextView sum3 = (TextView) view.findViewById(R.id.addtask_sum3);
		// 获取listview对象
		listView1 = (ListView) view
				.findViewById(R.id.fragment_addtask_listview1);
		listView2 = (ListView) view
				.findViewById(R.id.fragment_addtask_listview2);
		listView3 = (ListView) view
				.findViewById(R.id.fragment_addtask_listview3);
		Button new1=(Button) view.findViewById(R.id.addtask_new1);
		Button new2=(Button) view.findViewById(R.id.addtask_new2);
		Button new3=(Button) view.findViewById(R.id.addtask_new3);
		new1.setOnClickListener(this);
		new2.setOnClickListener(this);
		new3.setOnClickListener(this);
		// Each heading is a fixed label split over two lines by the \n.
		title1.setText("课文\n领读");
		title2.setText("课文\n讲解");
		title3.setText("词汇\n讲解");
		// Appending "" turns the size into a String, so the int overload of setText, which treats
		// its argument as a resource id, is not called; for example, 3 items shows "3".
		sum1.setText(kwldList.size() + "");
		sum2.setText(kwjjList.size() + "");
		sum3.setText(chjjList.size() + "");
		/*
		 * 使用自定义的adpter
		 */
		addTaskListViewAdapter1 = new AddTaskListViewAdapter(kwldList,
				getActivity());
		addTaskListViewAdapter2 = new AddTaskListViewAdapter(kwjjList,
				getActivity());
		addTaskListViewAdapter3 = new AddTaskListViewAdapter(chjjList,
				getActivity());
		listView1.setAdapter(addTaskListViewAdapter1);
		listView2.setAdapter(addTaskListViewAdapter2);
		listView3.setAdapter(addTaskListViewAdapter3);
	}

	private void initData() {
		// 获取从AddTaskActivity传递过来的数据
		kwldList = LessonFragment.lessons((AddTaskActivity) getActivity(), 1);
		kwjjList = LessonFragment.lessons((AddTaskActivity) getActivity(), 2);
		chjjList = LessonFragment.lessons((AddTaskActivity) getActivity(), 3);
	}

	@Override
	public void onClick(View v) {
		Intent intent=null;
		// Only the first two buttons add the "inType" extra set to "new"; the third starts
		// VocabularyEditActivity with no extras, and any other id matches no case.
		switch(v.getId()){
			case R.id.addtask_new1:
				intent=new Intent(getActivity(), KwldEditActivity.class);
				intent.putExtra("inType", "new");
				startActivity(intent);
				break;
			case R.id.addtask_new2:
				intent=new Intent(getActivity(), KwjjEditActivity.class);
				intent.putExtra("inType","new");
				startActivity(intent);
				break;
			case R.id.addtask_new3:
				intent=new Intent(getActivity(), VocabularyEditActivity.class);
				startActivity(intent);
				break;
		}
	}
	/**
	 * Builds new adapters over the same three list objects without reloading them or updating the
	 * count texts, so only in-place changes to those lists show. It must be called after
	 * onCreateView, because it uses the ListView fields set in initView.
	 */
	public void updateAdapter(){
		addTaskListViewAdapter1 = new AddTaskListViewAdapter(kwldList,
				getActivity());
		addTaskListViewAdapter2 = new AddTaskListViewAdapter(kwjjList,
				getActivity());
		addTaskListViewAdapter3 = new AddTaskListViewAdapter(chjjList,
				getActivity());
		listView1.setAdapter(addTaskListViewAdapter1);
		listView2.setAdapter(addTaskListViewAdapter2);
		listView3.setAdapter(addTaskListViewAdapter3);
	}
}
