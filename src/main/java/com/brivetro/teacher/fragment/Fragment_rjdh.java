/*
 * Loads the teacher's paper lists from the local SQLite database and shows them for publishing,
 * together with class and type selectors. initData reads the teacher's region, grade and version
 * from preferences and the class selection from the hosting PublishActivity, then starts sjThread.
 * The worker runs two queries, posts each result list to the main-thread handler, then sends
 * message 0. handleMessage builds the ListView adapter for the selected type and selects its first
 * paper. Row clicks copy a paper's name and id into paperName and paperId, which doPublish checks
 * before asking the activity to submit.
 */
package com.brivetro.teacher.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.Menu;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPreferences;
import com.brivetro.teacher.activity.homework.AABB;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.homework.PublishListViewAdapter;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;
import com.brivetro.teacher.widget.PublishGeneralShowDataView;

import java.util.ArrayList;
import java.util.List;

public class Fragment_rjdh extends Fragment {

	private PublishGeneralClassUnit sjClassUnit;
	private PublishGeneralShowDataView sjShowDataView;

	private ScrollView sjScrollView;
	private ListView sjListView2;
	// ListView的适配器
	private PublishListViewAdapter listAdapter2;

	private PopupWindow classPop;
	private PopupWindow unitPop;

	private PublishClassUnitPop classView;
	private PublishClassUnitPop unitView;

	// 人机对话包含的本地试卷列表
	private List<AABB> bdPaperLsit;
	// 人机对话包含的外地试卷列表
	private List<AABB> wdPaperLsit;

	// 班级列表
	private List<UnitMessage> classList;
	// 选择类型时，对应的列表
	private List<UnitMessage> messageList;

	private String spfClassName;
	private String classPosition;
	private String classId;

	// 选中的人机对话类型，0本地，1外地
	public int rjdhPosition;
	private int rjdhPaperPosition;
	// Type whose list the handler last gave to listAdapter2
	private int shownPosition;

	private String paperName;
	public String paperId;
	private String gradeId;
	private String versionId;
	private String provinceId;
	private String cityId;
	private TextView sjPaperName;

	/**
	 * One Runnable, reused by initData and refreshSJData2, each starting it on a new Thread.
	 */
	private sjThread sjT;
	private SharedPreferences mypref;

	private MyApplication myApplication;
	private SQLiteDatabase dbCZKKL;
	private SQLiteDatabase dbRecord;

	private Menu menu;
	private View view;

	/**
	 * Database handles come from the application singleton before any view exists; the empty city
	 * and province ids are replaced from preferences in initData.
	 */
	public Fragment_rjdh() {
		myApplication = MyApplication.getInstance();
		dbCZKKL = myApplication.getReadableDatabase();
		dbRecord = myApplication.getWritableDatabase();
		cityId = "";
		provinceId = "";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// With a null parent, layout params declared on the XML root are not applied.
		view = inflater.inflate(R.layout.fragment_sj, null);
		// Order matters: initData configures the views found by initView, and setListener uses the
		// popups and views created in both.
		initView(view);
		initData();
		setListener();
		return view;
	}

	private void initView(View view) {
		sjClassUnit = (PublishGeneralClassUnit) view
				.findViewById(R.id.publish_general_sj);
		sjShowDataView = (PublishGeneralShowDataView) view
				.findViewById(R.id.publish_general_shoudata_sj);

		sjScrollView = (ScrollView) view.findViewById(R.id.sj_scrollview);
		sjListView2 = (ListView) view.findViewById(R.id.sj_listview2);

		sjPaperName = (TextView) view.findViewById(R.id.sj_papername);
	}

