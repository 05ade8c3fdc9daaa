/*
 * Shows one homework's statistics for a teacher: a summary bar chart plus a list of students,
 * questions, knowledge points or words, chosen by the integer page type in the fragment arguments.
 * lazyLoad calls initArguments, which reads the arguments, creates the HomeworkUtils helper,
 * adjusts the tabs through setupViewsByType and starts loadHomeworkData. That method starts one
 * request inside an RxJava Observable. The success callback fills shared fields such as
 * markParents, testParents, knowledgeParents, wordParents and barItems, then emits, and the
 * main-thread consumer draws the chart and binds the list from those fields. Tapping a row opens a
 * full-screen detail popup, and tapping a practice record opens a preview screen once a
 * storage-permission check passes.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DensityUtil2;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.activity.homework.CompositionReviewActivity;
import com.brivetro.teacher.activity.homework.PreviewActivity;
import com.brivetro.teacher.activity.homework.WordPreviewActivity;
import com.brivetro.teacher.adapter.CompositionBarAdapter;
import com.brivetro.teacher.adapter5.TitleListAdapter;
import com.brivetro.teacher.javabean.ColumnData;
import com.brivetro.teacher.javabean.CompositionCijuDataBean;
import com.brivetro.teacher.javabean.CompositionErrorBean;
import com.brivetro.teacher.javabean.CompositionReviewBean;
import com.brivetro.teacher.javabean.CompositionScoreDataBean;
import com.brivetro.teacher.javabean.FragmentHwDetailCompositionBean;
import com.brivetro.teacher.javabean.FragmentHwDetailStuCompositionBean;
import com.brivetro.teacher.javabean.HwKnowledgeParentInfo;
import com.brivetro.teacher.javabean.HwMarkChildInfo;
import com.brivetro.teacher.javabean.HwMarkParentInfo;
import com.brivetro.teacher.javabean.HwOtherChildInfo;
import com.brivetro.teacher.javabean.HwTestBean;
import com.brivetro.teacher.javabean.HwTestParentInfo;
import com.brivetro.teacher.javabean.HwWordParentInfo;
import com.brivetro.teacher.javabean.UserKnowledgeLevelsBean;
import com.brivetro.teacher.javabean.UserWordPartLevelsBean;
import com.brivetro.teacher.view.CompositionScorePopup;
import com.brivetro.teacher.view.CustomBarChartView;
import com.brivetro.teacher.widget.ColumnView;
import com.brivetro.teacher.widget.HwDetailType;
import com.brivetro.teacher.widget.IndicatorView;
import com.brivetro.teacher.widget.MyBanner;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;
import com.brivetro.teacher.widget.MyRecyclerView.MutilayouutBaseRecyclerViewAdapter;
import com.brivetro.teacher.widget.MyRecyclerView.MyItemDecoration;
import com.youth.banner.BannerConfig;
import com.youth.banner.Transformer;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业详情内容页面
 */
public class FragmentHwDetail extends LazyLoadFragment {

    /**
     * Sent with the page-type-5 detail request. The title dropdown popup, the banner page listener
     * and setupViewsByType each set it from titles, together with selectedTitleText, before
     * reloading.
     */
    private String selectedTitle = ""; // 当前选中的标题
    private RelativeLayout tabLayoutA; // Tab布局A
    private RelativeLayout tabLayoutB; // Tab布局B
    private TextView tabTextB; // Tab文本B
    /**
     * Shown in place of tab layouts A and B only when pageType is 6; setupViewsByType switches
     * between the two sets.
     */
    private RelativeLayout compositionTabLayout; // 作文错误统计布局

    // 作文评分相关控件
    private RelativeLayout scoreDetailLayout; // 成绩详情布局
    /**
     * Tapping this tab hides listContainer and shows compositionRecycler; tabCorrectText does the
     * reverse. setupCompositionTabs wires both after the composition word/sentence data has
     * loaded.
     */
    private TextView tabCompositionScoreText; // 作文词句Tab
    private TextView tabCorrectText; // 批改信息Tab

    // 图表控件
    private BarChart columnChart; // 柱状图

    /**
     * Visible together with compositionRecycler never: the two composition tabs swap which one is
     * shown.
     */
    private RelativeLayout listContainer; // 列表容器
    private RecyclerView compositionRecycler; // 作文列表

    private LinearLayout chartContainer; // 图表容器
    /**
     * Tab A redraws the three-band composition score chart; tab B draws corrected versus
     * uncorrected counts. Their listeners are attached only after a complete score response
     * arrives.
     */
    private TextView tabTestOrKnowledgeA; // 成绩Tab
    private TextView tabTestOrKnowledgeB; // 批改状态Tab

    // 数据管理
    private HomeworkUtils dataManager;
    /**
     * Null until loadCompositionScores succeeds. The tab B listener and showCompositionScoreChart
     * read nested parts of it without further checks, which is why the tab listeners are attached
     * only after the nested-null check in that callback.
     */
    private CompositionScoreDataBean scoreData;
    private CompositionErrorBean compositionErrors;
    /**
     * Holds the per-kind total line such as the number of knowledge points, questions, words or
     * students; initArguments hides it on the composition score layout for practiceType 8 or 105.
     */
    private TextView summaryText;

    /**
     * Displayed in every student-name cell (main mark list and the three detail popups) whenever
     * showStudentName is false.
     */
    private String hiddenNamePlaceholder = "* * *"; // 隐藏名字时的占位符

    // 图表相关
    private CustomBarChartView barChartView; // 自定义柱状图
    /**
     * Rebuilt by each summary method (showKnowledgeSummary, showTestSummary, showWordSummary,
     * showHomeworkScoreChart, showCompositionScoreChart and the tab B listener) and then drawn by
     * barChartView.setData. The list must be filled before a chart method runs, which is why
     * callbacks fill it before emitting to the main-thread consumer.
     */
    private List<CustomBarChartView.BarEntry2> barItems; // 图表数据

    private RecyclerView mainRecycler; // 主列表
    /**
     * Holds whichever adapter the last setup*List call installed on mainRecycler;
     * setShowStudentName and the group header click call notifyDataSetChanged on it.
     */
    private BaseRecyclerViewAdapter listAdapter; // 列表适配器
    /**
     * Kept as a field so showStudentRecords can remove the previous divider before adding a new
     * one, keeping one divider per detail list.
     */
    private MyItemDecoration itemDecoration; // 练习记录列表分割线
    /**
     * Flat list of student rows and group header rows, rebuilt by parseSubmitUsers on every
     * page-type-5 load and bound by setupMarkList.
     */
    private List<HwMarkParentInfo> markParents; // 父节点数据
    /**
     * Read by filterMarkChildren, which copies the entries whose student id matches.
     */
    List<HwMarkChildInfo> markChildren = new ArrayList();
    private List<HwTestParentInfo> testParents; // 试题父节点数据
    private List<HwKnowledgeParentInfo> knowledgeParents; // 知识点父节点数据
    private List<HwWordParentInfo> wordParents; // 单词父节点数据

    private TextView studentCountText; // 作文人数文本
    /**
     * Set from the first class entry's student count in the page-type-1 callback; the chart
     * methods decide whether it is visible.
     */
    private TextView classCountText; // 人数文本
    private TextView chartTitleText; // 图表标题
    private TextView chartSubtitleText; // 图表副标题

    private LinearLayout levelLegendLayout; // 图例布局
    private LinearLayout legendContainer; // 图例容器
    private TextView unCorrectText; // 未批改文本
    private TextView legendHighText; // 高分图例
    private TextView legendMidText; // 中分图例
    private TextView legendLowText; // 低分图例

    /**
     * Hidden by setupViewsByType for every page type except 5, where it opens the title popup.
     */
    private RelativeLayout dropdownLayout; // 下拉布局
    private ImageView dropdownArrow; // 下拉箭头
    private TextView selectedTitleText; // 选中标题文本
    /**
     * Index into titles of the title currently loaded; updated by both the popup list click and
     * the banner page listener.
     */
    private int currentPosition; // 当前选中位置
    private TextView emptyText; // 无数据提示

    private LinearLayout indicatorContainer; // 轮播指示器容器
    private MyBanner banner; // 轮播控件
    private List<String> bannerImages; // 轮播图片列表

    /**
     * Shared by the title dropdown from setupPopupWindow and the full-screen detail popup from
     * showDetailPopup; each of those assigns a new window to it.
     */
    private PopupWindow popupWindow; // 弹窗
    private View popupView; // 弹窗视图
    private HwTestBean testBean; // 试题数据
    private UserKnowledgeLevelsBean knowledgeLevels; // 知识点层级数据
    private UserWordPartLevelsBean wordLevels; // 单词层级数据

    /** 是否显示学生姓名 */
    private boolean showStudentName = false;
    /** API数据管理器 */
    private HttpApi homeworkApi = MyApplication.getApiClient();

    /**
     * Values handled: 1 questions, 2 knowledge points, 3 and 4 words, 5 homework marks in
     * loadHomeworkData; 6 only in setupViewsByType, which loads composition error statistics.
     */
    private int pageType; // 页面类型
    private String classId; // 班级ID
    private HwDetailType hwType; // 作业类型
    private String workId; // 作业ID
    /**
     * Compared with "0" and "1": "0" selects the submitted/not-submitted chart in
     * buildCompositionColumns, and the value sets selfCorrect on the review bean.
     */
    private String selfCorrectFlag; // 是否自批改
    private String title; // 标题
    private String workType; // 作业类型
    /**
     * "8" or "105" switches the page to the composition score layout. equals is called on it
     * directly in initArguments and loadHomeworkData, so newInstance must be given a non-null
     * value.
     */
    private String practiceType; // 练习类型
    private ProgressDialog loadingDialog; // 加载对话框
    private IndicatorView indicatorView; // 指示器视图
    public TitleListAdapter titleAdapter; // 标题适配器
    List<String> titles; // 标题列表
    private MyImageLoader imageLoader; // 图片加载器
    // 请求码
    private static int STORAGE_REQUEST_CODE = 101;
    // 存储权限
    private static String[] STORAGE_PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set in the page-type-5 callback and read by showHomeworkScoreChart in the consumer that runs
     * after the emission.
     */
    private FragmentHwDetailCompositionBean.HomeworkDetailBean homeworkDetail; // 作业详情数据

    /**
     * Written by the summary and column builders as a side effect. The empty branch of
     * showWordSummary prints whatever value it holds at that point, 0 before any builder has run.
     */
    private int totalCount; // 总数
    /**
     * Only the most recent loadHomeworkData subscription is kept; each call overwrites it, and
     * onDestroy disposes it.
     */
    private Disposable subscription; // RxJava订阅
    /**
     * Headline count text set by buildCompositionColumns or buildColumnsFromCount, e.g. 共34人提交.
     */
    private String countText; // 统计文本

    /**
     * Switched between the noclick drawables (score charts) and the select/unselect drawables (the
     * tab B corrected-count view).
     */
    private TextView tabKnowledgeCorrect; // 图表左侧Tab
    private TextView tabKnowledgeScore; // 图表右侧Tab

