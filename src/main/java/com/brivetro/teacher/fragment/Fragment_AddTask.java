/*
 * Shows one page of the add-task screen as three columns, each with a title, a lesson count, an
 * empty-state placeholder and a lesson list. The page number given to newInstance decides which
 * three lesson types initData loads, which titles initView writes and which editor each column's
 * new button opens. initData has to run before initView because initView reads the lists for
 * counts, placeholders and adapters. onClick stores a mode code on the host AddTaskActivity and
 * then starts the editor. The host can later hand back a changed list for one column through
 * refreshAdapter.
 */
package com.brivetro.teacher.fragment;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.AddTaskActivity;
import com.brivetro.teacher.activity.teaching.AmusementEditActivity;
import com.brivetro.teacher.activity.teaching.GrammaEditActivity;
import com.brivetro.teacher.activity.teaching.HomeworkTestEditActivity;
import com.brivetro.teacher.activity.teaching.KttxEditActivity;
import com.brivetro.teacher.activity.teaching.KwjjEditActivity;
import com.brivetro.teacher.activity.teaching.KwldEditActivity;
import com.brivetro.teacher.activity.teaching.LessonInfo;
import com.brivetro.teacher.activity.teaching.VocabularyEditActivity;
import com.brivetro.teacher.adapter.teaching.AddTaskListViewAdapter;

import java.util.List;

public class Fragment_AddTask extends Fragment implements View.OnClickListener {


	/**
	 * Lessons for the first, second and third column; set by initData and replaced by
	 * refreshAdapter.
	 */
	private List<LessonInfo> List1;
	private List<LessonInfo> List2;
	private List<LessonInfo> List3;
	private TextView sum1;
	private TextView sum2;
	private TextView sum3;
	private ListView listView1;
	private ListView listView2;
	private ListView listView3;
	/**
	 * Page number read from the "key" argument; cases 1 to 4 pick titles, lesson types and
	 * editors, and any other value matches none of them.
	 */
	private int addIndex;
	private View view;
	private TextView title1;
	private TextView title2;
	private TextView title3;
	/**
	 * One adapter per column, rebuilt whenever that column's list is replaced.
	 */
	private AddTaskListViewAdapter addTaskListViewAdapter1;
	private AddTaskListViewAdapter addTaskListViewAdapter2;
	private AddTaskListViewAdapter addTaskListViewAdapter3;


	/**
	 * Empty-state placeholders, visible only while the matching list has no lessons.
	 */
	private LinearLayout nullLL1;
	private LinearLayout nullLL2;
	private LinearLayout nullLL3;

