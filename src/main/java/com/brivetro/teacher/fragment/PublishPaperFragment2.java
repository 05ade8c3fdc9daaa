/*
 * Drives the paper-publishing page inside PublishActivity. It restores the grade, class and source
 * selection from shared preferences, loads the paper packages for the grade through
 * WrittenPaperUtils on a worker thread, and lets the teacher go from a package to its papers and
 * from a paper to its structure and homework history. The page shows either the package list or
 * the paper list; the jxsjFlag preference records which, and package clicks and the back layout
 * switch between them. The chosen package id, paper id, name and homework ids feed the publish
 * callback and the public getters. onCreateView must call findViews, initData and setListeners in
 * that order, because each uses what the one before it set.
 */
package com.brivetro.teacher.fragment;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter5.PaperAdapter;
import com.brivetro.teacher.adapter5.PaperPackageAdapter;
import com.brivetro.teacher.javabean.PaperByPackageBean;
import com.brivetro.teacher.javabean.PaperHomeworkHistoryBean;
import com.brivetro.teacher.javabean.PaperPackageBean;
import com.brivetro.teacher.javabean.PaperStructureInfoBean;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;
import com.brivetro.teacher.widget.PublishGeneralShowDataView;

import java.util.ArrayList;
import java.util.List;

public class PublishPaperFragment2 extends Fragment {

    private String versionId, gradeId, gradeName, selectedClassIds, classNames, provinceId = "", cityId = "";
    private String homeworkIds = "";
    private String selectedPackageId;
    //记录当前选择的是第几套试卷
    private int selectedPaperIndex;
    /**
     * The handler is created with the fragment and bound to the looper of the thread that
     * constructs it. loadPackages sends message 0x00 once packageList has been refilled. An empty
     * list shows the empty view, clears the flag and clears the data view. A non-empty list shows
     * the packages and stores a paper list position of 0. onDestroy sets this field to null, so a
     * result that arrives late sends nothing.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 0x00) {
                ((PublishActivity) getActivity()).showLoading(false);
                if (packageList.size() == 0) {//本地年级没有本地资源
                    packageListView.setVisibility(View.GONE);
                    paperListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    emptyText.setText("当前年级暂无本地试卷！");
                    prefs.putBoolean("jxsjFlag", false);
                    showDataView.clearView();
                } else {
                    packageListView.setVisibility(View.VISIBLE);
                    paperListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.GONE);
                    paperListPosition = 0;
                    prefs.putInt("jxsjPaperListPosition", paperListPosition);
                    packageAdapter.updateData(packageList);
                }
            }
            return false;
        }
    });

    /**
     * publishType is assigned 1 in initData and nowhere else in this class; it is passed to the
     * data view and to publishHomework.
     */
    private int publishType, paperListPosition = 0;
    private PublishGeneralClassUnit classUnitView;
    private PublishGeneralShowDataView showDataView;
    private LinearLayout paperSelectLayout;
    private ListView packageListView;//试卷包列表
    private ListView paperListView;//试卷列表
    private RadioGroup radioGroup;
    private TextView paperTitleText, emptyText;
    private View emptyView;

    private PaperAdapter paperAdapter;
    private PaperPackageAdapter packageAdapter;
    private List<PaperPackageBean.PackageData.PackageList> packageList;
    private List<PaperPackageBean.PackageData.PackageList> extraPackageList;
    /**
     * unitList holds the two source choices built by buildUnitList. unitChoices holds the grades
     * of the current version and serves the grade name and the grade popup. classUnits is the
     * activity's list of classes.
     */
    private List<UnitMessage> unitList;
    private List<UnitMessage> classUnits;
    private List<UnitMessage> unitChoices;
    List<PaperByPackageBean.PaperList> paperList;
    private String selectedPaperId;
    private String selectedPaperName;
    private SharedPrefsHelper prefs;
    private Context context;
    private PublishClassUnitPop classPop, unitPop;
    private PopupWindow classPopupWindow, unitPopupWindow;
    private TeachingDataStore unitDao;

