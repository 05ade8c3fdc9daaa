/*
 * A LinearLayout that summarises a paper chosen for homework: a coloured HTML line with total
 * score, average score, expected minutes and knowledge-point count, a list of question types with
 * their counts, and a popup of earlier publishing history. Each refreshView call starts the shared
 * MyThread runnable on a new thread. That runnable either takes its data from a supplied
 * PaperStructureInfoBean or queries the two SQLite databases into fields, then posts message 1 or
 * 0 to the Handler, which builds the markup, swaps the list adapter and runs the optional
 * callback. clearView posts message 2 for the empty state. The history button fills the popup's
 * LinearLayout either from a PaperHomeworkHistoryBean given through setPaperHomeworkHistoryBean
 * or, when there is none, from history and practice-record queries.
 */
package com.brivetro.teacher.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.homework.HomeworkItem;
import com.brivetro.teacher.javabean.PaperHomeworkHistoryBean;
import com.brivetro.teacher.javabean.PaperStructureInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 布置作业-总览详情框
 */
@SuppressLint("InflateParams")
public class PublishGeneralShowDataView extends LinearLayout {

	/**
	 * Shows the question-type rows. The Handler sets either the long-lived TestListAdapter
	 * (database path) or a fresh NewTestListAdapter (bean path) on it.
	 */
	private ListView generalListView;

	private Context context;
	private TextView sj_title, paper_name, expectTime,
			totalScore, averageScore, knowledgeSum, preview, history;
	/**
	 * Summary sentence placed first in the history popup; getDescriptionStr sets it on the
	 * database path and showHistoryPop(bean) on the bean path.
	 */
	private String descriptionStr;

	/**
	 * Both handles come from the application object; dbCZKKL serves the paper, question and
	 * knowledge tables, dbRecord the homework history, class and practice-record tables, and this
	 * class only runs SELECT queries on either.
	 */
	private MyApplication myApplication = MyApplication.getInstance();
	private SQLiteDatabase dbCZKKL = myApplication.getReadableDatabase();
	private SQLiteDatabase dbRecord = myApplication.getWritableDatabase();
	/**
	 * The same list object is handed to TestListAdapter, which copies it in notifyDataSetChanged;
	 * getTestTypeList refills it on the worker thread.
	 */
	private List<HomeworkItem> testTypeList = new ArrayList<HomeworkItem>();
	private String paperId;
	/**
	 * Running total built by getScoreTime as the sum of Score times QsNum.
	 */
	private float score;
	private String expectTimeStr;
	private String totalScoreStr;
	private String knowledgeSumStr;
	/**
	 * A float average rounded to one decimal by getAverageScore and printed as such, for example
	 * "82.5" or "0.0".
	 */
	private float averageScoreStr;
	private TeachingDataStore menu;
	private TestListAdapter testListAdapter;
	public ProgressDialog myPD;
	/**
	 * Set only by the bean overload of refreshView and run after every Handler message; the String
	 * overload leaves it as it is, so a callback set earlier also runs after later refreshes and
	 * after clearView.
	 */
	private Runnable callback;
	private RelativeLayout sjRelView;
	private View emptyView;
	private TextView emptyTv;
	private SharedPrefsHelper sp;
	/**
	 * Header text read by getIniText; an empty string when no header row exists.
	 */
	private String iniText;
	/**
	 * One runnable instance is reused for every refresh, and its run method is synchronized on it,
	 * so overlapping refreshes run one after another rather than at the same time.
	 */
	private MyThread myT;
	private View historyPopupView;
	private PopupWindow historyPopupWindow;
	private PublishGeneralShowViewCallBack myCallback;
	private TextView descriptipnView;
	private LinearLayout ll;
	/**
	 * Created by initHistoryPopupWindow, which initView calls, so it exists before the first
	 * history click; getColumnData clears and refills it.
	 */
	private List<HomeWorkHistory> workList;
	private String paperName;
	/**
	 * Values 1 and 2 select the bean path in MyThread and the expected-time rule in getScoreTime.
	 */
	private int testType;
	private PaperStructureInfoBean paperStructureInfoBean;
	private PaperHomeworkHistoryBean paperHomeworkHistoryBean;

	/**
	 * doPreview is called from the preview button with the current paperId, paperName and
	 * testType.
	 */
	public interface PublishGeneralShowViewCallBack {
		void doPreview(String paperId, String paperName, int testType);

		void doPublish();
	}

	/**
	 * Creates the progress dialog lazily, once per view, and makes it impossible to cancel by the
	 * back key.
	 */
	private void initDialog() {
		if (myPD == null) {
			myPD = new ProgressDialog(context);
			myPD.setTitle("请稍等");
			myPD.setMessage("正在准备试卷");
			myPD.setCancelable(false);
		}

	}

	/**
	 * Runs off the main thread and only writes fields, leaving all view work to the Handler
	 * through the message it posts last.
	 */
	class MyThread implements Runnable {

		@Override
		public synchronized void run() {
			// Bean path: only the name is taken here, because message 1 reads score, time,
			// knowledge count and structure straight from the bean on the Handler's thread. Any
			// other testType, or a null bean, falls through to the database path.
			if ((testType == 1 || testType == 2) && paperStructureInfoBean != null ) {
				paperName = paperStructureInfoBean.getData().getName();
				handler.sendEmptyMessage(1);
			} else {
				// The paperId is used as the PaperStructId key of the header table.
				getIniText(paperId);
				// Score and time come from the Score and Time keys of the header when it has any
				// text; if a key is missing, getIniTextInfo returns null and the summary shows
				// "null". Only an empty header falls back to computing them from the question
				// rows.
				if (!iniText.equals("")) {
					totalScoreStr = getIniTextInfo(iniText, "Score");
					expectTimeStr = getIniTextInfo(iniText, "Time");
				} else {
					getScoreTime(paperId, testType);
				}

				getKnowledgeSum(paperId);
				getAverageScore(paperId);
				getTestTypeList(paperId);
				// Sent after every field is filled, so the Handler never reads values that are
				// still being built.
				handler.sendEmptyMessage(0);
			}
		}
	}

