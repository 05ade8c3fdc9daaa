/*
 * Shows a teacher's homework list with four filters (class, grade/unit, homework type, status),
 * each picked from a HomeworkPopWindow popup, plus pull-to-refresh and paged load-more.
 * onCreateView binds views, then initData builds the grade/unit, type and status popups and
 * fetches classes; that fetch's success builds the class popup and starts the first list load.
 * Each list load runs requestHomeworks(0), a new Thread running HomeworkLoader, loadHomeworks, the
 * repository callback, then messageHandler, whose messages update the list, the empty view and the
 * loading dialog. The loader reads shared fields (selected ids, pageIndex, loadingMore) when it
 * runs, and filter positions persist in preferences.
 */
package com.brivetro.teacher.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.me.CorrectsLoveActivity;
import com.brivetro.teacher.adapter5.HomeworkListAdapter;
import com.brivetro.teacher.javabean.WyClassTeacherBean;
import com.brivetro.teacher.javabean.WytHomeworkListBean;
import com.brivetro.teacher.widget.HomeworkPopWindow;
import com.brivetro.teacher.widget.PersonalCenterView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Filter picks only change fields and then call requestHomeworks(0); no filter value is handed to
 * the loader directly. Every filter change and the pull-to-refresh first set pageIndex back to 1,
 * so the next success replaces the list unless loadingMore is set.
 */
public class Fragment_Homework extends PersonalCenterBaseFragment implements View.OnClickListener {
    private MyApplication app = MyApplication.getInstance();
    private SQLiteDatabase db2 = app.getWritableDatabase();
    private SQLiteDatabase db = app.getReadableDatabase();
    private TextView workTypeTextView;// 作业类型
    private TextView statusTextView;// 作业状态
    private ListView homeworkListView;// 作业列表
    private LinearLayout filterBar;// 整体的选择
    private PersonalCenterView personalCenterView3;// 个人中心按钮
    private TextView correctsLoveButton;// 我的爱豆
    public HttpApi homeworkApiClient;
    private AlertDialog.Builder deleteDialogBuilder;
    /**
     * Items of the most recent page response. It is set from every successful callback, including
     * an empty or null one, and is read by message 1 and by the load-more check, so it reflects
     * only the last page, not the whole list.
     */
    private List<WytHomeworkListBean.HomeworksBean> homeworks;
    private List<Object> scoreList;
    private RelativeLayout firstTipLayout;// 第一条消息
    private RelativeLayout secondTipLayout;// 第二条消息
    private HomeworkUtils homeworkRepository;
    private SharedPrefsHelper prefs;
    /**
     * Entries shown in the class, homework-type and status popups; each UnitMessage's name is the
     * label and its id is the value sent with the request.
     */
    private List<UnitMessage> classes, workTypes, statuses;
    /**
     * Indices into classes, grades, a grade's unit list, workTypes and statuses. They are restored
     * from preferences under the hw* keys and clamped with isIndexOutOfRange when the matching
     * list is built.
     */
    private int classPosition, unitPosition, workTypePosition, statusPosition, gradePosition;
    private UnitMessage tempUnit;
    private List<UnitMessage> gradeUnits;
    private View rootView;
    private Drawable normalArrow, selectedArrow;
    private LinearLayout emptyLayout;
    private HomeworkPopWindow homeworkPopWindow;
    private PopupWindow classPopWindow, statusPopWindow, workTypePopWindow, unitPopWindow;
    private boolean unitInitialized,workTypeInitialized,statusInitialized,classInitialized;
    private List<UnitMessage> grades;
    private TextView unitTextView, gradeUnitTextView;
    private TextView versionId;
    private RelativeLayout normalFilterLayout, filterMaskLayout;
    private TextView filterMaskView;
    private ImageView closeButton;
    private TeachingDataStore unitDao;

    private Context context2;
    private HomeworkListAdapter homeworkAdapter;
    private String pendingToast;

    public ProgressDialog loadingDialog;
    private String selectedClassId;
    private String versionId2;
    private String gradeId;


    /**
     * One Runnable shared by every list request; each request starts a new Thread on it. It reads
     * the filter fields at run time, so a request uses whatever filters are set when its thread
     * runs.
     */
    private HomeworkLoader loadTask;

    private WytHomeworkListBean.HomeworksBean selectedHomework;
    private com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout;