    /**
     * 绑定视图控件
     */
    private void bindViews(View view) {
        // 图表控件
        barChartView = view.findViewById(R.id.custom_bar_chart_view);
        ColumnView columnView = view.findViewById(R.id.column_view);
        // The main list that setupMarkList, setupTestList, setupKnowledgeList and setupWordList
        // each take over by installing a new adapter.
        mainRecycler = (RecyclerView) view.findViewById(R.id.list_container);

        // 弹窗和下拉相关
        dropdownLayout = view.findViewById(R.id.dropdown_layout);
        dropdownArrow = view.findViewById(R.id.dropdown_arrow);
        selectedTitleText = view.findViewById(R.id.tv_selected_title);
        // setupBanner clears and refills it with a fresh IndicatorView, one dot per title.
        indicatorContainer = view.findViewById(R.id.indicatorContainer);
        banner = view.findViewById(R.id.banner);

        // 分数查询相关
        scoreDetailLayout = view.findViewById(R.id.score_detail_rl);
        // Made visible by parseSubmitUsers when a page-type-5 load returns no students at all.
        emptyText = view.findViewById(R.id.tv_empty_info);

        // Tab布局
        tabLayoutA = view.findViewById(R.id.tab_layout_a);
        tabLayoutB = view.findViewById(R.id.tab_layout_b);
        tabTextB = view.findViewById(R.id.tab_text_b);
        RelativeLayout tabLayoutC = view.findViewById(R.id.tab_layout_c);
        compositionTabLayout = view.findViewById(R.id.composition_tab_layout);

        // 作文评分相关
        tabCompositionScoreText = view.findViewById(R.id.tab_composition_score_text);
        tabCorrectText = view.findViewById(R.id.tab_correct_text);
        // MPAndroidChart bar chart drawn by drawColumnChart with composition error counts on page
        // type 6; barChartView is the custom chart used by all other page types.
        columnChart = view.findViewById(R.id.column_chart);

        // 列表相关
        listContainer = view.findViewById(R.id.list_container_rl);
        // Receives a CompositionBarAdapter from loadCijuData.
        compositionRecycler = view.findViewById(R.id.composition_list_recycler);

        // 图表容器相关
        chartContainer = view.findViewById(R.id.table_ll);
        tabTestOrKnowledgeA = view.findViewById(R.id.tv_tab_score);
        tabTestOrKnowledgeB = view.findViewById(R.id.tv_tab_correct);

        // 文本统计相关
        summaryText = view.findViewById(R.id.tv_summary_count);
        studentCountText = view.findViewById(R.id.tv_student_count);
        classCountText = view.findViewById(R.id.tv_class_count);
        chartTitleText = view.findViewById(R.id.chart_title);
        chartSubtitleText = view.findViewById(R.id.chart_desc_text);
        levelLegendLayout = view.findViewById(R.id.level_legend_layout);
        legendContainer = view.findViewById(R.id.level_legend);
        unCorrectText = view.findViewById(R.id.tv_uncorrect);
        legendHighText = view.findViewById(R.id.tv_level_high);
        legendMidText = view.findViewById(R.id.tv_level_mid);
        legendLowText = view.findViewById(R.id.tv_level_low);
        tabKnowledgeCorrect = view.findViewById(R.id.tab_knowledge_correct);
        tabKnowledgeScore = view.findViewById(R.id.tab_knowledge_score);
        TextView tabTextC = view.findViewById(R.id.tab_text_c);
    }

    /**
     * 创建实例
     */
    public static Fragment newInstance(int pageType, HwDetailType hwType, String classId, String workId, String title,
            boolean isShowName, String selfCorrect, String workType, String practiceType) {
        Bundle args = new Bundle();
        args.putInt("type", pageType);
        args.putSerializable("hwType", hwType);
        args.putString("classId", classId);
        args.putString("workId", workId);
        args.putString("title", title);
        args.putBoolean("isShowName", isShowName);
        args.putString("selfCorrect", selfCorrect);
        args.putString("workType", workType);
        args.putString("practiceType", practiceType);
        // The Bundle is attached before the fragment is returned, so getArguments is non-null by
        // the time lazyLoad runs.
        Fragment fragment = new FragmentHwDetail();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 请求所有文件访问权限
     */
    private void requestAllFilesPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
        getActivity().startActivityForResult(intent, STORAGE_REQUEST_CODE);
    }