	/**
	 * Bound to the looper of the thread that constructs the view, which is where the worker's
	 * messages are handled. Message 0 renders the database fields, 1 renders the bean and 2 shows
	 * the empty state.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				System.out.println("paperId:" + paperId + "------总分："
						+ totalScoreStr + "分-------------平均分："
						+ averageScoreStr + "分---------预计："
						+ expectTimeStr + "min---------知识点：" + knowledgeSumStr
						+ "个");
				// Grey labels and blue values joined with non-breaking spaces. For example, total
				// "40.0", average 82.5 and time "30" render as 总分 40.0 分，平均分 82.5 分，预计 30 分钟; the
				// knowledge part is added only when the count is not "0".
				StringBuilder sb = new StringBuilder();
				sb.append("<font color='#666666'>总分&#160;</font>");
				sb.append("<font color='#0A9CFF'>" + totalScoreStr + "</font>");
				sb.append("<font color='#666666'>&#160;分，</font>");
				sb.append("<font color='#666666'>平均分&#160;</font>");
				sb.append("<font color='#0A9CFF'>" + averageScoreStr + "</font>");
				sb.append("<font color='#666666'>&#160;分，</font>");
				sb.append("<font color='#666666'>预计&#160;</font>");
				sb.append("<font color='#0A9CFF'>" + expectTimeStr + "</font>");
				sb.append("<font color='#666666'>&#160;分钟</font>");
				if (!knowledgeSumStr.equals("0")) {
					sb.append("<font color='#30393E'>，知识点数 </font>");// #30393E
					sb.append("<font color='#1A9CFC'>" + knowledgeSumStr
							+ "</font>");// #1A9CFC
					sb.append("<font color='#666666'>&#160;个</font>");
				}
				sj_title.setText(Html.fromHtml(sb.toString()));
				// The exact markup shown is also stored in preferences under the key messageShow,
				// and cases 1 and 2 overwrite the same key.
				sp.putString("messageShow", sb.toString());

				// notifyDataSetChanged must come first: it makes the adapter copy the refilled
				// testTypeList into its own list before the adapter is attached again.
				generalListView.setVisibility(View.GONE);
				testListAdapter.notifyDataSetChanged();
				generalListView.setAdapter(testListAdapter);
				generalListView.setVisibility(View.VISIBLE);
				sjRelView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);

				break;
			// No average score is shown on this path, and a new adapter is built over the bean's
			// structure list on every message.
			case 1:
				
				StringBuilder sb1 = new StringBuilder();
				sb1.append("<font color='#666666'>总分&#160;</font>");
				sb1.append("<font color='#0A9CFF'>" + paperStructureInfoBean.getData().getScore() + "</font>");
				sb1.append("<font color='#666666'>&#160;分，</font>");
				sb1.append("<font color='#666666'>预计&#160;</font>");
				sb1.append("<font color='#0A9CFF'>" + paperStructureInfoBean.getData().getNeedTime() + "</font>");
				sb1.append("<font color='#666666'>&#160;分钟</font>");
				if (!paperStructureInfoBean.getData().getKnowledgeNumber().equals("0")) {
					sb1.append("<font color='#666666'>，知识点&#160;</font>");
					sb1.append("<font color='#0A9CFF'>" + paperStructureInfoBean.getData().getKnowledgeNumber() + "</font>");
					sb1.append("<font color='#666666'>&#160;个</font>");
				}
				sj_title.setText(Html.fromHtml(sb1.toString()));
				sp.putString("messageShow", sb1.toString());
				generalListView.setVisibility(View.GONE);
				generalListView.setAdapter(new NewTestListAdapter(paperStructureInfoBean.getData().getStructureInfo() , context));
				generalListView.setVisibility(View.VISIBLE);
				sjRelView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				
				break;	
			// Empty state with zero score and time. It also blanks the paper name and hides the
			// data layout in favour of the empty view.
			case 2:
				StringBuilder sb2 = new StringBuilder();
				sb2.append("<font color='#666666'>总分&#160;</font>");
				sb2.append("<font color='#0A9CFF'>" + "0" + "</font>");
				sb2.append("<font color='#666666'>&#160;分，</font>");
				sb2.append("<font color='#666666'>预计&#160;</font>");
				sb2.append("<font color='#0A9CFF'>" + "0" + "</font>");
				sb2.append("<font color='#666666'>&#160;分钟，</font>");
				sj_title.setText(Html.fromHtml(sb2.toString()));
				sp.putString("messageShow", sb2.toString());
				paper_name.setText("");
				generalListView.setVisibility(View.GONE);
				sjRelView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			// Runs after every case, including the empty state from clearView.
			invalidate();
			if (callback != null)
				callback.run();
		};
	};

	/**
	 * The context and helpers are set before the edit-mode return, so the layout preview in the
	 * editor skips inflation and the database-backed setup. The adapter is created over the shared
	 * testTypeList, and the popup is built here so that workList exists before any click.
	 */
	private void initView(Context cxt) {
		context = cxt;
		menu = new TeachingDataStore(context);
		sp = new SharedPrefsHelper(cxt);
		if (isInEditMode())
			return;

		LayoutInflater.from(context).inflate(R.layout.view_publish_generalshow,
				this);
		sj_title = (TextView) findViewById(R.id.sj_title);
		paper_name = (TextView) findViewById(R.id.paper_name);
		generalListView = (ListView) findViewById(R.id.generalListView);
		emptyView = findViewById(R.id.home_emptyView);
		sjRelView = (RelativeLayout) findViewById(R.id.sj_data_relativeLayout);
		emptyTv = (TextView) findViewById(R.id.empty_textView);
		history = (TextView) findViewById(R.id.history);
		preview = (TextView) findViewById(R.id.preview);
		testListAdapter = new TestListAdapter(testTypeList, context);
		generalListView.setAdapter(testListAdapter);
		myT = new MyThread();

		initHistoryPopupWindow();

		// 防止重复点击
		preview.setOnClickListener(new SafeClickListener() {
			
			// Forwards only when a listener was registered through setCallBack; otherwise the
			// click does nothing.
			@Override
			protected void onSingleClick() {
				if(myCallback !=null){
					myCallback.doPreview(paperId, paperName, testType);
				}
			}
			
			@Override
			protected void onFastClick() {
				
			}
		});

		history.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A history bean takes priority over the local tables. The popup opens only when
				// its score list has entries; otherwise a toast reports that there is no history.
				if (paperHomeworkHistoryBean != null) {
					//返回错误时进行拦截
					if (paperHomeworkHistoryBean.getData().getScoreList() != null && paperHomeworkHistoryBean.getData().getScoreList().size() !=0) {
						showHistoryPop(paperHomeworkHistoryBean);
						historyPopupWindow.showAtLocation(historyPopupView,
								Gravity.CENTER, 0, 0);
						// Dims the window while the popup is up; the popup's dismiss listener sets
						// the alpha back to 1.
						backgroundAlpha(0.5f);
					}else {
						Toast.makeText(context, "该试卷暂无历史记录",
								Toast.LENGTH_SHORT).show();
					}
					
				} else {
					// descriptionStr and workList must both be filled before showHistoryPop, which
					// places the description first and then iterates the list.
					if (!TextUtils.isEmpty(paperId)) {
						descriptionStr = getDescriptionStr(paperId);
						getColumnData(paperId);
						if (workList != null && workList.size() > 0) {
							showHistoryPop();
							historyPopupWindow.showAtLocation(historyPopupView,
									Gravity.CENTER, 0, 0);
							backgroundAlpha(0.5f);
						} else{
							Toast.makeText(context, "该试卷暂无作业记录",
									Toast.LENGTH_SHORT).show();
						}

					} else
						Toast.makeText(context, "请先选择试卷",
								Toast.LENGTH_SHORT).show();
				}

			}
		});

	}

	/**
	 * 设置背景透明度
	 * 
	 * @param bgAlpha
	 */
	public void backgroundAlpha(float bgAlpha) {
		// The view's context must be an Activity, or the casts throw. The value is written to the
		// window's alpha attribute with the dim-behind flag set; 0.5 dims the window and 1
		// restores it.
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		lp.alpha = bgAlpha;
		((Activity) context).getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * Sums Score times QsNum over every question row of the paper, joined to its sub type. For
	 * example, rows (5, 4) and (10, 2) give 40. testType 1 then picks 30 minutes above 20 points
	 * and 20 otherwise, so 40 gives 30; testType 2 picks 90 above 80 and 60 otherwise. Any other
	 * type leaves the time empty.
	 */
	private void getScoreTime(String paperId, int testType) {

		score = 0;
		expectTimeStr = "";
		String sqlScoreTime = "SELECT ts_test_types_sub.Score,ts_test.QsNum,ts_test_types_sub.MainType FROM ts_test_types_sub,ts_papers_tests,ts_test where ts_papers_tests.SubType = ts_test_types_sub.SubType and ts_papers_tests.TestId = ts_test.TestId and  ts_papers_tests.PaperId = ?";
		Cursor cs = dbCZKKL.rawQuery(sqlScoreTime, new String[] { paperId });
		while (cs.moveToNext()) {
			long singleScore = cs.getLong(0);
			long qsNum = cs.getLong(1);
			score += singleScore * qsNum;
		}
		cs.close();

		switch (testType) {
		case 1:
			if (score > 20) {
				expectTimeStr = String.valueOf(30);
			} else {
				expectTimeStr = String.valueOf(20);
			}
			break;
		case 2:
			if (score > 80) {
				expectTimeStr = String.valueOf(90);
			} else {
				expectTimeStr = String.valueOf(60);
			}
			break;
		default:
			break;
		}
		// String.valueOf of a float always has a decimal part, so 40 points show as "40.0".
		totalScoreStr = String.valueOf(score);
	};

	private void getAverageScore(String paperId) {

		// Averages the average_score of practice records of type 1 that belong to homework
		// published with this paper. If the cursor yields several rows, the last one is kept.
		averageScoreStr = 0;
		// 平均分
		String sqlAverageScore = "SELECT avg(tr.average_score) from ts_class_practice_record as tr,ts_homework_paper_history as th WHERE tr.practice_type = 1 and tr.practice_id = th.homework_id and th.paper_id = ?";
		Cursor csAverageScore = dbRecord.rawQuery(sqlAverageScore, new String[] { paperId });
		while (csAverageScore.moveToNext()) {
			averageScoreStr = csAverageScore.getFloat(0);
		}
		csAverageScore.close();
		// Rounds to one decimal: 82.46 becomes 824.6, rounds to 825 and divides back to 82.5.
		averageScoreStr = (float) Math.round(averageScoreStr * 10) / 10;
	};

	/**
	 * Counts distinct knowledge ids linked to the paper's questions and falls back to "0" if the
	 * cursor yields nothing, so the Handler's comparison with "0" always has a value.
	 */
	private void getKnowledgeSum(String paperId) {

		knowledgeSumStr = "";
		// 知识点
		String sqlKnowledgeSum = "select count(DISTINCT ts_link_knowldge.KnowledgeId) as sum FROM ts_link_knowldge,ts_papers_tests WHERE ts_papers_tests.TestId = ts_link_knowldge.TestId and ts_papers_tests.PaperId = ?";
		Cursor csKnowledgeSum = dbCZKKL.rawQuery(sqlKnowledgeSum, new String[] { paperId });
		while (csKnowledgeSum.moveToNext()) {
			knowledgeSumStr = "" + csKnowledgeSum.getInt(0);
		}
		if (knowledgeSumStr == null || knowledgeSumStr.equals(""))
			knowledgeSumStr = "0";
		csKnowledgeSum.close();
	};

	/***
	 * 查询出当前试卷的试题列表信息
	 */
	private void getTestTypeList(String paperId) {
		// The adapter draws from its own copy and refreshes it only in notifyDataSetChanged on
		// message 0, so rebuilding the list here does not change the rows on screen until the
		// Handler runs.
		testTypeList.clear();

		String qsStructSql = "select distinct StructId from ts_paper_info where PaperId = ?";
		Cursor c = dbCZKKL.rawQuery(qsStructSql, new String[] { paperId });

		String structId = "";

		// If several StructId values exist, only the last one read decides which branch names the
		// rows.
		while (c.moveToNext()) {
			structId = c.getString(0);
		}

		c.close();

		if (!TextUtils.isEmpty(structId)) {

			// 查询大类型及数量
			String qsTypeSql = "SELECT DISTINCT QsType,SubType,count(1) from ts_papers_tests where PaperId= ?"
					+ " GROUP BY SubType ORDER BY Id";
			Cursor qsTypeCursor = dbCZKKL.rawQuery(qsTypeSql, new String[] { paperId });

			while (qsTypeCursor.moveToNext()) {

				int mainType = qsTypeCursor.getInt(0);
				int subType = qsTypeCursor.getInt(1);
				int subCount = qsTypeCursor.getInt(2);

				String mainTypeSql = "SELECT TypeText FROM ts_test_types_main WHERE MainType = "
						+ mainType;
				Cursor mainTypeCursor = dbCZKKL.rawQuery(mainTypeSql, null);

				while (mainTypeCursor.moveToNext()) {
					HomeworkItem hi = new HomeworkItem();
					String type = mainTypeCursor.getString(0);
					hi.name = type;
					hi.count = String.valueOf(subCount);

					testTypeList.add(hi);
				}

				mainTypeCursor.close();
			}
			qsTypeCursor.close();

		} else {
			// 查询小类型及数量
			String qsTypeSql = "SELECT DISTINCT QsType,SubType,count(1) from ts_papers_tests where PaperId= ?"
					+ " GROUP BY SubType ORDER BY Id";
			Cursor qsTypeCursor = dbCZKKL.rawQuery(qsTypeSql, new String[] { paperId });

			while (qsTypeCursor.moveToNext()) {

				int mainType = qsTypeCursor.getInt(0);
				int subType = qsTypeCursor.getInt(1);
				int subCount = qsTypeCursor.getInt(2);

				String subTypeSql = "SELECT SubTitle FROM ts_test_types_sub WHERE SubType = "
						+ subType;
				Cursor subTypeCursor = dbCZKKL.rawQuery(subTypeSql, null);

				while (subTypeCursor.moveToNext()) {
					HomeworkItem hi = new HomeworkItem();

					String type = subTypeCursor.getString(0);

					// Cuts the sub title at its first ASCII or full-width parenthesis, so
					// 单选题(每题5分) becomes 单选题.
					if (type.contains("("))
						type = type.substring(0, type.indexOf("("));
					if (type.contains("（"))
						type = type.substring(0, type.indexOf("（"));

					hi.name = type;
					hi.count = String.valueOf(subCount);

					testTypeList.add(hi);
				}

				subTypeCursor.close();
			}

			qsTypeCursor.close();
		}

		// 将其中同名称的对象名数量相加
		if (testTypeList != null && testTypeList.size() > 0) {
			// LinkedHashMap keeps the first-seen order of names. For example, 选择题 3, 填空题 2 and 选择题
			// 2 become 选择题 5 and 填空题 2.
			Map<String, Integer> tempMap = new LinkedHashMap<String, Integer>();
			for (int i = 0; i < testTypeList.size(); i++) {
				HomeworkItem hi = testTypeList.get(i);
				String typeName = null;
				int current = 0;
				try {
					typeName = hi.name;
					// A count that fails to parse adds 0 instead of aborting the merge.
					current = Integer.valueOf(hi.count);
				} catch (Exception e) {
					// ignore
				}

				if (tempMap.get(typeName) != null) {
					tempMap.put(typeName, current + tempMap.get(typeName));
				} else {
					tempMap.put(typeName, current);
				}
			}
			testTypeList.clear();

			Iterator<Entry<String, Integer>> iterator = tempMap.entrySet()
					.iterator();

			while (iterator.hasNext()) {
				HomeworkItem hi = new HomeworkItem();
				Map.Entry<String, Integer> entry = iterator
						.next();
				hi.name = entry.getKey();
				hi.count = "" + entry.getValue();

				testTypeList.add(hi);
			}
		}

	}

	/**
	 * 获得试卷表头信息
	 */
	private void getIniText(String paperStructId) {
		// If several rows match, the last one wins; the value stays empty when none match.
		iniText = "";

		String sqlKnowledgeSum = "select iniText from ts_paper_structs where PaperStructId = ?";
		Cursor cs = dbCZKKL.rawQuery(sqlKnowledgeSum, new String[] { paperStructId });
		while (cs.moveToNext()) {
			iniText = cs.getString(0);
		}
		cs.close();
	}

	private String getIniTextInfo(String iniText, String TempText) {

		// Splits on carriage returns, trims each line and splits it on "=". Only lines with
		// exactly one key and one value are considered, and the first key that matches returns its
		// value: "Score=100\rTime=45" with Time gives "45". Lines without "=", lines with more
		// than one "=", and a line like "Score=" (whose empty value is dropped by split) are
		// skipped, and the method returns null when nothing matches.
		String[] sArray = iniText.split("\r");

		String[] sArray2;
		for (int x = 0; x < sArray.length; x++) {
			sArray2 = sArray[x].trim().split("=");

			if (sArray2.length == 1) {
			} else if (sArray2.length == 2) {
				if (sArray2[0].equals(TempText)) {
					return sArray2[1];
				}

			} else {
				for (int r = 0; r < sArray2.length; r++) {
				}
			}

		}

		return null;
	}

	// 找到值为 sectionValue 的行后，读取其后第三行中键为 TempText 的值
	private String getCompositionIniTextInfo(String iniText, String TempText, String sectionValue) {

		// Matches on the value rather than the key. For example, lines Name=作文, A=1, B=2, Score=30
		// with section 作文 and key Score give "30". If the third line after a match carries a
		// different key, scanning continues; if fewer than three lines follow a match, indexing
		// past the array throws.
		String[] sArray = iniText.split("\r");

		String[] sArray2;
		for (int x = 0; x < sArray.length; x++) {
			sArray2 = sArray[x].trim().split("=");

			if (sArray2.length == 1) {
			} else if (sArray2.length == 2) {
				if (sArray2[1].equals(sectionValue)) {
					String[] sArray3 = sArray[x + 3].trim().split("=");
					if (sArray3.length == 2 && sArray3[0].equals(TempText)) {
						return sArray3[1];
					}
				}

			} else {
				for (int r = 0; r < sArray2.length; r++) {
				}
			}

		}

		return null;
	}

	/**
	 * While a finger is on the list, the enclosing ScrollView is asked not to intercept touches,
	 * so the list scrolls itself; only ACTION_UP hands control back, and CANCEL keeps interception
	 * blocked. Returning false leaves the list's own handling unchanged.
	 */
	public void setListViewTouchListener(
			final ScrollView sv) {
		generalListView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent e) {
				int action = e.getAction();

				if (action == MotionEvent.ACTION_UP) {
					sv.requestDisallowInterceptTouchEvent(false);
				} else {
					sv.requestDisallowInterceptTouchEvent(true);
				}

				return false;
			}

		});
	}

	/**
	 * Goes through the Handler like a refresh, so it is ordered after any pending refresh message.
	 */
	public void clearView() {
		handler.sendEmptyMessage(2);
	}

	/**
	 * An empty paperId shows zeros without querying; paperId must not be null. testType is only
	 * updated in the non-empty branch. The beans of an earlier bean refresh are dropped, so this
	 * paper's stats and history come from the local databases.
	 */
	public void refreshView(String paperId, String paperName, int testType) {
		this.paperStructureInfoBean = null;
		this.paperHomeworkHistoryBean = null;
		this.paperId = paperId;
		this.paperName = paperName;
		// No thread is started here. Message 0 renders 总分 0 分，平均分 0.0 分，预计 0 分钟 with an empty type
		// list, and the knowledge part is omitted because its count is "0".
		if (paperId.equals("")) {
			totalScoreStr = "0";
			averageScoreStr = 0;
			expectTimeStr = "0";
			knowledgeSumStr = "0";
			testTypeList.clear();
			handler.sendEmptyMessage(0);
		} else {
			this.testType = testType;

			// Every call starts a new thread running the same runnable.
			new Thread(myT).start();
		}
	}
	
	public void refreshView(PaperStructureInfoBean paperStructureInfoBean  ,String paperId, String paperName, int testType, Runnable callBack) {
		
		// paperHomeworkHistoryBean is left untouched here, unlike in the String overload. A null
		// bean, or a testType other than 1 or 2, sends MyThread down the database path using
		// paperId.
		this.paperStructureInfoBean = paperStructureInfoBean;
		this.paperId = paperId;
		this.paperName = paperName;
		this.testType = testType;
		this.callback = callBack;

		new Thread(myT).start();
	}

	/**
	 * Receives the preview request; without it the preview button does nothing.
	 */
	public void setCallBack(PublishGeneralShowViewCallBack callBack) {
		myCallback = callBack;
	}

	/**
	 * Every constructor ends in initView, so inflation and listener setup happen the same way
	 * whichever one the layout inflater uses.
	 */
	public PublishGeneralShowDataView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public PublishGeneralShowDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	public PublishGeneralShowDataView(Context context) {
		super(context);
		initView(context);
	}

	public PaperHomeworkHistoryBean getPaperHomeworkHistoryBean() {
		return paperHomeworkHistoryBean;
	}

	/**
	 * Once set, the history button reads this bean instead of the local tables, until the String
	 * overload of refreshView clears it.
	 */
	public void setPaperHomeworkHistoryBean(
			PaperHomeworkHistoryBean paperHomeworkHistoryBean) {
		this.paperHomeworkHistoryBean = paperHomeworkHistoryBean;
	}

	/**
	 * Builds a sentence such as 该试卷共发布过3次,A班2次,B班1次。 The first number is the count of distinct
	 * homework ids. Each class adds its name and its count of history rows followed by a comma,
	 * and the last comma is then swapped for 。.
	 */
	private String getDescriptionStr(String paperId) {
		String descriptionStr = "";
		String sql_1 = "select distinct homework_id from ts_homework_paper_history where paper_id = ?";
		Cursor cs_1 = dbRecord.rawQuery(sql_1, new String[] { paperId });
		String num = cs_1.getCount() + "";
		descriptionStr += "该试卷共发布过" + num + "次,";
		cs_1.close();

		String sql_2 = "select distinct tc.name,count(*) from ts_homework_paper_history as th,ts_online_class as tc where th.paper_id = ?"
				+ " and th.class_id = tc.id GROUP BY th.class_id";
		Cursor cs_2 = dbRecord.rawQuery(sql_2, new String[] { paperId });
		while (cs_2.moveToNext()) {
			String className = cs_2.getString(0);
			String cishu = cs_2.getString(1);
			descriptionStr += (className + cishu + "次,");
		}

		cs_2.close();
		descriptionStr = descriptionStr.substring(0,
				descriptionStr.length() - 1);
		descriptionStr += "。";

		return descriptionStr;
	}

	/**
	 * For each distinct title and homework id pair, collects one score entry per class that the
	 * homework was published to. When several practice rows match, the last one wins, and a class
	 * with no practice record gets zeros.
	 */
	private void getColumnData(String paperId) {
		workList.clear();
		String sql = "select distinct thph.title,thph.homework_id from ts_homework_paper_history as thph where thph.paper_id = ?";
		Cursor cs = dbRecord.rawQuery(sql, new String[] { paperId });
		while (cs.moveToNext()) {
			String hwName = cs.getString(0);
			// An empty title is shown as the placeholder 作业名（暂无） so that addTitle always has text
			// to show.
			if (TextUtils.isEmpty(hwName))
				hwName = "作业名（暂无）";
			HomeWorkHistory homeWorkHistory = new HomeWorkHistory();
			homeWorkHistory.setHomeworkName(hwName);
			// 获取该作业名的班级名称及历史作业发布数据
			// 平均分、最高分、最低分
			List<HomeWorkHistory.HomeWorkScoreHistory> HomeWorkScoreHistoryList = new ArrayList<HomeWorkHistory.HomeWorkScoreHistory>();
			String sqlClass = "select distinct th.class_id,tc.name from ts_homework_paper_history as th,ts_online_class as tc where th.class_id = tc.id and th.homework_id = ?"
					+ " and th.paper_id = ?";
			Cursor csClass = dbRecord.rawQuery(sqlClass,
					new String[] { cs.getString(1), paperId });
			while (csClass.moveToNext()) {
				String className = csClass.getString(1);

				String sqlScore = "SELECT tr.average_score,tr.highest_score,tr.lowest_score FROM ts_class_practice_record as tr WHERE tr.practice_type = 1 and tr.practice_id = ?"
						+ " and tr.class_id = ?";
				Cursor csScore = dbRecord.rawQuery(sqlScore,
						new String[] { cs.getString(1), csClass.getString(0) });
				float averageScore = 0;
				float highestScore = 0;
				float lowestScore = 0;
				while (csScore.moveToNext()) {
					averageScore = csScore.getFloat(0);
					highestScore = csScore.getFloat(1);
					lowestScore = csScore.getFloat(2);
				}
				csScore.close();
				// HomeWorkScoreHistory is an inner class, so each entry is created through its
				// owning HomeWorkHistory instance.
				HomeWorkHistory.HomeWorkScoreHistory homeWorkScoreHistory = homeWorkHistory.new HomeWorkScoreHistory();
				homeWorkScoreHistory.setAverageScore(averageScore);
				homeWorkScoreHistory.setHighestScore(highestScore);
				homeWorkScoreHistory.setLowestScore(lowestScore);
				homeWorkScoreHistory.setClassName(className);
				HomeWorkScoreHistoryList.add(homeWorkScoreHistory);
			}
			csClass.close();
			homeWorkHistory.setScoreList(HomeWorkScoreHistoryList);

			workList.add(homeWorkHistory);
		}

		cs.close();
	}

	/**
	 * Holder for the database path of the popup: one homework name and one score entry per class
	 * it was published to.
	 */
	private class HomeWorkHistory {
		private String homeworkName;
		private List<HomeWorkScoreHistory> scoreList;

		private class HomeWorkScoreHistory {
			private String className;
			private float averageScore;
			private float highestScore;
			private float lowestScore;

			public String getClassName() {
				return className;
			}

			public float getAverageScore() {
				return averageScore;
			}

			public float getHighestScore() {
				return highestScore;
			}

			public float getLowestScore() {
				return lowestScore;
			}

			public void setClassName(String className) {
				this.className = className;
			}

			public void setAverageScore(float averageScore) {
				this.averageScore = averageScore;
			}

			public void setHighestScore(float highestScore) {
				this.highestScore = highestScore;
			}

			public void setLowestScore(float lowestScore) {
				this.lowestScore = lowestScore;
			}
		}

		public String getHomeworkName() {
			return homeworkName;
		}

		public List<HomeWorkScoreHistory> getScoreList() {
			return scoreList;
		}

		public void setHomeworkName(String homeworkName) {
			this.homeworkName = homeworkName;
		}

		public void setScoreList(List<HomeWorkScoreHistory> scoreList) {
			this.scoreList = scoreList;
		}

	}

	/**
	 * Rebuilds the popup and replaces workList with a new empty list. The popup is focusable, and
	 * its background drawable together with outside touch lets a tap outside close it. A tap on
	 * the popup's own layout also closes it, and the dismiss listener restores the window alpha.
	 */
	public void initHistoryPopupWindow() {
		historyPopupView = LayoutInflater.from(context).inflate(
				R.layout.view_paper_history, null);
		historyPopupWindow = new PopupWindow(historyPopupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		historyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		historyPopupWindow.setOutsideTouchable(true);
		descriptipnView = (TextView) historyPopupView
				.findViewById(R.id.popup_message);
		ll = (LinearLayout) historyPopupView
				.findViewById(R.id.popup_message_layout);
		RelativeLayout layoutView = (RelativeLayout) historyPopupView
				.findViewById(R.id.popup_layout);
		workList = new ArrayList<PublishGeneralShowDataView.HomeWorkHistory>();
		historyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}

		});
		layoutView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				historyPopupWindow.dismiss();
				backgroundAlpha(1f);
			}
		});
	}

	/**
	 * Builds the same popup as the no-argument version, including a new empty workList.
	 */
	public void initHistoryPopupWindow(PaperHomeworkHistoryBean paperHomeworkHistoryBean) {
		historyPopupView = LayoutInflater.from(context).inflate(
				R.layout.view_paper_history, null);
		historyPopupWindow = new PopupWindow(historyPopupView,
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
		historyPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		historyPopupWindow.setOutsideTouchable(true);
		descriptipnView = (TextView) historyPopupView
				.findViewById(R.id.popup_message);
		ll = (LinearLayout) historyPopupView
				.findViewById(R.id.popup_message_layout);
		RelativeLayout layoutView = (RelativeLayout) historyPopupView
				.findViewById(R.id.popup_layout);
		workList = new ArrayList<PublishGeneralShowDataView.HomeWorkHistory>();
		historyPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				backgroundAlpha(1f);
			}

		});
		layoutView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				historyPopupWindow.dismiss();
				backgroundAlpha(1f);
			}
		});
	}
	
	/**
	 * Inflating with ll as parent but not attached gives the row ll's layout parameters before it
	 * is added.
	 */
	private void addDescription(String description) {
		TextView descriptionView = (TextView) ((Activity) context)
				.getLayoutInflater().inflate(
						R.layout.publish_history_record_item_description_view,
						ll, false);
		descriptionView.setText(description);
		ll.addView(descriptionView);
	}

	/**
	 * Drops everything from the last "-", so 单元练习-2 shows as 单元练习; a title without "-" makes
	 * substring throw, and the catch keeps it unchanged.
	 */
	private void addTitle(String title) {
		LinearLayout titleLayout = (LinearLayout) ((Activity) context)
				.getLayoutInflater()
				.inflate(
						R.layout.publish_history_record_item_title_view, ll,
						false);
		TextView titleView = (TextView) titleLayout
				.findViewById(R.id.publish_record_item_title_text);
		try {
			title = title.substring(0, title.lastIndexOf("-"));
		} catch (Exception e) {
		}
		titleView.setText(title);
		ll.addView(titleLayout);
	}

	/**
	 * Adds the row from publish_history_record_item_xiang_view; both popup builders place it right
	 * after a title and before that title's class rows.
	 */
	private void addXiang() {
		LinearLayout xiangLayout = (LinearLayout) ((Activity) context)
				.getLayoutInflater()
				.inflate(R.layout.publish_history_record_item_xiang_view, ll,
						false);
		ll.addView(xiangLayout);
	}

	/**
	 * One row per class, with the scores passed in already as text.
	 */
	private void addShowData(String className, String highestScore,
			String lowestScore, String averageScore) {
		LinearLayout showDataLayout = (LinearLayout) ((Activity) context)
				.getLayoutInflater()
				.inflate(R.layout.publish_history_record_detail_view, ll, false);
		TextView class_text = (TextView) showDataLayout
				.findViewById(R.id.class_text_);
		TextView highest_score_text = (TextView) showDataLayout
				.findViewById(R.id.highest_score_text);
		TextView lowest_score_text = (TextView) showDataLayout
				.findViewById(R.id.lowest_score_text);
		TextView average_score_text = (TextView) showDataLayout
				.findViewById(R.id.average_score_text);
		class_text.setText(className);
		highest_score_text.setText(highestScore);
		lowest_score_text.setText(lowestScore);
		average_score_text.setText(averageScore);
		ll.addView(showDataLayout);
	}

	/**
	 * Placeholder row whose height comes from the given dimension resource. The text size is set
	 * in pixels because getDimension already returns pixels.
	 */
	private void addNullText(int hightId) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				(int) context.getResources().getDimension(hightId));
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
				R.dimen.setting_textView_textsize2));
		textView.setTextColor(Color.parseColor("#4d4d4d"));
		textView.setText("暂无数据");
		textView.setBackgroundResource(R.drawable.leftmenu_layout_bg_selector);
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(params);
		ll.addView(textView);
	}

	/**
	 * A 1-pixel grey line made from an empty TextView; only the database version of the popup adds
	 * it, once, at the end.
	 */
	private void addHengXian() {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 1);
		TextView textView = new TextView(context);
		textView.setBackgroundColor(Color.parseColor("#cccccc"));
		textView.setGravity(Gravity.CENTER);
		textView.setLayoutParams(params);
		ll.addView(textView);
	}

	/**
	 * Clears ll and rebuilds it: description, then for each homework a title, the extra row and
	 * either its class rows or a placeholder, then one closing line. Scores are floats turned into
	 * text, so 90 shows as "90.0".
	 */
	private void showHistoryPop() {
		ll.removeAllViews();
		addDescription(descriptionStr);
		if (workList != null && workList.size() > 0) {
			for (int i = 0; i < workList.size(); i++) {
				HomeWorkHistory homeWorkHistory = workList.get(i);
				addTitle(homeWorkHistory.getHomeworkName());
				addXiang();
				List<HomeWorkHistory.HomeWorkScoreHistory> homeWorkScoreHistoryList = homeWorkHistory
						.getScoreList();
				if (homeWorkScoreHistoryList != null
						&& homeWorkScoreHistoryList.size() > 0) {
					for (int j = 0; j < homeWorkScoreHistoryList.size(); j++) {
						HomeWorkHistory.HomeWorkScoreHistory homeWorkScoreHistory = homeWorkScoreHistoryList
								.get(j);
						addShowData(homeWorkScoreHistory.getClassName(),
								""+homeWorkScoreHistory.getHighestScore(),
								""+homeWorkScoreHistory.getLowestScore(),
								""+ homeWorkScoreHistory.getAverageScore());
					}
				} else {
					addNullText(R.dimen.d_50);
				}

			}
			addHengXian();
		}
	}
	
	/**
	 * Also assigns descriptionStr. This version uses a single title from paperName, flattens the
	 * nested score lists into one run of class rows and adds no closing line; the click handler
	 * has already made sure the outer list is not empty.
	 */
	private void showHistoryPop(PaperHomeworkHistoryBean paperHomeworkHistoryBean) {
		ll.removeAllViews();
		addDescription(descriptionStr = "" +
				"该试卷共发布过" + paperHomeworkHistoryBean.getData().getTotalTimes() + "次");
		addTitle(paperName);
		addXiang();
		if (paperHomeworkHistoryBean.getData().getScoreList() != null && paperHomeworkHistoryBean.getData().getScoreList().size() > 0) {
			for (List<PaperHomeworkHistoryBean.Data.ScoreList> scoreHistoryItem : paperHomeworkHistoryBean.getData().getScoreList()) {
				if(scoreHistoryItem != null && scoreHistoryItem.size() >0){
					for (PaperHomeworkHistoryBean.Data.ScoreList scoreHistory : scoreHistoryItem) {
						addShowData(scoreHistory.getClassName(),
								""+scoreHistory.getHighestScore(), "" +scoreHistory.getLowestScore(),
								""+ scoreHistory.getAverageScore());
					}
				}	
			}
			
		} else {
			addNullText(R.dimen.d_50);
		}
	}
	
	// generalListView	作业构成item的适配器
	public class TestListAdapter extends BaseAdapter {

		/**
		 * The adapter keeps the list it was given plus its own copy. getView reads only the copy,
		 * and notifyDataSetChanged refreshes the copy, so edits to the shared list appear only
		 * after that call.
		 */
		private Context context;
		private List<HomeworkItem> testTypeList;
		private List<HomeworkItem> list = new ArrayList<HomeworkItem>();

		public TestListAdapter(List<HomeworkItem> hwItemList, Context context) {
			this.testTypeList = hwItemList;
			list.addAll(hwItemList);
			this.context = context;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles row views through the ViewHolder stored in the tag; each row shows the type
		 * name and its count with 题, for example 选择题 and 5题.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HomeworkItem hi = list.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_test_list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.typeName.setText(hi.name);
			holder.typeSum.setText(hi.count + "题");

			return convertView;
		}

		/**
		 * Copies the shared list again before notifying, so the ListView sees the new rows.
		 */
		@Override
		public void notifyDataSetChanged() {
			list.clear();
			list.addAll(this.testTypeList);
			super.notifyDataSetChanged();
		}

	}

	/**
	 * Shared by both adapters, which inflate the same row layout.
	 */
	private class ViewHolder {
		public TextView typeName;
		public TextView typeSum;

		public ViewHolder(View view) {
			typeName = (TextView) view.findViewById(R.id.home_work_type_name);
			typeSum = (TextView) view.findViewById(R.id.homework_type_sum);
		}
	}
	
	// generalListView	作业构成item的适配器
	public class NewTestListAdapter extends BaseAdapter {

		/**
		 * The rows are the bean's structure entries, each showing its name and its test number
		 * with 题. The Handler builds a new adapter for every bean message, so the copy made in the
		 * constructor is what appears on screen.
		 */
		private Context context;
		private List<PaperStructureInfoBean.Data.StructureInfo> testTypeList;
		private List<PaperStructureInfoBean.Data.StructureInfo> list = new ArrayList<PaperStructureInfoBean.Data.StructureInfo>();

		public NewTestListAdapter(List<PaperStructureInfoBean.Data.StructureInfo> structureInfoList, Context context) {
			this.testTypeList = structureInfoList;
			list.addAll(structureInfoList);
			this.context = context;
		}

		@Override
		public int getCount() {
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			PaperStructureInfoBean.Data.StructureInfo hi = list.get(position);
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.view_test_list_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.typeName.setText(hi.getName());
			holder.typeSum.setText(hi.getTestNumber() + "题");

			return convertView;
		}

		@Override
		public void notifyDataSetChanged() {
			list.clear();
			list.addAll(this.testTypeList);
			super.notifyDataSetChanged();
		}

	}
}