    /**
     * Grade key and unit id from the grade/unit popup; they stay empty until that popup is first
     * confirmed with a choice that differs from the values held in MyApplication.
     */
    private String selectedGradeKey = "";
    private String selectedUnitId = "";
    /**
     * Ids sent for homework type and status; "0" matches the id of the "查看全部" entry in both lists.
     * Only the positions are saved in preferences, so these start at "0" in each new fragment
     * instance.
     */
    private String workTypeId = "0";
    private String statusId = "0";
    private int pageIndex = 1;
    private List<WytHomeworkListBean.HomeworksBean> allHomeworks = new ArrayList<>();
    /**
     * Set only by the load-more listener. Messages 1 and 3 read it to choose append versus
     * replace, and they and onError clear it after each response.
     */
    private boolean loadingMore;
    /**
     * Page size sent as a string; the load-more listener compares the last page's size against the
     * literal 10, so the two must change together.
     */
    private String pageSize = "10";


    /**
     * 加载作业
     * @param classId
     * @param deviceId
     * @param timeId
     * @param heWorkType
     * @param heWorkState
     * @param pager
     * @param pageSize
     */
    private void loadHomeworks(String classId, String deviceId, String timeId,
                               String heWorkType, String heWorkState, int pager, String pageSize) {
        // Reset all filter labels to main text color before each reload
        messageHandler.post(new Runnable() {
            @Override
            public void run() {
                versionId.setTextColor(Color.parseColor("#1F1F1F"));
                gradeUnitTextView.setTextColor(Color.parseColor("#1F1F1F"));
                workTypeTextView.setTextColor(Color.parseColor("#1F1F1F"));
                statusTextView.setTextColor(Color.parseColor("#1F1F1F"));
            }
        });

        // pager is sent as a string, e.g. page 2 becomes "2". A non-empty page sends message 1 and
        // a null or empty one sends message 3, so the view updates are left to the handler.
        homeworkRepository.getWytHomeworkList(classId, deviceId, timeId, heWorkType, heWorkState, pager + "", pageSize,
                new HomeworkUtils.WytHomeworkListCallback() {
                    @Override
                    public void onSuccess(WytHomeworkListBean user) {
                        homeworks = user.getHomeworks();
                        if (homeworks != null && homeworks.size() > 0) {
                            messageHandler.sendEmptyMessage(1);
                        } else {
                            messageHandler.sendEmptyMessage(3);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Clearing loadingMore here keeps a failed load-more from making the next
                        // ordinary load append to the old rows.
                        loadingMore = false;
                        Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        showLoading(false);
                    }
                });
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        context2 = activity;
    }

    /**
     * Must run after bindViews, because it writes to the views bound there. It reads the version
     * id and the saved filter positions from preferences, builds the grade/unit, type and status
     * popups, then starts the class fetch that leads to the first list load.
     */
    private void initData() {
        homeworkRepository = new HomeworkUtils(context2);
        unitDao = new TeachingDataStore(getActivity());
        homeworkPopWindow = new HomeworkPopWindow(context2);
        homeworkApiClient = MyApplication.getApiClient();
        scoreList = new ArrayList<>();
        prefs = new SharedPrefsHelper(getActivity());
        getActivity();
        prefs.getInt2("width", 0);

        versionId2 = prefs.getString2("versionId");
        gradeId = prefs.getString2("gradeId");

        // Saved positions may no longer fit the current lists (e.g. fewer grades now); each
        // builder below clamps its own position to 0 when it is at or past the end.
        classPosition = prefs.getInt2("hwClassPosition", 0);
        gradePosition = prefs.getInt2("hwGradePosition", 0);
        unitPosition = prefs.getInt2("hwUnitPosition", 0);
        workTypePosition = prefs.getInt2("hwWorkTypePosition", 0);
        statusPosition = prefs.getInt2("hwStatusPosition", 0);
        classes = new ArrayList<>();
        workTypes = new ArrayList<>();
        statuses = new ArrayList<>();

        // initUnitPopup must run first, because it builds the per-grade unit lists that
        // updateUnitText reads.
        initUnitPopup();
        // Relies on gradePosition as clamped by initUnitPopup, so grades is not indexed past its
        // end here.
        updateUnitText();
        initWorkTypePopup();
        initStatusPopup();

        setPersonalCenterView(personalCenterView3);
        loadTask = new HomeworkLoader();
        // Mode 1 fetches classes first; the list load itself starts only from fetchClasses's
        // success callback, since HomeworkLoader needs selectedClassId.
        requestHomeworks(1);
        filterBar.setVisibility(View.VISIBLE);
    }

    private void initUnitPopup() {
        // Builds the grade list with an "all grades" entry at index 0 (id "0"), then gives every
        // grade, that entry included, its own unit list headed by an "all units" entry with id
        // "0". So position 0 means "all" at both levels, and unit i of the DAO result sits at
        // index i + 1. The list from getGradeUnits is changed in place by add(0, ...).
        grades = unitDao.getGradeUnits(versionId2);
        UnitMessage u2 = new UnitMessage();
        u2.setUnitName("全部年级");
        u2.setUnitId("0");
        grades.add(0, u2);
        if (isIndexOutOfRange(grades.size(), gradePosition)) gradePosition = 0;
        for (int i = 0; i < grades.size(); i++) {
            gradeUnits = unitDao.getUnitsForVersionsAndGrades(versionId2, grades.get(i).getUnitId());
            List<UnitMessage> gs = new ArrayList<>();
            UnitMessage u = new UnitMessage();
            u.setUnitId("0");
            u.setUnitName("全部单元");
            gs.add(u);
            gs.addAll(gradeUnits);
            grades.get(i).setContainUnitArray(gs);
        }
        // The first argument of initData selects the popup kind as used in this class: 1 class, 2
        // grade/unit, 3 type, 4 status. The grade label is reset to "全部年级" here, whatever grade
        // position was saved.
        unitPopWindow = homeworkPopWindow.initData(2, grades, -1);
        gradeUnitTextView.setText("全部年级");
        unitPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        unitPopWindow.setOutsideTouchable(true);
        homeworkPopWindow.setUnitWindowConfirmClickListener(new HomeworkPopWindow.ConfirmClickListener() {
            @Override
            public void OnConfirmClickListener(int pos1, String pos2) {
                homeworkPopWindow.dismissView(unitPopWindow);
                filterBar.setBackground(null);
                filterMaskLayout.setVisibility(View.GONE);
                filterMaskView.setVisibility(View.GONE);
                normalFilterLayout.setVisibility(View.VISIBLE);
                Drawable nav_up = getResources().getDrawable(R.drawable.arrow_down);
                gradeUnitTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up,
                        null);
                // Positions are read from preferences rather than from pos1/pos2, so the label
                // below follows the positions saved there when the confirm fires.
                gradePosition = prefs.getInt2("hwGradePosition", 0);
                unitPosition = prefs.getInt2("hwUnitPosition", 0);
                String g = String.valueOf(pos1);
                String u = pos2;
                // Nothing reloads when both values equal those already in MyApplication, so
                // confirming an unchanged choice leaves the list as it is. New values are also
                // stored app-wide through setDeviceId and setClassId.
                if (!app.getDeviceId().equals(g) || !app.getClassId().equals(u)) {
                    MyApplication.getInstance().setDeviceId(g);
                    MyApplication.getInstance().setClassId(u);
                    selectedGradeKey = g;
                    selectedUnitId = u;
                    pageIndex = 1;
                    // Label example: with gradePosition 2 and unitPosition 1, it reads the name of
                    // grade 2, a dash, then the name of that grade's first real unit, because
                    // index 0 of each unit list is the "全部单元" entry.
                    if (gradePosition == 0)
                        gradeUnitTextView.setText("全部年级");
                    else
                        gradeUnitTextView.setText(grades.get(gradePosition).getUnitName() + "-" + grades.get(gradePosition).getContainUnitArray().get(unitPosition).getUnitName());
                    requestHomeworks(0);
                }
            }
        });
    }

