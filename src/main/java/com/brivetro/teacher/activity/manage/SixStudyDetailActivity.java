/*
 * Shows a per-student study list, with a line chart, for the class saved under "className".
 * initData loads that class's students from TeachingDataStore and sets the type label from the
 * "six_name" extra. It then gives each student a ClassReport row with rate 0 and 7 passed out of
 * 7. Tapping a row makes it the only summary row, refreshes the list and writes the student's name
 * into the chart title and percent header.
 */
package com.brivetro.teacher.activity.manage;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.widget.MyLineChart;

import java.util.ArrayList;
import java.util.List;

public class SixStudyDetailActivity extends Activity implements View.OnClickListener{

	private ImageView back;
	private TextView tv_title;
	private ListView lv;
	private TextView percent_title;
	private TextView type_title;
	private List<com.brivetro.teacher.activity.classroom.StudentRecord> students;
	//实体类
	private List<ClassReport> items;
	private ClassReportAdapter adapter;
	private int possition;
	//折线图
	private MyLineChart chart;
	//sharedpreference
	private SharedPrefsHelper helper;
	//数据库
	private TeachingDataStore db_helper;
	private MyApplication app = MyApplication.getInstance();
	private SQLiteDatabase db_hw = app.getWritableDatabase();
	private SQLiteDatabase db_qb = app.getReadableDatabase();
	//传来的数据
	private String six_name = "";
	private String	class_name;
	/**
	 * Set by setTypeTitle and inserted into the chart title on each row tap; it stays empty for
	 * unrecognised types.
	 */
	private String type_string = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_six_study_detail);
		//初始化控件
		initView();
		//填充数据
		initData();
		//处理事件监听
		initListener();
	}

	private void initData() {
		db_helper = new TeachingDataStore(this);
		helper = new SharedPrefsHelper(this);
		class_name = helper.getString2("className");
		students = new ArrayList<com.brivetro.teacher.activity.classroom.StudentRecord>();
		students = db_helper.getClassStudents(class_name);
		Intent intent = getIntent();
		six_name = intent.getStringExtra("six_name");
		// The "six_name" extra must be supplied by the caller, since setTypeTitle calls equals on
		// it.
		setTypeTitle(six_name);
		items = new ArrayList<ClassReport>();
		// An empty class gives an empty row list, and the adapter is still attached to it.
		if(students.size() != 0){
			for(int i=0;i<students.size();i++){
				ClassReport item = new ClassReport();
				item.setClassName(students.get(i).getName());
				item.setRate(0);
				item.setPassCount(7);
				item.setTotal(7);
				items.add(item);
			}
		}
		adapter = new ClassReportAdapter(getApplicationContext(), items);
		lv.setAdapter(adapter);
		new ArrayList<>();
		//点的半径
		chart.setCricleRadiud(8);
		//折线的动画展示时间
		chart.setAnimatorTime(2400);
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.bt_back);
		type_title = (TextView) findViewById(R.id.six_study_type);
		lv = (ListView) findViewById(R.id.lv_knowledge);
		tv_title = (TextView) findViewById(R.id.tv_six_study_title);
		percent_title =(TextView) findViewById(R.id.class_percent);
		chart = (MyLineChart) findViewById(R.id.line_chart);
		back.setOnClickListener(this);
	}
	private void initListener(){
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				possition = position;
				// Clearing every row first keeps at most one row flagged as summary.
				for (int i = 0; i < items.size(); i++) {
					items.get(i).setSummary(false);
				}
				//点击设置为当前
				items.get(position).setSummary(true);
				if (adapter != null) 
					adapter.notifyDataSetChanged();
				// Example: tapping a student named A on the "xyf" screen gives "AU1-U7学语法学情展示",
				// with no space after the name.
				tv_title.setText(items.get(position).getClassName()+"U1-U7"+type_string+"学情展示");
				percent_title.setText(items.get(position).getClassName());
			}
		});
	}
	private void setTypeTitle(String title){
		// "xky" and "xyf" set the speaking and grammar labels and "" clears the label; any other
		// value keeps the layout's text and leaves type_string empty.
		if(title.equals("xky")){
			type_title.setText("学口语");
			type_string = "学口语";
		}
		if(title.equals("xyf")){
			type_title.setText("学语法");
			type_string = "学语法";
		}
		if(title.equals("")){
			type_title.setText("");
			type_string = "";
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		//返回上一页
		case R.id.bt_back:
			finish();
			break;
		}
	}
}
