/*
 * Lets a teacher pick a class, one or more textbook units and then one paper from a unit, preview
 * that paper and publish it as homework. onCreateView works in a fixed order: initView finds the
 * widgets, initData loads the saved class and unit choices and starts the first paper query, and
 * setListener wires up the popups, the lists and the publish button. Each paper query runs on a
 * new thread around the single sycsThread instance, which reads ts_paper_info for the unit at
 * unitChildPosition and posts the result to handler. On the fragment's thread, handler refills the
 * paper list, highlights the chosen rows and refreshes the preview. PublishActivity owns the class
 * selection and the submission, and refreshDYCSData1 and refreshDYCSData2 rebuild the class or
 * unit state when those choices change.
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

public class Fragment_dycs extends Fragment {
    private PublishGeneralClassUnit dycsClassUnit; // 班级、单元选择控件
    private PublishGeneralShowDataView dycsShowDataView; // 预览控件
    private ScrollView dycsScrollView; // 滚动条
    private ListView dycsListView1; // 显示章节
    private ListView dycsListView2; // 显示试卷
    private TextView dycsPaperName; // 显示试卷名称
    private SharedPreferences mypref;
    private Menu menu;
    /**
     * Set by handler and by clicks in list2, and holds "" when the unit has no papers.
     */
    public String paperId; // 选择试卷的id
    private String paperName; // 试卷名
    private List<UnitMessage> classList; // 保存班级
    private String spfClassName; // 保存的班级名称
    private String spfUnitName; // 保存章节名称

    private String classId; // 班级id
    private String unitId; // 章节id
    private String classPosition; // 选择的班级位置
    private String dycsUnitPosition; // 选择的章节位置
    /**
     * One AABB per selected unit, where aa is the unit name and bb is the unit id; list1 shows
     * these rows and the query reads bb at unitChildPosition.
     */
    private List<AABB> unitChildList; // 即为章节
    private String versionId;
    private String gradeId;
    private MyApplication myApplication = MyApplication.getInstance();
    /**
     * The read-only database is taken from the application singleton when the fragment is
     * constructed, and sycsThread queries it off the UI thread.
     */
    private SQLiteDatabase dbCZKKL = myApplication.getReadableDatabase();

    private PopupWindow classPop; // 班级的PopupWindow
    private PopupWindow unitPop; // 章节的PopupWindow
    private PublishClassUnitPop classView; // 班级对应的view
    private PublishClassUnitPop unitView; // 章节对应的View

    private PublishListViewAdapter listAdapter1; // 显示章节的适配器
    private PublishListViewAdapter listAdapter2; // 显示试卷的适配器

    /**
     * aa is the display name, bb the paper id and cc the paper kind as text; handler replaces its
     * contents after every query.
     */
    private List<AABB> unitPaperList; // 存放试卷的list

    private List<UnitMessage> unitList; // 章节列表

    private View view;
    /**
     * Both indexes go back to 0 whenever the unit changes, so the first paper of the new unit is
     * shown.
     */
    private int unitChildPosition = 0; // ListView1的选中的Item索引
    private int unitPaperPosition = 0; // ListView2的选中的Item索引
    /**
     * One Runnable is reused for every query, and each query starts a new Thread around it.
     */
    private sycsThread dycsT;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated without a parent; the view is returned to the fragment to attach. initData
        // needs the widgets from initView, and setListener needs the popups and adapters from
        // initData.
        view = inflater.inflate(R.layout.fragment_dycs, null);
        initView(view);
        initData();
        setListener();
        return view;
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        dycsClassUnit = (PublishGeneralClassUnit) view.findViewById(R.id.publish_general_dycs);
        dycsShowDataView = (PublishGeneralShowDataView) view.findViewById(R.id.publish_general_shoudata_dycs);
        dycsScrollView = (ScrollView) view.findViewById(R.id.dycs_scrollview);
        dycsListView1 = (ListView) view.findViewById(R.id.dycs_listview1);
        dycsListView2 = (ListView) view.findViewById(R.id.dycs_listview2);
        dycsPaperName = (TextView) view.findViewById(R.id.dycs_papername);
    }

    /**
     * 初始化数据
     */
    private void initData() {

        mypref = new SharedPreferences(getActivity());
        menu = new Menu(getActivity());
        versionId = mypref.Read_Data("versionId");
        gradeId = mypref.Read_Data("gradeId");
        // The class data come from PublishActivity fields, so each cast here needs this fragment
        // to be hosted by PublishActivity.
        classList = ((PublishActivity) getActivity()).unitMessages;
        spfClassName = ((PublishActivity) getActivity()).selectedUnitNames;
        classId = ((PublishActivity) getActivity()).selectedUnitIds;
        classPosition = String.valueOf(((PublishActivity) getActivity()).selectedCount);

        // 章节
        dycsUnitPosition = mypref.Read_Data("dycsUnitPosition"); // 选择的章节位置
        // The isSelected flags of this list decide which units become rows of list1 further down.
        unitList = menu.getUnit("dycsUnitPosition");
        spfUnitName = mypref.Read_Data("dycsUnitName"); // 保存章节名称
        unitId = mypref.Read_Data("dycsUnitId");

        /* 为控件设置默认的班级以及单元 */
        if (classList.size() == 0) {
            // With no classes the class button is disabled; refreshDYCSData1 enables it again once
            // the list is non-empty.
            dycsClassUnit.setClassStr("请创建班级");
            dycsClassUnit.setClassClickAble(false); // 班级按钮不允许点击
        } else {
            dycsClassUnit.setClassStr(spfClassName);
        }

        // 默认选择课本第一单元
        if (spfUnitName == null || spfUnitName.equals("") || unitId == null
                || unitId.equals("")) {
            // Saved values keep a trailing separator on every entry ("、" after names, "," after
            // ids and positions), so the default is written as, for example, name "U1、", id "12,"
            // and position "0,". This step needs unitList to hold at least one unit.
            spfUnitName = unitList.get(0).getUnitName() + "、";
            unitId = unitList.get(0).getUnitId() + ",";
            mypref.Write_Data("dycsUnitName", spfUnitName);
            mypref.Write_Data("dycsUnitId", unitId);
            mypref.Write_Data("dycsUnitPosition", "0,");
        }

        // Drops the trailing separator for display: "U1、U2、" is shown as "U1、U2".
        dycsClassUnit.setUnitStr(spfUnitName.substring(0,
                spfUnitName.length() - 1));
        dycsClassUnit.refreshView();

        unitPaperList = new ArrayList<>();
        unitChildList = new ArrayList<>();
        // Both adapters hold these lists by reference, so handler and refreshDYCSData2 change what
        // is shown by clearing and refilling the lists, never by replacing them.
        listAdapter1 = new PublishListViewAdapter(unitChildList, getActivity(),
                1, 1); // 显示章节的适配器
        dycsListView1.setAdapter(listAdapter1);
        listAdapter2 = new PublishListViewAdapter(unitPaperList, getActivity(),
                2, 1); // 显示试卷的适配器
        dycsListView2.setAdapter(listAdapter2);
        // The popups are built once here. The click listeners show whatever classPop and unitPop
        // currently hold, and the refresh methods replace those.
        classView = new PublishClassUnitPop(getActivity(), 1); // 班级
        classView.initPopWin();
        classPop = classView.showView(classList, dycsClassUnit);
        unitView = new PublishClassUnitPop(getActivity(), 2); // 单元
        unitView.initPopWin();
        unitPop = unitView.showView(unitList, dycsClassUnit);

        // Only units flagged as selected become rows of list1, in unitList order; the first query
        // uses row 0.
        unitChildList.clear();
        for (int i = 0; i < unitList.size(); i++) {
            UnitMessage unitMessage = unitList.get(i);
            if (unitMessage.isSelected()) {
                AABB paperInfo = new AABB();
                paperInfo.aa = unitMessage.getUnitName();
                paperInfo.bb = unitMessage.getUnitId();
                unitChildList.add(paperInfo);
            }
        }

        // Starts the first paper load; its result reaches the UI only through handler.
        dycsT = new sycsThread();
        new Thread(dycsT).start();

    }

    private void setListener() {
        // 点击班级按钮
        dycsClassUnit.setClassListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);

            }
        });

        // 点击单元按钮
        dycsClassUnit.setUnitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitPop.showAtLocation(view, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });

        // 点击发布按钮
        dycsShowDataView.setCallBack(new PublishGeneralShowDataView.PublishGeneralShowViewCallBack() {
            @Override
            public void doPreview(String id, String name, int type) {}
            @Override
            public void doPublish() {
                // Publishing needs the class ids reported by PublishActivity; the submission
                // itself is done by PublishActivity.
                if (classId == null || classId.equals("")) {
                    Toast.makeText(getActivity(), "请选择班级", 2000).show();
                } else {
                    ((PublishActivity) getActivity()).submitHomework();
                }
            }
        });

        // 预览界面的滑动监听
        dycsShowDataView.setListViewTouchListener(dycsScrollView);

        dycsListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Changing the unit resets the paper index to 0, so handler selects the first
                // paper of the new unit; the query then runs again on a new thread.
                unitChildPosition = position;
                unitPaperPosition = 0;
                new Thread(dycsT).start();
            }
        });

        // List2的点击事件
        dycsListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                unitPaperPosition = position;
                listAdapter2.setSelectItem(unitPaperPosition);
                listAdapter2.notifyDataSetChanged();
                // Follows the same path as handler: kind "0" is previewed with type 2, and every
                // other kind with type 1.
                paperId = unitPaperList.get(unitPaperPosition).bb;
                paperName = unitPaperList.get(unitPaperPosition).aa;
                dycsPaperName.setText(paperName);
                if (unitPaperList.get(unitPaperPosition).cc.equals("0")) {
                    dycsShowDataView.refreshView(paperId, paperName, 2);
                } else {
                    dycsShowDataView.refreshView(paperId, paperName, 1);
                }
            }
        });

        // 解决滑动冲突

        dycsListView1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the finger is down or moving, the ScrollView is asked not to intercept, so
                // the inner list can scroll by itself; ACTION_UP releases this. Returning false
                // lets the ListView still handle its own scrolling and item clicks.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dycsScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    dycsScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
        // Same touch handling as for list1.
        dycsListView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dycsScrollView.requestDisallowInterceptTouchEvent(false);
                } else {
                    dycsScrollView.requestDisallowInterceptTouchEvent(true);
                }
                return false;
            }
        });
    }

    /**
     * 刷新班级
     *
     * @param classList 班级列表
     */
    public void refreshDYCSData1(List<UnitMessage> classList) {
        // classView is set only in initData, so calls that arrive before onCreateView change
        // nothing.
        if (classView != null) {
            this.classList = classList;
            spfClassName = ((PublishActivity) getActivity()).selectedUnitNames;
            classId = ((PublishActivity) getActivity()).selectedUnitIds;
            dycsClassUnit.setClassClickAble(classList.size() != 0);

            // Rebuilds the popup content for the new list before classPop is replaced.
            classView.initPopWin();
            classPop = classView.showView(classList, dycsClassUnit);
            dycsClassUnit.setClassStr(spfClassName);
        }
    }

    /**
     * 刷新单元
     */
    public void refreshDYCSData2() {
        // 先清空
        unitChildPosition = 0;
        // Both indexes go back to 0 so the rebuilt lists start at their first item.
        unitPaperPosition = 0;
        unitList.clear();
        unitChildList.clear();
        unitList = menu.getUnit("dycsUnitPosition");
        unitPop = unitView.showView(unitList, dycsClassUnit);

        for (int i = 0; i < unitList.size(); i++) {
            UnitMessage unitMessage = unitList.get(i);
            if (unitMessage.isSelected()) {
                AABB paperInfo = new AABB();
                paperInfo.aa = unitMessage.getUnitName();
                paperInfo.bb = unitMessage.getUnitId();
                unitChildList.add(paperInfo);
            }

        }
        // Queries the papers again for the first selected unit.
        new Thread(dycsT).start();
    }

    /**
     * 关闭进度条
     */

    public void closePD() {
        // Dismisses the preview's progress dialog, but only while it is showing.
        if (dycsShowDataView.myPD != null && dycsShowDataView.myPD.isShowing()) {
            dycsShowDataView.myPD.dismiss();
        }
    }

    /**
     * run is synchronized on the one shared instance, so overlapping queries run one after another
     * and never interleave on its fields. Its paperId and paperName hide the fragment fields of
     * the same names.
     */
    class sycsThread implements Runnable {
        private AABB currentPaper;
        private String paperId;
        private int paperKind;
        private String paperName;

        @Override
        public synchronized void run() {
            List<AABB> papers = new ArrayList<>();
            // Each kind has its own counter starting at 1. Because rows arrive ordered by
            // PaperKind, two kind-0 papers and then one kind-1 paper get the written-test prefix
            // with 1 and 2, then the listening prefix with 1.
            int sum0 = 1;
            int sum1 = 1;
            int sum2 = 1;
            int sum3 = 1;
            // With no selected unit, no query runs and an empty list is posted, which handler
            // shows as "no data".
            if (unitChildList.size() > 0) {
                // Narrows the papers to the saved version, the saved grade and the chosen unit id,
                // with TaskType above 2 and Application 2; distinct drops repeated rows.
                String sql = "select distinct PaperName, PaperId, PaperKind, PaperType from ts_paper_info where VersionId=? and GradeId=? and Unit=?"
                        + " and TaskType>2 and Application = 2 order by PaperKind";
                Cursor cursor = dbCZKKL.rawQuery(sql, new String[]{
                        String.valueOf(versionId), String.valueOf(gradeId),
                        String.valueOf(unitChildList.get(unitChildPosition).bb)});
                while (cursor.moveToNext()) {
                    currentPaper = new AABB();
                    paperName = cursor.getString(0);
                    paperId = cursor.getString(1);
                    paperKind = cursor.getInt(2);
                    switch (paperKind) {
                        case 0:
                            paperName = "笔试自测卷" + sum0;
                            sum0++;
                            break;
                        case 1:
                            paperName = "听力自测卷" + sum1;
                            sum1++;
                            break;
                        case 2:
                            paperName = "口语自测卷" + sum2;
                            sum2++;
                            break;
                        case 3:
                            paperName = "人机对话自测卷" + sum3;
                            sum3++;
                            break;

                        // Kinds outside 0 to 3 keep the name stored in the database.
                        default:
                            break;
                    }
                    currentPaper.aa = paperName;
                    currentPaper.bb = paperId;
                    // The kind is stored as text; "0" later selects preview type 2.
                    currentPaper.cc = paperKind + "";
                    papers.add(currentPaper);
                }
                cursor.close();
            }
            // Posted even when the list is empty, so the UI never keeps the papers of the previous
            // unit.
            handler.obtainMessage(0, papers).sendToTarget();
        }

    }

    /**
     * Built with the no-argument constructor, it handles messages on the Looper of the thread that
     * constructed the fragment, and all view updates after a query happen here.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 刷新设置UI
            unitPaperList.clear();
            // msg.obj is the list built by sycsThread, and its items are copied into the list the
            // adapter holds.
            unitPaperList.addAll((List<AABB>) msg.obj);
            // The first notify pushes the new rows, setSelectItem marks the current one, and the
            // second notify redraws the highlight.
            if (unitChildList.size() > 0) {
                listAdapter1.notifyDataSetChanged();
                listAdapter1.setSelectItem(unitChildPosition);
                listAdapter1.notifyDataSetChanged();
            }

            if (unitPaperList.size() > 0) {
                listAdapter2.notifyDataSetChanged();
                listAdapter2.setSelectItem(unitPaperPosition);
                listAdapter2.notifyDataSetChanged();
                // Writes the fragment's own paperId and paperName, not the sycsThread fields.
                paperId = unitPaperList.get(unitPaperPosition).bb;
                paperName = unitPaperList.get(unitPaperPosition).aa;
                dycsPaperName.setText(paperName);
                if (unitPaperList.get(unitPaperPosition).cc.equals("0")) {
                    dycsShowDataView.refreshView(paperId, paperName, 2);
                } else {
                    dycsShowDataView.refreshView(paperId, paperName, 1);
                }
            } else {
                // 当单元下没有试卷，“暂无数据 ”
                listAdapter2.notifyDataSetChanged();
                // With no papers, paperId is cleared and the preview is refreshed with type 0.
                paperId = "";
                paperName = "暂无数据";
                dycsPaperName.setText(paperName);
                dycsShowDataView.refreshView(paperId, paperName, 0);
            }

        }
    };

}