	/**
	 * The page number is stored under "key", which initData reads back through getArguments, so
	 * the fragment needs to be created here to have that argument.
	 */
	public static final Fragment newInstance(int values) {
		Fragment fragment = new Fragment_AddTask();
		Bundle bundle = new Bundle();
		bundle.putInt("key", values);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_addtask, null);
		// initData runs first because initView sizes and binds the three lists it fills.
		initData();
		initView();
		return view;
	}

	private void initView() {
		// The layout includes the same column layout three times; looking each view up inside its
		// own include keeps the shared ids apart.
		View includeView1 = view.findViewById(R.id.addtask_include1);
		View includeView2 = view.findViewById(R.id.addtask_include2);
		View includeView3 = view.findViewById(R.id.addtask_include3);
		title1 = (TextView) includeView1.findViewById(R.id.addtask_title);
		title2 = (TextView) includeView2.findViewById(R.id.addtask_title);
		title3 = (TextView) includeView3.findViewById(R.id.addtask_title);
		sum1 = (TextView) includeView1.findViewById(R.id.addtask_sum);
		sum2 = (TextView) includeView2.findViewById(R.id.addtask_sum);
		sum3 = (TextView) includeView3.findViewById(R.id.addtask_sum);
		listView1 = (ListView) includeView1.findViewById(R.id.fragment_addtask_listview);
		listView2 = (ListView) includeView2.findViewById(R.id.fragment_addtask_listview);
		listView3 = (ListView) includeView3.findViewById(R.id.fragment_addtask_listview);
		nullLL1 = (LinearLayout) includeView1.findViewById(R.id.fragment_addtask_null_ll);
		nullLL2 = (LinearLayout) includeView2.findViewById(R.id.fragment_addtask_null_ll);
		nullLL3 = (LinearLayout) includeView3.findViewById(R.id.fragment_addtask_null_ll);
		Button new1 = (Button) includeView1.findViewById(R.id.addtask_new);
		// The tags 1 to 3 mark the column, and onClick casts them back to Integer to choose the
		// editor.
		new1.setTag(1);
		Button new2 = (Button) includeView2.findViewById(R.id.addtask_new);
		new2.setTag(2);
		Button new3 = (Button) includeView3.findViewById(R.id.addtask_new);
		new3.setTag(3);
		title1.setBackgroundResource(R.drawable.addtask_bg1);
		title2.setBackgroundResource(R.drawable.addtask_bg2);
		title3.setBackgroundResource(R.drawable.addtask_bg3);
		new1.setOnClickListener(this);
		new2.setOnClickListener(this);
		new3.setOnClickListener(this);
		// The placeholder shows only for an empty list; with 3 lessons it is hidden and the count
		// below reads "3".
		if(List1.size() == 0){
			nullLL1.setVisibility(View.VISIBLE);
		}
		else if(List1.size() > 0){
			nullLL1.setVisibility(View.GONE);
		}
		if(List2.size() == 0){
			nullLL2.setVisibility(View.VISIBLE);
		}
		else if(List2.size() > 0){
			nullLL2.setVisibility(View.GONE);
		}
		if(List3.size() == 0){
			nullLL3.setVisibility(View.VISIBLE);
		}
		else if(List3.size() > 0){
			nullLL3.setVisibility(View.GONE);
		}
		int size1 = List1.size();
		int size2 = List2.size();
		int size3 = List3.size();
		// Pages 1 and 2 get two-line titles split by "\n", pages 3 and 4 single-line ones; any
		// other page keeps whatever titles the layout defines.
		switch (addIndex) {
		case 1:
			title1.setText("课文\n领读");
			title2.setText("课文\n讲解");
			title3.setText("词汇\n讲解");
			break;
		case 2:
			title1.setText("课堂\n听写");
			title2.setText("语法\n讲解");
			title3.setText("练习\n讲解");
			break;
		case 3:
			title1.setText("小故事");
			title2.setText("听歌谣");
			title3.setText("学知识");
			break;
		case 4:
			title1.setText("说谚语");
			title2.setText("文化背景");
			title3.setText("学成语");
			break;
		default:
			break;
		}
		sum1.setText(size1+"");
		sum2.setText(size2+"");
		sum3.setText(size3+"");
		// Each column gets its own adapter over its list, with the host activity as context.
		addTaskListViewAdapter1 = new AddTaskListViewAdapter(List1,getActivity());
		addTaskListViewAdapter2 = new AddTaskListViewAdapter(List2,getActivity());
		addTaskListViewAdapter3 = new AddTaskListViewAdapter(List3,getActivity());
		listView1.setAdapter(addTaskListViewAdapter1);
		listView2.setAdapter(addTaskListViewAdapter2);
		listView3.setAdapter(addTaskListViewAdapter3);

	}

	private void initData() {
		addIndex = getArguments().getInt("key");
		// Page 1 loads lesson types 1 to 3, page 2 types 4 to 6, page 3 types 11 to 13 and page 4
		// types 14 to 16, the same codes onClick later writes to mode for each column.
		switch (addIndex) {
		case 1:
			// The host must be an AddTaskActivity; each list is loaded fresh, as LessonFragment loads its page.
			List1 = LessonFragment.lessons((AddTaskActivity) getActivity(), 1);
			List2 = LessonFragment.lessons((AddTaskActivity) getActivity(), 2);
			List3 = LessonFragment.lessons((AddTaskActivity) getActivity(), 3);
			break;
		case 2:
			List1 = LessonFragment.lessons((AddTaskActivity) getActivity(), 4);
			List2 = LessonFragment.lessons((AddTaskActivity) getActivity(), 5);
			List3 = LessonFragment.lessons((AddTaskActivity) getActivity(), 6);

			break;
		case 3:
			List1 = LessonFragment.lessons((AddTaskActivity) getActivity(), 11);
			List2 = LessonFragment.lessons((AddTaskActivity) getActivity(), 12);
			List3 = LessonFragment.lessons((AddTaskActivity) getActivity(), 13);
			break;
		case 4:
			List1 = LessonFragment.lessons((AddTaskActivity) getActivity(), 14);
			List2 = LessonFragment.lessons((AddTaskActivity) getActivity(), 15);
			List3 = LessonFragment.lessons((AddTaskActivity) getActivity(), 16);
			break;
		default:
			break;
		}

	}

	
	/**
	 * Puts a new list into column index 1 to 3, binds it through a fresh adapter and refreshes
	 * that column's count and placeholder; any other index changes nothing. It uses the views
	 * found in initView, so it only works after onCreateView. Example: index 2 with an empty list
	 * sets sum2 to "0" and shows nullLL2.
	 */
	public void refreshAdapter(int index,List<LessonInfo> lists){
		switch (index) {
		case 1:
			List1 = lists;
			addTaskListViewAdapter1 = new AddTaskListViewAdapter(List1,getActivity());
			listView1.setAdapter(addTaskListViewAdapter1);
			// Both branches write the same count text; they differ only in whether the placeholder
			// is shown.
			if(List1.size() == 0){
				sum1.setText(List1.size()+"");
				nullLL1.setVisibility(View.VISIBLE);
			}
			else if(List1.size() > 0){
				sum1.setText(List1.size()+"");
				nullLL1.setVisibility(View.GONE);
			}
			break;
		case 2:
			List2 = lists;
			addTaskListViewAdapter2 = new AddTaskListViewAdapter(List2,getActivity());
			listView2.setAdapter(addTaskListViewAdapter2);
			if(List2.size() == 0){
				sum2.setText(List2.size()+"");
				nullLL2.setVisibility(View.VISIBLE);
			}
			else if(List2.size() > 0){
				nullLL2.setVisibility(View.GONE);
				sum2.setText(List2.size()+"");
			}
			break;
		case 3:
			List3 = lists;
			addTaskListViewAdapter3 = new AddTaskListViewAdapter(List3,getActivity());
			listView3.setAdapter(addTaskListViewAdapter3);
			if(List3.size() == 0){
				sum3.setText(List3.size()+"");
				nullLL3.setVisibility(View.VISIBLE);
			}
			else if(List3.size() > 0){
				nullLL3.setVisibility(View.GONE);
				sum3.setText(List3.size()+"");
			}
			break;
		default:
			break;
		}
	}
	@Override
	public void onClick(View v) {
		// mode is written to the activity before the editor opens. Pages 1 and 2 use codes 1
		// to 6, and pages 3 and 4 use codes 11 to 16.
		switch (addIndex) {
		case 1:
			// The cast works because initView tags each of the three buttons with an Integer. On
			// page 1, columns 1 and 2 pass inType "new" to their editors, while column 3 sends no
			// extra.
			switch ((Integer)v.getTag()) {
			case 1:
				((AddTaskActivity) getActivity()).mode = 1;  //课文领读
				Intent intent1 = new Intent(getActivity(),KwldEditActivity.class);
				intent1.putExtra("inType", "new");
				startActivity(intent1);
				break;
			case 2:
				((AddTaskActivity) getActivity()).mode = 2;  //课文讲解
				Intent intent2 = new Intent(getActivity(),KwjjEditActivity.class);
				intent2.putExtra("inType", "new");
				startActivity(intent2);
				break;
			case 3:
				((AddTaskActivity) getActivity()).mode = 3;  //词汇讲解
				Intent intent3 = new Intent(getActivity(),VocabularyEditActivity.class);
				startActivity(intent3);
				break;
			default:
				break;
			}
			break;
		case 2:
			// On page 2, column 1 sends no extra, column 2 sends typeTag "a" to the grammar editor
			// and column 3 sends inType "new".
			switch ((Integer)v.getTag()) {
			case 1:
				((AddTaskActivity) getActivity()).mode = 4;  //课堂听写
				Intent intent1 = new Intent(getActivity(),KttxEditActivity.class);
				startActivity(intent1);
				break;
			case 2:
				((AddTaskActivity) getActivity()).mode = 5;  //语法讲解
				String typeTag = "a";
				Intent intent2 = new Intent(getActivity(),GrammaEditActivity.class);
				intent2.putExtra("typeTag", typeTag);
				startActivity(intent2);
				break;
			case 3:
				((AddTaskActivity) getActivity()).mode = 6;  //练习讲解
				Intent intent3 = new Intent(getActivity(),HomeworkTestEditActivity.class);
				intent3.putExtra("inType", "new");
				startActivity(intent3);
				break;
			default:
				break;
			}
			break;
		case 3:
			// Every column on pages 3 and 4 opens AmusementEditActivity and passes the same code
			// as AmusementStyle that it stores in mode. For example, page 3 column 2 uses 12 for
			// both.
			switch ((Integer)v.getTag()) {
			case 1:
				((AddTaskActivity) getActivity()).mode = 11;  //小故事
				Intent intent1 = new Intent(getActivity(),AmusementEditActivity.class);
				intent1.putExtra("AmusementStyle", 11);
				startActivity(intent1);
				break;
			case 2:
				((AddTaskActivity) getActivity()).mode = 12;  //听歌谣
				Intent intent2 = new Intent(getActivity(),AmusementEditActivity.class);
				intent2.putExtra("AmusementStyle", 12);
				startActivity(intent2);
				break;
			case 3:
				((AddTaskActivity) getActivity()).mode = 13; //学知识
				Intent intent3 = new Intent(getActivity(),AmusementEditActivity.class);
				intent3.putExtra("AmusementStyle", 13);
				startActivity(intent3);
				break;
			default:
				break;
			}
			break;
		case 4:
			// Page 4 follows the same pattern with codes 14 to 16, one for each column.
			switch ((Integer)v.getTag()) {
			case 1:
				((AddTaskActivity) getActivity()).mode = 14;  //说谚语
				Intent intent1 = new Intent(getActivity(),AmusementEditActivity.class);
				intent1.putExtra("AmusementStyle", 14);
				startActivity(intent1);
				break;
			case 2:
				((AddTaskActivity) getActivity()).mode = 15;  //文化背景
				Intent intent2 = new Intent(getActivity(),AmusementEditActivity.class);
				intent2.putExtra("AmusementStyle", 15);
				startActivity(intent2);
				break;
			case 3:
				((AddTaskActivity) getActivity()).mode = 16;  //学成语
				Intent intent3 = new Intent(getActivity(),AmusementEditActivity.class);
				intent3.putExtra("AmusementStyle", 16);
				startActivity(intent3);
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}
}