    /**
     * This is an index into unitList, read from jxsjPosition. buildUnitList fills that list only
     * for 0 or 1, and initData indexes the list with this value.
     */
    public int gradePosition;

    private View rootView;
    private PackageLoadTask loadTask;
    private WrittenPaperUtils paperService;

    private MyApplication app = MyApplication.getInstance();
    private SQLiteDatabase contentDb = app.getReadableDatabase();
    private SQLiteDatabase testDb = app.getWritableDatabase();

    private void findViews(View view) {
        classUnitView = view.findViewById(R.id.publish_classunit_view);
        showDataView = view.findViewById(R.id.publish_general_showdataview);
        packageListView = view.findViewById(R.id.listview_paper_package);
        paperListView = view.findViewById(R.id.listview_paper_list);
        radioGroup = view.findViewById(R.id.rg_paper_type);
        paperSelectLayout = view.findViewById(R.id.paper_select_layout);
        paperTitleText = view.findViewById(R.id.tv_empty_paper_title);
        emptyView = view.findViewById(R.id.empty_view);
        emptyText = view.findViewById(R.id.tv_empty_paper_list);
    }

    /**
     * Restores the selection state, builds both popups and starts the first package load. It reads
     * the views found by findViews, the activity's class fields and the attached context, so it
     * runs after onAttach and after the layout has been inflated.
     */
    private void initData() {
        paperService = new WrittenPaperUtils(getActivity());

        paperList = new ArrayList<>();
        publishType = 1;
        radioGroup.setVisibility(View.GONE);
        packageListView.setVisibility(View.VISIBLE);
        paperListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        paperTitleText.setVisibility(View.VISIBLE);
        paperSelectLayout.setVisibility(View.GONE);

        prefs = new SharedPrefsHelper(getActivity());

        unitDao = new TeachingDataStore(getActivity());
        unitList = new ArrayList<>();
        versionId = prefs.getString2("versionId");

        if (TextUtils.isEmpty(prefs.getString2("jxsjGradeId"))) {
            //未选择过年级时取初始进入的年级
            gradeId = prefs.getString2("gradeId");
        } else {
            //选择过年级则取选择的年级
            gradeId = prefs.getString2("jxsjGradeId");
        }

        // The grade name is searched here only when no name was stored. The last choice whose id
        // equals gradeId wins, and gradeName stays null if no choice matches.
        unitChoices = unitDao.getGradeUnitsWithSelection(versionId, gradeId);
        if (TextUtils.isEmpty(prefs.getString2("jxsjGradeName"))) {
            for (UnitMessage choice : unitChoices) {
                if (choice.getUnitId().equals(gradeId)) {
                    gradeName = choice.getUnitName();
                }
            }
        } else {
            gradeName = prefs.getString2("jxsjGradeName");
        }
        provinceId = prefs.getString2("provinceId");
        cityId = prefs.getString2("cityId");
        classUnits = ((PublishActivity) getActivity()).unitMessages;//所有班级信息的list
        classNames = ((PublishActivity) getActivity()).selectedUnitNames;//已选班级的名字
        selectedClassIds = ((PublishActivity) getActivity()).selectedUnitIds;//已选班级

        gradePosition = prefs.getInt2("jxsjPosition", 0);

        String classIdsTemp;
        // A stored class selection overrides the activity's selection, and the stored ids are
        // written back to the activity. Each matching class is marked selected for the popup and
        // its name is appended with a trailing 、. For example, stored ids 3,7 that match classes A
        // and B, with empty activity names, give A、B、.
        if (!TextUtils.isEmpty((classIdsTemp = prefs.getString2("jxsjClassId")))) {
            selectedClassIds = classIdsTemp;
            ((PublishActivity) getActivity()).selectedUnitIds = selectedClassIds;
            String[] classIdArray = classIdsTemp.split(",");
            for (int i = 0; i < classIdArray.length; i++) {
                for (int j = 0; j < classUnits.size(); j++) {
                    UnitMessage classMessage = classUnits.get(j);
                    if (classMessage.getUnitId().equals(classIdArray[i])) {
                        classMessage.setSelected(true);//用于classUnits的popupWindow显示已选班级
                        classNames += classMessage.getUnitName() + "、";//拼接已选班级名
                    }
                }
            }
        }
        // Any non-empty classNames loses its last character, which removes the trailing 、 added by
        // the loop, so A、B、 becomes A、B.
        if (!TextUtils.isEmpty(classNames)) {
            classNames = classNames.substring(0, classNames.length() - 1);
        }

        // An exception while reading classUnits, for example a null list, is handled like having
        // no classes, and the class button is disabled.
        try {
            if (classUnits.size() == 0) {
                classUnitView.setClassStr("请创建班级");
                classUnitView.setClassClickAble(false);
            } else if (TextUtils.isEmpty(classNames)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(classNames);
            }
        } catch (Exception e) {
            //None class created
            classUnitView.setClassStr("请创建班级");
            classUnitView.setClassClickAble(false);
        }

        //unitList 只包含本地试卷与拓展试卷两项
        buildUnitList(gradePosition, unitList);

        // gradePosition selects the chosen source: 0 gives 本地试卷 and 1 gives 拓展试卷.
        String TempStr = unitList.get(gradePosition).getUnitName();//取已选的是本地还是拓展

        classUnitView.setUnitStr(TempStr);
        classUnitView.setUnitName("选择年级");
        if (((PublishActivity) getActivity()).isNothingSelected(unitChoices)) {
            classUnitView.setGradeAndUnitStr("", "请选择年级");
        } else {
            classUnitView.setGradeAndUnitStr(gradeName, null);
        }
        classUnitView.refreshView();


        packageList = new ArrayList<>();
        new ArrayList<>();
        extraPackageList = new ArrayList<>();

        // Both popups, for classes and for grades, are built once here. updateClassList and reset
        // rebuild them when the selection changes.
        classPop = new PublishClassUnitPop(getActivity(), 1);
        classPop.initPopWin();
        classPopupWindow = classPop.showView(classUnits, classUnitView);

        unitPop = new PublishClassUnitPop(getActivity(), 19);//选择年级的popupWindow
        unitPop.initPopWin();
        unitPopupWindow = unitPop.showView(null, unitChoices, gradeId, 1, classUnitView);

        // The lists are cleared right after creation. The adapter below therefore starts empty,
        // and the load result fills the same list object in place.
        extraPackageList.clear();
        packageList.clear();

        ((PublishActivity) context).showLoading(true);
        // The loader stays visible until handler message 0x00, the success callback or a failure
        // callback hides it.
        emptyText.setText("当前年级暂无精选试卷！");
        packageAdapter = new PaperPackageAdapter(packageList, getActivity());
        packageListView.setAdapter(packageAdapter);

        // The task instance is kept so that reset can start it again on a new thread.
        loadTask = new PackageLoadTask();
        new Thread(loadTask).start();
    }

