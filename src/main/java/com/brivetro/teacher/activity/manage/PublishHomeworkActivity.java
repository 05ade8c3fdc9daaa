/*
 * Builds the list of knowledge points for one homework and shows them through a ScoreAdapter.
 * showData takes the distinct test ids of homework 128171 from db_hw. For each test it looks up
 * the TypeId in db_qb, and for types above 2000 it resolves every linked knowledge row to a word,
 * phrase or grammar name. Each resolved row becomes a KnowledgeItem with score and count set to
 * zero, so only names are shown. The back button finishes the activity.
 */
package com.brivetro.teacher.activity.manage;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;

import java.util.ArrayList;
import java.util.List;

public class PublishHomeworkActivity extends Activity implements View.OnClickListener {
	private ScoreAdapter adapter;
	private List<KnowledgeItem> list;
	private ListView lv;
	private TextView tv1;
	private TextView tv2;
	private ImageView iv_back;
	private MyApplication app = MyApplication.getInstance();
	/**
	 * Both handles are taken when the activity object is built, before onCreate, so
	 * MyApplication.getInstance must already return the application object by then.
	 */
	private SQLiteDatabase db_hw = app.getWritableDatabase();
	private SQLiteDatabase db_qb = app.getReadableDatabase();
	//查询题目数据
	private int typeId = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_manage_publish_homework);
		//绑定控件
		initView();
		//显示数据
		showData();
	}

	private void showData() {
		//加下划线
		tv1.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv1.setTextColor(Color.parseColor("#fa9312"));
		tv2.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tv2.setTextColor(Color.parseColor("#fa9312"));
		list = new ArrayList<KnowledgeItem>();
		String sql = "SELECT DISTINCT test_id FROM ts_homework_test WHERE work_id = " + 128171;
		Cursor cur = db_hw.rawQuery(sql, null);
		while (cur.moveToNext()) {
			String test_id = cur.getString(0);
			String sql_q = "SELECT TypeId FROM ts_test WHERE TestId =" + test_id;
			// Reset for each test so that a test with no ts_test row keeps 0 and is skipped; with
			// several rows, the last one read wins.
			typeId = 0;
			Cursor c = db_qb.rawQuery(sql_q, null);
			while (c.moveToNext()) {
				typeId = c.getInt(0);
			}
			c.close();
			if (typeId > 2000) {
				String sql_l = "SELECT KnowledgeType,KnowledgeId FROM ts_link_knowldge WHERE TestId = " + test_id;
				Cursor curs = db_qb.rawQuery(sql_l, null);
				String knowledge_name = null;
				while (curs.moveToNext()) {
					KnowledgeItem item = new KnowledgeItem();
					// Cleared for each link row so that a lookup finding nothing yields null
					// rather than the previous row's name.
					knowledge_name = null;
					int knowledge_type = curs.getInt(0);
					String knowledge_id = curs.getString(1);
					// Type 1 reads a word and type 2 a phrase, both matched on an unquoted id;
					// type 3 reads a grammar item matched on a quoted id. Any other type leaves
					// the name null but still adds an item.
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
						String sql_g = "SELECT ItemName from ts_gramma WHERE ItemId = '" + knowledge_id + "'";
						Cursor c_g = db_qb.rawQuery(sql_g, null);
						while (c_g.moveToNext()) {
							knowledge_name = c_g.getString(0);
						}
						c_g.close();
						break;
					}
					item.setName(knowledge_name);
					item.setScore(0);
					item.setCount(0);
					list.add(item);

				}
				curs.close();
			}
		}
		cur.close();
		// The adapter gets the finished list once, after all cursors are closed; nothing later
		// changes the list.
		adapter = new ScoreAdapter(getApplicationContext(), list);
		lv.setAdapter(adapter);
	}
	private void initView() {
		tv1 = (TextView) findViewById(R.id.tv_publish);
		tv2 = (TextView) findViewById(R.id.tv_content);
		lv = (ListView) findViewById(R.id.lv_knowledge);
		iv_back = (ImageView) findViewById(R.id.bt_back);
		iv_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_back:
			finish();
			break;
		default:
			break;
		}
	}
}
