/*
 * Shows one month's learning report, either for a single student or for a class, depending on the
 * "reportType" extra. In class mode it first fetches all classes and selects the first one, then
 * requests that class's monthly counts and levels and builds two pager pages: a class summary and
 * a student list. In student mode it builds a single student page directly, with no network call
 * here. The tabs, the class label and a side popup class list share classId, className and
 * currentTab. Picking a class in the popup calls loadReport again, so the pager is rebuilt for the
 * new class on the same tab.
 */
package com.brivetro.teacher.activity.me;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ReportApi;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter.teaching.MyViewPager;
import com.brivetro.teacher.adapter.teaching.FragmentListPagerAdapter;
import com.brivetro.teacher.adapter6.ClassListAdapter;
import com.brivetro.teacher.fragment.StudyReportFragment;
import com.brivetro.teacher.fragment.StudentReportFragment;
import com.brivetro.teacher.javabean.AllClassesBean;
import com.brivetro.teacher.javabean.ClassCountsAndStudentLevels;
import com.brivetro.teacher.widget.LearnReportPopWindow;

import java.util.ArrayList;
import java.util.List;

public class LearnReportDetailActivity extends ActivityManager implements View.OnClickListener, LearnReportPopWindow.ViewClickListener {

    /**
     * Taken from the application's shared data manager; this class only uses it to fetch the class
     * list.
     */
    private HttpApi apiClient = MyApplication.getDataManager();
    private MyViewPager viewPager;
    private RelativeLayout dayTab;
    private RelativeLayout monthTab;
    private CheckBox dayCheckBox;
    private CheckBox monthCheckBox;
    private ImageView backButton;
    private TextView titleText;
    private TextView classNameText;
    private LinearLayout classSelectLayout;
    private ImageView classArrow;
    private ImageView dayIndicator;
    private ImageView monthIndicator;
    /**
     * Backs the pager and is cleared and refilled on every show, so the adapter holds either the
     * one student page or the two class pages, never a mix.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private ProgressDialog progressDialog;
    /**
     * Expected as three dash-separated parts; it is passed unchanged to the report request and to
     * every fragment factory.
     */
    private String month;
    private String monthTitle;
    private String reportType;
    private String studentName = "";
    /**
     * Starts from the intent, then is overwritten by loadClasses and by popup selection, and is
     * null when the class fetch returns no classes.
     */
    private String classId;

    private ClassListAdapter classAdapter;
    private ReportApi reportRepository;
    private List<AllClassesBean.ClassesBean> classList;
    private String className;
    private String studentId="";
    private String year;

