/*
 * Shows a yearly learning report, either for a class or for one student when the intent's
 * reportType extra is "student". onCreate finds the views, wires the clicks and then calls
 * initData, which reads the intent extras and fetches the class list. That fetch's callback starts
 * the class or student year report, and in class mode initData also fetches per-class mastery
 * counts for two bar charts. The report callbacks fill shared fields (knowledgeLevels,
 * maintypeMasters, reportLists) that the two line-chart update methods then read. Popups call back
 * into getChildView, where a new class, student or confirmed year reloads the matching data behind
 * a non-cancelable progress dialog.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ReportApi;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter6.ClassListAdapter;
import com.brivetro.teacher.adapter6.ReportMonthAdapter;
import com.brivetro.teacher.javabean.AllClassesBean;
import com.brivetro.teacher.javabean.ClassCountsAndStudentLevels;
import com.brivetro.teacher.javabean.ClassesCountLevelsBean;
import com.brivetro.teacher.javabean.ReportMonthBean;
import com.brivetro.teacher.widget.LearnReportPickerScrollView;
import com.brivetro.teacher.widget.LearnReportPopWindow;
import com.brivetro.teacher.widget.StudyReportBarChart;
import com.brivetro.teacher.widget.StudyReportLine;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 类 名 : LearnReportActivity
 * 功 能 : app学习报告
 */
public class LearnReportActivity extends ActivityManager implements View.OnClickListener, LearnReportPopWindow.ViewClickListener {

    private TextView titleView;
    private ReportMonthBean reportData;
    private int listsCount;
    /**
     * Taken from the device calendar at startup; it is the last year offered by the year picker.
     */
    private int currentYear;
    /**
     * Year string sent with every report request. The picker's onSelect changes it before the user
     * confirms, and the cancel button sets it back from yearText.
     */
    private String selectedYear;
    private TextView currentSelectionText;
    private String month;
    /**
     * studentId starts from the intent and classId from the first fetched class; both are replaced
     * when the user picks an entry in the settings popup.
     */
    private String studentId,classId;
    /**
     * Only the exact value "student" selects student mode; null or any other value means class
     * mode throughout the class.
     */
    private String reportType;
    private String studentName;
    private TextView titleText;
    private RelativeLayout yearLayout;
    /**
     * These four lists are filled by the report callbacks; updateKnowledgeChart draws
     * knowledgeLevels and updateMainTypeChart draws maintypeMasters.
     */
    private List<Integer> knowledgeLevels;
    private List<Integer> knowledgeMasters;
    private List<Integer> maintypeLevels;
    private List<Integer> maintypeMasters;
    private TextView knowledgeChartEmptyText,maintypeChartEmptyText,knowledgeEmptyText,maintypeEmptyText;
    private TextView reportCountText;
    private StudyReportLine knowledgeLineChart,maintypeLineChart;
    private StudyReportBarChart knowledgeBarChart,maintypeBarChart;
    /**
     * Starts empty but is replaced by the "students" extra whenever the intent has extras, so it
     * is null if the extras lack that key.
     */
    private List<ClassCountsAndStudentLevels.Students> studentList;

    /**
     * Shared data manager from the application object; here it is only used to fetch the class
     * list.
     */
    private HttpApi networkManager =  MyApplication.getDataManager();
    private String className;
    private LinearLayout reportListContainer;

    private RecyclerView reportRecyclerView;
    /**
     * Rebuilt as a new list at the start of each report load and holds only the entries whose
     * dataFlag is 1.
     */
    private List<ReportMonthBean.ListsBean> reportLists = new ArrayList<>();

    private ClassListAdapter classAdapter;
    /**
     * Set to null when the class fetch returns no classes.
     */
    private List<AllClassesBean.ClassesBean> classList;
    private List<String> classNames;
    private ImageView backButton;
    /**
     * Never reassigned in this class, so both line charts are always drawn with the "year" unit.
     */
    private String timeUnit = "year";
    private TextView yearText;
    private ReportApi reportDataLoader;
    private ProgressDialog progressDialog;//弹框