    /**
     * 设置弹窗
     */
    private void setupPopupWindow() {
        // Inflated without a parent, so the WRAP_CONTENT sizes given to the PopupWindow decide its
        // size.
        popupView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_popup_list, null);
        // Focusable is true so the popup takes touches and the back key; with outside touch
        // enabled, tapping elsewhere dismisses it and triggers the dismiss listener below.
        popupWindow = new PopupWindow(popupView, RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupView);
        popupWindow.setOutsideTouchable(true);
        RelativeLayout popupRoot = popupView.findViewById(R.id.rl_popup_root);
        ListView popupTitleList = popupView.findViewById(R.id.lv_titles);
        // The adapter is kept in titleAdapter so the click handler can mark the chosen row.
        popupTitleList.setAdapter(titleAdapter = new TitleListAdapter(titles, getActivity()));
        popupTitleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.w("FragmentHwDetail", "onPageSelected2position: " + i + "---current_position:" + currentPosition);
                // currentPosition and selectedTitle must change before loadHomeworkData, because
                // the page-type-5 request reads selectedTitle when it runs.
                currentPosition = i;
                selectedTitle=titles.get(i);
                // 重新加载数据
                loadHomeworkData();
                Log.w("FragmentHwDetail", "onPageSelected22position: " + i + "---current_position:" + currentPosition);
                // 更新显示
                banner.onPageSelected(currentPosition + 1);
                selectedTitleText.setText(titles.get(i));
                titleAdapter.setSelectedPosition(i);
                titleAdapter.notifyDataSetChanged();
                // 关闭弹窗
                popupWindow.dismiss();
            }
        });
        // 弹窗关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the activity window back to full opacity.
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                popupWindow.dismiss();
                // Returns the arrow to the down icon and tags it "unselect"; setupViewsByType
                // compares this tag.
                dropdownArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_down));
                dropdownArrow.setTag("unselect");
            }
        });
    }

    /**
     * 显示作文错误统计图
     */
    private void showCompositionErrors(CompositionErrorBean errorBean) {
        List<ColumnData> columnList = new ArrayList();
        List<CompositionErrorBean.Data> data = errorBean.getData();
        if (data != null && data.size() > 0) {
            for (int j = 0; j < data.size(); j++) {
                ColumnData columnData = new ColumnData();
                columnData.setyName(data.get(j).getNum() + "");
                columnData.setyValue(data.get(j).getNum());
                columnData.setxName(data.get(j).getName());
                columnList.add(columnData);
            }
        }

        drawColumnChart(columnChart, columnList);
    }

    /**
     * 显示知识点摘要
     */
    private void showKnowledgeSummary(List<HwKnowledgeParentInfo> knowledgeParents) {
        // Puts both chart tabs in their noclick look; only the tab B view of composition scores
        // uses the select/unselect drawables.
        tabKnowledgeCorrect.setBackgroundResource(R.drawable.shape_rectangle_round_left_noclick_22dp);
        tabKnowledgeScore.setBackgroundResource(R.drawable.shape_rectangle_round_right_noclick_22dp);
        legendContainer.setVisibility(View.VISIBLE);

        // The empty case writes 0 into the summary but leaves totalCount untouched.
        if (knowledgeParents == null || knowledgeParents.size() <= 0) {
            summaryText.setText("共0个知识点");
            barItems = new ArrayList();
            barItems.add(new CustomBarChartView.BarEntry2("优秀", 0, Color.parseColor("#5EDEB5")));
            barItems.add(new CustomBarChartView.BarEntry2("良好", 0, Color.parseColor("#FFC579")));
            barItems.add(new CustomBarChartView.BarEntry2("较差", 0, Color.parseColor("#FD7F80")));
        } else {
            int excellentCount = 0, goodCount = 0, poorCount = 0;
            for (int i = 0; i < knowledgeParents.size(); i++) {
                int level = knowledgeParents.get(i).getAvgLevel();
                if (level <= 100 && level >= 80) {
                    excellentCount++;
                } else if (level <= 79 && level >= 50) {
                    goodCount++;
                } else if (level <= 49 && level >= 0) {
                    poorCount++;
                }
            }
            // The total is the sum of the three buckets, not the list length, so out-of-range
            // levels are left out of the count.
            totalCount = excellentCount + goodCount + poorCount;
            summaryText.setText("共" + totalCount + "个知识点");
            barItems = new ArrayList();
            barItems.add(new CustomBarChartView.BarEntry2("优秀", excellentCount, Color.parseColor("#5EDEB5")));
            barItems.add(new CustomBarChartView.BarEntry2("良好", goodCount, Color.parseColor("#FFC579")));
            barItems.add(new CustomBarChartView.BarEntry2("较差", poorCount, Color.parseColor("#FD7F80")));
        }
    }

    /**
     * 显示试题摘要
     */
    private void showTestSummary(List<HwTestParentInfo> testParents) {
        tabKnowledgeCorrect.setBackgroundResource(R.drawable.shape_rectangle_round_left_noclick_22dp);
        tabKnowledgeScore.setBackgroundResource(R.drawable.shape_rectangle_round_right_noclick_22dp);
        legendContainer.setVisibility(View.VISIBLE);

        if (testParents == null || testParents.size() <= 0) {
            summaryText.setText("共0个试题");
            barItems = new ArrayList();
            barItems.add(new CustomBarChartView.BarEntry2("优秀", 0, Color.parseColor("#5EDEB5")));
            barItems.add(new CustomBarChartView.BarEntry2("良好", 0, Color.parseColor("#FFC579")));
            barItems.add(new CustomBarChartView.BarEntry2("较差", 0, Color.parseColor("#FD7F80")));
        } else {
            int excellentCount = 0, goodCount = 0, poorCount = 0;
            for (int i = 0; i < testParents.size(); i++) {
                int level = testParents.get(i).getAvgLevel();
                if (level <= 100 && level >= 80) {
                    excellentCount++;
                } else if (level <= 79 && level >= 50) {
                    goodCount++;
                } else if (level <= 49 && level >= 0) {
                    poorCount++;
                }
            }
            totalCount = excellentCount + goodCount + poorCount;
            summaryText.setText("共" + totalCount + "个试题");
            barItems = new ArrayList();
            barItems.add(new CustomBarChartView.BarEntry2("优秀", excellentCount, Color.parseColor("#5EDEB5")));
            barItems.add(new CustomBarChartView.BarEntry2("良好", goodCount, Color.parseColor("#FFC579")));
            barItems.add(new CustomBarChartView.BarEntry2("较差", poorCount, Color.parseColor("#FD7F80")));
        }
    }

    /**
     * 显示单词摘要
     */
    private void showWordSummary(List<HwWordParentInfo> wordParents) {
        tabKnowledgeCorrect.setBackgroundResource(R.drawable.shape_rectangle_round_left_noclick_22dp);
        tabKnowledgeScore.setBackgroundResource(R.drawable.shape_rectangle_round_right_noclick_22dp);
        legendContainer.setVisibility(View.VISIBLE);

        if (wordParents == null || wordParents.size() <= 0) {
            // Unlike the knowledge and question summaries, this empty case prints the current
            // totalCount rather than a literal 0.
            summaryText.setText("共" + totalCount + "个单词");
            barItems = new ArrayList();
            barItems.add(new CustomBarChartView.BarEntry2("优秀", 0, Color.parseColor("#5EDEB5")));
            barItems.add(new CustomBarChartView.BarEntry2("良好", 0, Color.parseColor("#FFC579")));
            barItems.add(new CustomBarChartView.BarEntry2("较差", 0, Color.parseColor("#FD7F80")));
        } else {
            int excellentCount = 0, goodCount = 0, poorCount = 0;
            for (int i = 0; i < wordParents.size(); i++) {
                int level = wordParents.get(i).getAvgLevel();
                if (level <= 100 && level >= 80) {
                    excellentCount++;
                } else if (level <= 79 && level >= 50) {
                    goodCount++;
                } else if (level <= 49 && level >= 0) {
                    poorCount++;
                }
            }
            totalCount = excellentCount + goodCount + poorCount;
            summaryText.setText("共" + totalCount + "个单词");
            barItems = new ArrayList();
            barItems.add(new CustomBarChartView.BarEntry2("优秀", excellentCount, Color.parseColor("#5EDEB5")));
            barItems.add(new CustomBarChartView.BarEntry2("良好", goodCount, Color.parseColor("#FFC579")));
            barItems.add(new CustomBarChartView.BarEntry2("较差", poorCount, Color.parseColor("#FD7F80")));
        }
    }

    /**
     * 构建作文图表数据
     */
    private List<ColumnData> buildCompositionColumns(FragmentHwDetailCompositionBean bean) {
        if (bean == null)
            return null;
        int goodCount = bean.getHomework_detail().getCount().getGood().getNum();
        int middleCount = bean.getHomework_detail().getCount().getMiddle().getNum();
        int badCount = bean.getHomework_detail().getCount().getBad().getNum();
        int totalSubmit = bean.getHomework_detail().getTotal_num();
        List<ColumnData> columnList = new ArrayList();

        // Taken only for composition tests with selfCorrectFlag "0". With total 40 and
        // good/middle/bad 10/15/5: submitCount is 30, the not-submitted count is 40−30=10, and
        // countText is 人数：40. Columns are a padding column, 提交 30, 未提交 10 and a padding column.
        if (HwDetailType.isCompositonTest(hwType) && !TextUtils.isEmpty(selfCorrectFlag)
                && selfCorrectFlag.equals("0")) {
            // 非自批改模式
            int submitCount = goodCount + middleCount + badCount;
            totalCount=totalSubmit;
            int uncorrectCount = totalSubmit - submitCount;
            countText = "人数：" + totalSubmit;

            // Padding entries with empty labels surround the two real bars, so those bars take the
            // inner x positions 2 and 3 when drawn by drawColumnChart.
            ColumnData emptyData1 = new ColumnData();
            emptyData1.setyName("");
            emptyData1.setxName("");
            columnList.add(emptyData1);

            ColumnData submitData = new ColumnData();
            submitData.setyName(submitCount + "人");
            submitData.setyValue(submitCount);
            submitData.setxName("提交");
            columnList.add(submitData);

            ColumnData uncorrectData = new ColumnData();
            uncorrectData.setyName(uncorrectCount + "人");
            uncorrectData.setyValue(uncorrectCount);
            uncorrectData.setxName("未提交");
            columnList.add(uncorrectData);

            ColumnData emptyData2 = new ColumnData();
            emptyData2.setyName("");
            emptyData2.setxName("");
            columnList.add(emptyData2);
        } else {
            // Every other case counts the uncorrected students in the total: good 10, middle 15,
            // bad 5 and uncorrected 4 give totalCount 34 and 共34人提交.
            int uncorrectNum = bean.getHomework_detail().getCount().getUn_correct().getNum();
            totalCount = goodCount + middleCount + badCount + uncorrectNum;
            countText = "共" + totalCount + "人提交";

            ColumnData goodData = new ColumnData();
            goodData.setyName(goodCount + "人");
            goodData.setyValue(goodCount);
            goodData.setxName("优秀");
            columnList.add(goodData);

            ColumnData middleData = new ColumnData();
            middleData.setyName(middleCount + "人");
            middleData.setyValue(middleCount);
            middleData.setxName("良好");
            columnList.add(middleData);

            ColumnData badData = new ColumnData();
            badData.setyName(badCount + "人");
            badData.setyValue(badCount);
            badData.setxName("较差");
            columnList.add(badData);

            // The fourth 未批改 column appears only for composition tests; its value label has no 人
            // suffix, unlike the other three.
            if (HwDetailType.isCompositonTest(hwType)) {
                ColumnData uncorrectData = new ColumnData();
                uncorrectData.setyName(uncorrectNum + "");
                uncorrectData.setyValue(uncorrectNum);
                uncorrectData.setxName("未批改");
                columnList.add(uncorrectData);
            }
        }
        return columnList;
    }

    /**
     * 解析提交用户数据
     */
    private void parseSubmitUsers(FragmentHwDetailCompositionBean bean) {
        if (bean == null)
            return;

        // A fresh list on every load, so rows from the previously selected title do not carry
        // over.
        markParents = new ArrayList();

        // 解析已提交用户
        if (bean.getHomework_detail().getSumbmit_users() != null
                && bean.getHomework_detail().getSumbmit_users().getUsers() != null
                && bean.getHomework_detail().getSumbmit_users().getUsers().size() > 0) {
            for (int i = 0; i < bean.getHomework_detail().getSumbmit_users().getUsers().size(); i++) {
                HwMarkParentInfo markParent = new HwMarkParentInfo();
                markParent.setStudentName(bean.getHomework_detail().getSumbmit_users().getUsers().get(i).getName());
                markParent.setStudentId(bean.getHomework_detail().getSumbmit_users().getUsers().get(i).getId());
                markParent.setScore(bean.getHomework_detail().getSumbmit_users().getUsers().get(i).getScore());
                markParent.setaScore(bean.getHomework_detail().getSumbmit_users().getUsers().get(i).getP_score());
                markParent.setPracticeTimes(bean.getHomework_detail().getSumbmit_users().getUsers().get(i).getPractice_times());
                // Status 1 marks a submitted student; setupMarkList's 已提交 header toggles status 1
                // and 2 together.
                markParent.setSubmitStatus(1);
                markParents.add(markParent);
            }
        }

        // 解析补交用户
        if (bean.getHomework_detail().getSumbmit_users_no() != null
                && bean.getHomework_detail().getSumbmit_users_no().getUsers() != null
                && bean.getHomework_detail().getSumbmit_users_no().getUsers().size() > 0) {
            for (int i = 0; i < bean.getHomework_detail().getSumbmit_users_no().getUsers().size(); i++) {
                HwMarkParentInfo markParent = new HwMarkParentInfo();
                markParent.setStudentName(bean.getHomework_detail().getSumbmit_users_no().getUsers().get(i).getName());
                markParent.setStudentId(bean.getHomework_detail().getSumbmit_users_no().getUsers().get(i).getId());
                markParent.setScore(bean.getHomework_detail().getSumbmit_users_no().getUsers().get(i).getScore());
                markParent.setaScore(bean.getHomework_detail().getSumbmit_users_no().getUsers().get(i).getP_score());
                markParent.setPracticeTimes(bean.getHomework_detail().getSumbmit_users_no().getUsers().get(i).getPractice_times());
                // Status 2 marks a late submission; the practice-record list labels it 已补交.
                markParent.setSubmitStatus(2);
                markParents.add(markParent);
            }
        }

        // 解析未提交用户
        if (bean.getHomework_detail().getUn_sumbmit_users() != null
                && bean.getHomework_detail().getUn_sumbmit_users().getUsers() != null
                && bean.getHomework_detail().getUn_sumbmit_users().getUsers().size() > 0) {
            for (int i = 0; i < bean.getHomework_detail().getUn_sumbmit_users().getUsers().size(); i++) {
                HwMarkParentInfo markParent = new HwMarkParentInfo();
                markParent.setStudentName(bean.getHomework_detail().getUn_sumbmit_users().getUsers().get(i).getName());
                markParent.setStudentId(bean.getHomework_detail().getUn_sumbmit_users().getUsers().get(i).getId());
                markParent.setScore(bean.getHomework_detail().getUn_sumbmit_users().getUsers().get(i).getScore());
                markParent.setaScore(bean.getHomework_detail().getUn_sumbmit_users().getUsers().get(i).getP_score());
                markParent.setPracticeTimes(bean.getHomework_detail().getUn_sumbmit_users().getUsers().get(i).getPractice_times());
                // Status 0 rows have their score text cleared in setupMarkList and are toggled by
                // the 未提交 header.
                markParent.setSubmitStatus(0);
                markParents.add(markParent);
            }
        }

        // Sorting happens before group rows are inserted, so the grouping helpers receive students
        // ordered by score.
        dataManager.sortSubmitsByScore(markParents);
        // Checked before group rows are added, so the empty-text hint depends only on real
        // students, not on headers.
        if(markParents.size()==0||markParents==null){
             emptyText.setVisibility(View.VISIBLE);
         }
        // 添加分组
        if (HwDetailType.isCompositonTest(hwType)) {
            markParents = dataManager.addGradedSubmitGroups(markParents);
        } else {
            markParents = dataManager.addSubmitGroups(markParents);
        }

        // 构建图表数据
        if (HwDetailType.isCompositonTest(hwType)) {
            buildCompositionColumns(bean);
        } else {
            buildColumnsFromCount(bean);
        }
    }

    /**
     * 加载作业数据
     */
    private void loadHomeworkData() {
        // 显示加载对话框
        loadingDialog = showLoadingDialog(getActivity(), loadingDialog, "请稍等", "数据加载中");
        // 使用RxJava处理异步
        subscription = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> emitter) throws Exception {
                // No branch for pageType 6 or other values: nothing is requested or emitted here,
                // and page 6 gets its data through setupViewsByType.
                switch (pageType) {
                    case 5: // 作业
                        // Both ids are required; without them the dialog is closed and nothing is
                        // emitted, so the chart and list keep their previous content.
                        if (!TextUtils.isEmpty(workId) && !TextUtils.isEmpty(classId)) {
                            // selectedTitle picks which title of the homework the detail is for;
                            // it changes through the dropdown popup or the banner.
                            homeworkApi.fetchHomeworkDetail(workId, classId,selectedTitle,new HttpApi.HomeworkDetailCallback() {

                                @Override
                                public void onDetailLoaded(FragmentHwDetailCompositionBean bean) {
                                    if (bean != null) {
                                        homeworkDetail = bean.getHomework_detail();
                                        // parseSubmitUsers must finish before emitting, because
                                        // the consumer's setupMarkList binds the markParents it
                                        // rebuilds.
                                        parseSubmitUsers(bean);
                                        // For practiceType 8 or 105 a second, independent score
                                        // request starts here; the emission below does not wait
                                        // for it, and its own callback redraws the score chart
                                        // when it returns.
                                        if (practiceType.equals("8")||practiceType.equals("105")) {
                                            loadCompositionScores(); // 加载作文分数
                                        }
                                        emitter.onNext(0);
                                        dismissDialog(loadingDialog); // 关闭对话框
                                    }
                                }

                                @Override
                                public void onError(String message) {
                                    dismissDialog(loadingDialog); // 异常时也关闭对话框
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                                }
                            });
                        } else {
                            dismissDialog(loadingDialog); // 参数缺失时关闭对话框
                        }
                        break;

                    case 2: // 知识点
                        // The raw result is kept in knowledgeLevels because setupKnowledgeDetail
                        // later derives per-student rows from it for the tapped knowledge point.
                        dataManager.getUserKnowledgeLevels(workId, classId, new HomeworkUtils.UserKnowledgeLevelsCallback() {
                            @Override
                            public void onSuccess(UserKnowledgeLevelsBean result) {
                                knowledgeLevels = result;
                                knowledgeParents = dataManager.buildKnowledgeParentInfos(knowledgeLevels);
                                showKnowledgeSummary(knowledgeParents);
                                emitter.onNext(0);
                                dismissDialog(loadingDialog); // 关闭对话框
                            }

                            @Override
                            public void onError(String message) {
                                dismissDialog(loadingDialog);
                                if (!TextUtils.isEmpty(message)) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;

                    // Page types 3 and 4 share the word request and the word chart and list.
                    case 3: // 单词
                    case 4:
                        dataManager.getUserWordPartLevels(workId, classId, new HomeworkUtils.UserWordPartLevelsCallback() {
                            @Override
                            public void onSuccess(UserWordPartLevelsBean result) {
                                wordLevels = result;
                                // wordLevels is kept for setupWordDetail, which derives
                                // per-student rows from it.
                                wordParents = dataManager.buildWordParentInfos(workId, classId, wordLevels);
                                showWordSummary(wordParents);
                                emitter.onNext(0);
                                dismissDialog(loadingDialog); // 关闭对话框
                            }

                            @Override
                            public void onError(String message) {
                                dismissDialog(loadingDialog);
                                if (!TextUtils.isEmpty(message)) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;

                    case 1: // 试题
                        // A comma-separated class list is cut to its first id, and the field
                        // itself is overwritten: "c1,c2" becomes "c1" for this request and for
                        // every later use of classId, including the ids passed to preview screens.
                        if (classId.contains(",")) {
                            String[] splitIds = classId.split(",");
                            classId = splitIds[0];
                        }
                        dataManager.getHwTestBean(workId, classId, new HomeworkUtils.HwTestCallback() {
                            @Override
                            public void onSuccess(HwTestBean result) {
                                testBean = new HwTestBean();
                                testBean = result;
                                // The class size comes from the first entry of classTestLevels, so
                                // the response must contain at least one class level.
                                classCountText.setText("共" + result.getClassTestLevels().get(0).getStuNum() + "人");
                                testParents = dataManager.buildTestParentInfos(testBean);
                                showTestSummary(testParents);
                                emitter.onNext(0);
                                dismissDialog(loadingDialog); // 关闭对话框
                            }

                            @Override
                            public void onError(String message) {
                                dismissDialog(loadingDialog);
                                if (!TextUtils.isEmpty(message)) {
                                    Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                        break;
                }
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()) // 在主线程更新UI
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer integer) throws Exception {
                        // Same pageType switch as the producer, now on the main thread: chart
                        // first, then the list adapter.
                        switch (pageType) {
                            case 5:
                                // For practiceType 8 or 105 the score chart draws the current
                                // barItems; the student list below is the same mark list in both
                                // cases.
                                if (practiceType.equals("8")||practiceType.equals("105")) {
                                    showScoreDistributionChart();
                                } else {
                                    showHomeworkScoreChart(homeworkDetail);
                                }
                                setupMarkList();
                                break;
                            case 2:
                                showKnowledgeLevelsChart();
                                setupKnowledgeList();
                                break;
                            case 3:
                            case 4:
                                setWordChartLabels();
                                setupWordList();
                                break;
                            case 1:
                                showTestLevelsChart();
                                setupTestList();
                                break;
                        }
                    }
                });
    }

    /**
     * Wires the two composition tabs: the correction tab shows listContainer and hides
     * compositionRecycler, and the word/sentence tab does the opposite. Each listener also
     * restyles both tabs so that exactly one shows the checked white-on-colour style. Called from
     * loadCijuData's success callback, so the tabs respond only once that list exists.
     */
    private void setupCompositionTabs() {
        tabCorrectText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabCorrectText.setTextColor(Color.parseColor("#ffffff"));
                tabCorrectText.setBackground(getResources().getDrawable(R.drawable.bg_tableft_checked));
                tabCompositionScoreText.setTextColor(Color.parseColor("#4D4D4D"));
                tabCompositionScoreText.setBackground(null);
                listContainer.setVisibility(View.VISIBLE);
                compositionRecycler.setVisibility(View.GONE);
            }
        });
        tabCompositionScoreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tabCompositionScoreText.setTextColor(Color.parseColor("#ffffff"));
                tabCompositionScoreText.setBackground(getResources().getDrawable(R.drawable.bg_tabright_checked));
                tabCorrectText.setTextColor(Color.parseColor("#4D4D4D"));
                tabCorrectText.setBackground(null);
                listContainer.setVisibility(View.GONE);
                compositionRecycler.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 设置Tab切换
     */
    private void setupCorrectTabs() {
        tabTestOrKnowledgeA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCompositionScoreChart();
            }
        });
        tabTestOrKnowledgeB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tab B shows two bars from compositionData1: get$1 as corrected and get$2 as
                // uncorrected. It hides the level legend and, unlike tab A, gives the chart tabs
                // their select/unselect drawables.
                tabTestOrKnowledgeB.setTextColor(Color.parseColor("#ffffff"));
                tabTestOrKnowledgeB.setBackground(getResources().getDrawable(R.drawable.bg_tabright_checked));
                tabTestOrKnowledgeA.setTextColor(Color.parseColor("#4D4D4D"));
                tabTestOrKnowledgeA.setBackground(null);
                legendHighText.setText("已批改");
                legendMidText.setText("未批改");
                levelLegendLayout.setVisibility(View.GONE);
                classCountText.setVisibility(View.VISIBLE);
                chartTitleText.setText("作文(篇)");
                chartSubtitleText.setText("学生成绩数据");
                barItems = new ArrayList();
                barItems.add(new CustomBarChartView.BarEntry2("已批改", scoreData.getData().getCompositionData1().getData().get$1(), Color.parseColor("#5EDEB5")));
                barItems.add(new CustomBarChartView.BarEntry2("未批改", scoreData.getData().getCompositionData1().getData().get$2(), Color.parseColor("#E6E6E6")));
                tabKnowledgeCorrect.setBackgroundResource(R.drawable.shape_rectangle_round_left_select_22dp);
                tabKnowledgeScore.setBackgroundResource(R.drawable.shape_rectangle_round_right_unselect_22dp);
                legendContainer.setVisibility(View.GONE);
                barChartView.setData(barItems);
            }
        });
    }

    /**
     * 设置作文评分点击
     */
    private void setupScoreDetailClick() {
        scoreDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CompositionScorePopup(getActivity(), scoreData).show(getActivity());
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homework_detail, null);
        // 绑定控件
        bindViews(view);
        return view;
    }

    /**
     * 加载作文错误统计
     */
    private void loadCompositionErrors() {
        dataManager.getCompositionError(workId, classId, new HomeworkUtils.CompositionErrorCallback() {
            @Override
            public void onSuccess(CompositionErrorBean result) {
                compositionErrors = result;
                // A successful error-statistics load closes the loading dialog, as the error path
                // does.
                showCompositionErrorChart(compositionErrors);
                dismissDialog(loadingDialog); // 关闭对话框
            }

            @Override
            public void onError(String message) {
                dismissDialog(loadingDialog); // 异常时关闭对话框
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 加载作文分数
     */
    private void loadCompositionScores() {
        dataManager.getCompositionScore(workId, classId, new HomeworkUtils.CompositionScoreCallback() {
            @Override
            public void onSuccess(CompositionScoreDataBean result) {
                scoreData = result;
                if (scoreData.getData() != null && scoreData.getData().getCompositionData1() != null
                        && scoreData.getData().getCompositionData2() != null
                        && scoreData.getData().getCompositionData2().getData() != null) {
                    setupCorrectTabs();
                    showCompositionScoreChart();
                    // A local variable; the totalCount field keeps the value from the homework
                    // load.
                    int totalCount = scoreData.getData().getCompositionData1().getData().get$1() + scoreData.getData().getCompositionData1().getData().get$2();
                    studentCountText.setText("共" + totalCount + "人");
                }
                // Closes the dialog even when the nested data is incomplete, in which case the
                // chart and tabs stay as they were.
                dismissDialog(loadingDialog); // 关闭对话框
            }

            @Override
            public void onError(String message) {
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 显示作文错误统计
     */
    private void showCompositionErrorChart(CompositionErrorBean errorBean) {
        showCompositionErrors(errorBean);
    }

    /**
     * 显示作文评分柱状图
     */
    private void showCompositionScoreChart() {
        tabTestOrKnowledgeA.setTextColor(Color.parseColor("#ffffff"));
        tabTestOrKnowledgeA.setBackground(getResources().getDrawable(R.drawable.bg_tableft_checked));
        tabTestOrKnowledgeB.setTextColor(Color.parseColor("#4D4D4D"));
        tabTestOrKnowledgeB.setBackground(null);
        tabKnowledgeCorrect.setBackgroundResource(R.drawable.shape_rectangle_round_left_noclick_22dp);
        tabKnowledgeScore.setBackgroundResource(R.drawable.shape_rectangle_round_right_noclick_22dp);
        legendContainer.setVisibility(View.VISIBLE);

        barItems = new ArrayList();
        barItems.add(new CustomBarChartView.BarEntry2("优秀", scoreData.getData().getCompositionData2().getData().get$3(), Color.parseColor("#5EDEB5")));
        barItems.add(new CustomBarChartView.BarEntry2("良好", scoreData.getData().getCompositionData2().getData().get$2(), Color.parseColor("#FFC579")));
        barItems.add(new CustomBarChartView.BarEntry2("较差", scoreData.getData().getCompositionData2().getData().get$1(), Color.parseColor("#FD7F80")));

        showScoreDistributionChart();
    }

    /**
     * 显示详情弹窗
     */
    private void showDetailPopup(HwMarkParentInfo markParent, HwTestParentInfo testParent,
            HwKnowledgeParentInfo knowledgeParent, HwWordParentInfo wordParent, BaseHolder holder) {
        View popupView = getLayoutInflater().inflate(R.layout.layout_popup_detail, null);
        final RelativeLayout rootLayout = popupView.findViewById(R.id.rl_detail_container);
        ImageView dismissBtn = popupView.findViewById(R.id.iv_dismiss);
        TextView detailTitle = popupView.findViewById(R.id.tv_detail_title);
        RecyclerView detailList = popupView.findViewById(R.id.lv_detail_list);
        // The popup layout reuses the chart_title id for its knowledge heading; this header and
        // the score column label are hidden for student practice records and shown for the other
        // three kinds.
        TextView knowledgeText = popupView.findViewById(R.id.chart_title);
        TextView scoreItemText = popupView.findViewById(R.id.tv_score_item);

        // MATCH_PARENT in both directions with focusable true, so the popup covers the screen and
        // takes the back key.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        if (markParent != null) {
            knowledgeText.setVisibility(View.GONE);
            scoreItemText.setVisibility(View.GONE);
            detailTitle.setText(markParent.getStudentName() + "练习记录");
            // For a student, the list is filled asynchronously after a network request, so the
            // popup can appear before its rows.
            loadStudentRecords(markParent, holder, detailList);
        } else if (testParent != null) {
            knowledgeText.setVisibility(View.VISIBLE);
            scoreItemText.setVisibility(View.VISIBLE);
            detailTitle.setText(testParent.getTestName());
            setupTestDetail(holder, testParent, detailList);
        } else if (knowledgeParent != null) {
            knowledgeText.setVisibility(View.VISIBLE);
            scoreItemText.setVisibility(View.VISIBLE);
            detailTitle.setText(knowledgeParent.getKnowledgeName());
            setupKnowledgeDetail(holder, knowledgeParent, detailList);
        } else if (wordParent != null) {
            knowledgeText.setVisibility(View.VISIBLE);
            scoreItemText.setVisibility(View.VISIBLE);
            detailTitle.setText(wordParent.getWordText());
            setupWordDetail(holder, wordParent, detailList);
        }

        // Tapping the background or the close icon dismisses whatever window the popupWindow field
        // holds at that moment.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        popupWindow.showAtLocation(popupView, Gravity.NO_GRAVITY, 0, 0);
    }

    /**
     * 加载学生练习记录
     */
    private void loadStudentRecords(HwMarkParentInfo parent, BaseHolder holder, RecyclerView recycler) {
        if (parent.getPracticeTimes() == 0) {
            Toast.makeText(getActivity(), "该学生尚未练习这份作业！", Toast.LENGTH_SHORT).show();
        } else if (parent.getPracticeTimes() > 0) {
            loadingDialog = showLoadingDialog(getActivity(), loadingDialog, "请稍等", "数据加载中");
            // Its filtered copy is not kept; the rows shown come from the network response.
            filterMarkChildren(parent.getStudentId());
            homeworkApi.getUserHomeworkDetail(workId, parent.getStudentId(), new HttpApi.StuHwDetailCallback() {
                @Override
                public void onDetailLoaded(FragmentHwDetailStuCompositionBean result) {
                    if (result != null) {
                        buildStudentRecords(result, parent, holder, recycler);
                        dismissDialog(loadingDialog); // 关闭对话框
                    }
                }

                @Override
                public void onError(String message) {
                    dismissDialog(loadingDialog);
                    Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * 构建学生练习记录数据
     */
    private void buildStudentRecords(FragmentHwDetailStuCompositionBean result, HwMarkParentInfo parent, BaseHolder holder, RecyclerView recycler) {
        List<HwMarkChildInfo> records = new ArrayList();
        HwMarkChildInfo childInfo;
        List<FragmentHwDetailStuCompositionBean.UserHomeworkDetailDTO> details = new ArrayList();
        details = result.getUserHomeworkDetail();

        if (details != null && details.size() > 0) {
            for (int i = 0; i < details.size(); i++) {
                childInfo = new HwMarkChildInfo();
                childInfo.setStudentId(parent.getStudentId());
                childInfo.setPracticeTime(details.get(i).getStoreTime());
                childInfo.setP_score(details.get(i).getPScore());
                childInfo.setScore(details.get(i).getScore());

                if (details.get(i).getKindInfo() != null) {
                    childInfo.setIsScore("1");
                    for (int j = 0; j < details.get(i).getKindInfo().size(); j++) {
                        String kind = details.get(i).getKindInfo().get(j).getKind();
                        if (TextUtils.isEmpty(kind)) {
                            continue;
                        }
                        if ("1".equals(kind)) {
                            childInfo.setListenScore(details.get(i).getKindInfo().get(j).getScore());
                        } else if ("2".equals(kind)) {
                            childInfo.setSpokenScore(details.get(i).getKindInfo().get(j).getScore());
                        } else if ("0".equals(kind)) {
                            childInfo.setBsScore(details.get(i).getKindInfo().get(j).getScore());
                        }
                    }
                } else {
                    childInfo.setIsScore("0");
                }

                // With isSubmit 1 the submit type (1 submitted, 2 late, as labelled in the record
                // list) becomes the status, so submitted and late records are told apart.
                if (details.get(i).getIsSubmit() == 1) {
                    childInfo.setSubmitStatus(details.get(i).getSubmitType());
                } else if (details.get(i).getIsSubmit() == 0) {
                    childInfo.setSubmitStatus(details.get(i).getIsSubmit());
                }
                childInfo.setPracticeRecordId(details.get(i).getPrid());
                records.add(childInfo);
            }
        }

        showStudentRecords(records, parent, holder, recycler);
    }

    /**
     * 显示学生练习记录
     */
    private void showStudentRecords(List<HwMarkChildInfo> records, HwMarkParentInfo parent,
                                    BaseHolder holder, RecyclerView recycler) {
        if (records != null && records.size() > 0) {
            holder.setImageView(R.id.iv_arrow, R.drawable.icon_arrow_down);
            parent.setSpread(true);
            holder.setVisibility(R.id.rv_other_info, View.VISIBLE);
            recycler.removeItemDecoration(itemDecoration);

            itemDecoration = new MyItemDecoration(getActivity(), 0,
                    (int) getResources().getDimension(R.dimen.px_1), Color.parseColor("#E6E6E6"));
            recycler.addItemDecoration(itemDecoration);

            recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler.setAdapter(new BaseRecyclerViewAdapter<HwMarkChildInfo>(getActivity(),
                    records, R.layout.list_item_mark_summary_suba) {
                @Override
                public void onBindData(final BaseHolder holder, final HwMarkChildInfo data, final int position) {
                    // Shows the part of the practice time before the first space, so a value of
                    // the form "day time" shows only the day part; the value is expected to
                    // contain a space.
                    holder.setText(R.id.tv_student_name,
                            data.getPracticeTime().substring(0, data.getPracticeTime().indexOf(" ")));

                    // The score line depends on the homework kind; kinds not listed leave the
                    // row's score text as the layout defines it.
                    switch (hwType) {
                        case COMPOSITON:
                            holder.setVisibility(R.id.tv_other_score, View.GONE);
                            holder.setText(R.id.tv_mark_status,
                                    data.getScore() + " 分（百分制：" + data.getP_score() + "分）");
                            break;
                        case RJDH:
                        case GENERAL:
                        case PERSONALIZED_BS:
                        case PERSONALIZED_RJ:
                            if ("1".equals(data.getIsScore())) {
                                holder.setVisibility(R.id.tv_other_score, View.GONE);
                                String otherInfo = "";
                                // Builds one line from the per-kind scores, e.g. listening 20 and
                                // spoken 15 give 听力20 分;口语 15 分; and the trailing semicolon is
                                // then cut off. Null scores add nothing.
                                otherInfo += (data.getListenScore() != null && !TextUtils.isEmpty(data.getListenScore() + "")) ? "听力" + data.getListenScore() + " 分;" : "";
                                otherInfo += (data.getSpokenScore() != null && !TextUtils.isEmpty(data.getSpokenScore() + "")) ? "口语 " + data.getSpokenScore() + " 分;" : "";
                                otherInfo += (data.getBsScore() != null && !TextUtils.isEmpty(data.getBsScore() + "")) ? "笔试 " + data.getBsScore() + " 分" : "";
                                if (!TextUtils.isEmpty(otherInfo)) {
                                    otherInfo = otherInfo.endsWith(";") ? otherInfo.substring(0, otherInfo.length() - 1) : otherInfo;
                                    holder.setText(R.id.tv_other_score, otherInfo);
                                }
                                holder.setText(R.id.tv_mark_status,
                                        data.getScore() + " 分（百分制：" + data.getP_score() + "分）");
                            } else {
                                holder.setVisibility(R.id.tv_other_score, View.GONE);
                                holder.setText(R.id.tv_mark_status,
                                        data.getScore() + " 分（百分制：" + data.getP_score() + "分）");
                            }
                            break;
                        case BDC:
                        case PERSONALIZED_BDC:
                            holder.setVisibility(R.id.tv_other_score, View.GONE);
                            holder.setText(R.id.tv_mark_status,
                                    data.getScore() + " 分（百分制：" + data.getP_score() + "分）");
                            break;
                        case DCGD:
                        case PERSONALIZED_DCGD:
                            holder.setVisibility(R.id.tv_other_score, View.GONE);
                            holder.setText(R.id.tv_mark_status,
                                    dataManager.levelToLabel(dataManager.scoreToLevel(data.getScore())));
                            break;
                    }

                    // Status 0 uses INVISIBLE rather than GONE, so the row keeps the label's space
                    // and stays aligned with labelled rows.
                    switch (data.getSubmitStatus()) {
                        case 0: // 未提交
                            holder.setVisibility(R.id.tv_submit_state, View.INVISIBLE);
                            break;
                        case 1: // 已提交
                            holder.setVisibility(R.id.tv_submit_state, View.VISIBLE);
                            holder.setText(R.id.tv_submit_state, "已提交");
                            break;
                        case 2: // 已补交
                            holder.setVisibility(R.id.tv_submit_state, View.VISIBLE);
                            holder.setText(R.id.tv_submit_state, "已补交");
                            break;
                    }
                    holder.setOnclickListener(R.id.rl_record_content, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // && binds tighter than ||, so the dialog appears either on API 22–29
                            // without write permission, or on API 30+ without all-files access. On
                            // API 33 without all-files access, the second half is true and the
                            // preview does not open. API 21 and below always go straight to the
                            // preview.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R
                                    && ContextCompat.checkSelfPermission(getActivity(),
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                                showPermissionDialog("0");
                            } else {
                                Intent intent;
                                // Each homework kind opens its own preview screen; the record id
                                // comes from the captured records list at the row's position.
                                switch (hwType) {
                                    case RJDH:
                                    case GENERAL:
                                    case PERSONALIZED_BS:
                                    case PERSONALIZED_RJ:
                                        intent = new Intent(getActivity(), PreviewActivity.class);
                                        // PreviewActivity receives type 2 along with the ids for
                                        // this record and student.
                                        intent.putExtra("type", 2);
                                        intent.putExtra("title", title);
                                        intent.putExtra("workId", workId);
                                        intent.putExtra("practiceRecordId", records.get(position).getPracticeRecordId());
                                        intent.putExtra("userId", parent.getStudentId());
                                        intent.putExtra("classId", classId);
                                        intent.putExtra("workType", workType);
                                        getActivity().startActivity(intent);
                                        break;
                                    case COMPOSITON:
                                        // The review screen takes a one-item list for this record;
                                        // selfCorrect is set only for flags "1" and "0" and
                                        // otherwise keeps the bean's default.
                                        ArrayList<CompositionReviewBean> reviewList = new ArrayList();
                                        CompositionReviewBean reviewBean = new CompositionReviewBean();
                                        reviewBean.setPractice_record_id(records.get(position).getPracticeRecordId());
                                        reviewBean.setScore(records.get(position).getScore() + "");
                                        if ("1".equals(selfCorrectFlag)) {
                                            reviewBean.setSelfCorrect(true);
                                        } else if ("0".equals(selfCorrectFlag)) {
                                            reviewBean.setSelfCorrect(false);
                                        }
                                        reviewList.add(reviewBean);
                                        CompositionReviewActivity.start(getActivity(), reviewList, title,
                                                parent.getStudentName(), workId, parent.getStudentId(), practiceType, workType);
                                        break;
                                    case BDC:
                                    case PERSONALIZED_BDC:
                                    case DCGD:
                                    case PERSONALIZED_DCGD:
                                        intent = new Intent(getActivity(), WordPreviewActivity.class);
                                        Bundle bundle = new Bundle();
                                        // WordPreviewActivity gets the homework kind inside a
                                        // nested Bundle under "mBundle", not as a direct extra.
                                        bundle.putSerializable("hwType", hwType);
                                        intent.putExtra("mBundle", bundle);
                                        intent.putExtra("title", title);
                                        intent.putExtra("workId", workId);
                                        intent.putExtra("practiceRecordId", records.get(position).getPracticeRecordId());
                                        intent.putExtra("userId", parent.getStudentId());
                                        intent.putExtra("classId", classId);
                                        getActivity().startActivity(intent);
                                        break;
                                }
                            }
                        }
                    });
                }
            });
        } else {
            Toast.makeText(getActivity(), "该学生尚未练习这份作业！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 过滤标记子节点
     */
    private List<HwMarkChildInfo> filterMarkChildren(String studentId) {
        List<HwMarkChildInfo> filteredRecords = new ArrayList();
        for (int i = 0; i < markChildren.size(); i++) {
            if (markChildren.get(i).getStudentId().equals(studentId)) {
                HwMarkChildInfo childInfo = new HwMarkChildInfo();
                childInfo.setStudentId(markChildren.get(i).getStudentId());
                childInfo.setPracticeTime(markChildren.get(i).getPracticeTime());
                childInfo.setaScore(markChildren.get(i).getaScore());
                childInfo.setScore(markChildren.get(i).getScore());
                childInfo.setListenScore(markChildren.get(i).getListenScore());
                childInfo.setSpokenScore(markChildren.get(i).getSpokenScore());
                childInfo.setBsScore(markChildren.get(i).getBsScore());
                childInfo.setSubmitStatus(markChildren.get(i).getSubmitStatus());
                childInfo.setPracticeRecordId(markChildren.get(i).getPracticeRecordId());
                filteredRecords.add(childInfo);
            }
        }
        return filteredRecords;
    }

    /**
     * 构建柱状图数据
     */
    private List<ColumnData> buildColumnsFromCount(FragmentHwDetailCompositionBean bean) {
        if (bean == null)
            return null;

        int goodCount = bean.getHomework_detail().getCount().getGood().getNum();
        int middleCount = bean.getHomework_detail().getCount().getMiddle().getNum();
        int badCount = bean.getHomework_detail().getCount().getBad().getNum();
        totalCount = goodCount + middleCount + badCount;
        List<ColumnData> columnList = new ArrayList();

        countText = "共" + totalCount + "人提交";
        ColumnData goodData = new ColumnData();
        goodData.setyName(goodCount + "人");
        goodData.setyValue(goodCount);
        goodData.setxName("优秀");
        columnList.add(goodData);

        ColumnData middleData = new ColumnData();
        middleData.setyName(middleCount + "人");
        middleData.setyValue(middleCount);
        middleData.setxName("良好");
        columnList.add(middleData);

        ColumnData badData = new ColumnData();
        badData.setyName(badCount + "人");
        badData.setyValue(badCount);
        badData.setxName("较差");
        columnList.add(badData);

        return columnList;
    }

    /**
     * 绘制柱状图
     */
    private void drawColumnChart(BarChart chart, final List<ColumnData> dataList) {
        chart.setNoDataText("没有数据哦");
        // Zooming and double-tap zoom are turned off so the chart stays at its fixed layout.
        chart.setScaleEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        int offset = 10;
        chart.setExtraOffsets(offset, offset, offset, offset);
        chart.getXAxis().setDrawGridLines(false);
        chart.getDescription().setEnabled(false);
        chart.getLegend().setEnabled(false);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        // One extra unit past the last bar keeps its label and value clear of the right edge.
        xAxis.setAxisMaximum(dataList.size() + 1);
        int visibleCount = 5;
        chart.setVisibleXRange(0, visibleCount);
        xAxis.setLabelCount(dataList.size() + 1);
        // This later minimum replaces the 0f set above, leaving half a unit of space to the left
        // of the first bar at x=1.
        xAxis.setAxisMinimum(0.5f);
        xAxis.setGridColor(Color.parseColor("#EBEBEB"));
        // Granularity 1 keeps labels on whole x values, which the formatter below expects.
        xAxis.setGranularity(1f);

        // 横轴标签显示对应数据项名称
        xAxis.setValueFormatter(new com.github.mikephil.charting.formatter.ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                // A bar at x=1 maps to index 0; the range check returns an empty label for the
                // extra axis positions.
                int index = (int) value - 1;
                if (index >= 0 && index < dataList.size()) {
                    return dataList.get(index).getxName();
                }
                return "";
            }
        });

        xAxis.setYOffset(10);
        xAxis.setTextColor(Color.parseColor("#333333"));
        xAxis.setTextSize(12f);

        chart.getAxisRight().setEnabled(false);
        YAxis yAxis = chart.getAxisLeft();
        // A fixed 0–100 scale, so bar heights compare directly between loads but counts above 100
        // do not fit.
        yAxis.setAxisMaximum(100f);
        yAxis.setAxisMinimum(0f);
        yAxis.setTextSize(10f);
        yAxis.setTextColor(Color.parseColor("#999999"));
        yAxis.setGridColor(Color.parseColor("#FFFFFF"));

        List<BarEntry> entries = new ArrayList();
        for (int i = 0; i < dataList.size(); i++) {
            // Positions start at 1, matching the formatter's value−1 lookup.
            entries.add(new BarEntry(i + 1, dataList.get(i).getyValue()));
        }

        BarDataSet barDataSet = new BarDataSet(entries, "");
        // MPAndroidChart applies the colours by bar index modulo the list size, so an eighth bar
        // takes the first colour again.
        List<Integer> colors = new ArrayList();
        colors.add(Color.parseColor("#50BBFF"));
        colors.add(Color.parseColor("#29E3A8"));
        colors.add(Color.parseColor("#C975FF"));
        colors.add(Color.parseColor("#FF7F8B"));
        colors.add(Color.parseColor("#FF9E63"));
        colors.add(Color.parseColor("#50BBFF"));
        colors.add(Color.parseColor("#29E3A8"));
        barDataSet.setColors(colors);
        barDataSet.setValueTextColor(Color.parseColor("#333333"));
        barDataSet.setValueTextSize(12f);

        BarData barData = new BarData(barDataSet);
        // Bars take 0.3 of each x unit, leaving gaps between neighbouring columns.
        barData.setBarWidth(0.3f);
        chart.setData(barData);
        chart.invalidate();
    }

    /**
     * 初始化参数
     */
    private void initArguments() {
        if (getArguments() != null) {
            Bundle args = getArguments();
            pageType = args.getInt("type");
            hwType = (HwDetailType) args.getSerializable("hwType");
            classId = args.getString("classId");
            workId = args.getString("workId");
            title = args.getString("title");
            showStudentName = args.getBoolean("isShowName", false);
            selfCorrectFlag = args.getString("selfCorrect");
            workType = args.getString("workType");
            practiceType = args.getString("practiceType");
        }

        // The helper must exist before setupViewsByType and loadHomeworkData, since page type 6
        // and every load branch call into it.
        dataManager = new HomeworkUtils(getActivity());
        new ArrayList<>();
        setupViewsByType();
        loadHomeworkData();

        // For practiceType 8 or 105 the composition word/sentence list loads as well, and the
        // score detail and chart tab bar are shown in place of the summary line.
        if (practiceType.equals("8")||practiceType.equals("105")) {
            loadCijuData();
            scoreDetailLayout.setVisibility(View.VISIBLE);
            chartContainer.setVisibility(View.VISIBLE);
            summaryText.setVisibility(View.GONE);
        } else {
            scoreDetailLayout.setVisibility(View.GONE);
            chartContainer.setVisibility(View.GONE);
            summaryText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载作文词句数据
     */
    private void loadCijuData() {
        dataManager.getCompositionCiju(workId, classId, new HomeworkUtils.CompositionCijuCallback() {
            @Override
            public void onSuccess(CompositionCijuDataBean result) {
                dismissDialog(loadingDialog); // 关闭对话框
                List<CompositionCijuDataBean.DataBean> dataList = result.getData();
                CompositionBarAdapter adapter = new CompositionBarAdapter(getActivity(), dataList);
                compositionRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
                compositionRecycler.setAdapter(adapter);
                setupCompositionTabs();
            }

            @Override
            public void onError(String message) {
                dismissDialog(loadingDialog);
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置单词图表标签
     */
    private void setWordChartLabels() {
        legendHighText.setText("80%-100%");
        legendMidText.setText("50%-79%");
        legendLowText.setText("0%-49%");
        levelLegendLayout.setVisibility(View.GONE);
        classCountText.setVisibility(View.GONE);
        chartTitleText.setText("单词(个）");
        chartSubtitleText.setText("平均熟练度(%)");
        barChartView.setData(barItems);
    }

    /**
     * 设置单词列表
     */
    private void setupWordList() {
        mainRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new BaseRecyclerViewAdapter<HwWordParentInfo>(getActivity(), wordParents,
                R.layout.list_item_mark_summary_know) {
            @Override
            public void onBindData(final BaseHolder holder, final HwWordParentInfo wordParent, int position) {
                holder.setText(R.id.knowpoint_title_text, wordParent.getWordText());
                // Reads as "<n>人已掌握," followed by the average level with a percent sign.
                holder.setText(R.id.person_num, wordParent.getGetNum() + "人已掌握,");
                holder.setText(R.id.avg_level, wordParent.getAvgLevel() + "%");
                holder.setOnclickListener(R.id.tv_check_know_point, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDetailPopup(null, null, null, wordParent, holder);
                    }
                });
            }
        };
        mainRecycler.setAdapter(listAdapter);
    }

    /**
     * 设置学生成绩列表（学生行与分组标题行）
     */
    private void setupMarkList() {
        mainRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new MutilayouutBaseRecyclerViewAdapter<HwMarkParentInfo>(getActivity(), markParents,
                new int[]{R.layout.list_item_mark_summary, R.layout.list_item_mark_summary_title}) {
            @Override
            public void onBindData(final BaseHolder holder, final HwMarkParentInfo markParent, int position, int viewType) {
                if (viewType == 0) {
                    // showStudentName can change later through setShowStudentName, which rebinds
                    // this list.
                    if (showStudentName) {
                        holder.setText(R.id.tv_mark_name, markParent.getStudentName());
                    } else {
                        holder.setText(R.id.tv_mark_name, hiddenNamePlaceholder);
                    }
                    switch (hwType) {
                        case GENERAL:
                        case PERSONALIZED_BS:
                        case PERSONALIZED_RJ:
                        case COMPOSITON:
                        case RJDH:
                        case BDC:
                        case PERSONALIZED_BDC:
                            // Score line format: a score of 42 with a 100-point score of 84 reads
                            // 42 分（百分制：84分）.
                            holder.setText(R.id.tv_mark_score,
                                    markParent.getScore() + " 分（百分制：" + markParent.getaScore() + "分）");
                            break;
                        case DCGD:
                        case PERSONALIZED_DCGD:
                            holder.setText(R.id.tv_mark_score,
                                    dataManager.levelToLabel(dataManager.scoreToLevel(markParent.getaScore())));
                            break;
                        default:
                            break;
                    }
                    // These two checks run after the switch, so they override it: a student with
                    // no practice or with submitStatus 0 shows no score.
                    if (markParent.getPracticeTimes() <= 0) {
                        holder.setText(R.id.tv_mark_score, "");
                    }
                    if (markParent.getSubmitStatus() == 0) {
                        holder.setText(R.id.tv_mark_score, "");
                    }
                    holder.setText(R.id.tv_practice_times, markParent.getPracticeTimes() + "次练习");
                    holder.setImageView(R.id.iv_arrow, R.drawable.icon_arrow_down);
                    // A student with isOpen true is collapsed: its content is hidden. The group
                    // header click flips the flag on every student of that group.
                    if (markParent.isIsOpen()) {
                        holder.setVisibility(R.id.rl_mark_item, View.GONE);
                    } else {
                        holder.setVisibility(R.id.rl_mark_item, View.VISIBLE);
                    }
                    holder.setOnclickListener(R.id.rl_mark_item, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Students with no practice only get a toast; the rest open the
                            // practice-record popup.
                            if (markParent.getPracticeTimes() == 0) {
                                Toast.makeText(getActivity(), "该学生尚未练习这份作业！", Toast.LENGTH_SHORT).show();
                            } else {
                                showDetailPopup(markParent, null, null, null, holder);
                            }
                        }
                    });
                } else if (viewType == 1) {
                    // Moves the unit out of the brackets: 已提交(12人) becomes 已提交(12)人.
                    holder.setText(R.id.tv_group_title, markParent.getStudentName().replaceAll("\\((\\d+)人\\)", "($1)人"));
                    if (markParent.isIsOpen()) {
                        // Open/closed arrow icons and header colours follow the style value 1, 2
                        // or 3; other styles never reach this branch.
                        if (markParent.getStyle() == 1) {
                            holder.setImageView(R.id.iv_group_arrow, R.drawable.icon_style_one_open);
                        } else if (markParent.getStyle() == 2) {
                            holder.setImageView(R.id.iv_group_arrow, R.drawable.icon_style_two_open);
                        } else if (markParent.getStyle() == 3) {
                            holder.setImageView(R.id.iv_group_arrow, R.drawable.icon_style_three_open);
                        }
                    } else if (markParent.getStyle() == 1) {
                        holder.setImageView(R.id.iv_group_arrow, R.drawable.icon_style_one_close);
                    } else if (markParent.getStyle() == 2) {
                        holder.setImageView(R.id.iv_group_arrow, R.drawable.icon_style_two_close);
                    } else if (markParent.getStyle() == 3) {
                        holder.setImageView(R.id.iv_group_arrow, R.drawable.icon_style_three_close);
                    }
                    if (markParent.getStyle() == 1) {
                        holder.setBackgroundResource(R.id.rl_group_title, R.drawable.shape_group_bg_one);
                        holder.setTextColor(R.id.tv_group_title, Color.parseColor("#4D9961"));
                    } else if (markParent.getStyle() == 2) {
                        holder.setBackgroundResource(R.id.rl_group_title, R.drawable.shape_group_bg_two);
                        holder.setTextColor(R.id.tv_group_title, Color.parseColor("#F75C6B"));
                    } else if (markParent.getStyle() == 3) {
                        holder.setBackgroundResource(R.id.rl_group_title, R.drawable.shape_group_bg_three);
                        holder.setTextColor(R.id.tv_group_title, Color.parseColor("#FFB810"));
                    }
                    // 点击分组标题展开或收起该组学生
                    holder.setOnclickListener(R.id.rl_group_title, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // A 已提交 header flips the open flag of students with status 1 and 2
                            // together; a 未提交 header flips status 0. It then redraws the whole
                            // list.
                            if (markParent.getStudentName().contains("已提交")) {
                                for (int i = 0; i < markParents.size(); i++) {
                                    if (markParents.get(i).getSubmitStatus() == 1) {
                                        markParents.get(i).setOpen(!markParents.get(i).isIsOpen());
                                    } else if (markParents.get(i).getSubmitStatus() == 2) {
                                        markParents.get(i).setOpen(!markParents.get(i).isIsOpen());
                                    }
                                }
                            } else if (markParent.getStudentName().contains("未提交")) {
                                for (int i = 0; i < markParents.size(); i++) {
                                    if (markParents.get(i).getSubmitStatus() == 0) {
                                        markParents.get(i).setOpen(!markParents.get(i).isIsOpen());
                                    }
                                }
                            }
                            listAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }

            @Override
            public int getItemType(List<HwMarkParentInfo> list, int position) {
                if (list.get(position).getStyle() == 0) {
                    return 0;
                }
                if (list.get(position).getStyle() != 1 && list.get(position).getStyle() != 2
                        && list.get(position).getStyle() != 3) {
                    return 0;
                }
                return 1;
            }
        };
        mainRecycler.setAdapter(listAdapter);
    }

    /**
     * 设置知识点详情
     */
    private void setupKnowledgeDetail(BaseHolder holder, HwKnowledgeParentInfo parentInfo, RecyclerView recycler) {
        List<HwOtherChildInfo> detailList = dataManager.buildKnowledgeChildInfos(parentInfo.getKnowledgeId(), knowledgeLevels);
        if (detailList != null && detailList.size() > 0) {
            holder.setImageView(R.id.iv_know_arrow, R.drawable.icon_arrow_down);
            parentInfo.setSpread(true);
            holder.setVisibility(R.id.rv_know_info, View.VISIBLE);
            new MyItemDecoration(getActivity(), 0,
                    (int) getResources().getDimension(R.dimen.px_1), Color.parseColor("#bfbfbf"));
            recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler.setAdapter(new BaseRecyclerViewAdapter<HwOtherChildInfo>(getActivity(),
                    detailList, R.layout.list_item_mark_detail) {
                @Override
                public void onBindData(final BaseHolder holder, final HwOtherChildInfo data, int position) {
                    if (showStudentName) {
                        holder.setText(R.id.stu_name, data.getStudentName());
                    } else {
                        holder.setText(R.id.stu_name, hiddenNamePlaceholder);
                    }
                    if (data.isGet()) {
                        holder.setText(R.id.stu_know_point, "已掌握");
                    } else {
                        holder.setText(R.id.stu_know_point, "未掌握");
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "没有学生！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示知识点层级图表
     */
    private void showKnowledgeLevelsChart() {
        legendHighText.setText("80%-100%");
        legendMidText.setText("50%-79%");
        legendLowText.setText("0%-49%");
        levelLegendLayout.setVisibility(View.GONE);
        classCountText.setVisibility(View.GONE);
        chartTitleText.setText("知识点平均熟练度分布图（个）");
        chartSubtitleText.setText("知识点熟练度数据");
        barChartView.setData(barItems);
    }

    /**
     * 设置知识点列表
     */
    private void setupKnowledgeList() {
        mainRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new BaseRecyclerViewAdapter<HwKnowledgeParentInfo>(getActivity(), knowledgeParents,
                R.layout.list_item_mark_summary_know) {
            @Override
            public void onBindData(final BaseHolder holder, final HwKnowledgeParentInfo knowledgeParent, int position) {
                holder.setText(R.id.knowpoint_title_text, knowledgeParent.getKnowledgeName());
                holder.setText(R.id.person_num, knowledgeParent.getGetNum() + "人已掌握,");
                holder.setText(R.id.avg_level, knowledgeParent.getAvgLevel() + "%");
                holder.setOnclickListener(R.id.tv_check_know_point, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDetailPopup(null, null, knowledgeParent, null, holder);
                    }
                });
            }
        };
        mainRecycler.setAdapter(listAdapter);
    }

    /**
     * 显示作业成绩图表
     */
    private void showHomeworkScoreChart(FragmentHwDetailCompositionBean.HomeworkDetailBean detail) {
        chartTitleText.setText("成绩分布图（人）");
        chartSubtitleText.setText("学生成绩数据");
        levelLegendLayout.setVisibility(View.VISIBLE);
        classCountText.setVisibility(View.GONE);
        // The summary uses the total from the response, which can differ from totalCount computed
        // by the column builders.
        summaryText.setText("共" + detail.getTotal_num() + "人");

        FragmentHwDetailCompositionBean.HomeworkDetailBean.CountBean scoreCount = detail.getCount();
        tabKnowledgeCorrect.setBackgroundResource(R.drawable.shape_rectangle_round_left_noclick_22dp);
        tabKnowledgeScore.setBackgroundResource(R.drawable.shape_rectangle_round_right_noclick_22dp);
        legendContainer.setVisibility(View.VISIBLE);

        barItems = new ArrayList();
        barItems.add(new CustomBarChartView.BarEntry2("优秀", scoreCount.getGood().getNum(), Color.parseColor("#5EDEB5")));
        barItems.add(new CustomBarChartView.BarEntry2("良好", scoreCount.getMiddle().getNum(), Color.parseColor("#FFC579")));
        barItems.add(new CustomBarChartView.BarEntry2("较差", scoreCount.getBad().getNum(), Color.parseColor("#FD7F80")));
        // When un_correct is absent, un_practice must be present, since its title and count are
        // read without a check.
        if (scoreCount.getUn_correct() != null) {
            unCorrectText.setText(scoreCount.getUn_correct().getTitle());
            barItems.add(new CustomBarChartView.BarEntry2(scoreCount.getUn_correct().getTitle(),
                    scoreCount.getUn_correct().getNum(), Color.parseColor("#CEDAE0")));
        } else {
            unCorrectText.setText(scoreCount.getUn_practice().getTitle());
            barItems.add(new CustomBarChartView.BarEntry2(scoreCount.getUn_practice().getTitle(),
                    scoreCount.getUn_practice().getNum(), Color.parseColor("#CEDAE0")));
        }

        legendHighText.setText("90-100");
        legendMidText.setText("60-89");
        legendLowText.setText("0-59");
        barChartView.setData(barItems);
    }

    /**
     * 显示成绩分布图
     */
    private void showScoreDistributionChart() {
        legendHighText.setText("90-100");
        legendMidText.setText("60-89");
        legendLowText.setText("0-59");
        levelLegendLayout.setVisibility(View.GONE);
        classCountText.setVisibility(View.VISIBLE);
        chartTitleText.setText("成绩分布图（人）");
        chartSubtitleText.setText("学生成绩数据");
        barChartView.setData(barItems);
    }

    /**
     * 设置试题详情
     */
    private void setupTestDetail(BaseHolder holder, HwTestParentInfo testParent, RecyclerView recycler) {
        List<HwOtherChildInfo> detailList = dataManager.buildTestChildInfos(testParent.getTestId(), testBean);
        if (detailList != null && detailList.size() > 0) {
            holder.setImageView(R.id.iv_test_arrow, R.drawable.icon_arrow_down);
            testParent.setSpread(true);
            holder.setVisibility(R.id.rv_test_info, View.VISIBLE);
            new MyItemDecoration(getActivity(), 0,
                    (int) getResources().getDimension(R.dimen.px_1), Color.parseColor("#bfbfbf"));
            recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler.setAdapter(new BaseRecyclerViewAdapter<HwOtherChildInfo>(getActivity(),
                    detailList, R.layout.list_item_mark_detail) {
                @Override
                public void onBindData(final BaseHolder holder, final HwOtherChildInfo data, int position) {
                    if (showStudentName) {
                        holder.setText(R.id.stu_name, data.getStudentName());
                    } else {
                        holder.setText(R.id.stu_name, hiddenNamePlaceholder);
                    }
                    holder.setText(R.id.stu_know_point, "熟练度:" + data.getLevel() + "%");
                }
            });
        } else {
            Toast.makeText(getActivity(), "没有学生！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 显示试题层级图表
     */
    private void showTestLevelsChart() {
        legendHighText.setText("80%-100%");
        legendMidText.setText("50%-79%");
        legendLowText.setText("0%-49%");
        levelLegendLayout.setVisibility(View.GONE);
        classCountText.setVisibility(View.VISIBLE);
        chartTitleText.setText("试题平均熟练度分布图（题）");
        chartSubtitleText.setText("试题熟练度数据");
        barChartView.setData(barItems);
    }

    /**
     * 设置试题列表
     */
    private void setupTestList() {
        mainRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        listAdapter = new BaseRecyclerViewAdapter<HwTestParentInfo>(getActivity(), testParents,
                R.layout.list_item_mark_summary_test) {
            @Override
            public void onBindData(final BaseHolder holder, final HwTestParentInfo testParent, int position) {
                // Row title is order and name joined by a dot, e.g. 3.<name>.
                holder.setText(R.id.test_title_text, testParent.getTestOrder() + "." + testParent.getTestName());
                holder.setText(R.id.test_person_num, testParent.getGetNum() + "人已掌握,");
                holder.setText(R.id.test_avg_level, testParent.getAvgLevel() + "%");
                holder.setOnclickListener(R.id.tv_check_test_point, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        showDetailPopup(null, testParent, null, null, holder);
                    }
                });
            }
        };
        mainRecycler.setAdapter(listAdapter);
    }

    /**
     * 设置单词详情
     */
    private void setupWordDetail(BaseHolder holder, HwWordParentInfo wordParent, RecyclerView recycler) {
        List<HwOtherChildInfo> detailList = dataManager.buildWordChildInfos(wordParent.getWordId(), wordLevels);
        if (detailList != null && detailList.size() > 0) {
            holder.setImageView(R.id.iv_know_arrow, R.drawable.icon_arrow_down);
            wordParent.setSpread(true);
            holder.setVisibility(R.id.rv_know_info, View.VISIBLE);
            recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
            recycler.setAdapter(new BaseRecyclerViewAdapter<HwOtherChildInfo>(getActivity(),
                    detailList, R.layout.list_item_mark_detail) {
                @Override
                public void onBindData(final BaseHolder holder, final HwOtherChildInfo data, int position) {
                    if (showStudentName) {
                        holder.setText(R.id.stu_name, data.getStudentName());
                    } else {
                        holder.setText(R.id.stu_name, hiddenNamePlaceholder);
                    }
                    if (data.isGet()) {
                        holder.setText(R.id.stu_know_point, "已掌握");
                    } else {
                        holder.setText(R.id.stu_know_point, "未掌握");
                    }
                }
            });
        } else {
            Toast.makeText(getActivity(), "没有学生！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 请求存储权限
     */
    public void requestStoragePermission(Activity activity) {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 关闭对话框
     */
    public ProgressDialog dismissDialog(ProgressDialog dialog) {
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing stops the consumer, so a callback that emits after destruction no longer
        // triggers chart or list binding.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    /**
     * 根据类型设置视图
     */
    public void setupViewsByType() {
        if (pageType == 6) {
            compositionTabLayout.setVisibility(View.VISIBLE);
            tabLayoutB.setVisibility(View.GONE);
            tabLayoutA.setVisibility(View.GONE);
            tabTextB.setVisibility(View.GONE);
            loadCompositionErrors();
        } else {
            compositionTabLayout.setVisibility(View.GONE);
            tabLayoutB.setVisibility(View.VISIBLE);
            tabLayoutA.setVisibility(View.VISIBLE);
            tabTextB.setVisibility(View.VISIBLE);
        }

        if (pageType == 5) {
            currentPosition = 0;
            if (titles != null && titles.size() > 0) {
                // selectedTitle is set here, before initArguments calls loadHomeworkData, so the
                // first type-5 request already uses the first title.
                selectedTitle=titles.get(0);
                selectedTitleText.setText(selectedTitle);
                setupBanner(titles);
                setupPopupWindow();
                if (dropdownArrow.getTag().equals("unselect")) {
                    dropdownArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_down));
                }
            }
        } else {
            dropdownLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 显示权限对话框
     */
    public void showPermissionDialog(String type) {
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.custom_dialog_permission, null);
        TextView dialogTitle = dialogView.findViewById(R.id.dialog_vip_title);
        TextView dialogMessage = dialogView.findViewById(R.id.dialog_vip_message);
        TextView cancelBtn = dialogView.findViewById(R.id.no_wei1);
        TextView confirmBtn = dialogView.findViewById(R.id.yes_wei2);

        dialogTitle.setText("为保证您能正常查看并预览试题，\"示例应用\"需要使用您访问文件权限");
        dialogMessage.setText("前往设置点击\"允许\"按钮，不设置点击\"禁止\"按钮！");

        final PopupWindow popupWindow = new PopupWindow(dialogView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable and not dismissed by outside touches, so only the two buttons close it.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    requestAllFilesPermission();
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    requestStoragePermission(getActivity());
                } else {
                    // On API 21 and below, this opens this app's settings page.
                    Uri packageURI = Uri.parse("package:" + getActivity().getPackageName());
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                    getActivity().startActivity(intent);
                }
            }
        });

        // Dimming is applied before showing; the dismiss listener below restores alpha 1 for
        // either button.
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = 0.5f;
        getActivity().getWindow().setAttributes(lp);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });

        popupWindow.showAtLocation(dialogView, Gravity.CENTER, 0, 0);
    }

    @Override
    protected void lazyLoad() {
        initArguments();
        setupScoreDetailClick();
    }

    /**
     * 设置轮播
     */
    public void setupBanner(List<String> titleList) {
        indicatorContainer.removeAllViews();
        bannerImages = new ArrayList();
        bannerImages.addAll(titleList);

        indicatorView = new IndicatorView.Builder()
                .setContext(getActivity())
                .setIndicatorCount(bannerImages.size())
                .setSelectPosition(0)
                .setSelectColor(getResources().getDrawable(R.drawable.shape_indicator_selected_10dp))
                .setNormalColor(getResources().getDrawable(R.drawable.shape_indicator_normal_10dp))
                .setNormalAlpha(1f)
                .setLeftMargin(2)
                .builder();

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER;
        float bottomMargin = 5f;
        // A 5 dp bottom margin converted to pixels for the current screen density.
        layoutParams.bottomMargin = DensityUtil2.dpToPx(getActivity(), bottomMargin);
        indicatorView.setLayoutParams(layoutParams);
        indicatorContainer.addView(indicatorView);

        imageLoader = new MyImageLoader();
        // The built-in indicator is hidden because the custom IndicatorView above replaces it.
        banner.setBannerStyle(BannerConfig.NOT_INDICATOR);
        banner.setImageLoader(imageLoader);
        banner.setBannerAnimation(Transformer.Default);
        banner.setDelayTime(5000);
        banner.isAutoPlay(false);
        banner.setIndicatorGravity(BannerConfig.CENTER);
        banner.setImages(bannerImages);
        banner.start();

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                Log.w("FragmentHwDetail", "onPageSelected1i: " + i + "---current_position:" + currentPosition);
                // Swiping moves the dot, selects the matching title and reloads the page-type-5
                // data for it.
                indicatorView.changeIndicator(i);
                currentPosition = i;
                Log.w("FragmentHwDetail", "onPageSelected11ii: " + i + "---current_position:" + currentPosition);
                if (titles != null && titles.size() > 0) {
                    selectedTitle=titles.get(i);
                    selectedTitleText.setText(titles.get(i));
                }
                loadHomeworkData();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * 设置显示学生姓名
     */
    public void setShowStudentName(boolean isShow) {
        showStudentName = isShow;
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the dialog only when none is passed, refreshes its texts and shows it if hidden, so
     * repeated loads reuse one dialog. It is not cancelable, so only dismissDialog closes it.
     * Callers must store the returned instance, as loadHomeworkData does with loadingDialog.
     */
    public ProgressDialog showLoadingDialog(Context context, ProgressDialog progressDialog, String title, String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        return progressDialog;
    }

    /**
     * 自定义图片加载器
     */
    private class MyImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object o, ImageView imageView) {
            // Ignores the item and its path and always sets the no-image placeholder as the
            // background.
            imageView.setBackgroundResource(R.drawable.ic_noimage);
        }
    }
}