	private void initData() {

		mypref = new SharedPreferences(getActivity());
		menu = new Menu(getActivity());

		versionId = mypref.Read_Data("versionId");
		gradeId = mypref.Read_Data("gradeId");
		provinceId = mypref.Read_Data("provinceId");
		cityId = mypref.Read_Data("cityId");

		// The class data comes from the host, so this fragment only works inside a
		// PublishActivity; the selected count is kept as text.
		classList = ((PublishActivity) getActivity()).unitMessages;
		spfClassName = ((PublishActivity) getActivity()).selectedUnitNames;
		classId = ((PublishActivity) getActivity()).selectedUnitIds;
		classPosition = String.valueOf(((PublishActivity) getActivity()).selectedCount);
		// 读取选择的人机对话类型
		rjdhPosition = mypref.Read_Data("rjdhPosition", 0);
		// 如果当前老师一个班级都没有，将班级选项设置为不可点击，并提示
		if (classList.size() == 0) {
			sjClassUnit.setClassStr("请创建班级");
			sjClassUnit.setClassClickAble(false);
		} else {

			sjClassUnit.setClassStr(spfClassName);
		}

		// setMessage returns two entries for 0 or 1; the entry at the same index supplies the
		// label shown on the type selector.
		messageList = setMessage(rjdhPosition);
		String rjdhName = messageList.get(rjdhPosition).getUnitName();
		sjClassUnit.setUnitStr(rjdhName);
		sjClassUnit.setUnitName("选择类型");
		sjClassUnit.refreshView();

		// 初始化本地试卷列表
		bdPaperLsit = new ArrayList<AABB>();
		// 初始化外地试卷列表
		wdPaperLsit = new ArrayList<AABB>();

		// 设置班级弹窗样式
		classView = new PublishClassUnitPop(getActivity(), 1);
		classView.initPopWin();
		classPop = classView.showView(classList, sjClassUnit);

		// 设置试卷类型弹窗样式
		unitView = new PublishClassUnitPop(getActivity(), 3);
		unitView.initPopWin();
		unitPop = unitView.showView(messageList, sjClassUnit);

		// 加载试卷
		sjT = new sjThread();
		new Thread(sjT).start(); // 启动线程
	}

