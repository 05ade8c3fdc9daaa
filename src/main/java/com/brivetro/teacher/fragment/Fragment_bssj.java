/*
 * Lets the teacher pick a class and a written test paper for homework, taking the class list and
 * current selection from the hosting PublishActivity and the paper type (0 local, 1 extended) from
 * stored preferences. initData builds the class and type popups, then starts sjThread, which
 * queries both paper lists from SQLite off the main thread. The thread hands snapshot copies to
 * the Handler, which binds the list for the current type and picks the paper at bssjPaperPosition.
 * Tapping a row changes the selection, and the publish callback checks class and paper before
 * asking the activity to submit. The activity refreshes this fragment through refreshSJData1
 * (classes) and refreshSJData2 (paper type).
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

public class Fragment_bssj extends Fragment {

	private PublishGeneralClassUnit sjClassUnit;

	private PublishGeneralShowDataView sjShowDataView;
	private ScrollView sjScrollView;
	private ListView sjListView2;
	private TextView sjPaperName;

	private View view;

	/**
	 * classList is the activity's class list. messageList holds the two type entries from
	 * setMessage, with the current type marked selected.
	 */
	private List<UnitMessage> classList;
	private List<UnitMessage> messageList;
	private PopupWindow unitPop;
	private PopupWindow classPop;

	private String spfClassName;
	private String classId;
	private PublishClassUnitPop classView;
	private PublishClassUnitPop unitView;

	/**
	 * One Runnable instance is reused, so refreshSJData2 can start a new run with the same object.
	 */
	private sjThread sjT;
	private MyApplication myApplication;
	/**
	 * Both handles come from the application singleton in the constructor, so they exist before
	 * any view or query code runs.
	 */
	private SQLiteDatabase dbCZKKL;
	private SQLiteDatabase dbRecord;
	private Menu menu;
	private SharedPreferences mypref;
	
	private String versionId;// 版本编号
	private String gradeId;//年级编号
	
	/**
	 * Written only by sjThread while it holds the fragment's lock. The UI receives copies, so
	 * clearing these lists on a later run never changes the list an adapter is showing.
	 */
	private List<AABB> bdPaperLsit;
	private List<AABB> wdPaperLsit;
	// 当前列表适配器所用的试卷列表
	private List<AABB> shownPaperLsit;
	private PublishListViewAdapter listAdapter2;
	// 选中试卷的位置
	private int bssjPaperPosition;
	// 试卷类型（0 本地，1 拓展）
	public int bssjPosition;
	private String cityId = "";
	private String provinceId = "";

	public String paperId;
	private String paperName;
	private String classPosition;

	public Fragment_bssj() {
		myApplication = MyApplication.getInstance();
		dbCZKKL = myApplication.getReadableDatabase();
		dbRecord = myApplication.getWritableDatabase();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root view is not attached here; the fragment
		// machinery attaches the returned view.
		view = inflater.inflate(R.layout.fragment_sj, null);// 关联布局文件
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
		// These casts assume the host is PublishActivity; any other host throws ClassCastException
		// here.
		classList = ((PublishActivity) getActivity()).unitMessages;
		spfClassName = ((PublishActivity) getActivity()).selectedUnitNames;
		classId = ((PublishActivity) getActivity()).selectedUnitIds;
		classPosition=String.valueOf(((PublishActivity) getActivity()).selectedCount);
		bssjPosition = mypref.Read_Data("bssjPosition", 0);
		// With no classes the class selector is disabled, so classPop is never shown for an empty
		// list.
		if (classList.size() == 0) {// 判断是否系统配置了班级，没有则不设置点击事件
			sjClassUnit.setClassStr("请创建班级");
			sjClassUnit.setClassClickAble(false);
		} else {
			sjClassUnit.setClassStr(spfClassName);
		}
		messageList = setMessage(bssjPosition);
		// messageList has an entry at index bssjPosition only when the stored type is 0 or 1,
		// which are the only values setMessage handles.
		String rjdhName = messageList.get(bssjPosition).getUnitName();
		sjClassUnit.setUnitStr(rjdhName);
		sjClassUnit.setUnitName("选择类型");
		sjClassUnit.refreshView();

		// The lists must exist before the thread starts, because getBSSJBD and getBSSJWD call
		// size() and clear() on them.
		bdPaperLsit = new ArrayList<AABB>();
		wdPaperLsit = new ArrayList<AABB>();
		// Each popup is built once here and stored in classPop or unitPop. The click listeners
		// show the stored instance, and the refresh methods replace it.
		classView = new PublishClassUnitPop(getActivity(), 1);
		classView.initPopWin();
		classPop = classView.showView(classList, sjClassUnit);
		unitView = new PublishClassUnitPop(getActivity(), 3);
		unitView.initPopWin();
		unitPop = unitView.showView(messageList, sjClassUnit);
		sjT = new sjThread();
		new Thread(sjT).start();
	}
	
	private void setListener() {
		sjClassUnit
				.setClassListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Dims the activity window to half opacity while the popup is open.
						classPop.showAtLocation(view, Gravity.CENTER, 0, 0);
						((PublishActivity) getActivity()).setWindowAlpha(0.5f);
					}

				});
		sjClassUnit.setUnitListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				unitPop.showAtLocation(view, Gravity.CENTER, 0, 0);
				((PublishActivity) getActivity()).setWindowAlpha(0.5f);
			}
		});
		sjShowDataView
				.setCallBack(new PublishGeneralShowDataView.PublishGeneralShowViewCallBack() {
					@Override
					public void doPreview(String id, String name, int type) {}
					@Override
					public void doPublish() {
						// The class is checked before the paper, so with neither chosen only the
						// class message appears.
						if (classId == null || classId.equals("")) {
							Toast.makeText(getActivity(), "请选择班级", 2000)
									.show();
						}else{
							if (paperId == null || paperId.equals("")) {
								Toast.makeText(getActivity(), "请选择试卷", 2000)
										.show();
							} else {
								((PublishActivity) getActivity())
										.submitHomework();
							}
						}						
					}
				});
		sjShowDataView.setListViewTouchListener(sjScrollView);

		sjListView2
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, 
							View view, int position,
							long id) {
						// shownPaperLsit is the list the Handler bound to the current adapter, so
						// the row position maps to the same paper that is displayed. Both cases
						// read it in the same way.
						bssjPaperPosition = position;
						// Reads from the same list the current adapter was built on.
						switch (bssjPosition) {
						case 0:
							// 本地
							paperName = shownPaperLsit.get(bssjPaperPosition).aa;
							paperId = shownPaperLsit.get(bssjPaperPosition).bb;
							
							break;
						case 1:
							// 外地
							paperName = shownPaperLsit.get(bssjPaperPosition).aa;
							paperId = shownPaperLsit.get(bssjPaperPosition).bb;
							
							break;
						}
						
						// The selected index and the text views are updated together, so the
						// highlighted row, the paper name label and sjShowDataView all show the
						// same paper.
						listAdapter2.setSelectItem(bssjPaperPosition);
						listAdapter2.notifyDataSetChanged();
						sjPaperName.setText(paperName);
						sjShowDataView.refreshView(paperId, paperName, 2);

					}
				});
		sjListView2.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent arg1) {
				// While a finger is down or moving on the list, the outer ScrollView is told not
				// to take the gesture, so the list scrolls itself. On ACTION_UP the ScrollView may
				// intercept again.
				if (arg1.getAction() == MotionEvent.ACTION_UP) {
					sjScrollView.requestDisallowInterceptTouchEvent(false);
				} else {
					sjScrollView.requestDisallowInterceptTouchEvent(true);
				}
				// Returning false lets the ListView still handle the event for scrolling and item
				// clicks.
				return false;
			}
		});
	}

	class sjThread implements Runnable {
		@Override
		public void run() {
			// Locking on the fragment keeps two runs (for example one started by refreshSJData2
			// during an earlier run) from clearing and filling the shared lists at the same time.
			synchronized (Fragment_bssj.this) {
				getBSSJPapers();
				List<List<AABB>> lists = new ArrayList<List<AABB>>();
				// Copies are taken while the lock is still held, so a later run's clear() cannot
				// change what the Handler receives.
				lists.add(new ArrayList<AABB>(bdPaperLsit));
				lists.add(new ArrayList<AABB>(wdPaperLsit));
				handler.sendMessage(handler.obtainMessage(0, lists));
			}
		}
	}

	/**
	 * 获取本地和外地的笔试试卷
	 * 
	 */
	private void getBSSJPapers() {
		// Fills both lists on every run, whichever type is shown, so the Handler can pick either
		// one.
		getBSSJBD();
		getBSSJWD();
	}

	private void getBSSJBD() {
		System.out.println("笔试本地开始："+bdPaperLsit.size());
		bdPaperLsit.clear();
		// Keeps papers with Tasktype above 2, PaperKind 0 and gradeId below 20 that are listed for
		// the current city and province. The paper must also have Application 1, or both the
		// stored versionId and Application above 2. GROUP BY PaperId collapses the duplicate rows
		// the join gives when a paper is listed more than once.
		String selection1 = "select pi.PaperId,pi.PaperName,pi.Application" +
				" from ts_paper_info as pi LEFT JOIN ts_paper_cities as pc" +
				" on pi.PaperId=pc.PaperId where pi.Tasktype>2 and PaperKind=0 and pi.gradeId < 20 and pc.CityId="+cityId+" and pc.ProvinceId= "+provinceId+"" +
				" and ( pi.Application=1 OR (pi.VersionId="+versionId+" and pi.Application>"+2 +
				" )) group by pi.PaperId";
		Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
		while (cursor1.moveToNext()) {
			AABB ab = new AABB();
			// Column 1 (PaperName) goes to aa and column 0 (PaperId) to bb. The Handler and the
			// click listener read aa as the name and bb as the id.
			ab.setAa(cursor1.getString(1));
			ab.setBb(cursor1.getString(0));
			
			bdPaperLsit.add(ab);
		}
		cursor1.close();
		System.out.println("笔试本地结束："+bdPaperLsit.size());
	}

	private void getBSSJWD() {
		System.out.println("笔试外地开始："+wdPaperLsit.size());
		wdPaperLsit.clear();
		// Builds the extended list in two parts joined by UNION: papers listed for other
		// cities of the current province, then papers listed for other provinces. Each part uses
		// EXCEPT to drop any paper also listed for the current city, so a paper shown under the
		// local type is not repeated here. The filters match getBSSJBD.
		String selection1 = "select distinct pi.PaperId as fpi,pi.PaperName as fpn,pi.Application as fpd from "
				+ "ts_paper_info as pi,ts_paper_cities as pc where pi.PaperId=pc.PaperId and pi.Tasktype>2" +
				" and PaperKind=0 and pc.CityId<>"+cityId+" and pc.ProvinceId= "+provinceId+" and pi.gradeId < 20" +
				" and ( pi.Application=1 OR (pi.VersionId="+versionId+" and pi.Application>"+2 +
				")) Except select distinct pi.PaperId,pi.PaperName,pi.Application from ts_paper_info as pi" +
				" LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId where pi.Tasktype>2 and pi.gradeId < 20" +
				" and PaperKind=0 and pc.CityId= "+cityId+" and pc.ProvinceId="+provinceId+" and ( pi.Application=1" +
				" OR (pi.VersionId="+versionId+" and pi.Application>"+2 +
				" )) union select distinct PaperId,PaperName,Application from (select distinct pi.PaperId,pi.PaperName," +
				"pi.Application from ts_paper_info as pi,ts_paper_cities as pc where pi.PaperId=pc.PaperId and pi.Tasktype>2" +
				" and pi.gradeId < 20 and PaperKind=0 and pc.CityId<>"+cityId+" and pc.ProvinceId<>"+provinceId+" and ( pi.Application=1" +
				" OR (pi.VersionId="+versionId+" and pi.Application>"+2 +
				"))group by pi.PaperId Except select distinct pi.PaperId,pi.PaperName,pi.Application from ts_paper_info as pi" +
				" LEFT JOIN ts_paper_cities as pc on pi.PaperId=pc.PaperId where pi.Tasktype>2 and pi.gradeId < 20" +
				" and PaperKind=0 and pc.CityId="+cityId+" and pc.ProvinceId="+provinceId+" and ( pi.Application=1" +
				" OR (pi.VersionId="+versionId+" and pi.Application>"+2 +
				" )))";

		Cursor cursor1 = dbCZKKL.rawQuery(selection1, null);
		while (cursor1.moveToNext()) {
			AABB ab = new AABB();
			ab.setAa(cursor1.getString(1));
			ab.setBb(cursor1.getString(0));
			
			wdPaperLsit.add(ab);
		}
		cursor1.close();
		System.out.println("笔试外地结束："+wdPaperLsit.size());
	}

	// 设置刷新试卷列表数据
	Handler handler = new Handler() {
		// The Handler is created while the fragment is constructed, so it uses that thread's
		// Looper, and this method runs there rather than on sjThread. It rebuilds the adapter for
		// the current type and selects the paper at bssjPaperPosition.
		@Override
		public void handleMessage(Message msg) {
			List<List<AABB>> lists = (List<List<AABB>>) msg.obj;
			// These locals are the snapshot copies from the message. They shadow the fields of the
			// same name and do not read the live lists.
			List<AABB> bdPaperLsit = lists.get(0);
			List<AABB> wdPaperLsit = lists.get(1);
			switch (bssjPosition) {
			case 0:
				// 本地
				shownPaperLsit = bdPaperLsit;
				listAdapter2 = new PublishListViewAdapter(bdPaperLsit,
						getActivity(), 2, 2);
				sjListView2.setAdapter(listAdapter2);
				// An empty list leaves paperId empty, so doPublish later shows the choose-a-paper
				// message instead of submitting.
				if (bdPaperLsit.size() > 0) {
					paperName = bdPaperLsit.get(bssjPaperPosition).aa;
					paperId = bdPaperLsit.get(bssjPaperPosition).bb;
				} else {
					paperId = "";
					paperName = "暂无数据";
				}
				break;
			case 1:
				// 外地 
				shownPaperLsit = wdPaperLsit;
				listAdapter2 = new PublishListViewAdapter(wdPaperLsit,
						getActivity(), 2, 2);
				sjListView2.setAdapter(listAdapter2);
				if (wdPaperLsit.size() > 0) {
					paperName = wdPaperLsit.get(bssjPaperPosition).aa;
					paperId = wdPaperLsit.get(bssjPaperPosition).bb;
				} else {
					paperId = "";
					paperName = "暂无数据";
				}
				break;
			}
			// Runs for both cases. For example, after refreshSJData2 resets bssjPaperPosition to
			// 0, the first paper in the new list is both highlighted and sent to sjShowDataView.
			listAdapter2.setSelectItem(bssjPaperPosition);
			listAdapter2.notifyDataSetChanged();
			sjPaperName.setText(paperName);
			sjShowDataView.refreshView(paperId, paperName, 2);
		}
	};

	/**
	 * Returns two entries (local, then extended), with the one at index bssjPosition marked
	 * selected. Any other value returns an empty list.
	 */
	private List<UnitMessage> setMessage(int bssjPosition) {
		List<UnitMessage> messageList = new ArrayList<UnitMessage>();
		if (bssjPosition == 0) {
			UnitMessage message = new UnitMessage();
			message.setSelected(true);
			message.setUnitName("本地试卷");
			messageList.add(message);

			UnitMessage message1 = new UnitMessage();
			message1.setSelected(false);
			message1.setUnitName("拓展试卷");
			messageList.add(message1);
		} else if (bssjPosition == 1) {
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

	public void refreshSJData1(List<UnitMessage> datalist) {
		// classView is set only in initData, so a call that arrives before the view is created
		// does nothing.
		if (classView != null) {
			classList = datalist;
			spfClassName = ((PublishActivity) getActivity()).selectedUnitNames;
			classId = ((PublishActivity) getActivity()).selectedUnitIds;
			sjClassUnit.setClassClickAble(classList.size() != 0);
			classView.initPopWin();
			classPop = classView.showView(datalist, sjClassUnit);
			sjClassUnit.setClassStr(spfClassName);
		}
	}

	public void refreshSJData2() {
		// The selection is reset so the Handler starts at the first paper of the newly chosen type
		// and does not reuse an index from the other list.
		bssjPaperPosition =0;
		bssjPosition = mypref.Read_Data("bssjPosition", 0);
		messageList = setMessage(bssjPosition);
		unitPop = unitView.showView(messageList, sjClassUnit);

		// Reruns both queries and posts the results. The lock in sjThread keeps this run from
		// overlapping one that is still in progress.
		new Thread(sjT).start();
	}
	
	/**
	 * 关闭进度条
	 */
	public void closePD() {
		// Dismisses the progress dialog held by sjShowDataView, only if it exists and is showing.
		if (sjShowDataView.myPD != null && sjShowDataView.myPD.isShowing())
			sjShowDataView.myPD.dismiss();
	}
}