    /**
     * Fixed status filter. List order and ids differ (positions 0 to 3 carry ids "0", "2", "4",
     * "5"), so a position must be mapped to its id through statuses.
     */
    private void initStatusPopup() {
        UnitMessage u = new UnitMessage();
        u.setUnitName("查看全部");
        u.setUnitId("0");
        statuses.add(u);
        u = new UnitMessage();
        u.setUnitName("只看未截止");
        u.setUnitId("2");
        statuses.add(u);
        u = new UnitMessage();
        u.setUnitName("只看已截止");
        u.setUnitId("4");
        statuses.add(u);
        u = new UnitMessage();
        u.setUnitName("只看未开始");
        u.setUnitId("5");
        statuses.add(u);
        if (isIndexOutOfRange(statuses.size(), statusPosition)) statusPosition = 0;
        // statusInitialized is cleared in onResume, so a build after a resume shows the first
        // entry's label; the saved position is shown only if this runs again before the next
        // onResume.
        if (statusInitialized) {
            statusTextView.setText(statuses.get(statusPosition).getUnitName());
        } else {
            statusTextView.setText(statuses.get(0).getUnitName());
            statusInitialized = true;
        }
        statusPopWindow = homeworkPopWindow.initData(4, statuses, -1);
        statusPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        statusPopWindow.setOutsideTouchable(true);
        homeworkPopWindow.setListener(4, statusPopWindow, new HomeworkPopWindow.HWPopWinListener() {
            @Override
            public void onclick(int pos) {
                filterBar.setBackground(null);
                filterMaskLayout.setVisibility(View.GONE);
                filterMaskView.setVisibility(View.GONE);
                normalFilterLayout.setVisibility(View.VISIBLE);
                Drawable nav_up = getResources().getDrawable(R.drawable.arrow_down);
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up,
                        null);
                // Saves the position, not the id; statusId is then taken from the same entry, e.g.
                // pos 2 gives "只看已截止" with id "4".
                prefs.putInt("hwStatusPosition", pos);
                statusPosition = pos;
                statusTextView.setText(statuses.get(pos).getUnitName());
                statusId = statuses.get(pos).getUnitId();
                pageIndex = 1;
                requestHomeworks(0);
            }
        });
    }

    /**
     * Fixed homework-type filter. Position 2 ("个性作业") carries id "3" and position 3 carries id
     * "2", so ids must always be read from workTypes, not derived from the position.
     */
    private void initWorkTypePopup() {
        UnitMessage u = new UnitMessage();
        u.setUnitName("查看全部");
        u.setUnitId("0");
        workTypes.add(u);
        u = new UnitMessage();
        u.setUnitName("班级作业");
        u.setUnitId("1");
        workTypes.add(u);
        u = new UnitMessage();
        u.setUnitName("个性作业");
        u.setUnitId("3");
        workTypes.add(u);
        u = new UnitMessage();
        u.setUnitName("集体作业");
        u.setUnitId("2");
        workTypes.add(u);
        if (isIndexOutOfRange(workTypes.size(), workTypePosition)) workTypePosition = 0;
        if (workTypeInitialized) {
            workTypeTextView.setText(workTypes.get(workTypePosition).getUnitName());
        } else {
            workTypeTextView.setText(workTypes.get(0).getUnitName());
            workTypeInitialized = true;
        }
        workTypePopWindow = homeworkPopWindow.initData(3, workTypes, -1);
        workTypePopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        workTypePopWindow.setOutsideTouchable(true);
        homeworkPopWindow.setListener(3, workTypePopWindow, new HomeworkPopWindow.HWPopWinListener() {
            @Override
            public void onclick(int pos) {
                filterBar.setBackground(null);
                filterMaskLayout.setVisibility(View.GONE);
                filterMaskView.setVisibility(View.GONE);
                normalFilterLayout.setVisibility(View.VISIBLE);
                Drawable nav_up = getResources().getDrawable(R.drawable.arrow_down);
                workTypeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up,
                        null);
                prefs.putInt("hwWorkTypePosition", pos);
                workTypePosition = pos;
                workTypeTextView.setText(workTypes.get(pos).getUnitName());
                workTypeId = workTypes.get(pos).getUnitId();
                pageIndex = 1;
                requestHomeworks(0);
            }
        });
    }

    /**
     * Sets the unit label from the saved grade and unit positions and needs the grades built by
     * initUnitPopup. Grade position 0 (all grades) forces unit position 0 and saves it, so a unit
     * saved for a specific grade is not carried over to "all grades".
     */
    private void updateUnitText() {
        if (gradePosition == 0) {
            unitPosition = 0;
            prefs.putInt("hwUnitPosition", 0);
        }
        // Every grade's unit list holds at least the "全部单元" entry, so falling back to 0 always
        // leaves a valid index.
        if (isIndexOutOfRange(grades.get(gradePosition).getContainUnitArray().size(), unitPosition)) unitPosition = 0;
        if (unitInitialized) {
            unitTextView.setText(grades.get(gradePosition).getContainUnitArray().get(unitPosition).getUnitName());
        } else {
            unitTextView.setText(grades.get(gradePosition).getContainUnitArray().get(0).getUnitName());
            unitInitialized = true;
        }
    }

    private void bindViews() {
        personalCenterView3 = rootView.findViewById(R.id.pcv3);

        TextView personalCenterButton = rootView.findViewById(R.id.personal_center_button2);// 创建班级的按钮
        // 班级（名）
        versionId = rootView.findViewById(R.id.gradeName);
        // 标签（名）
        gradeUnitTextView = rootView.findViewById(R.id.tag);
        // 大单元
        unitTextView = rootView.findViewById(R.id.unitName);
        // 作业类型
        workTypeTextView = rootView.findViewById(R.id.homeworkType2);
        // 作业状态
        statusTextView = rootView.findViewById(R.id.taskState);
        TextView classTextView = rootView.findViewById(R.id.className);
        // 作业列表
        homeworkListView = rootView.findViewById(R.id.homework_list);
        // 收藏家按钮
        correctsLoveButton = rootView.findViewById(R.id.correct_love_button);
        // 指引（barTip）
        firstTipLayout = rootView.findViewById(R.id.first_tip);
        secondTipLayout = rootView.findViewById(R.id.second_tip);
        filterBar = rootView.findViewById(R.id.ll);
        emptyLayout = rootView.findViewById(R.id.no_homework);
        refreshLayout = rootView.findViewById(R.id.push_refresh_layout);

        normalFilterLayout = rootView.findViewById(R.id.normal_filter_layout);
        filterMaskLayout = rootView.findViewById(R.id.filter_mask_layout);
        closeButton = rootView.findViewById(R.id.close_button);
        filterMaskView = rootView.findViewById(R.id.filter_mask);
        versionId.setOnClickListener(this);
        gradeUnitTextView.setOnClickListener(this);
        unitTextView.setOnClickListener(this);
        workTypeTextView.setOnClickListener(this);
        statusTextView.setOnClickListener(this);
        firstTipLayout.setOnClickListener(this);
        correctsLoveButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        filterMaskView.setOnClickListener(this);
        filterMaskLayout.setOnClickListener(this);

        // The confirm action works on selectedHomework, which showDeleteDialog sets before showing
        // a dialog from this builder.
        deleteDialogBuilder = new AlertDialog.Builder(context2);
        deleteDialogBuilder.setTitle("提示");
        deleteDialogBuilder.setMessage("您确定删除该作业吗？");
        deleteDialogBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showLoading(true);
                // On success the list is reloaded through requestHomeworks(0), which shows the
                // loading dialog again right after it was hidden. On failure the text passed to
                // OnHttpError is shown.
                homeworkApiClient.cancelHomework(MyApplication.getUserId(),
                        selectedHomework.getId(), new HttpApi.HttpErrorCallback() {
                            @Override
                            public void OnHttpError(String res) {
                                showLoading(false);
                                Toast.makeText(context2, res, Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onSucceed() {
                                showLoading(false);
                                requestHomeworks(0);
                                Toast.makeText(context2, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        });


            }
        });
        deleteDialogBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        deleteDialogBuilder.create();

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Refresh goes back to page 1. finishRefresh(1000) only ends the header animation after
        // 1000 ms; it does not wait for the load, which closes the loading dialog through its own
        // handlers.
        refreshLayout.setOnRefreshListener(new com.scwang.smart.refresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                pageIndex = 1;
                requestHomeworks(0);
                refreshlayout.finishRefresh(1000);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smart.refresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout refreshlayout) {
                // A last page shorter than 10 means no further page, e.g. a page of 7 items stops
                // here. A full page, or a null homeworks, advances pageIndex and sets loadingMore
                // so that message 1 appends the new page instead of replacing the rows.
                if (homeworks != null && homeworks.size() < 10){//到末尾沒有數據了
                    Toast.makeText(app, "这是最后一页了", Toast.LENGTH_SHORT).show();
                    refreshlayout.finishLoadMore(1000);
                }else {
                    pageIndex++;
                    loadingMore = true;
                    requestHomeworks(0);
                    refreshlayout.finishLoadMore(1000);
                }
            }
        });
    }

    /**
     * Closes every filter popup and restores the collapsed filter bar: mask hidden, all arrows
     * pointing down, all labels back to #1F1F1F. Used by the close button and both mask views.
     */
    private void resetFilterViews() {
        filterBar.setBackground(null);
        filterMaskLayout.setVisibility(View.GONE);
        filterMaskView.setVisibility(View.GONE);
        normalFilterLayout.setVisibility(View.VISIBLE);
        homeworkPopWindow.dismissView(statusPopWindow);
        homeworkPopWindow.dismissView(classPopWindow);
        homeworkPopWindow.dismissView(workTypePopWindow);
        homeworkPopWindow.dismissView(unitPopWindow);
        selectedArrow = getResources().getDrawable(R.drawable.arrow_down);
        versionId.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedArrow, null);
        gradeUnitTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedArrow, null);
        workTypeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedArrow, null);
        statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedArrow, null);
        versionId.setTextColor(Color.parseColor("#1F1F1F"));
        gradeUnitTextView.setTextColor(Color.parseColor("#1F1F1F"));
        workTypeTextView.setTextColor(Color.parseColor("#1F1F1F"));
        statusTextView.setTextColor(Color.parseColor("#1F1F1F"));
    }

    /**
     * Runs on a background thread started by requestHomeworks(0). Without a selected class it only
     * sends message 2, which prompts the user and closes the loading dialog. Otherwise it passes
     * the current filter fields and page to loadHomeworks.
     */
    class HomeworkLoader implements Runnable {
        @Override
        public void run() {
            if (TextUtils.isEmpty(selectedClassId)) {
                messageHandler.sendEmptyMessage(2);
            } else {
                loadHomeworks(selectedClassId, selectedGradeKey, selectedUnitId,
                        workTypeId, statusId, pageIndex, pageSize);
            }
        }
    }

    /**
     * Created without an explicit Looper, so it handles messages on the looper of the thread that
     * constructs the fragment. Message 0 reloads, 1 shows a non-empty page, 2 reports that no
     * class is selected, and 3 handles an empty page. Returning false lets the Handler's own
     * handleMessage run as well.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    requestHomeworks(0);
                    break;
                }
                case 1: {
                    // 显示作业列表
                    if (pendingToast != null) {
                        Toast.makeText(getContext(), pendingToast, Toast.LENGTH_SHORT).show();
                        pendingToast = null;
                    }
                    Collections.sort(scoreList, Collections.reverseOrder());
                    // A load-more page is appended to the pages already shown; any other load
                    // starts the list again from the page just loaded.
                    if (!loadingMore) allHomeworks.clear();
                    loadingMore = false;
                    // Example: pages of 10 and then 4 items give 14 rows after the load-more; a
                    // refresh then clears them and shows page 1 only. A new adapter is built over
                    // allHomeworks on every success.
                    allHomeworks.addAll(homeworks);
                    homeworkAdapter = new HomeworkListAdapter(allHomeworks, selectedClassId, context2);
                    homeworkListView.setAdapter(homeworkAdapter);
                    if (homeworks.size() > 0) {
                        homeworkListView.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                    } else {
                        emptyLayout.setVisibility(View.VISIBLE);
                        homeworkListView.setVisibility(View.GONE);
                    }
                    showLoading(false);
                    break;
                }
                case 2: {
                    Toast.makeText(context2, "请选择班级！", Toast.LENGTH_SHORT).show();
                    showLoading(false);
                    break;
                }
                // Empty page: during load-more the rows already shown stay visible, since only the
                // newest page was empty; otherwise the empty view replaces the list.
                case 3: {
                    if (!loadingMore) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        homeworkListView.setVisibility(View.GONE);
                    }
                    loadingMore = false;
                    showLoading(false);
                    break;
                }
            }
            return false;
        }
    });

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the messages and runnables still queued for this handler, so none of them runs
        // after destruction.
        messageHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any open filter popup when the view goes away and returns the bar, mask and
        // arrows to their collapsed state.
        filterBar.setBackground(null);
        filterMaskLayout.setVisibility(View.GONE);
        filterMaskView.setVisibility(View.GONE);
        normalFilterLayout.setVisibility(View.VISIBLE);
        homeworkPopWindow.dismissView(statusPopWindow);
        homeworkPopWindow.dismissView(classPopWindow);
        homeworkPopWindow.dismissView(workTypePopWindow);
        homeworkPopWindow.dismissView(unitPopWindow);
        Drawable nav_up = getResources().getDrawable(R.drawable.arrow_down);
        versionId.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
        gradeUnitTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
        workTypeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
        statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing these flags makes the next popup build show each list's first label rather than
        // the saved position.
        unitInitialized = false;
        workTypeInitialized = false;
        statusInitialized = false;
        classInitialized = false;
        // Both tip layouts are hidden when checkLoveMarkRole reports true and shown otherwise. An
        // error only shows a toast, and only when the message is non-empty and context2 is set.
        homeworkRepository.checkLoveMarkRole(new HomeworkUtils.BooleanCallback() {

            @Override
            public void onSuccess(boolean user) {
                if (user) {
                    secondTipLayout.setVisibility(View.GONE);
                    firstTipLayout.setVisibility(View.GONE);
                } else {
                    secondTipLayout.setVisibility(View.VISIBLE);
                    firstTipLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String error) {
                if (!TextUtils.isEmpty(error)) {
                    if (context2 != null)
                        Toast.makeText(context2, error, Toast.LENGTH_SHORT).show();
                }

            }
        });

    }

    /**
     * @param homework 待删除的作业
     */
    public void showDeleteDialog(WytHomeworkListBean.HomeworksBean homework) {
        // Stores the item the confirm button will delete, calls cancelRequest on the API client,
        // then shows a new dialog from the builder prepared in bindViews.
        selectedHomework = homework;
        homeworkApiClient.cancelRequest();
        deleteDialogBuilder.show();
    }

    /**
     * @param i 0 加载作业列表，1 先加载班级
     */
    public void requestHomeworks(int i) {
        // The loading dialog is shown for both modes and closed by whichever handler ends the
        // chain. showLoading ignores a show while the dialog is already open, so repeated requests
        // do not stack dialogs.
        showLoading(true);
        switch (i) {
            case 0: {
                // Each call starts a new thread, so two quick requests run side by side, and the
                // response whose message is handled last decides what is shown.
                Thread thread = new Thread(loadTask);
                thread.start();
                break;
            }
            case 1: {
                fetchClasses();
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Fetches the teacher's classes with the arguments "1" and "0". On success, handleClasses
     * fills the class filter before requestHomeworks(0), so selectedClassId is set by the time
     * HomeworkLoader runs.
     */
    public void fetchClasses() {
        homeworkRepository.getWytClassTeacher("1", "0", new HomeworkUtils.WyClassTeacherCallback() {
            @Override
            public void onError(String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                showLoading(false);
            }

            @Override
            public void onSuccess(WyClassTeacherBean user) {
                // A null body only closes the loading dialog.
                if (user != null) {
                    handleClasses(user);
                    requestHomeworks(0);
                } else {
                    showLoading(false);
                }
            }
        });
    }

    /**
     * @param classData 返回班级数据
     */
    public void handleClasses(WyClassTeacherBean classData) {
        // Rebuilds classes from the server data, and selectedClassId becomes the first class's id
        // whatever classPosition says. With empty or null data the exception is caught and
        // selectedClassId keeps its old value; if no class was ever selected, the load that
        // follows ends in message 2.
        classes.clear();
        try {
            for (int i = 0; i < classData.getData().size(); i++) {
                tempUnit = new UnitMessage();
                tempUnit.setUnitName(classData.getData().get(i).getName());
                tempUnit.setUnitId(classData.getData().get(i).getId());
                classes.add(tempUnit);
            }
            selectedClassId = classes.get(0).getUnitId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no classes, the label asks the user to create one and no class popup is built, so
        // classPopWindow keeps any earlier value.
        if (classes.size() == 0) {
            versionId.setText("请创建班级");
        } else {
            if (isIndexOutOfRange(classes.size(), classPosition)) classPosition = 0;
            if (classInitialized) {
                versionId.setText(classes.get(classPosition).getUnitName());
            } else {
                versionId.setText(classes.get(0).getUnitName());
                classInitialized = true;
            }
            // The class popup is rebuilt on every class fetch that returns at least one class,
            // replacing the earlier one.
            classPopWindow = homeworkPopWindow.initData(1, classes, -1);
            classPopWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            classPopWindow.setOutsideTouchable(true);
            homeworkPopWindow.setListener(1, classPopWindow, new HomeworkPopWindow.HWPopWinListener() {
                @Override
                public void onclick(int pos) {
                    filterBar.setBackground(null);
                    filterMaskLayout.setVisibility(View.GONE);
                    filterMaskView.setVisibility(View.GONE);
                    normalFilterLayout.setVisibility(View.VISIBLE);
                    Drawable nav_up = getResources().getDrawable(R.drawable.arrow_down);
                    versionId.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up,
                            null);
                    versionId.setText(classes.get(pos).getUnitName());
                    // Changing class resets to page 1 and reloads with the new id; the position is
                    // saved in preferences, but the id is not.
                    selectedClassId = classes.get(pos).getUnitId();
                    prefs.putInt("hwClassPosition", pos);
                    classPosition = pos;
                    pageIndex = 1;
                    requestHomeworks(0);
                }
            });
        }
    }

    @Override
    public   void onClick(View v) {
        // Filter taps share one pattern: white bar, visible mask, the tapped label in #009CFF with
        // an up arrow, the other labels reset, that popup shown and the rest dismissed. Tip, mask
        // and close taps only hide or collapse views.
        switch (v.getId()) {
            case R.id.first_tip: {
                secondTipLayout.setVisibility(View.GONE);
                break;
            }
            case R.id.gradeName: {
                filterBar.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
                filterMaskLayout.setVisibility(View.VISIBLE);
                filterMaskView.setVisibility(View.VISIBLE);
                normalFilterLayout.setVisibility(View.GONE);
                selectedArrow = getResources().getDrawable(R.drawable.arrow_up);
                versionId.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedArrow, null);
                normalArrow = getResources().getDrawable(R.drawable.arrow_down);
                gradeUnitTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                workTypeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                versionId.setTextColor(Color.parseColor("#009CFF"));
                gradeUnitTextView.setTextColor(Color.parseColor("#1F1F1F"));
                workTypeTextView.setTextColor(Color.parseColor("#1F1F1F"));
                statusTextView.setTextColor(Color.parseColor("#1F1F1F"));
                // The class popup exists only after classes have loaded, so it is opened only when
                // that list is non-empty.
                if (classes != null && classes.size() > 0) {
                    homeworkPopWindow.showView(classPopWindow, v);
                }
                homeworkPopWindow.dismissView(statusPopWindow);
                homeworkPopWindow.dismissView(workTypePopWindow);
                homeworkPopWindow.dismissView(unitPopWindow);
                break;
            }
            case R.id.tag: {
                filterBar.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
                filterMaskLayout.setVisibility(View.VISIBLE);
                filterMaskView.setVisibility(View.VISIBLE);
                normalFilterLayout.setVisibility(View.GONE);
                selectedArrow = getResources().getDrawable(R.drawable.arrow_up);
                gradeUnitTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedArrow, null);
                normalArrow = getResources().getDrawable(R.drawable.arrow_down);
                versionId.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                workTypeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                versionId.setTextColor(Color.parseColor("#1F1F1F"));
                gradeUnitTextView.setTextColor(Color.parseColor("#009CFF"));
                workTypeTextView.setTextColor(Color.parseColor("#1F1F1F"));
                statusTextView.setTextColor(Color.parseColor("#1F1F1F"));
                homeworkPopWindow.showView(unitPopWindow, v);
                homeworkPopWindow.dismissView(statusPopWindow);
                homeworkPopWindow.dismissView(classPopWindow);
                homeworkPopWindow.dismissView(workTypePopWindow);
                break;
            }
            case R.id.taskState: {
                filterBar.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
                filterMaskLayout.setVisibility(View.VISIBLE);
                filterMaskView.setVisibility(View.VISIBLE);
                normalFilterLayout.setVisibility(View.GONE);
                selectedArrow = getResources().getDrawable(R.drawable.arrow_up);
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedArrow, null);
                normalArrow = getResources().getDrawable(R.drawable.arrow_down);
                versionId.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                gradeUnitTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                versionId.setTextColor(Color.parseColor("#1F1F1F"));
                gradeUnitTextView.setTextColor(Color.parseColor("#1F1F1F"));
                workTypeTextView.setTextColor(Color.parseColor("#1F1F1F"));
                statusTextView.setTextColor(Color.parseColor("#009CFF"));
                homeworkPopWindow.showView(statusPopWindow, v);
                homeworkPopWindow.dismissView(classPopWindow);
                homeworkPopWindow.dismissView(workTypePopWindow);
                homeworkPopWindow.dismissView(unitPopWindow);
                break;
            }
            case R.id.homeworkType2: {
                filterBar.setBackground(new ColorDrawable(Color.parseColor("#ffffff")));
                filterMaskLayout.setVisibility(View.VISIBLE);
                filterMaskView.setVisibility(View.VISIBLE);
                normalFilterLayout.setVisibility(View.GONE);
                selectedArrow = getResources().getDrawable(R.drawable.arrow_up);
                workTypeTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, selectedArrow, null);
                normalArrow = getResources().getDrawable(R.drawable.arrow_down);
                versionId.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                gradeUnitTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                statusTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, normalArrow, null);
                versionId.setTextColor(Color.parseColor("#1F1F1F"));
                gradeUnitTextView.setTextColor(Color.parseColor("#1F1F1F"));
                workTypeTextView.setTextColor(Color.parseColor("#009CFF"));
                statusTextView.setTextColor(Color.parseColor("#1F1F1F"));
                homeworkPopWindow.showView(workTypePopWindow, v);
                homeworkPopWindow.dismissView(statusPopWindow);
                homeworkPopWindow.dismissView(classPopWindow);
                homeworkPopWindow.dismissView(unitPopWindow);
                break;
            }
            case R.id.unitName: {
                // The toast appears when gradePosition is 0 or one of the last two grade indices.
                // For example, with six grade entries, positions 0, 4 and 5 show it, and 1 to 3 do
                // nothing. No popup is opened from this label.
                if (gradePosition != 0 && gradePosition != grades.size() - 1 && gradePosition != grades.size() - 2) {
                    break;
                }
                Toast.makeText(context2, "请选择具体年级！", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.close_button: {
                resetFilterViews();
                break;
            }
            case R.id.correct_love_button: {
                Intent intent = new Intent(getActivity(), CorrectsLoveActivity.class);
                startActivity(intent);
                break;
            }
            case R.id.filter_mask_layout: {
                resetFilterViews();
                break;
            }
            case R.id.filter_mask: {
                resetFilterViews();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onEventMainThread(ResultHolder event) {
        // Event code 5 reloads the list with the current filters and page before the base class
        // handles the event.
        if (event.getCode() == 5) {
            requestHomeworks(0);
        }
        super.onEventMainThread(event);
    }

    private void showLoading(boolean show) {
        // Created lazily with context2 on first use and not cancelable, so it stays up until
        // showLoading(false) runs on the path that ends the load.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context2);
            loadingDialog.setTitle("请稍等");
            loadingDialog.setMessage("数据加载中！");
            loadingDialog.setCancelable(false);
        }
        // Show and dismiss happen only on a change of state, so repeated calls with the same value
        // have no further effect.
        if (show && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        if (!show && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must come before initData: initData and the popups it builds write to the
        // views found there, and the refresh and dialog listeners set there call requestHomeworks,
        // which uses loadTask from initData.
        rootView = inflater.inflate(R.layout.activity_homeworks, null);
        bindViews();
        initData();
        return rootView;
    }

    /**
     * 检查列表索引是否越界
     */
    private boolean isIndexOutOfRange(int listSize, int index) {
        // True when index is at or past the end, e.g. size 4 with index 4; callers then reset that
        // saved position to 0.
        return index >= listSize;
    }
}
