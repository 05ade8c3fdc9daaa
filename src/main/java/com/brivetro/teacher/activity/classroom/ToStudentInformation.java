/*
 * Shows a teacher the pending requests from students to join a class, lets the teacher tick rows,
 * and accepts or refuses the ticked requests. onCreate builds the views, then loadAll reads the
 * saved class choice from SharedPrefsHelper and starts two async requests: one for the class list,
 * which fills the class-picker popup, and one for the request list. loadApplyList always rebuilds
 * applyStudents first and then posts a handler code that decides the next step, so accept and
 * refuse always act on a freshly reloaded list. Row taps and the select-all bar keep
 * selectedCount, selectedApplyIds and the adapter's static check-state map in step. A currentTab
 * value of 2 routes the same buttons to leave requests, which are read from the local
 * TeachingDataStore.
 */
package com.brivetro.teacher.activity.classroom;

import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResultHolder;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.ToastUtils;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter3.ClassGroupAdapter;
import com.brivetro.teacher.adapter3.StudentApplyAdapter;
import com.brivetro.teacher.javabean.ClassStudentApplyBean;
import com.brivetro.teacher.javabean.WyClassTeacherBean;
import com.brivetro.teacher.view.RefuseStudentDialog;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.TeacherAgreeClassJoinBean;
import com.brivetro.teacher.widget.TeacherAgreeClassLeaveBean;
import com.brivetro.teacher.widget.TeacherRefuseClassLeaveBean;
import com.brivetro.teacher.widget.pullToRefresh.PullToRefreshBase;
import com.brivetro.teacher.widget.pullToRefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as its own listener for button clicks, tab changes and list-row taps, so onClick,
 * onCheckedChanged and onItemClick branch on the view id or on currentTab.
 */