    /**
     * Runs on a worker thread. It first posts to the main looper a clear of the package list, the
     * flag and the data view. It then requests packages for the current grade and version, using
     * the stored school type (default 2), source book_ts and test type 2.
     */
    class PackageLoadTask implements Runnable {
        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    packageList.clear();
                    packageAdapter.updateData(packageList);
                    prefs.putBoolean("jxsjFlag", false);
                    showDataView.clearView();
                }
            });
            Log.d("Fragment_jxsj", "run: " + gradeId);
            loadPackages(gradeId, versionId, String.valueOf(prefs.getInt2("schoolType", 2)), "book_ts", "2");
        }
    }

    /**
     * Copies every PackageList of every PackageData in the response into packageList, in response
     * order. It preselects the first package id, or an empty string when there is none, and leaves
     * the view update to handler message 0x00.
     */
    private void loadPackages(String gradeId, String versionId, String schoolType, String source, String test_type) {
        paperService.getPaperPackage(gradeId, versionId, schoolType, source, test_type,
                new WrittenPaperUtils.PaperPackageCallback() {
                    @Override
                    public void onSuccess(PaperPackageBean bean) {
                        // A null context means the fragment has been detached, so the result is
                        // dropped.
                        if (context == null) return;
                        List<PaperPackageBean.PackageData> packageData = bean.getPackageData();
                        if (packageList != null) {
                            ((PublishActivity) context).showLoading(false);
                            packageList.clear();
                            if (packageData != null && packageData.size() > 0) {
                                for (PaperPackageBean.PackageData packages : packageData
                                ) {
                                    List<PaperPackageBean.PackageData.PackageList> packageList1 = packages.getPackageList();
                                    if (packageList1 != null && packageList1.size() > 0) {
                                        for (PaperPackageBean.PackageData.PackageList list : packageList1
                                        ) {
                                            packageList.add(list);
                                        }
                                    }
                                }
                            }
                        }

                        Log.d("Fragment_jxsj", "onSuccess: " + packageList.size());
                        if (packageList != null && packageList.size() > 0) {
                            selectedPackageId = packageList.get(0).getId();
                        } else {
                            selectedPackageId = "";
                        }
                        // The field is read once into a local, so the null check and the send use
                        // the same value even if onDestroy clears the field in between.
                        Handler currentHandler = handler;
                        if (currentHandler != null) {
                            currentHandler.sendEmptyMessage(0x00);
                        }
                    }

                    // On failure the code only shows a toast and hides the loader; the lists stay
                    // as they are.
                    @Override
                    public void onFail(String message) {
                        Log.d("Fragment_jxsj", "onFail: " + message);
                        if (context == null) return;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        ((PublishActivity) context).showLoading(false);
                    }
                });
    }

    /**
     * Connects the class and grade buttons to their popups, the data view's preview and publish
     * actions, the back layout, package clicks and paper clicks. packageAdapter must already
     * exist, which is why initData runs first.
     */
    private void setListeners() {
        //班级选择按钮
        classUnitView.setClassListener(new View.OnClickListener() {
            // Each popup is shown centred over the root view while the activity dims its window to
            // half alpha.
            @Override
            public void onClick(View v) {
                //展现view
                classPopupWindow.showAtLocation(rootView,
                        Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });

        //年级选择按钮
        classUnitView.setUnitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitPopupWindow.showAtLocation(rootView,
                        Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });

        //发布按钮
        showDataView.setCallBack(new PublishGeneralShowDataView.PublishGeneralShowViewCallBack() {
            @Override
            public void doPreview(String paperId, String paperName, int subjectId) {
                //预览试卷
                ((PublishActivity) getActivity()).downloadPaper(paperId, paperName, subjectId);
            }

            // Publishing needs both a class selection and a paper; if either is missing, a toast
            // names it and nothing is sent. homeworkIds comes from the chosen paper and goes
            // through Integer.valueOf, so at this point it must hold a single integer.
            @Override
            public void doPublish() {
                //发布作业
                if (selectedClassIds == null || selectedClassIds.equals("")) {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (selectedPaperId == null || selectedPaperId.equals("")) {
                    Toast.makeText(getActivity(), "请选择试卷", Toast.LENGTH_SHORT).show();
                    return;
                }
                ((PublishActivity) getActivity()).publishHomework(3, selectedPaperName, publishType, selectedPaperId, Integer.valueOf(homeworkIds));
            }
        });

        // Goes back from the paper list to the package list, clears the paper details and sets
        // jxsjFlag back to false.
        paperSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paperSelectLayout.setVisibility(View.GONE);
                packageListView.setVisibility(View.VISIBLE);
                paperListView.setVisibility(View.GONE);
                prefs.putBoolean("jxsjFlag", false);
                showDataView.clearView();
            }
        });
        packageAdapter.setOnPackageClickListener(new PaperPackageAdapter.OnPackageClickListener() {
            @Override
            public void onPackageClick(PaperPackageBean.PackageData.PackageList data) {
                // Stores the package id and loads its papers; the callbacks of loadPapers or
                // loadPaperDetail hide the loader again.
                selectedPackageId = data.getId();
                ((PublishActivity) context).showLoading(true);
                loadPapers(data);
            }
        });

        //试卷列表
        paperClickListener = new PaperAdapter.OnPaperClickListener() {
            @Override
            public void onPaperClick(PaperByPackageBean.PaperList paper, int position) {
                // Stores the tapped position under jxsjChosePosition and copies that paper's name,
                // id and homework ids. It then loads the paper's details and redraws the list so
                // the adapter can show the new choice.
                prefs.putInt("jxsjChosePosition", position);
                ((PublishActivity) context).showLoading(true);
                selectedPaperIndex = position;
                selectedPaperName = paperList.get(selectedPaperIndex).getName();
                selectedPaperId = paperList.get(selectedPaperIndex).getId();
                homeworkIds = paperList.get(selectedPaperIndex).getHomeworkIds();
                loadPaperDetail(paperList.get(selectedPaperIndex));
                paperAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * This field is public and assigned in setListeners. loadPapers passes it to every new
     * PaperAdapter, so it must be set before the first package click.
     */
    public PaperAdapter.OnPaperClickListener paperClickListener;

    /**
     * Refills the given list with the two sources, 本地试卷 and 拓展试卷, and marks entry unitType as
     * selected. Any other unitType leaves the list empty. The method returns the same list it
     * received.
     */
    private List<UnitMessage> buildUnitList(int unitType, List<UnitMessage> unit) {
        unit.clear();
        if (unitType == 0) {
            UnitMessage choice = new UnitMessage();
            choice.setSelected(true);
            choice.setUnitName("本地试卷");
            unit.add(choice);

            UnitMessage choice2 = new UnitMessage();
            choice2.setSelected(false);
            choice2.setUnitName("拓展试卷");
            unit.add(choice2);
        } else if (unitType == 1) {
            UnitMessage choice = new UnitMessage();
            choice.setSelected(false);
            choice.setUnitName("本地试卷");
            unit.add(choice);

            UnitMessage choice2 = new UnitMessage();
            choice2.setSelected(true);
            choice2.setUnitName("拓展试卷");
            unit.add(choice2);
        }

        return unit;
    }

    /**
     * Requests the paper's structure and shows it in the data view. Only after that succeeds does
     * it request this paper's homework history for the selected classes, so a structure failure
     * skips the history. Each callback returns at once when context is null.
     */
    public void loadPaperDetail(PaperByPackageBean.PaperList list) {
        paperService.getPaperStructureInfo(list.getId(), new WrittenPaperUtils.PaperStructureInfoCallback() {
            @Override
            public void onSuccess(PaperStructureInfoBean bean) {
                if (context == null) return;
                ((PublishActivity) context).showLoading(false);
                // The completion Runnable passed here has an empty body.
                showDataView.refreshView(bean, list.getId(), list.getName(), publishType, new Runnable() {
                    @Override
                    public void run() {
                    }
                });

                paperService.getPaperHomeworkHistory(list.getId(), selectedClassIds, new WrittenPaperUtils.PaperHomeworkHistoryCallback() {
                    @Override
                    public void onSuccess(PaperHomeworkHistoryBean bean) {
                        if (context == null) return;
                        ((PublishActivity) context).showLoading(false);
                        showDataView.setPaperHomeworkHistoryBean(bean);
                    }

                    @Override
                    public void onFail(String message) {
                        if (context == null) return;
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        ((PublishActivity) context).showLoading(false);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                if (context == null) return;
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                ((PublishActivity) context).showLoading(false);
            }
        });
    }

    /**
     * paperList is cleared before the request, so the previous papers are gone even if the request
     * fails. When papers come back, the page switches to the paper list, jxsjFlag becomes true, a
     * new adapter is built, and the first paper is selected by writing position 0 and reading it
     * back. An empty result only hides the loader, and the package list stays visible.
     */
    public void loadPapers(PaperPackageBean.PackageData.PackageList list) {
        paperList.clear();
        paperService.getPaperByPackage(list.getId(), selectedClassIds, new WrittenPaperUtils.PaperByPackageCallback() {
            @Override
            public void onSuccess(PaperByPackageBean bean) {
                if (context == null) return;
                if (bean.getPaperList() == null || bean.getPaperList().size() == 0) {//没有试卷
                    ((PublishActivity) context).showLoading(false);
                } else {
                    prefs.putBoolean("jxsjFlag", true);
                    paperSelectLayout.setVisibility(View.VISIBLE);
                    packageListView.setVisibility(View.GONE);
                    paperListView.setVisibility(View.VISIBLE);
                    paperList.addAll(bean.getPaperList());
                    // A new adapter is built on each load, sharing the same paperList and
                    // paperClickListener.
                    paperAdapter = new PaperAdapter(paperList, getActivity(), paperClickListener, 2);
                    paperListView.setAdapter(paperAdapter);
                    if (paperList != null && paperList.size() > 0) {
                        prefs.putInt("jxsjChosePosition", 0);
                        selectedPaperName = paperList.get(prefs.getInt2("jxsjChosePosition", 0)).getName();
                        selectedPaperId = paperList.get(prefs.getInt2("jxsjChosePosition", 0)).getId();
                        homeworkIds = paperList.get(prefs.getInt2("jxsjChosePosition", 0)).getHomeworkIds();
                        loadPaperDetail(paperList.get(prefs.getInt2("jxsjChosePosition", 0)));
                    }
                }
            }

            @Override
            public void onFail(String message) {
                if (context == null) return;
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                ((PublishActivity) context).showLoading(false);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept until Q0 clears it. reset and the request callbacks use a null context to skip
        // work while detached.
        this.context = context;
        PublishActivity home = (PublishActivity) context;
    }

    /**
     * These getters expose the current selection to the activity. The ids can be null or empty
     * before a package or paper is chosen, and homeworkIds starts as an empty string.
     */
    public String getHomeworkIds3() {
        return homeworkIds;
    }

    public String getSelectedPackageId() {
        return selectedPackageId;
    }

    public String getSelectedPaperId() {
        return selectedPaperId;
    }

    public String getSelectedPaperName() {
        return selectedPaperName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_publish_paper2, null);
        findViews(rootView);
        initData();
        setListeners();
        return rootView;
    }

    /**
     * With the handler set to null, late package results skip message 0x00, because loadPackages
     * checks it first.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        handler = null;
    }

    public int getPublishType() {
        return publishType;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.context = null;
    }

    /**
     * Has an effect only after initData has built classPop. It takes the activity's current class
     * names and ids and stores the ids under jxsjClassId, so the next initData restores them. It
     * then rebuilds the class popup from the new list.
     */
    public void updateClassList(List<UnitMessage> list) {
        if (classPop != null) {
            classUnits = list;
            classNames = ((PublishActivity) getActivity()).selectedUnitNames;//已选班级的名字
            selectedClassIds = ((PublishActivity) getActivity()).selectedUnitIds;
            prefs.putString("jxsjClassId", selectedClassIds);
            classPop.initPopWin();
            classPopupWindow = classPop.showView(list, classUnitView);
            if (TextUtils.isEmpty(classNames)) {
                classUnitView.setClassStr("请选择班级");//show班级信息到界面
            } else {
                classUnitView.setClassStr(classNames);
            }
        }
    }

    /**
     * Does nothing while detached. Otherwise it hides the back layout, clears the package
     * selection and rereads the grade position and id the same way initData does. It then rebuilds
     * the source list and the grade popup, and reloads the packages on a new thread only when the
     * activity's selectedCount is 1.
     */
    public void reset() {
        if (context != null) {
            paperSelectLayout.setVisibility(View.GONE);
            selectedPaperIndex = 0;
            selectedPackageId = "";

            gradePosition = prefs.getInt2("jxsjPosition", 0);
            //未选择过年级时取初始进入的年级，否则取选择的年级
            if (TextUtils.isEmpty(prefs.getString2("jxsjGradeId"))) {
                gradeId = prefs.getString2("gradeId");
            } else {
                gradeId = prefs.getString2("jxsjGradeId");
            }
            buildUnitList(gradePosition, unitList);
            unitPopupWindow = unitPop.showView(null, unitChoices, gradeId, classUnitView);

            if (((PublishActivity) context).selectedCount == 1) {
                ((PublishActivity) context).showLoading(true);
                new Thread(loadTask).start();
            }
        }
    }
}
