/*
 * Lists the knowledge points of homework 128171 beside a histogram with fixed values. initData
 * takes the distinct test ids from db_hw and looks up each test's TypeId in db_qb. For types above
 * 2000 it resolves every linked knowledge row to its word, phrase or grammar name and adds a
 * FilterItem carrying that name. Tapping an item highlights it in the FilterAdapter and names it
 * in the histogram header.
 */
package com.brivetro.teacher.activity.manage;

import android.app.Activity;
import android.database.Cursor;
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
import com.brivetro.teacher.widget.MyHistogramView;

import java.util.ArrayList;
import java.util.List;

public class StudentDetailActivity extends Activity implements View.OnClickListener {
	private ImageView back;
	private ListView lv;
	private TextView tv_histogram;
	private MyHistogramView myHistogram;
	private FilterAdapter adapter;
	private List<FilterItem> list;
	private MyApplication app = MyApplication.getInstance();
	private SQLiteDatabase db_hw = app.getWritableDatabase();
	/**
	 * Both handles are taken at construction, before onCreate, so MyApplication.getInstance must
	 * already return the application object then.
	 */
	private SQLiteDatabase db_qb = app.getReadableDatabase();
	// 查询题目数据
	private int typeId = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_student_detail);
		// 初始化控件
		initView();
		// 填充数据
		initData();
		// 设置监听
		initListener();
	}

	private void initData() {
		list = new ArrayList<FilterItem>();
		String sql = "SELECT DISTINCT test_id FROM ts_homework_test WHERE work_id = " + 128171;
		Cursor cur = db_hw.rawQuery(sql, null);
		while (cur.moveToNext()) {
			String test_id = cur.getString(0);
			String sql_q = "SELECT TypeId FROM ts_test WHERE TestId =" + test_id;
			// Reset for each test so that a test without a ts_test row stays at 0 and is skipped;
			// if there are several rows, the last TypeId read is used.
			typeId = 0;
			Cursor c = db_qb.rawQuery(sql_q, null);
			while (c.moveToNext()) {
				typeId = c.getInt(0);
			}
			c.close();
			if (typeId > 2000) {
				String sql_l = "SELECT KnowledgeType,KnowledgeId FROM ts_link_knowldge WHERE TestId = " + test_id;
				Cursor curs = db_qb.rawQuery(sql_l, null);
				while (curs.moveToNext()) {
					// Declared inside the row loop so that every FilterItem starts from null;
					// types other than 1, 2 and 3 add an item with a null name.
					String knowledge_name = null;
					FilterItem item = new FilterItem();
					int knowledge_type = curs.getInt(0);
					String knowledge_id = curs.getString(1);
					switch (knowledge_type) {
					case 1:
						String sql_w = "SELECT WordText FROM ts_word_basic WHERE WordId = " + knowledge_id;
						Cursor c_w = db_qb.rawQuery(sql_w, null);
						while (c_w.moveToNext()) {
							knowledge_name = c_w.getString(0);
						}
						c_w.close();
						break;
					case 2:
						String sql_p = "SELECT PhraseText FROM ts_phrase_basic WHERE PhraseId = " + knowledge_id;
						Cursor c_p = db_qb.rawQuery(sql_p, null);
						while (c_p.moveToNext()) {
							knowledge_name = c_p.getString(0);
						}
						c_p.close();
						break;
					case 3:
						// Grammar ids are compared as quoted text, while word and phrase ids are
						// inserted unquoted.
						String sql_g = "SELECT ItemName from ts_gramma WHERE ItemId = '" + knowledge_id + "'";
						Cursor c_g = db_qb.rawQuery(sql_g, null);
						while (c_g.moveToNext()) {
							knowledge_name = c_g.getString(0);
						}
						c_g.close();
						break;
					}
					item.setName(knowledge_name);
					list.add(item);
				}
				curs.close();
			}
		}
		cur.close();
		adapter = new FilterAdapter(getApplicationContext(), list);
		lv.setAdapter(adapter);
		// The three histogram values are set here and do not depend on the loaded list.
		myHistogram.setPaperNum("4","4","2");
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.bt_back);
		lv = (ListView) findViewById(R.id.lv_knowledge);
		tv_histogram = (TextView) findViewById(R.id.tv_histogram);
		myHistogram = (MyHistogramView) findViewById(R.id.myHistogram);
		back.setOnClickListener(this);
	}

	private void initListener() {
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The selected position is stored in the adapter before the refresh so that
				// redrawn rows can mark it. A point named X gives the header "X的柱状比较图".
				adapter.setSelectedPosition(position);
				adapter.notifyDataSetInvalidated();
				tv_histogram.setText(list.get(position).getName() + "的柱状比较图");
				adapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		}
	}
}
