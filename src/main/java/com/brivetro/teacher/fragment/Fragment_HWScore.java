/*
 * Builds the score overview of one homework for a class: one row per student with score,
 * submission count and submission time, plus three score bands for a pie chart. onCreateView
 * starts a worker thread that runs initData against MyApplication's database and then posts to
 * handler. handler passes data, sums and scores to a ScoreListener host and sets a ScoreAdapter.
 * The worker then sends message 2 to HomeWorkActivity's handler.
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

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.homework.HomeWorkActivity;
import com.brivetro.teacher.activity.homework.ScoreMessage;
import com.brivetro.teacher.adapter.homework.ScoreAdapter;

import java.util.ArrayList;
import java.util.List;

/* 作业库["成绩总览"fragment] */
public class Fragment_HWScore extends Fragment {
	private List<ScoreMessage> scoreList;
	private MyApplication myApplication = MyApplication.getInstance();
	private SQLiteDatabase dbRecord = myApplication.getWritableDatabase();
	private ListView myListView;
	private int[] data;// 饼图数据
	private int[] sums;// 各范围人数
	private String[] scores;// 各范围分数
	/**
	 * Count students below 60 percent of the total score, below 85 percent, and the rest. They are
	 * reset at the start of each initData.
	 */
	private int sum1 = 0, sum2 = 0, sum3 = 0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_hw_score, null);
		MyThread myThread = new MyThread();
		new Thread(myThread).start();
		myListView = (ListView) view.findViewById(R.id.fragment_hw_score_listview);
		return view;
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// msg.what is ignored, so any message pushes the arrays to the listener and rebuilds
			// the adapter.
			if (getActivity() instanceof ScoreListener) {
				((ScoreListener) getActivity()).setData(data, sums, scores);
			}
			ScoreAdapter myScoreAdapter = new ScoreAdapter(getActivity(),
					scoreList);
			myListView.setAdapter(myScoreAdapter);
		}
	};

	class MyThread implements Runnable {

		@Override
		public void run() {
			initData();
			// Sends message 1 to this fragment's handler, then message 2 to the activity. The null
			// check guards only the second call, since initData itself casts getActivity without
			// one.
			handler.sendEmptyMessage(1);
			HomeWorkActivity activity = (HomeWorkActivity) getActivity();
			if (activity != null) {
				activity.handler.sendEmptyMessage(2);
			}
		}
	}

	private void initData() {
		scoreList = new ArrayList<ScoreMessage>();
		sum1 = 0;
		sum2 = 0;
		sum3 = 0;
		int no = 0;
		String bf;
		bf = ((HomeWorkActivity) getActivity()).classId;
		final String classId = bf;// 班级ID
		bf = ((HomeWorkActivity) getActivity()).workId;
		final String workId = bf;// 作业ID
		final float totalScore = ((HomeWorkActivity) getActivity())
				.totalScore;// 本次作业总分
		// 获得班级内人员信息
		String selection = "SELECT ts_user.name,ts_user.id FROM ts_user,ts_class_user WHERE ts_class_user.user_type = 2 and ts_class_user.user_id = ts_user.id and ts_class_user.class_id = "
				+ classId;
		Cursor cursor1 = dbRecord.rawQuery(selection, null);
		while (cursor1.moveToNext()) {
			// no is a 1-based row number in query order.
			no++;
			ScoreMessage scoreMessage = new ScoreMessage();
			// 获取姓名、用户ID
			String stuName = cursor1.getString(0);
			String stuId = cursor1.getString(1);
			// 传入数据
			scoreMessage.setNo(no);
			scoreMessage.setName(stuName);

			float score = 0;// 该生分数
			int sum = 0;// 提交次数
			String time = "";// 提交时间
			selection = "select distinct score,practice_times,submit_time from ts_class_practice_score where practice_type = 1 and practice_id = "
					+ workId
					+ " and user_id = "
					+ stuId
					+ " and class_id = "
					+ classId;
			
			Cursor cursor2 = dbRecord.rawQuery(selection, null);
			// If several distinct rows exist, the last one read supplies score, times and time.
			while (cursor2.moveToNext()) {
				score = cursor2.getFloat(0);
				sum = cursor2.getInt(1);
				time = cursor2.getString(2);
			}
			cursor2.close();
			// A missing, empty or epoch time counts as 未提交. With no row at all, score and sum also
			// stay 0.
			if (time == null || time.equals("1970-01-01 00:00:00")
					|| time.equals("")) {
				time = "未提交";
			}
			scoreMessage.setScore(score);
			scoreMessage.setSum(sum);
			scoreMessage.setTime(time);

			// The first branch catches every score under 60 percent, so the second branch only
			// needs the upper bound. With totalScore 100, a 59.5 goes to sum1, a 70 to sum2 and an
			// 85 to sum3.
			if (score < totalScore * 0.6) {
				sum1++;
			} else if (totalScore * 0.6 - 1 < score
					&& score < totalScore * 0.85) {
				sum2++;
			} else {
				sum3++;
			}

			scoreList.add(scoreMessage);
		}
		cursor1.close();

		// 计算饼图数据
		if (scoreList.size() == 0) {
			// An empty class gives a single one-degree slice and a zero count.
			data = new int[] { 1 };
			sums = new int[] { 0 };
		} else {
			// The third slice takes the remainder so the three slices add to exactly 360.
			data = new int[] { sum1 * 360 / scoreList.size(),
					sum2 * 360 / scoreList.size(),
					360 - sum1 * 360 / scoreList.size() - sum2 * 360
							/ scoreList.size() };
			sums = new int[] { sum1, sum2, sum3 };
		}
		// 计算各范围分数
		scores = new String[] { (int) (totalScore * 0.85) + "~" + totalScore,
				(int) (totalScore * 0.6) + "~"
						+ (int) (totalScore * 0.85 - 1), "0~"
						+ (int) (totalScore * 0.6 - 1) };

	}

	/** 父Activity实现此接口 */
	public interface ScoreListener {
		/** 获取饼图数据、各范围人数、各范围分数 */
		void setData(int[] data, int[] sums, String[] scores);
	}

}
