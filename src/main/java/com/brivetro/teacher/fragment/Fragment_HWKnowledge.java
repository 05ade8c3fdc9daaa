/*
 * Shows how well a class has mastered the knowledge points linked to one homework, both as a list
 * and as pie-chart figures for the host activity. onCreateView starts a worker thread that runs
 * initData. initData reads the class and homework ids from the host HomeWorkActivity, queries the
 * two SQLite databases held by MyApplication, and fills knowledgeList, the band counters and the
 * data and sums arrays. It then messages handler, which passes data and sums to a
 * KnowledgeListener host, sets or hides the list, and forwards message 3 to the activity's
 * handler. handleMessage reads the fields the worker wrote only after a message arrives.
 */
package com.brivetro.teacher.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.homework.HomeWorkActivity;
import com.brivetro.teacher.activity.homework.KnowledgeMessage;
import com.brivetro.teacher.adapter.homework.KnowledgeAdapter;

import java.util.ArrayList;
import java.util.List;

/* 作业库["知识点掌握情况"fragment] */
public class Fragment_HWKnowledge extends Fragment {
	/**
	 * Counters are reset at the start of initData. sum1 to sum3 count knowledge points whose
	 * class-average level is below 60, from 60 to 84, and 85 or higher. totalSum counts every
	 * knowledge point processed.
	 */
	private int sum1, sum2, sum3, totalSum;
	private MyApplication myApplication = MyApplication.getInstance();
	private SQLiteDatabase dbRecord = myApplication.getWritableDatabase();
	private SQLiteDatabase database = myApplication.getReadableDatabase();
	private List<KnowledgeMessage> knowledgeList;
	private ListView myListView;
	private TextView myTextView;
	private int[] data;// 饼状图数据
	private int[] sums;// 各范围人数
	/**
	 * Holds the TypeId of the most recently read test. It stays 0 when the homework has no tests,
	 * and then the handler never sets the list adapter.
	 */
	private int mainType = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hw_knowledge, null);
		myListView = (ListView) view
				.findViewById(R.id.fragment_hw_knowledge_listview);
		myTextView = (TextView) view
				.findViewById(R.id.fragment_hw_knowledge_textview);
		// All queries run on this thread, and their results reach the views only through handler
		// messages.
		MyThread myThread = new MyThread();
		new Thread(myThread).start();
		return view;
	}

	/**
	 * Message 1 means the data is ready. Message 2 means a test with TypeId 2000 or lower was
	 * found, so the text view is shown instead of the list.
	 */
	Handler handler = new Handler() {
public void handleMessage(Message msg) {
	// When the fragment is detached, nothing is touched and message 3 is not forwarded.
	if (getActivity() == null) {
		return;
	}
	// After either case, HomeWorkActivity's handler receives message 3. Because initData sends 2
	// and then always 1, a low-type homework forwards 3 twice.
	switch(msg.what){
	case 1:
	if (getActivity() instanceof KnowledgeListener) {
		((KnowledgeListener) getActivity()).setData(data, sums);
	}
	// The adapter is set only for test types above 2000; otherwise message 2 has already hidden
	// the list.
	if(mainType>2000){
	KnowledgeAdapter myKnowledgeAdapter = new KnowledgeAdapter(getActivity(),
			knowledgeList);
	myListView.setAdapter(myKnowledgeAdapter);
	}
	break;
	case 2:
		myTextView.setVisibility(View.VISIBLE);
		myListView.setVisibility(View.GONE);
		break;
	}
	((HomeWorkActivity) getActivity()).handler.sendEmptyMessage(3);
};
	};

	class MyThread implements Runnable {

		@Override
		public void run() {
			initData();
		}
	}

	private void initData() {
		List<String> classList = new ArrayList<String>();// 班级中人员ID集合
		knowledgeList = new ArrayList<KnowledgeMessage>();
		sum1 = sum2 = sum3 = totalSum = 0;
		String bf;
		// Needs the host to be a HomeWorkActivity that is still attached, because its fields are
		// read here on the worker thread.
		bf = ((HomeWorkActivity) getActivity()).classId;
		final String classId = bf;// 班级ID
		bf = ((HomeWorkActivity) getActivity()).workId;
		final String workId = bf;// 作业ID
		int totaluser_id;

		// 获取班级中人员id
		String selection = "SELECT user_id FROM ts_class_user WHERE user_type = 2 and class_id = "
				+ classId;
		// Class members are the rows with user_type 2. Their ids form classList, and its size is
		// the divisor for every average below.
		Cursor cursor = dbRecord.rawQuery(selection, null);
		while (cursor.moveToNext()) {
			String userid = cursor.getString(0);
			classList.add(userid);
		}
		cursor.close();
		totaluser_id = classList.size();// 班级中人员数目;

		// 知识点查询
		selection = "SELECT DISTINCT test_id FROM ts_homework_test WHERE work_id = "
				+ workId;
		// Tests are visited one at a time, and each may link several knowledge points.
		cursor = dbRecord.rawQuery(selection, null);
		while (cursor.moveToNext()) {
			String TestId = cursor.getString(0);
			// 查测试类型
			selection = "SELECT TypeId FROM ts_test WHERE TestId = "
					+ TestId;
			Cursor cursor2 = database
					.rawQuery(selection, null);
			while (cursor2.moveToNext()) {
				mainType = cursor2.getInt(0);
			}
			cursor2.close();
			// The first test with TypeId 2000 or lower ends the loop and skips the remaining
			// tests. Knowledge points already added from earlier tests stay in the list.
			if (mainType <= 2000) {
				handler.sendEmptyMessage(2);
				break;
			}

			String knowledge = null;// 知识点
			selection = "SELECT KnowledgeType,KnowledgeId FROM ts_link_knowldge WHERE TestId = "
					+ TestId;
			cursor2 = database.rawQuery(selection, null);
			while (cursor2.moveToNext()) {
				KnowledgeMessage knowledgeMessage = new KnowledgeMessage();
				knowledge = null;
				int knowledgeType = cursor2.getInt(0);
				String KnowledgeId = cursor2.getString(1);
				// knowledgeType chooses the source table: 1 for words, 2 for phrases, 3 for
				// grammar items looked up by quoted id. Any other type, or no matching row, leaves
				// the text null. If several rows match, the last one wins.
				switch (knowledgeType) {
				case 1:
					selection = "SELECT WordText FROM ts_word_basic WHERE WordId = "
							+ KnowledgeId;
					Cursor cursor3 = database.rawQuery(
							selection, null);
					while (cursor3.moveToNext()) {
						knowledge = cursor3.getString(0);
					}
					cursor3.close();
					break;
				case 2:
					selection = "SELECT PhraseText FROM ts_phrase_basic WHERE PhraseId = "
							+ KnowledgeId;
					cursor3 = database.rawQuery(
							selection, null);
					while (cursor3.moveToNext()) {
						knowledge = cursor3.getString(0);
					}
					cursor3.close();
					break;
				case 3:
					selection = "SELECT ItemName from ts_gramma WHERE ItemId = '"
							+ KnowledgeId + "'";
					cursor3 = database.rawQuery(
							selection, null);
					while (cursor3.moveToNext()) {
						knowledge =cursor3 .getString(0);
					}
					cursor3.close();
					break;
				}
				knowledgeMessage.setKnowledge(knowledge);
				// 知识点人数统计
				int totallevel = 0, renshu = 0;
				// 在知识点掌握情况表中查找人员掌握熟练程度
				selection = "select user_id,level from ts_personal_knowledge_level where knowledge_type = "
						+ knowledgeType
						+ " and knowledge_id = '"
						+ KnowledgeId
						+ "'";
				Cursor cursor3 = dbRecord.rawQuery(selection, null);
				while (cursor3.moveToNext()) {
					String user_id = cursor3.getString(0);
					int level = cursor3.getInt(1);
					// Level rows of users outside this class are ignored.
					boolean flag = classList.contains(user_id);
					if (flag) {
						totallevel += level;
						if (level >= 69) {
							renshu += 1;
						}
					}
				}
				cursor3.close();

				// 平均熟练程度
				int level = 0;
				if (totaluser_id > 0) {
					// Divides by the whole class size, so members without a level row count as 0.
					// For example, a class of 4 with levels 80 and 70 gives 150 / 4 = 37, which
					// lands in the sum1 band.
					level = totallevel / totaluser_id;
				}

				// 未达到熟练程度的人数
				if (totaluser_id >= renshu) {
					// Sum is the number of members below level 69; for example, a class of 30 with
					// 12 at 69 or more gives 18. If renshu exceeds the class size, neither setter
					// runs.
					knowledgeMessage.setSum(totaluser_id - renshu);
					knowledgeMessage.setTotallevel(level);
				}

				if (level < 60) {
					sum1++;
				} else if (59 < level && level < 85) {
					sum2++;
				} else {
					sum3++;
				}

				totalSum++;

				knowledgeList.add(knowledgeMessage);
			}
			cursor2.close();

		}
		
		cursor.close();
		

		// 计算饼图数据
		if (totalSum == 0) {
			// With no knowledge points, each array holds a single zero.
			data = new int[1];
			sums = new int[1];
		} else {
			// Degrees of the pie chart. The third slice takes the remainder so the three add to
			// exactly 360. For example, counts 1, 2 and 4 out of 7 give 51, 102 and 207.
			data = new int[] { sum1 * 360 / totalSum, sum2 * 360 / totalSum,
					360 - sum1 * 360 / totalSum - sum2 * 360 / totalSum };
			sums = new int[] { sum1, sum2, sum3 };
		}
		// Sent on every run, including after the loop ends early.
		handler.sendEmptyMessage(1);
	}

	/** 父Activity实现此接口 */
	public interface KnowledgeListener {
		/** 获取饼图数据 */
		void setData(int[] data, int[] sums);
	}
}