    /**
     * findViews must run before initData, because initData writes to yearText, titleText and the
     * other views looked up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_report);
        findViews();
        bindListeners();
        initData();
    }

    /**
     * The two line charts are not looked up here; each update method finds its own chart when it
     * draws.
     */
    private void findViews() {
        backButton = findViewById(R.id.back_me_report);
        reportRecyclerView = findViewById(R.id.rv_reports_list);
        reportListContainer = findViewById(R.id.ll_charts_container);
        reportCountText = findViewById(R.id.tv_show_count);
        knowledgeEmptyText = findViewById(R.id.tv_show_knowledge_nodata);
        maintypeEmptyText = findViewById(R.id.tv_show_maintype_nodata);
        knowledgeChartEmptyText = findViewById(R.id.tv_show_knownum_nodata);
        maintypeChartEmptyText = findViewById(R.id.tv_show_masternum_nodata);
        maintypeBarChart = findViewById(R.id.barChart2);
        knowledgeBarChart = findViewById(R.id.barChart);
        yearText = findViewById(R.id.tv_time_choice);
        currentSelectionText = findViewById(R.id.tv_set_classes);
        yearLayout = findViewById(R.id.rl_show_time);
        titleText = findViewById(R.id.tv_show_title);
        titleView = findViewById(R.id.tv_report_title);
    }

    /**
     * Runs once from onCreate and sets up every list and the dialog before any request starts.
     */
    private void initData() {
        initProgressDialog();
        reportDataLoader = new ReportApi(this);
        classList = new ArrayList<>();
        classNames = new ArrayList<>();
        studentList = new ArrayList<>();
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        selectedYear = currentYear + "";
        // The year label carries a "年" suffix; the year picker and its cancel button strip it off
        // to get the year back.
        yearText.setText(selectedYear+"年");
        Intent intent = getIntent();
        month = intent.getStringExtra("month");
        studentId = intent.getStringExtra("studentid");
        reportType = intent.getStringExtra("reportType");
        studentName = intent.getStringExtra("studentname");
        // getSerializable returns null for a missing key, and that result replaces the empty list
        // created above.
        Bundle bundle = intent.getExtras();
        if (bundle!=null){
            studentList = (List<ClassCountsAndStudentLevels.Students>) bundle.getSerializable("students");
        }
        // In student mode the year selector row is hidden, so the student report always uses the
        // current year chosen at startup.
        if (reportType!=null && reportType.equals("student")){
            titleText.setText("掌握情况分析");
            yearLayout.setVisibility(View.GONE);
            titleView.setText(("学生学习报告"));
        }
        // Runs in both modes; its callback, on success or error, is what starts the first year
        // report.
        loadClasses();
        // In class mode the bar-chart request runs alongside the class-list request, and neither
        // waits for the other.
        if (reportType==null || !reportType.equals("student")){
            loadClassLevels();
        }
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        yearText.setOnClickListener(this);
        currentSelectionText.setOnClickListener(this);
    }
    
    /**
     * Dispatches on the clicked view's id. Only the back button, year label and selection label
     * are registered, and any other id falls through.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        switch (viewId) {
            case R.id.back_me_report:
                finish();
                break;
            case R.id.tv_time_choice:
                showBottomPopup(v);
                break;
            case R.id.tv_set_classes:
                showSettingsPopup(v);
                break;
                
        }
    }

    /**
     * 展示班级设置弹框
     */
    private void showSettingsPopup(View v) {
        // Builds a full-height popup, 500 wide, anchored to the right of v. This activity is
        // passed as the ViewClickListener, and getChildView wires its content when called with
        // popup_adjust_view.
        LearnReportPopWindow.newBuilder()
                .setView(R.layout.popup_adjust_view)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(500, LayoutParams.MATCH_PARENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.7f)
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(this)
                .showAsRight(v);
    }