    /**
     * 0 is the class summary page and 1 is the student list page; it outlives pager rebuilds, so
     * reloading another class stays on the tab the user chose.
     */
    private int currentTab = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_learn_report_detail);
        // initViews must run first because initData writes into titleText and classNameText and
        // hides classSelectLayout.
        initViews();
        initData();
    }

    //初始化Viewid
    private void initViews(){
        viewPager = findViewById(R.id.viewPager);
        dayTab = findViewById(R.id.rl_day);
        monthTab = findViewById(R.id.rl_month);
        dayCheckBox = findViewById(R.id.cb_day);
        monthCheckBox = findViewById(R.id.cb_month);
        backButton = findViewById(R.id.iv_backButton);
        titleText = findViewById(R.id.tv_title);
        classNameText = findViewById(R.id.tv_className);
        classSelectLayout = findViewById(R.id.ll_class);
        classArrow = findViewById(R.id.iv_arrow);
        // In this class both indicator images are only toggled as the markers of the first and
        // second tab.
        dayIndicator = findViewById(R.id.iv_noData);
        monthIndicator = findViewById(R.id.iv_moneyNull);

        backButton.setOnClickListener(this);
        dayTab.setOnClickListener(this);
        monthTab.setOnClickListener(this);
        // Only the class label opens the class popup; student mode disables it.
        classNameText.setOnClickListener(this);

    }

    //初始化数据
    private void initData(){
        // The dialog is created before any request so that showLoading in loadReport has one to
        // show.
        initLoadingDialog();
        Intent intent = getIntent();
        month = intent.getStringExtra("month");
        reportType = intent.getStringExtra("reportType");
        studentId = intent.getStringExtra("studentId");
        studentName = intent.getStringExtra("studentName");
        classId = intent.getStringExtra("classId");

        // The title is set only when the split gives exactly three parts; a middle part of "05"
        // goes through Integer.valueOf and shows as 5, between the year and the month and report
        // characters.
        String[] monthArray = month.split("-");
        if (monthArray != null && monthArray.length == 3) {
            year = monthArray[0];
            monthTitle = monthArray[0] + "年" + Integer.valueOf(monthArray[1]) + "月" + "报告";
        }
        if (monthTitle != null) {
            titleText.setText(monthTitle);
        }


        classList = new ArrayList<>();
        reportRepository = new ReportApi(this);

        // Any non-null type other than "class" is treated as a student report, while a null type
        // falls through to the class branch.
        if (reportType != null && !reportType.equals("class")) {
            classSelectLayout.setVisibility(View.GONE);
            // Html.fromHtml renders the span, so the student name follows the label in the given
            // blue.
            String classNameFormat = "当前学生" + "<span style=\"color: #059EFF;\">" + studentName + "</span>";
            classNameText.setText(Html.fromHtml(classNameFormat));
            classNameText.setEnabled(false);
            classArrow.setVisibility(View.GONE);
            showStudentReport();
        } else {
            loadClasses();
        }
    }

    //加载班级列表信息
    private void loadClasses(){
        // Both callbacks end in loadReport, so a failed class fetch still requests a report with
        // whatever classId came from the intent.
        this.apiClient.fetchAllClasses(new HttpApi.AllClassesCallback() {
            @Override
            public void onSuccess(AllClassesBean allClassesBean) {
                // The first class becomes the default, and its selected flag makes the popup list
                // highlight it when first opened.
                if (allClassesBean != null && allClassesBean.getClasses() != null && allClassesBean.getClasses().size() > 0) {
                    LearnReportDetailActivity.this.classList = allClassesBean.getClasses();
                    LearnReportDetailActivity.this.className = LearnReportDetailActivity.this.classList.get(0).getName();
                    LearnReportDetailActivity.this.classId = LearnReportDetailActivity.this.classList.get(0).getClass_id();
                    LearnReportDetailActivity.this.classList.get(0).setSelected(true);
                    String classNameFormat = "当前班级" + "<span style=\"color: #059EFF;\">" + LearnReportDetailActivity.this.className + "</span>";
                    LearnReportDetailActivity.this.classNameText.setText(Html.fromHtml(classNameFormat));
                } else {
                    // An empty or missing result clears all class state and leaves the label with
                    // no name.
                    LearnReportDetailActivity.this.classList = null;
                    LearnReportDetailActivity.this.className = null;
                    LearnReportDetailActivity.this.classId = null;
                    String classNameFormat = "当前班级" + "<span style=\"color: #059EFF;\"></span>";
                    LearnReportDetailActivity.this.classNameText.setText(Html.fromHtml(classNameFormat));
                }
                // The report is requested only after classId has been settled from the result.
                loadReport();
            }

            @Override
            public void onError(String error) {
                Toast.makeText(LearnReportDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                loadReport();
            }
        });
    }

    //加载报告信息
    private void loadReport() {
        // The dialog is shown before the request and dismissed in both callbacks.
        showLoading();
        this.reportRepository.fetchClassMonthCountsAndLevels(this.month, this.classId, new ReportApi.ClassCountsCallback() {
            @Override
            public void onSuccess(ClassCountsAndStudentLevels classCountsAndStudentLevel) {
                LearnReportDetailActivity.this.showClassReport(classCountsAndStudentLevel);
                dismissLoading();
            }

            @Override
            public void onError(String error) {
                dismissLoading();
                Toast.makeText(LearnReportDetailActivity.this, error, Toast.LENGTH_SHORT).show();
            }
        });
    }


    //初始化加载层
    private void initLoadingDialog(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * The guard makes an extra call harmless, since only a showing dialog is dismissed.
     */
    private void dismissLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * It is shown only when hidden, so back-to-back reloads do not stack dialogs.
     */
    private void showLoading() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    //添加班级列表弹框
    private void showClassPopup(View show){
        // Builds a 500-pixel-wide, full-height popup from view_class with a darkened 0.7 alpha
        // backdrop, shown to the right of the clicked view; passing this means getChildView
        // receives the inflated layout.
        LearnReportPopWindow.newBuilder()
                .setView(R.layout.view_class)
                .setBackgroundDrawable(new BitmapDrawable())
                .setSize(500, ViewGroup.LayoutParams.MATCH_PARENT)
                .setViewOnClickListener(this)
                .setBackgroundDarkEnable(true)
                .setBackgroundAlpha(0.7f)
                .setBackgroundDrawable(new ColorDrawable(999999))
                .build(this)
                .showAsRight(show);
    }

    //显示学生查询报告信息
    private void showStudentReport() {
        fragments.clear();
        StudentReportFragment fragment = new StudentReportFragment();
        // The factory gives the page its student, month, type and class arguments.
        fragment = (StudentReportFragment) StudentReportFragment.newStudentInstance(studentName, studentId, month, reportType, classId);
        fragments.add(fragment);
        FragmentManager fm = getSupportFragmentManager();
        viewPager.setAdapter(new FragmentListPagerAdapter(fm, fragments));
        viewPager.setCurrentItem(0);
        // A limit of 2 keeps pages on both sides alive, so switching tabs in class mode does not
        // recreate them.
        viewPager.setOffscreenPageLimit(2);
    }

    //显示班级查询得报告信息
    private void showClassReport(ClassCountsAndStudentLevels classCountsAndStudentLevels){
        // The page order is summary at index 0 and students at index 1, matching rl_day to 0 and
        // rl_month to 1 in onClick.
        fragments.clear();
        StudyReportFragment fragment = new StudyReportFragment();
        fragment = (StudyReportFragment) StudyReportFragment.newInstance(classCountsAndStudentLevels, this.className, this.classId, this.month);
        fragments.add(fragment);
        StudentReportFragment fragment2 = new StudentReportFragment();
        fragment2 = (StudentReportFragment) StudentReportFragment.newClassInstance(classCountsAndStudentLevels.getStudents(), this.month, this.classId);
        fragments.add(fragment2);
        FragmentManager fm = getSupportFragmentManager();
        // A new adapter is set on each load so the pager shows the fragments built for the class
        // just loaded.
        viewPager.setAdapter(new FragmentListPagerAdapter(fm, fragments));
        viewPager.setCurrentItem(currentTab);
        viewPager.setOffscreenPageLimit(2);
        // Because the pager is rebuilt, the tab markers are synced again from currentTab.
        if (currentTab == 0) {
            dayIndicator.setVisibility(View.VISIBLE);
            monthIndicator.setVisibility(View.GONE);
        } else {
            monthIndicator.setVisibility(View.VISIBLE);
            dayIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // The tab cases move the pager and record currentTab, so the next rebuild after a class
        // change lands on the same page.
        switch (v.getId()){
            case R.id.iv_backButton:
                finish();
                break;
            case R.id.rl_day:
                viewPager.setCurrentItem(0);
                currentTab = 0;
                dayCheckBox.setChecked(true);
                monthCheckBox.setChecked(false);
                dayIndicator.setVisibility(View.VISIBLE);
                monthIndicator.setVisibility(View.GONE);
                break;
            case R.id.rl_month:
                viewPager.setCurrentItem(1);
                currentTab = 1;
                dayCheckBox.setChecked(false);
                monthCheckBox.setChecked(true);
                monthIndicator.setVisibility(View.VISIBLE);
                dayIndicator.setVisibility(View.GONE);
                break;
            case R.id.tv_className:
                showClassPopup(v);
                break;
            default:
                break;
        }
    }

    @Override
    public void getChildView(PopupWindow popupWindow, View view, int layoutResId) {
        switch (layoutResId){
            case R.layout.view_class:
                ListView listView = (ListView) view.findViewById(R.id.navi_list);
                classAdapter = new ClassListAdapter(this, classList);
                listView.setAdapter(this.classAdapter);
                classAdapter.setOnClassClickListener(new ClassListAdapter.OnClassClickListener() {
                    @Override
                    public void onItemClick(int newLevel) {
                        // Keeps a single selection: only the clicked position newLevel is flagged,
                        // and every other class is cleared.
                        for (int i = 0; i < classList.size(); i++) {
                            if (i == newLevel) {
                                classList.get(i).setSelected(true);
                            } else {
                                classList.get(i).setSelected(false);
                            }
                        }
                        classAdapter.setClasses(classList);
                        classAdapter.notifyDataSetChanged();
                        // className and classId are updated before loadReport, so the request and
                        // the new fragments use the chosen class.
                        className = (classList.get(newLevel)).getName();
                        classId = (classList.get(newLevel)).getClass_id();
                        String classNameFormat = "当前班级" + "<span style=\"color: #059EFF;\">" + className + "</span>";
                        classNameText.setText(Html.fromHtml(classNameFormat));
                        loadReport();
                    }

                });
                break;
            default:
                break;
        }
    }

}