	private void setListener() {

		// 打开选择班级弹窗
		sjClassUnit.setClassListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				classPop.showAtLocation(view, Gravity.CENTER, 0, 0);
				// 设置背景颜色变暗
				((PublishActivity) getActivity()).setWindowAlpha(0.5f);
			}
		});

		// 打开选择类型弹窗
		sjClassUnit.setUnitListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				unitPop.showAtLocation(view, Gravity.CENTER, 0, 0);
				// 设置背景颜色变暗
				((PublishActivity) getActivity()).setWindowAlpha(0.5f);
			}
		});

		// 发布试卷
		sjShowDataView.setCallBack(new PublishGeneralShowDataView.PublishGeneralShowViewCallBack() {
			@Override
			public void doPreview(String id, String name, int type) {}
			@Override
			public void doPublish() {
				// Both an empty or null class id and an empty or null paper id block the submit
				// with a prompt, so an empty list never publishes.
				if ((classId == null) || classId.equals("")) {
					Toast.makeText(getActivity(), "请选择班级", 2000)
							.show();
				} else if ((paperId == null) || paperId.equals("")) {
					Toast.makeText(getActivity(), "请选择试卷", 2000)
							.show();
				} else {
					((PublishActivity) getActivity()).submitHomework();
				}
			}
		});

		sjShowDataView.setListViewTouchListener(sjScrollView);

		// 选择某个对应试卷，详情页面更新，选中项更新
		sjListView2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Indexes the list matching shownPosition. This is the same list the
						// handler last gave to listAdapter2, so positions line up.
						rjdhPaperPosition = position;
						// Uses shownPosition, not rjdhPosition, so the index matches the adapter's
						// list. Example: if the type changes from 0 to 1 but the reload has not
						// finished, a tap on row 2 still reads bdPaperLsit[2], the list on screen.
						switch (shownPosition) {
						case 0:
							paperName = bdPaperLsit.get(rjdhPaperPosition).aa;
							paperId = bdPaperLsit.get(rjdhPaperPosition).bb;
							break;
						case 1:
							paperName = wdPaperLsit.get(rjdhPaperPosition).aa;
							paperId = wdPaperLsit.get(rjdhPaperPosition).bb;
							break;

						default:
							break;
						}
						// 刷新listview
						listAdapter2.setSelectItem(rjdhPaperPosition);
						listAdapter2.notifyDataSetChanged();

						// 刷新界面上的数据(试卷名和试卷详情)
						sjPaperName.setText(paperName);
						sjShowDataView.refreshView(paperId, paperName, 1);
					}
				});

		sjListView2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger is down or moving, the scroll view is told not to intercept, so
				// the inner list scrolls itself; ACTION_UP hands scrolling back. Returning false
				// lets the list still handle clicks and scrolling.
				int action = event.getAction();
				if (action == MotionEvent.ACTION_UP) {
					sjScrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					sjScrollView.requestDisallowInterceptTouchEvent(true);
				}
				return false;
			}
		});

	}

	/**
	 * Runs on the worker thread. Both queries finish and post their lists before sjThread sends
	 * message 0.
	 */
	private void getRJDHPapers() {
		getRJDHBD();
		getRJDHWD();
	}

	private void getRJDHBD() {
		System.out.println("人机本地开始：" + bdPaperLsit.size());
		// Rows go into a new list, and the field is replaced on the main thread, so the adapter's
		// list is never filled while shown.
		final List<AABB> papers = new ArrayList<AABB>();
		// 人机对话本地试卷

		String selection = "select pi.PaperId,pi.PaperName from ts_paper_info as pi LEFT JOIN ts_paper_cities as pc "
				+ "on pi.PaperId=pc.PaperId "
				+ "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 and pc.CityId="
				+ cityId
				+ " and pc.ProvinceId= "
				+ provinceId
				+ " "
				+ "and ( pi.Application=1 OR (pi.VersionId="
				+ versionId
				+ " and pi.Application>2 )) group by pi.PaperId";

		// Selects papers linked to the teacher's own city and province, with Tasktype above 2,
		// gradeId below 20 and PaperKind above 0. Each paper must either have Application 1, or
		// match the teacher's version with Application above 2. Grouping by PaperId removes
		// duplicate city rows.
		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		while (cursor.moveToNext()) {
			AABB paperInfo = new AABB();
			// Column 1 is the name (aa) and column 0 the id (bb); the click handler and
			// handleMessage read them under these fields.
			paperInfo.setAa(cursor.getString(1));
			paperInfo.setBb(cursor.getString(0));
			papers.add(paperInfo);
		}

		cursor.close();
		System.out.println("人机本地结束：" + papers.size());
		// Posts go to the same handler as the later sendEmptyMessage, so they run first and both
		// lists are replaced before handleMessage reads them.
		handler.post(new Runnable() {
			@Override
			public void run() {
				bdPaperLsit = papers;
			}
		});
	}

	private void getRJDHWD() {
		System.out.println("人机外地开始：" + wdPaperLsit.size());
		// Builds the other list with the same paper filters in two parts joined by union. The
		// first part takes papers for the teacher's province but another city, minus any paper
		// also linked to the teacher's city. The second takes papers for other provinces and other
		// cities, minus the same own-city papers. distinct and union drop duplicate pairs.
		final List<AABB> papers = new ArrayList<AABB>();
		// 人机对话外地试卷

		String selection = "select distinct pi.PaperId as fpi,pi.PaperName as fpn from ts_paper_info as pi,ts_paper_cities as pc "
				+ "where pi.PaperId=pc.PaperId "
				+ "and pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 and pc.CityId<>"
				+ cityId
				+ " and pc.ProvinceId= "
				+ provinceId
				+ " "
				+ "and ( pi.Application=1 OR (pi.VersionId="
				+ versionId
				+ " and pi.Application>2)) "
				+ "Except select distinct pi.PaperId,pi.PaperName from ts_paper_info as pi LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
				+ "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 and pc.CityId= "
				+ cityId
				+ " and pc.ProvinceId="
				+ provinceId
				+ " "
				+ "and ( pi.Application=1 OR (pi.VersionId="
				+ versionId
				+ " and pi.Application>2 )) "
				+ "union select distinct PaperId,PaperName from "
				+ "(select distinct pi.PaperId,pi.PaperName from ts_paper_info as pi,ts_paper_cities as pc "
				+ "where pi.PaperId=pc.PaperId and pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 and pc.CityId<>"
				+ cityId
				+ " and pc.ProvinceId<>"
				+ provinceId
				+ " "
				+ "and ( pi.Application=1 OR (pi.VersionId="
				+ versionId
				+ " and pi.Application>2))"
				+ "group by pi.PaperId "
				+ "Except select distinct pi.PaperId,pi.PaperName from ts_paper_info as pi LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId "
				+ "where pi.Tasktype>2 and pi.gradeId < 20 and PaperKind>0 and pc.CityId="
				+ cityId
				+ " and pc.ProvinceId="
				+ provinceId
				+ " "
				+ "and ( pi.Application=1 OR (pi.VersionId="
				+ versionId + " and pi.Application>2 )))";

		Cursor cursor = dbCZKKL.rawQuery(selection, null);
		while (cursor.moveToNext()) {
			AABB paperInfo = new AABB();
			paperInfo.setAa(cursor.getString(1));
			paperInfo.setBb(cursor.getString(0));
			papers.add(paperInfo);
		}

		cursor.close();
		System.out.println("人机外地结束：" + papers.size());
		handler.post(new Runnable() {
			@Override
			public void run() {
				wdPaperLsit = papers;
			}
		});
	}

	/**
	 * 设置人机对话不同类型试卷
	 */
	private List<UnitMessage> setMessage(int position) {

		// Flags the entry at position as selected. For any value other than 0 or 1 the list is
		// empty.
		List<UnitMessage> messageList = new ArrayList<UnitMessage>();
		if (position == 0) {
			UnitMessage message = new UnitMessage();
			message.setSelected(true);
			message.setUnitName("本地试卷");
			messageList.add(message);
			UnitMessage message1 = new UnitMessage();
			message1.setSelected(false);
			message1.setUnitName("拓展试卷");
			messageList.add(message1);
		} else if (position == 1) {
			UnitMessage message = new UnitMessage();
			message.setSelected(false);
			message.setUnitName("本地试卷");
			messageList.add(message);
			UnitMessage message1 = new UnitMessage();
			message1.setSelected(true);
			message1.setUnitName("拓展试卷");
			messageList.add(message1);
		}
		return messageList;
	}

	// 对Fragment里的控件进行刷新
	public void refreshSJData1(List<UnitMessage> classList) {
		// classView is created in initData, so calls before the view exists do nothing. Otherwise
		// the new class list and the activity's current selection replace the stored ones, and the
		// class popup is rebuilt from them.
		if (classView != null) {
			// 更新班级列表
			this.classList = classList;
			spfClassName = ((PublishActivity) getActivity()).selectedUnitNames;
			classId = ((PublishActivity) getActivity()).selectedUnitIds;
			sjClassUnit.setClassClickAble(classList.size() != 0);
			// 给班级点击弹窗添加展示的班级数据
			classView.initPopWin();
			classPop = classView.showView(classList, sjClassUnit);

			sjClassUnit.setClassStr(spfClassName);

		}
	}

	// 对Fragment里的控件进行刷新
	public void refreshSJData2() {
		// Resets the row selection, rereads the type from preferences and rebuilds the type popup.
		// It then reloads both lists; the adapter switches only when handleMessage runs.
		rjdhPaperPosition = 0;
		rjdhPosition = mypref.Read_Data("rjdhPosition", 0);
		messageList = setMessage(rjdhPosition);
		unitPop = unitView.showView(messageList, sjClassUnit);
		new Thread(sjT).start(); // 启动线程
	}

	public void closePD() {
		// 关闭加载对话框
		if (sjShowDataView.myPD != null && sjShowDataView.myPD.isShowing()) {
			sjShowDataView.myPD.dismiss();
		}
	}

	// 子线程
	class sjThread implements Runnable {
		@Override
		public void run() {
			// 得到对应的data
			getRJDHPapers();
			handler.sendEmptyMessage(0);
		}
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the looper of the thread that
	 * constructs the fragment, and all list and view updates run there.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Each load restarts on the first row and records which type's list the adapter now
			// holds.
			rjdhPaperPosition = 0;
			shownPosition = rjdhPosition;
			switch (rjdhPosition) {
			case 0:
				listAdapter2 = new PublishListViewAdapter(bdPaperLsit,
						getActivity(), 2, 2);
				sjListView2.setAdapter(listAdapter2);
				if (bdPaperLsit.size() > 0) {
					paperName = bdPaperLsit.get(rjdhPaperPosition).aa;
					paperId = bdPaperLsit.get(rjdhPaperPosition).bb;
				} else {
					// With no papers, paperId becomes empty so doPublish prompts, and a
					// placeholder name is shown.
					paperId = "";
					paperName = "暂无数据";
				}
				break;
			case 1:
				listAdapter2 = new PublishListViewAdapter(wdPaperLsit,
						getActivity(), 2, 2);
				sjListView2.setAdapter(listAdapter2);
				if (wdPaperLsit.size() > 0) {
					paperName = wdPaperLsit.get(rjdhPaperPosition).aa;
					paperId = wdPaperLsit.get(rjdhPaperPosition).bb;
				} else {
					paperId = "";
					paperName = "暂无数据";
				}
				break;

			default:
				break;
			}
			// 给试卷列表添加选择
			listAdapter2.setSelectItem(rjdhPaperPosition);
			listAdapter2.notifyDataSetChanged();

			// 刷新界面上的数据(试卷名和试卷详情)
			sjPaperName.setText(paperName);
			sjShowDataView.refreshView(paperId, paperName, 1);
		}
	};

}