    /**
     * 展示底部选择列表弹框
     */
    private void showBottomPopup(View v) {
        // Builds a year-picker popup, 800 high, shown below v. Its buttons and list are wired in
        // getChildView under popup_choice_date.
        LearnReportPopWindow.newBuilder()
                .setView(R.layout.popup_choice_date)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(LayoutParams.WRAP_CONTENT, 800)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.7f)
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(this)
                .showAsBottom(v);
    }
    
    /**
     * Fills a popup's content, with layoutResId choosing the branch. The settings branch wires a
     * single-choice list of classes or students that reloads the report on a click. The date
     * branch wires a year picker whose confirm button updates the label and reloads.
     */
    @Override
    public void getChildView(final PopupWindow popupWindow, View view, int layoutResId) {
        switch (layoutResId) {
            case R.layout.popup_adjust_view: //班级设置弹框
                ListView classListView = view.findViewById(R.id.lv_report_classes);
                // The class adapter is set first in both modes; student mode then replaces it with
                // a student adapter on the same ListView.
                classAdapter = new ClassListAdapter(this,classList);
                classListView.setAdapter(classAdapter);
                if (reportType!=null && reportType.equals("student")){
                    TextView classText = view.findViewById(R.id.tv_class_text);
                    classText.setText("选择学生");
                    classAdapter = new ClassListAdapter(this,studentList,"students");
                    classListView.setAdapter(classAdapter);
                    classAdapter.setOnClassClickListener(new ClassListAdapter.OnClassClickListener() {

                        @Override
                        public void onItemClick(int position) {
                            // Keeps exactly one student selected: the clicked position is marked
                            // and every other entry is cleared before the adapter is refreshed.
                            for (int i = 0; i < studentList.size(); i++) {
                                if (i == position) {
                                    studentList.get(i).setSelected(true);
                                } else {
                                    studentList.get(i).setSelected(false);
                                }
                            }
                            classAdapter.setStudents(studentList);
                            classAdapter.notifyDataSetChanged();
                            // The chosen student's id is what loadStudentReport sends, together
                            // with the current selectedYear.
                            studentName = studentList.get(position).getName();
                            studentId = studentList.get(position).getId();
                            // Html.fromHtml renders the span so that only the name appears in blue
                            // after the fixed label.
                            String studentShow = "当前学生<span style=\"color: #059EFF;\">" + studentName
                                    + "</span>";
                            currentSelectionText.setText(Html.fromHtml(studentShow));
                            loadStudentReport();
                        }
                    });
                }else {
                    classAdapter.setOnClassClickListener(new ClassListAdapter.OnClassClickListener() {

                        @Override
                        public void onItemClick(int position) {
                            // Same single-selection pass as for students, applied to classList.
                            for (int i = 0; i < classList.size(); i++) {
                                if (i == position) {
                                    classList.get(i).setSelected(true);
                                } else {
                                    classList.get(i).setSelected(false);
                                }
                            }
                            classAdapter.setClasses(classList);
                            classAdapter.notifyDataSetChanged();
                            className = classList.get(position).getName();
                            // Updating classId before loadClassReport makes the new request use
                            // the class just tapped.
                            classId = classList.get(position).getClass_id();
                            String classshow = "当前班级<span style=\"color: #059EFF;\">" + className
                                    + "</span>";
                            currentSelectionText.setText(Html.fromHtml(classshow));
                            loadClassReport();

                        }
                    });
                }
                break;
                
            case R.layout.popup_choice_date://年选择器
                TextView dateSureText = view.findViewById(R.id.tv_date_sure);
                LearnReportPickerScrollView dataPicker = view.findViewById(R.id.lp_data_picker);
                TextView datecomfirm = view.findViewById(R.id.cancer_choice);
                List<String> datelist = new ArrayList<String>();
                // 去掉显示文本中的“年”，只保留年份数字
                selectedYear = yearText.getText().toString().replace("年", "");
                int index = 0;
                int selectedIndex = 0;
                // Offers every year from 2021 up to currentYear. For example, with currentYear
                // 2024 and label "2023年" the list is 2021 to 2024 and selectedIndex is 2; a year
                // outside the range leaves the picker on index 0.
                for (int i = 2021; i <= currentYear; i++) {
                    datelist.add(i+"");
                    if (selectedYear.equals(i+"")){
                        selectedIndex = index;
                    }
                    index++;
                }
                dataPicker.setData(datelist);
                dataPicker.setSelected(selectedIndex);
                // Each scroll selection is written straight into selectedYear, so the value is
                // only applied to the label and the requests when the confirm button is pressed.
                dataPicker.setOnSelectListener(new LearnReportPickerScrollView.onSelectListener() {

                    @Override
                    public void onSelect(String text) {
                        selectedYear = text;
                    }
                });
                // The view with id cancer_choice acts as cancel and restores selectedYear from the
                // label before closing.
                datecomfirm.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        selectedYear = yearText.getText().toString().replace("年", "");
                        popupWindow.dismiss();

                    }
                });
                // Confirm closes the popup, writes the picked year to the label and reloads. Class
                // mode refreshes both the bar charts and the class report, while student mode only
                // reloads the student report.
                dateSureText.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popupWindow.dismiss();
                        yearText.setText(selectedYear+"年");
                        if (reportType!=null && reportType.equals("student")){
                            loadStudentReport();
                        }else {
                            loadClassLevels();
                            loadClassReport();
                        }
                    }

                });
                break;
        }
    }

    /**
     * 加载班级整体掌握等级
     */
    private void loadClassLevels() {
        // Fetches per-class mastery counts for selectedYear and feeds them to the two bar charts,
        // with class names as the bar labels.
        showProgressDialog();
        reportDataLoader.fetchClassesCount(selectedYear, new ReportApi.ClassesCountCallback() {
            @Override
            public void onSuccess(ClassesCountLevelsBean reportClassData2) {

                // A null body only hides the dialog and leaves both bar charts as they were.
                if (reportClassData2!=null){
                    List<ClassesCountLevelsBean.ClassLevels> classLevels = reportClassData2.getClassLevels();
                    List<Integer> knowledgeNum = new ArrayList<>();
                    List<Integer> maintypeNum = new ArrayList<>();
                    // This local list shadows the classNames field and only holds the bar labels
                    // for this response.
                    List<String> classNames = new ArrayList<>();
                    for (int i=0; i < classLevels.size(); i++) {
                        ClassesCountLevelsBean.ClassLevels classLevels2 = classLevels.get(i);
                        knowledgeNum.add(classLevels2.getKnowledgeMasterCount());
                        maintypeNum.add(classLevels2.getMaintypeMasterCount());
                        classNames.add(classLevels2.getName());
                    }
                    // A chart counts as having data when at least one class has a positive count.
                    // For example, [0,3,0] gives 1 and the chart is drawn, while [0,0] shows the
                    // no-data text and passes nulls to the chart.
                    int nonZerosize1 = 0;
                    for (int j = 0; j < knowledgeNum.size(); j++) {
                        if (knowledgeNum.get(j) > 0){
                            nonZerosize1++;
                        }
                    }
                    if (nonZerosize1 > 0){
                        //显示
                        knowledgeChartEmptyText.setVisibility(View.GONE);
                        knowledgeBarChart.setNumList(knowledgeNum, classNames);
                    }else {
                        knowledgeChartEmptyText.setVisibility(View.VISIBLE);
                        //隐藏
                        knowledgeBarChart.setNumList(null, null);
                    }

                    // Same positive-count test for the second bar chart, using the maintype
                    // counts.
                    int nonZerosize2 = 0;
                    for (int j = 0; j < maintypeNum.size(); j++) {
                        if (maintypeNum.get(j) > 0){
                            nonZerosize2++;
                        }
                    }
                    if (nonZerosize2 > 0){
                        //显示
                        maintypeChartEmptyText.setVisibility(View.GONE);
                        maintypeBarChart.setNumList(maintypeNum, classNames);
                    }else {
                        maintypeChartEmptyText.setVisibility(View.VISIBLE);
                        //隐藏
                        maintypeBarChart.setNumList(null, null);
                    }

                }
                dismissProgressDialog();
            }

            // On error the message is ignored and the charts keep whatever they showed before.
            @Override
            public void onError(String msg) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 获取班级
     */
    private void loadClasses() {
        // Fetches all classes. On success the first class is preselected and the selection label
        // is set, and in every outcome this callback starts the year report for the current mode.
        networkManager.fetchAllClasses(new HttpApi.AllClassesCallback() {
            @Override
            public void onSuccess(AllClassesBean allClassesBean) {
                // Only a non-empty class list is used; a null body, null list or empty list takes
                // the else branch.
                if (allClassesBean!=null && allClassesBean.getClasses()!=null && allClassesBean.getClasses().size()>0){
                    classList = allClassesBean.getClasses();
                    for (AllClassesBean.ClassesBean classesBean:classList){
                        classNames.add(classesBean.getName());
                    }
                    // The first class becomes the default, so classId is set before
                    // loadClassReport runs below.
                    className = classList.get(0).getName();
                    classId = classList.get(0).getClass_id();
                    classList.get(0).setSelected(true);
                    String showText;
                    // In student mode the label shows the student name from the intent, not the
                    // class name.
                    if (reportType!=null && reportType.equals("student")){
                        showText = "当前学生<span style=\"color: #059EFF;\">" + studentName
                                + "</span>";
                        currentSelectionText.setText(Html.fromHtml(showText));
                    }else {
                        showText = "当前班级<span style=\"color: #059EFF;\">" + className
                                + "</span>";
                    }
                    currentSelectionText.setText(Html.fromHtml(showText));
                }else {
                    // With no classes, classList, className and classId are cleared, and the label
                    // shows an empty name.
                    classList = null;
                    className = null;
                classId = null;
                    String studentShow;
                    if (reportType!=null && reportType.equals("student")){
                        studentShow = "当前学生<span style=\"color: #059EFF;\">" + ""
                                + "</span>";
                        currentSelectionText.setText(Html.fromHtml(studentShow));
                    }else {
                        studentShow = "当前班级<span style=\"color: #059EFF;\">" + ""
                                + "</span>";
                    }
                    currentSelectionText.setText(Html.fromHtml(studentShow));
                }
                // Starting the report here, after the class list has arrived, makes the class
                // report use the default classId picked above.
                if (reportType!=null && reportType.equals("student")){
                    loadStudentReport();
                }else {
                    loadClassReport();
                }
            }

            @Override
            public void onError(String msg) {
                // After the toast the report still loads, with classId still null on the first
                // launch because no class was picked.
                Toast.makeText(LearnReportActivity.this, msg, Toast.LENGTH_SHORT).show();
                if (reportType!=null && reportType.equals("student")){
                    loadStudentReport();
                }else {
                    loadClassReport();
                }
            }
        });
    }

    /**
     * 获取班级整体报告
     */
    private void loadClassReport() {
        // Fetches the year report for selectedYear and classId. The report list, count text and
        // both line charts are then rebuilt from the shared fields it sets.
        showProgressDialog();
        // A fresh list keeps the adapter from an earlier call holding its own list while this
        // response is filtered.
        reportLists = new ArrayList<>();
        reportDataLoader.fetchClassYearReport(selectedYear, classId, new ReportApi.ClassYearReportCallback() {
            @Override
            public void onSuccess(ReportMonthBean reportMonthBean) {
                if (reportMonthBean!=null){
                    reportData = reportMonthBean;
                    knowledgeLevels = reportMonthBean.getKnowledgeLevels();
                    knowledgeMasters = reportMonthBean.getKnowledgeMasters();
                    maintypeLevels = reportMonthBean.getMaintypeLevels();
                    maintypeMasters = reportMonthBean.getMaintypeMasters();
                    // Only entries whose dataFlag is 1 are kept for the list; getLists() is read
                    // without a null check.
                    for (int i = 0; i < reportMonthBean.getLists().size() ; i++) {
                        if (reportMonthBean.getLists().get(i).getDataFlag()==1){
                            reportLists.add(reportMonthBean.getLists().get(i));
                        }
                    }
                    // The count shown comes from the server's listsCount, not from the number of
                    // entries kept after filtering.
                    listsCount = reportMonthBean.getListsCount();
                    // reportLists is never null here, so the list section is hidden only when
                    // listsCount is 0, even if filtered entries exist.
                    if (listsCount ==0 || reportLists ==null){
                        reportListContainer.setVisibility(View.GONE);
                    }else{
                        ToggleScrollLayoutManager layoutManager = new ToggleScrollLayoutManager(LearnReportActivity.this);
                        // Scrolling is turned off for this list, so canScrollVertically() returns false for it.
                        layoutManager.setScrollEnabled(false); 
                        ReportMonthAdapter reportMonthAdapter = new ReportMonthAdapter(LearnReportActivity.this, reportLists, "class");
                        reportRecyclerView.setLayoutManager(layoutManager);
                        reportRecyclerView.setAdapter(reportMonthAdapter);
                        reportListContainer.setVisibility(View.VISIBLE);
                        // Html.fromHtml renders the count in blue between the fixed text parts.
                        String reportCountMsg = "<p>阶段报告·共<font size=\"18sp\" color=#0FA2FF>" + listsCount + "</font>次</p>";
                        reportCountText.setText(Html.fromHtml(reportCountMsg));
                    }
                    // Both charts read the fields assigned above, so they must run after those
                    // assignments.
                    updateKnowledgeChart();
                    updateMainTypeChart();
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
            }
        });
    }

    /*
     * 获取学生的整体报告成绩
     */

    private void loadStudentReport() {
        // Mirrors loadClassReport but requests by studentId, and its adapter is also given the
        // student id, name and current classId.
        showProgressDialog();
        reportLists = new ArrayList<>();
        reportDataLoader.fetchStudentYearReport(selectedYear, studentId, new ReportApi.StudentYearReportCallback() {
            @Override
            public void onSuccess(ReportMonthBean reportMonthBean) {

                if (reportMonthBean!=null){
                    reportData = reportMonthBean;
                    knowledgeLevels = reportMonthBean.getKnowledgeLevels();
                    knowledgeMasters = reportMonthBean.getKnowledgeMasters();
                    maintypeLevels = reportMonthBean.getMaintypeLevels();
                    maintypeMasters = reportMonthBean.getMaintypeMasters();
                    for (int i = 0; i < reportMonthBean.getLists().size() ; i++) {
                        if (reportMonthBean.getLists().get(i).getDataFlag()==1){
                            reportLists.add(reportMonthBean.getLists().get(i));
                        }
                    }
                    listsCount = reportMonthBean.getListsCount();
                    if (listsCount ==0 || reportLists ==null){
                        reportListContainer.setVisibility(View.GONE);
                    }else{
                        ToggleScrollLayoutManager layoutManager = new ToggleScrollLayoutManager(LearnReportActivity.this);
                        layoutManager.setScrollEnabled(false); 
                        ReportMonthAdapter reportMonthAdapter = new ReportMonthAdapter(LearnReportActivity.this, reportLists, "student",studentId,studentName,classId);
                        reportRecyclerView.setLayoutManager(layoutManager);
                        reportRecyclerView.setAdapter(reportMonthAdapter);
                        reportListContainer.setVisibility(View.VISIBLE);
                        String reportCountMsg = "<p>阶段报告·共<font size=\"18sp\" color=#0FA2FF>" + listsCount + "</font>次</p>";
                        reportCountText.setText(Html.fromHtml(reportCountMsg));
                    }
                    updateKnowledgeChart();
                    updateMainTypeChart();
                }
                dismissProgressDialog();
            }

            @Override
            public void onError(String msg) {
                dismissProgressDialog();
            }
        });
    }

    /**
     * 动态获取滚动
     */
    private class ToggleScrollLayoutManager extends LinearLayoutManager {
        /**
         * Scrolling is on by default. setScrollEnabled(false) makes canScrollVertically() return false whatever the
         * parent would return.
         */
        private boolean scrollEnabled = true;

        public ToggleScrollLayoutManager(Context context) { 
            super(context);
        }

        public void setScrollEnabled(boolean enabled) {
            scrollEnabled = enabled;
        }

        @Override
        public boolean canScrollVertically() { 
            // Both this flag and the parent's answer must allow it, so enabling never permits
            // scrolling where LinearLayoutManager itself would refuse it.
            return scrollEnabled && super.canScrollVertically();
        }
    }

    /**
     * 更新知识点折线图
     */
    private void updateKnowledgeChart() {
        // Shows the no-data text unless knowledgeLevels is non-empty and has at least one non-zero
        // value. For example, [0,0,5] hides it and [0,0] or null shows it.
        knowledgeLineChart = findViewById(R.id.report_chart_know);
        if (knowledgeLevels!=null && knowledgeLevels.size()!=0){
            knowledgeEmptyText.setVisibility(View.GONE);
            int realnum1 = 0;
            for (int i = 0; i < knowledgeLevels.size(); i++) {
                if (knowledgeLevels.get(i) !=0){
                    realnum1++;
                }
            }
            if (realnum1<=0){
                knowledgeEmptyText.setVisibility(View.VISIBLE);
            }
        }else {
            knowledgeEmptyText.setVisibility(View.VISIBLE);
        }

        // The chart always receives the list, even when the no-data text is shown and the list is
        // null or empty.
        knowledgeLineChart.setNumList(knowledgeLevels,"#505CFF",timeUnit);

    }

    /**
     * 更新主题折线图
     */
    private void updateMainTypeChart() {
        // Uses maintypeMasters, not maintypeLevels, for both the no-data test and the chart.
        maintypeLineChart = findViewById(R.id.report_chart_type);
        if (maintypeMasters!=null && maintypeMasters.size()!=0){
            maintypeEmptyText.setVisibility(View.GONE);
            int realnum2 = 0;
            for (int i = 0; i < maintypeMasters.size(); i++) {
                if (maintypeMasters.get(i) !=0){
                    realnum2++;
                }
            }
            if (realnum2<=0){
                maintypeEmptyText.setVisibility(View.VISIBLE);
            }
        }else {
            maintypeEmptyText.setVisibility(View.VISIBLE);
        }
        // Same rule as the knowledge chart: the list is passed on whether or not the no-data text
        // is visible.
        maintypeLineChart.setNumList(maintypeMasters,"#FFBB50",timeUnit);

    }

    /**
     * 初始化进度条对话框
     */
    private void initProgressDialog(){
        // Created once in initData and reused by every request through the show and dismiss
        // helpers.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // With back and outside touches disabled, only dismissProgressDialog can close it.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * 取消弹框
     */

    private void dismissProgressDialog() {
        // The isShowing check makes extra dismiss calls harmless when two requests finish one
        // after the other.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 显示弹框
     */
    private void showProgressDialog() {
        // The check prevents showing the dialog a second time when a request starts while another
        // is still pending.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

}