public class ToStudentInformation extends ActivityManager implements OnClickListener, OnCheckedChangeListener,
        OnItemClickListener {
    private MyApplication app = MyApplication.getInstance();
    private TeachingDataStore classDao;
    private ProgressDialog progressDialog;
    /**
     * Picks the branch in onClick and onItemClick: 1 works on join requests through applyStudents
     * and StudentApplyAdapter, 2 works on leave requests through leaveStudents and
     * ClassGroupAdapter.
     */
    private int currentTab = 1;
    /**
     * Opened when the field is initialised and only read by getLastUpdateTime.
     */
    private SQLiteDatabase database = app.getWritableDatabase();
    private TextView selectAllText;
    private RelativeLayout selectAllBar;
    private CheckBox selectAllCheck;
    private RadioGroup tabGroup;
    private PullToRefreshListView listView;
    private StudentApplyAdapter applyAdapter;
    private ClassGroupAdapter leaveAdapter;
    /**
     * Rows of the current join-request list, cleared at the start of each loadApplyList and
     * refilled from its reply.
     */
    private List<StudentRecord> applyStudents = new ArrayList<>();
    private List<StudentRecord> leaveStudents = new ArrayList<>();
    /**
     * Number of ticked rows. onItemClick and the select-all bar move it together with
     * selectedApplyIds or selectedLeaveIds, and agree and refuse do nothing while it is 0.
     */
    private int selectedCount = 0;
    /**
     * Ids of the ticked join requests as strings. loadApplyList does not clear this list, so a
     * selection made before a reload is still what agreeApplications and openTransferDialog send.
     */
    private List<String> selectedApplyIds = new ArrayList<>();
    private List<String> selectedLeaveIds = new ArrayList<>();
    private Map<String, List<CourseItem>> groupMap; // 分组集合
    private List<CourseItem> groups = new ArrayList<>();
    private String filterText = "";
    private TextView classNameText, emptyText;
    private LinearLayout classSelectLayout;
    private PopupWindow classPopupWindow, loadingPopup;
    private List<UnitMessage> classList;
    private SharedPrefsHelper prefs;
    private String className;
    /**
     * Comma-terminated list of indexes into classList, such as "0,", kept in prefs under
     * "classPosition".
     */
    private String classPosition;
    private String classType = "0";
    /**
     * classId is stored with a trailing comma, e.g. "12,". selectedClassId is resolved again on
     * each accept by matching the displayed class name.
     */
    private String classId, selectedClassId;
    private HomeworkUtils classRequester;
    /**
     * Raw beans from the last successful request reply, passed to StudentApplyAdapter together
     * with applyStudents.
     */
    private List<ClassStudentApplyBean.DataBean> applyData;
    private List<WyClassTeacherBean.DataBean> classData;
    private PublishClassUnitPop classPopup;
    private HttpApi classApi;
    /**
     * Turns async results into UI work. Codes 3 to 7 are posted by loadApplyList as its id plus 2,
     * code 100 reloads the whole screen, and codes 1 and 2 only show a toast and close the
     * progress dialog.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // 刷新
                case 1:
                    Toast.makeText(ToStudentInformation.this, "刷新失败", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                // 取消
                case 2:
                    Toast.makeText(ToStudentInformation.this, "取消刷新", Toast.LENGTH_SHORT).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 3:
                    refreshApplyView();
                    break;
                // 同意
                case 4:
                    agreeApplications();
                    break;
                // 拒绝
                case 5:
                    openTransferDialog();
                    break;
                // Reached through loadApplyList(4). It clears the selection, re-renders the join
                // list, then closes loadingPopup and restores full window opacity.
                case 6:
                    selectedApplyIds.clear();
                    selectedCount = 0;
                    if (applyStudents.size() == 0) {
                        listView.setEmptyView(emptyText);
                        emptyText.setText("暂无学生申请!");
                        selectAllBar.setVisibility(View.GONE);
                        selectAllCheck.setChecked(false);
                    } else {
                        selectAllCheck.setChecked(false);
                        selectAllText.setText("全选");
                        // A first row named "暂无学生申请" is a placeholder and is shown as the empty
                        // state, like a missing or blank name.
                        if (applyStudents.get(0).getName() != null && !applyStudents.get(0).getName().equals("") && !applyStudents.get(0).getName().equals("暂无学生申请")) {
                            selectAllBar.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            applyAdapter = new StudentApplyAdapter(applyData, applyStudents, ToStudentInformation.this);
                            listView.setAdapter(applyAdapter);
                        } else {
                            listView.setEmptyView(emptyText);
                            emptyText.setText("暂无学生申请加入!");
                            selectAllBar.setVisibility(View.GONE);
                        }
                    }
                    loadingPopup.dismiss();
                    setWindowAlpha(1f);
                    break;
                // Reached after a successful accept through loadApplyList(5). It is the same
                // re-render as code 6, but instead of closing the popup it posts a ResultHolder(4)
                // event on EventBus, and only when rows remain.
                case 7:
                    selectedApplyIds.clear();
                    selectedCount = 0;
                    if (applyStudents.size() == 0) {
                        listView.setEmptyView(emptyText);
                        emptyText.setText("暂无学生申请!");
                        selectAllBar.setVisibility(View.GONE);
                        selectAllCheck.setChecked(false);
                    } else {
                        selectAllCheck.setChecked(false);
                        selectAllText.setText("全选");
                        if (applyStudents.get(0).getName() != null && !applyStudents.get(0).getName().equals("") && !applyStudents.get(0).getName().equals("暂无学生申请")) {
                            selectAllBar.setVisibility(View.VISIBLE);
                            emptyText.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            applyAdapter = new StudentApplyAdapter(applyData, applyStudents, ToStudentInformation.this);
                            listView.setAdapter(applyAdapter);
                        } else {
                            listView.setEmptyView(emptyText);
                            emptyText.setText("暂无学生申请加入!");
                            selectAllBar.setVisibility(View.GONE);
                        }
                        com.ypy.eventbus.EventBus.getDefault().post(new ResultHolder<Object>(4));
                    }
                    break;
                case 100:
                    // Re-runs initData and setListeners, which issues both requests again and
                    // replaces the listeners.
                    loadAll();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires requestWindowFeature before setContentView. The views must be bound by
        // initViews before loadAll, because the async callbacks write to them.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_togrouping);
        initViews();
        loadAll();
    }

    private void loadAll() {
        // Order matters: initData creates prefs and classRequester, which the listeners and later
        // requests rely on.
        initData();
        setListeners();
    }

    /**
     * 获取最后刷新时间
     */
    private String getLastUpdateTime() {
        String timeString = "无";
        // If several ts_config rows match, the loop keeps the last one. If none match, the caller
        // gets "无".
        Cursor cursor = database.rawQuery("select content from ts_config where describe = 'last_update_time_37'", null);
        while (cursor.moveToNext()) {
            timeString = cursor.getString(0);
        }
        cursor.close();
        return timeString;
    }

    private void initData() {
        // A fresh empty classList is created before requestClassList appends to it, so a reload
        // through handler code 100 does not duplicate classes. The two requests complete in no
        // fixed order.
        classDao = new TeachingDataStore(this);
        prefs = new SharedPrefsHelper(this);
        className = prefs.getString2("className");
        classId = prefs.getString2("classNameId");
        classPosition = prefs.getString2("classPosition");
        classRequester = new HomeworkUtils(this);
        classList = new ArrayList<>();
        loadApplyList(1);
        requestClassList();
    }

    private void initViews() {
        classApi = MyApplication.getDataManager();
        // Every clickable view here routes to onClick, so new buttons need a case there.
        TextView backImgView = (TextView) findViewById(R.id.back_imgTv);
        selectAllBar = (RelativeLayout) findViewById(R.id.accept_all_layout);
        TextView acceptTv = (TextView) findViewById(R.id.accept_tv);
        TextView rejectTv = (TextView) findViewById(R.id.reject_tv);
        RadioButton classMemberTab = (RadioButton) findViewById(R.id.class_member_tab);
        tabGroup = (RadioGroup) findViewById(R.id.radioGroup);
        listView = (PullToRefreshListView) findViewById(R.id.class_member_list);
        classNameText = (TextView) findViewById(R.id.class_name_text);
        emptyText = (TextView) findViewById(R.id.empty_text_view);
        classSelectLayout = (LinearLayout) findViewById(R.id.class_select_layout);
        selectAllCheck = (CheckBox) findViewById(R.id.accept_all_check);
        selectAllText = (TextView) findViewById(R.id.select_all_text);
        backImgView.setOnClickListener(this);
        selectAllBar.setOnClickListener(this);
        acceptTv.setOnClickListener(this);
        rejectTv.setOnClickListener(this);
        tabGroup.setOnCheckedChangeListener(this);
        listView.setOnItemClickListener(this);
    }

    private void requestClassList() {
        // The string arguments "0" and "1" are passed through unchanged. A null bean means no
        // classes, so the header asks the teacher to create one.
        classRequester.getWytClassTeacher("0", "1", new HomeworkUtils.WyClassTeacherCallback() {
            @Override
            public void onError(String error) {
                Toast.makeText(ToStudentInformation.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(WyClassTeacherBean bean) {
                if (bean != null) {
                    showClassList(bean);
                } else {
                    classNameText.setText("请创建班级");
                }
            }
        });
    }

    private void showClassList(WyClassTeacherBean wyClassTeacherBean) {
        // Builds one UnitMessage per returned class. An exception is only printed, and the method
        // goes on with whatever was appended before it.
        try {
            classData = wyClassTeacherBean.getData();
            if (classData != null) {
                if (classData.size() > 0) {
                    for (int i = 0; i < classData.size(); i++) {
                        UnitMessage classItem = new UnitMessage();
                        classItem.setUnitId(classData.get(i).getId());
                        classItem.setUnitName(classData.get(i).getName());
                        classItem.setSelected(false);
                        classList.add(classItem);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (classList.size() == 0) {
            classNameText.setText("请创建班级");
        } else {
            // With no saved class, the first class becomes the selection and is persisted as name,
            // "id," and "0,", so later reads always find the comma-terminated form.
            if (className == null || className.equals("") || classId == null || classId.equals("")) {
                className = classList.get(0).getUnitName();
                classId = classList.get(0).getUnitId() + ",";
                classPosition = "0,";
                prefs.putString("className", className);
                prefs.putString("classNameId", classId);
                prefs.putString("classPosition", "0,");
            }
            // Also resets to the first class when the saved index no longer exists. For example,
            // "4," with only 3 classes points past the end.
            if (isClassPositionInvalid()) {
                className = classList.get(0).getUnitName();
                classId = classList.get(0).getUnitId() + ",";
                classPosition = "0,";
                prefs.putString("className", className);
                prefs.putString("classNameId", classId);
                prefs.putString("classPosition", "0,");
            }
            // The header shows the first index in classPosition. For example, "2,5," is cut to
            // "2,5", split to ["2","5"], and classList.get(2) is shown.
            classNameText.setText(classList.get(Integer.parseInt(classPosition.substring(0, classPosition.length() - 1).split(",")[0])).getUnitName());
            // The returned PopupWindow is stored and only shown when the class selector is tapped.
            classPopup = new PublishClassUnitPop(this, 4);
            classPopup.initPopWin();
            classPopupWindow = classPopup.showView(classList, classNameText);
        }
    }

    private void setListeners() {
        // While the class list has not arrived, classPopupWindow is null and the tap is ignored.
        // Otherwise the popup is centred and the window is dimmed to 0.5.
        classSelectLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示窗口
                if (classPopupWindow == null) {
                    return;
                }
                classPopupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
                setWindowAlpha(0.5f);
            }
        });

        //设置刷新事件
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // onRefreshComplete runs right after the async request starts, so the pull
                // indicator closes before the reply arrives. The list then updates later through
                // handler code 3.
                refreshView.getLoadingLayoutProxy(true, true).setLastUpdatedLabel("上次刷新时间:" + getLastUpdateTime());
                loadApplyList(1);
                listView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

            }
        });
    }

    private boolean isClassPositionInvalid() {
        // Drops the trailing comma and checks the last index. For example, "1,3," becomes
        // ["1","3"], and it is invalid when 3 >= classList.size().
        String[] pos = classPosition.substring(0, classPosition.length() - 1).split(",");
        int lastPos = Integer.parseInt(pos[pos.length - 1]);
        return lastPos >= classList.size();
    }

    private void notifyApplyAdapter() {
        // Needs applyAdapter to exist already, which is only true after a render with real rows.
        applyAdapter.notifyDataSetChanged();
    }

    private void notifyLeaveAdapter() {
        leaveAdapter.notifyDataSetChanged();
    }

    /**
     * 加载学生申请列表，完成后按 id 发送对应消息
     */
    public void loadApplyList(final int id) {
        // Clearing before the request leaves the list empty while waiting, and it stays empty if
        // onError fires, since no handler code is posted then.
        applyStudents.clear();
        classRequester.getClassStudentApply("1", "1", new HomeworkUtils.ClassStudentApplyCallback() {
            @Override
            public void onError(String error) {
                Toast.makeText(ToStudentInformation.this, error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ClassStudentApplyBean classStudentApplyBean) {
                if (classStudentApplyBean != null) {
                    try {
                        applyData = classStudentApplyBean.getData();
                        if (applyData != null) {
                            if (applyData.size() > 0) {
                                for (int i = 0; i < applyData.size(); i++) {
                                    //申请人信息
                                    StudentRecord studentRecord = new StudentRecord();
                                    // userId and id are parsed as ints. A non-numeric value throws
                                    // and is caught below, which skips the handler message and
                                    // leaves a partial list.
                                    studentRecord.setUserId(Integer.parseInt(applyData.get(i).getUserId()));
                                    studentRecord.setName(applyData.get(i).getName());
                                    studentRecord.setId(Integer.parseInt(applyData.get(i).getId() + ""));
                                    applyStudents.add(studentRecord);
                                }
                            }
                        }
                        // Maps the caller's intent to a handler code (id + 2): 1 renders, 2
                        // accepts, 3 opens the refuse dialog, 4 and 5 reset the selection and
                        // re-render. Any other id only reloads the data.
                        switch (id) {
                            case 1:
                                //申请加入班级列表
                                handler.sendEmptyMessage(3);
                                break;
                            case 2:
                                //同意申请加入
                                handler.sendEmptyMessage(4);
                                break;
                            case 3:
                                //拒绝申请加入
                                handler.sendEmptyMessage(5);
                                break;
                            case 4:
                                handler.sendEmptyMessage(6);
                                break;
                            case 5:
                                handler.sendEmptyMessage(7);
                                break;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A null reply skips the handler and shows the empty state directly.
                    listView.setEmptyView(emptyText);
                    emptyText.setText("暂无学生申请!");
                    selectAllBar.setVisibility(View.GONE);
                }
            }
        });
    }

    public void agreeApplications() {
        List<Integer> applyNames = new ArrayList<>();
        List<Integer> leaveNames = new ArrayList<>();
        // Guards, in order: the list must have rows, the first row must not be the placeholder,
        // and at least one row must be ticked. Otherwise a toast explains why nothing happens.
        String curClass = (String) classNameText.getText();
        if (applyStudents.size() != 0 && !applyStudents.equals("")) {
            if (applyStudents != null && !applyStudents.get(0).getName().equals("暂无学生申请")) {
                if (selectedApplyIds.size() != 0 && selectedCount != 0) {
                    // Finds the class id by matching the header text to class names, and the last
                    // match wins. With no match, selectedClassId keeps its previous value.
                    for (int i = 0; i < classList.size(); i++) {
                        if (classList.get(i).getUnitName().equals(curClass)) {
                            selectedClassId = classList.get(i).getUnitId();//当前选中班级的id
                        }
                    }
                    String[] aaa = new String[selectedApplyIds.size()];
                    for (int ii = 0; ii < selectedApplyIds.size(); ii++) {
                        aaa[ii] = selectedApplyIds.get(ii);
                        System.out.println("iii--->" + aaa[ii]);
                    }
                    // On success the list is reloaded with id 5, so handler code 7 clears the
                    // selection and redraws. An HTTP error leaves everything as it was.
                    classApi.requestAgreeClassJoin(MyApplication.getUserId(), aaa, selectedClassId, new HttpApi.AgreeJoinCallback() {
                        @Override
                        public void OnHttpError() {

                        }

                        @Override
                        public void onAgreed(TeacherAgreeClassJoinBean bean) {
                            loadApplyList(5);
                        }
                    });
                } else {
                    ToastUtils.show(ToStudentInformation.this, "没选中学生");
                }
            } else {
                ToastUtils.show(ToStudentInformation.this, "暂无学生申请");
            }
        } else {
            ToastUtils.show(ToStudentInformation.this, "暂无学生申请");
        }
    }

    public void refreshApplyView() {
        // Builds a new StudentApplyAdapter on every call, so the list always reflects the latest
        // applyStudents and applyData. groupMap is reset here and later used by the leave-list
        // adapter.
        if (applyStudents.size() == 0) {
            listView.setEmptyView(emptyText);
            emptyText.setText("暂无学生申请!");
            selectAllBar.setVisibility(View.GONE);
        } else {
            if (applyStudents.size() == 0) {
                listView.setEmptyView(emptyText);
                emptyText.setText("暂无学生申请!");
                selectAllBar.setVisibility(View.GONE);
            } else {
                if (applyStudents.get(0).getName() != null && !applyStudents.get(0).getName().equals("") && !applyStudents.get(0).getName().equals("暂无学生申请")) {
                    selectAllBar.setVisibility(View.VISIBLE);
                    groupMap = new HashMap<>();
                    emptyText.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    applyAdapter = new StudentApplyAdapter(applyData, applyStudents, this);
                    listView.setAdapter(applyAdapter);
                } else {
                    listView.setEmptyView(emptyText);
                    emptyText.setText("暂无学生申请!");
                    selectAllBar.setVisibility(View.GONE);
                }
            }
        }
    }

    public void openTransferDialog() {
        // Uses the same three guards as agreeApplications. The ticked ids and their count are
        // handed to RefuseStudentDialog, which then owns the refusal.
        if (applyStudents.size() != 0 && !applyStudents.equals("")) {
            if (applyStudents != null && !applyStudents.get(0).getName().equals("暂无学生申请")) {

                if (selectedApplyIds.size() != 0 && selectedCount != 0) {
                    RefuseStudentDialog transferDialog = new RefuseStudentDialog(ToStudentInformation.this, selectedApplyIds,selectedCount);
                    transferDialog.createView();
                    transferDialog.showPopup();
                } else {
                    ToastUtils.show(ToStudentInformation.this, "没选中学生");
                }
            } else {
                ToastUtils.show(ToStudentInformation.this, "暂无学生申请");
            }
        } else {
            ToastUtils.show(ToStudentInformation.this, "暂无学生申请");
        }
    }

    public void refreshClassPopup() {
        // Rebuilds the popup contents from the current classList and shows the class name last
        // saved in prefs. Nothing is rebuilt until the popup has been created once.
        String savedClassName = prefs.getString2("className");
        if (classList == null) {
            requestClassList();
        }
        if (classPopupWindow != null) {
            classList = classList;
            classPopup.initPopWin();
            classPopupWindow = classPopup.showView(classList, classNameText);
            classNameText.setText(savedClassName);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Only the join-request tab is handled. currentTab becomes 1 only when real rows are
        // present.
        switch (checkedId) {
            case R.id.class_member_tab:
                if (applyStudents.size() == 0) {
                    listView.setEmptyView(emptyText);
                    emptyText.setText("暂无学生申请!");
                    selectAllBar.setVisibility(View.GONE);
                } else {
                    if (applyStudents.get(0).getName() != null && !applyStudents.get(0).getName().equals("") && !applyStudents.get(0).getName().equals("暂无学生申请")) {
                        selectAllBar.setVisibility(View.VISIBLE);
                        emptyText.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        applyAdapter = new StudentApplyAdapter(applyData, applyStudents, this);
                        listView.setAdapter(applyAdapter);
                        currentTab = 1;
                    } else {
                        listView.setEmptyView(emptyText);
                        emptyText.setText("暂无学生申请加入!");
                        selectAllBar.setVisibility(View.GONE);
                    }
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_imgTv:
                finish();
                break;
            // 全选
            case R.id.accept_all_layout:
                // Select-all works off the checkbox state before the tap, not after it.
                switch (currentTab) {
                    case 1:
                        // Unchecked box: clear the ids, then tick every row. For example, with 3
                        // rows and 1 ticked, the result is 3 ids and selectedCount 3.
                        if (!selectAllCheck.isChecked()) {
                            if (applyStudents.size() != 0) {
                                if (!applyStudents.get(0).getName().equals("暂无学生申请")) {
                                    selectedApplyIds.clear();
                                    for (int i = 0; i < applyStudents.size(); i++) {
                                        // The check-state map is static on StudentApplyAdapter and
                                        // keyed by row position, so it is shared with whichever
                                        // adapter instance is on screen.
                                        StudentApplyAdapter.getCheckStates().put(i, true);
                                        selectedApplyIds.add(String.valueOf(applyStudents.get(i).getId()));
                                    }
                                    notifyApplyAdapter();
                                    selectAllCheck.setChecked(true);
                                    selectedCount = applyStudents.size();
                                    selectAllText.setText("全选");
                                } else {
                                    ToastUtils.show(ToStudentInformation.this, "暂无学生");
                                }
                            } else {
                                ToastUtils.show(ToStudentInformation.this, "暂无学生");
                            }
                        } else {
                            // Checked box: untick each ticked row, lowering selectedCount and
                            // removing its id one by one, which brings the count back to 0.
                            if (applyStudents.size() != 0) {
                                if (!applyStudents.get(0).getName().equals("暂无学生申请")) {
                                    for (int i = 0; i < applyStudents.size(); i++) {
                                        if (StudentApplyAdapter.getCheckStates().get(i)) {
                                            StudentApplyAdapter.getCheckStates().put(i, false);
                                            selectedCount--;
                                            selectedApplyIds.remove(String.valueOf(applyStudents.get(i).getId()));
                                        }
                                    }
                                    notifyApplyAdapter();
                                    selectAllCheck.setChecked(false);
                                    selectAllText.setText("取消");
                                } else {
                                    ToastUtils.show(ToStudentInformation.this, "暂无学生");
                                }
                            } else {
                                ToastUtils.show(ToStudentInformation.this, "暂无学生");
                            }
                        }
                        break;
                    case 2:
                        // In leave mode the checkbox is inverted: a checked box ticks every leave
                        // row and then clears itself, and an unchecked box unticks them and sets
                        // itself.
                        if (selectAllCheck.isChecked()) {
                            for (int i = 0; i < leaveStudents.size(); i++) {
                                ClassGroupAdapter.getCheckStates().put(i, true);
                                int id = leaveStudents.get(i).getId();
                                selectedLeaveIds.add(String.valueOf(leaveStudents.get(i).getId()));
                                ToastUtils.show(ToStudentInformation.this, "111");
                            }
                            selectAllCheck.setChecked(false);
                            selectAllText.setText("取消");
                        } else {
                            for (int i = 0; i < leaveStudents.size(); i++) {
                                if (ClassGroupAdapter.getCheckStates().get(i)) {
                                    ClassGroupAdapter.getCheckStates().put(i, false);
                                    selectedCount--;
                                    selectedLeaveIds.remove(String.valueOf(leaveStudents.get(i).getId()));
                                    ToastUtils.show(ToStudentInformation.this, "222");
                                }
                            }
                            selectAllCheck.setChecked(true);
                            selectAllText.setText("全选");
                        }
                        notifyLeaveAdapter();
                        break;
                }
                break;
            case R.id.accept_tv:
                switch (currentTab) {
                    case 1:
                        //同意加入班级
                        loadApplyList(2);
                        break;
                    case 2:
                        List<Integer> names2 = new ArrayList<>();
                        if (selectedLeaveIds.size() == 0) {
                            ToastUtils.show(ToStudentInformation.this, "没选中学生");
                        } else {
                            String[] bbb = new String[selectedLeaveIds.size()];
                            for (int jj = 0; jj < selectedLeaveIds.size(); jj++) {
                                bbb[jj] = selectedLeaveIds.get(jj);
                                System.out.println("iii--->" + bbb[jj]);
                            }
                            // Sends the ticked leave ids. On success the leave list is re-read
                            // from the local TeachingDataStore and redrawn, and the EventBus event
                            // fires only when rows remain.
                            classApi.requestAgreeClassLeave(MyApplication.getUserId(), bbb, new HttpApi.AgreeLeaveCallback() {
                                @Override
                                public void OnHttpError() {

                                }

                                @Override
                                public void onAgreed(TeacherAgreeClassLeaveBean bean) {
                                    leaveStudents = classDao.getStudentApplications();
                                    if (leaveStudents.size() == 0) {
                                        listView.setEmptyView(emptyText);
                                        emptyText.setText("暂无学生申请!");
                                        selectAllBar.setVisibility(View.GONE);
                                    } else {
                                        if (leaveStudents.get(0).getName() != null && !leaveStudents.get(0).getName().equals("") && !leaveStudents.get(0).getName().equals("暂无学生申请")) {
                                            selectAllBar.setVisibility(View.VISIBLE);
                                            emptyText.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            leaveAdapter = new ClassGroupAdapter(groupMap, leaveStudents, groups, ToStudentInformation.this);
                                            listView.setAdapter(leaveAdapter);
                                        } else {
                                            listView.setEmptyView(emptyText);
                                            emptyText.setText("暂无学生申请!");
                                            selectAllBar.setVisibility(View.GONE);
                                        }
                                        com.ypy.eventbus.EventBus.getDefault().post(new ResultHolder<Object>(4));
                                    }
                                }
                            });
                        }
                        break;
                }
                break;
            case R.id.reject_tv:
                switch (currentTab) {
                    case 1:
                        // Reloads first, then handler code 5 opens the refuse dialog.
                        loadApplyList(3);
                        break;
                    case 2:
                        List<Integer> names2 = new ArrayList<>();
                        List<Integer> names3 = new ArrayList<>();
                        if (selectedLeaveIds.size() == 0) {
                            ToastUtils.show(ToStudentInformation.this, "没选中学生");
                        } else {
                            String[] ccc = new String[selectedLeaveIds.size()];
                            for (int jj = 0; jj < selectedLeaveIds.size(); jj++) {
                                ccc[jj] = selectedLeaveIds.get(jj);
                                System.out.println("iii--->" + ccc[jj]);
                            }
                            // Same flow as accepting a leave, except that an HTTP error shows a
                            // retry toast and a success posts no EventBus event.
                            classApi.refuseClassLeave(MyApplication.getUserId(), ccc, new HttpApi.RefuseLeaveCallback() {
                                @Override
                                public void OnHttpError() {
                                    ToastUtils.show(ToStudentInformation.this, "拒绝申请失败，请重试");
                                }

                                @Override
                                public void onRefused(TeacherRefuseClassLeaveBean bean) {
                                    leaveStudents = classDao.getStudentApplications();
                                    if (leaveStudents.size() == 0) {
                                        listView.setEmptyView(emptyText);
                                        emptyText.setText("暂无学生申请!");
                                        selectAllBar.setVisibility(View.GONE);
                                    } else {
                                        if (leaveStudents.get(0).getName() != null && !leaveStudents.get(0).getName().equals("") && !leaveStudents.get(0).getName().equals("暂无学生申请")) {
                                            selectAllBar.setVisibility(View.VISIBLE);
                                            emptyText.setVisibility(View.GONE);
                                            listView.setVisibility(View.VISIBLE);
                                            leaveAdapter = new ClassGroupAdapter(groupMap, leaveStudents, groups, ToStudentInformation.this);
                                            listView.setAdapter(leaveAdapter);
                                        } else {
                                            listView.setEmptyView(emptyText);
                                            emptyText.setText("暂无学生申请!");
                                            selectAllBar.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            });
                        }
                        break;
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (currentTab) {
            // 加入班级
            case 1:
                // The row's tag must hold the holder type of the adapter for the current tab, or
                // the cast fails.
                StudentApplyAdapter.StudentViewHolder studentHolder = (StudentApplyAdapter.StudentViewHolder) view.getTag();
                studentHolder.checkBox.toggle();
                // The toggled state is written to the static map under the tapped position, so the
                // adapter draws the same state when it rebinds the row.
                StudentApplyAdapter.getCheckStates().put(position, studentHolder.checkBox.isChecked());
                if (studentHolder.checkBox.isChecked()) {
                    selectedCount++;
                    // Keeps the select-all box in step. For example, with 2 rows, tapping both
                    // brings selectedCount to 2, which equals the size and checks the box, and
                    // unticking both brings it back to 0 and clears the box.
                    if (selectedCount == applyStudents.size()) {
                        selectAllCheck.setChecked(true);
                    }
                    selectedApplyIds.add(String.valueOf(applyStudents.get(position).getId()));
                } else {
                    selectedCount--;
                    if (selectedCount == 0) {
                        selectAllCheck.setChecked(false);
                    }
                    selectedApplyIds.remove(String.valueOf(applyStudents.get(position).getId()));
                }
                break;
            // 退出班级
            case 2:
                ClassGroupAdapter.GroupViewHolder holder_2 = (ClassGroupAdapter.GroupViewHolder) view.getTag();
                holder_2.checkBox.toggle();
                ClassGroupAdapter.getCheckStates().put(position, holder_2.checkBox.isChecked());
                // Leave rows update the count and ids in the same way, but do not touch the
                // select-all box.
                if (holder_2.checkBox.isChecked()) {
                    selectedCount++;
                    selectedLeaveIds.add(String.valueOf(leaveStudents.get(position).getId()));
                } else {
                    selectedCount--;
                    selectedLeaveIds.remove(String.valueOf(leaveStudents.get(position).getId()));
                }
                break;
        }
    }

    /**
     * 设置窗口透明度
     */
    public void setWindowAlpha(float bgAlpha) {
        // Exactly 1 clears the dim flag, and any other value sets it. The class popup passes 0.5
        // when it opens, and handler code 6 passes 1f.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        getWindow().setAttributes(lp);
    }

}
