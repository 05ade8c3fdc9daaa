/*
 * Lists self-assigned written tests for one subject, lets the teacher tick tests and pick classes,
 * and opens the publish screen with that choice. onCreateView binds views, reads stored version
 * and class ids, and starts LoadTestsTask on a background thread behind a blocking progress
 * dialog. Loading chains three callbacks: the test list request, the preview request for those
 * ids, and a resource download, whose success posts to the handler, which then builds the list and
 * the score summary. testList is shared by the adapter, the summary and the preview popup, and its
 * isStore flag marks a ticked test. Class choice lives in the host PublishActivity fields and in
 * the "zzgyClassId" preference.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.PaperTestDataHelper;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.PublishJobActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.SelfHomeworkTestBean;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;
import com.brivetro.teacher.widget.TestInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Must be hosted by PublishActivity, because initData, updateClassSelection and the class listener
 * cast getActivity() to it and read or write its unit fields.
 */
public class PublishTestFragment extends Fragment {

    private Context context;
    private View rootView;
    private PublishClassUnitPop classPop;
    private TextView popTitle, popSubDes, popContent;
    private PopupWindow classPopWindow, previewPopup;
    private List<TestInfo> testList;
    private RecyclerView recyclerView;
    private BaseRecyclerViewAdapter adapter;
    /**
     * Sent as the subject argument to both the list request and the preview request; public, and
     * read when those requests are made.
     */
    public String subjectType = "35";
    /**
     * Turns the list response into TestInfo items; it is created in initData before the loader
     * thread starts.
     */
    private HomeworkUtils testInfoConverter;

    private LoadTestsTask loadTask;
    /**
     * Bound to the looper of the thread that constructs the fragment. Any message, whatever its
     * what value, rebuilds the list, recalculates the summary and closes the dialog. The download
     * callback sends message 0 here, so these view updates run on this looper rather than inside
     * the download callback.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            // A message can arrive after onDestroyView; with no view the widgets are stale, so
            // nothing is touched and the message is dropped.
            if (getView() == null) {
                return false;
            }
            initTestList();
            updateSummary();
            hideLoadingDialog();
            return false;
        }
    });

    /**
     * Preview entries from the last applyPreviewData; they serve only as the source that is merged
     * into testList.
     */
    private List<TestInfo> parsedTests;
    private ProgressDialog progressDialog;
    private String versionId;
    private PublishGeneralClassUnit classUnitView;
    private SharedPrefsHelper prefs;
    /**
     * False until the first preview popup, which shows entry 0; afterwards the popup shows the
     * entry at selectedIndex.
     */
    boolean popupInitialized;
    /**
     * Row highlighted in the list, starting at 0.
     */
    private int selectedIndex;
    /**
     * Chosen class names joined by "、", shown on classUnitView.
     */
    private String classNames;
    /**
     * Comma-separated ids of the chosen classes, for example "12,15"; sent with the preview
     * request and required before publishing.
     */
    private String classIds;
    private List<UnitMessage> unitList;
    private ScrollView scrollView;
    private TextView summaryView;
    private TextView previewButton;
    private RelativeLayout previewLayout;
    /**
     * Ids stored under "zzgyClassId" by updateClassSelection; when present at start they replace
     * the activity's selectedUnitIds.
     */
    private String savedClassIds;
    /**
     * Rebuilt on every getSelectedTestIds call; empty when nothing is ticked.
     */
    private String testIds;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for initData and initTestList, which therefore must run between onAttach and
        // onDetach.
        this.context = context;
    }

    /**
     * 修改班级后刷新已选择班级的显示
     */
    public void updateClassSelection(List<UnitMessage> unitList) {
        if (classPop != null) {
            this.unitList = unitList;
            classNames = ((PublishActivity) getActivity()).selectedUnitNames;
            classIds = ((PublishActivity) getActivity()).selectedUnitIds;
            //保存到本地
            prefs.putString("zzgyClassId", classIds);
            classPop.initPopWin();
            classPopWindow = classPop.showView(unitList, classUnitView);
            // An empty name string falls back to the "select a class" prompt.
            if (TextUtils.isEmpty(classNames)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(classNames);
            }
        }
    }


    /**
     * Started on its own thread by initData. It only issues the list request; every later step
     * runs in the callbacks. A failure or an empty result closes the dialog and ends the chain,
     * and only a non-empty list continues to loadPaperPreview.
     */
    class LoadTestsTask implements Runnable {
        @Override
        public void run() {
            new WrittenPaperUtils(getActivity()).getSelfHomeworkTestList(subjectType, versionId, "", "", new WrittenPaperUtils.SelfHomeworkTestCallback() {
                @Override
                public void onSuccess(SelfHomeworkTestBean selfHomeworkTestBean) {
                    if (selfHomeworkTestBean != null) {
                        testList = testInfoConverter.toTestInfoList(selfHomeworkTestBean);
                        if (testList != null && testList.size() > 0) {
                            // Joins the ids with commas. For example, ids 7 and 9 give "7,9," and
                            // then "7,9" once the trailing comma is cut.
                            String testIdsForCache = "";
                            for (TestInfo testInfo : testList) {
                                testIdsForCache += testInfo.getTestId() + ",";
                            }
                            if (testIdsForCache.endsWith(",")) {
                                testIdsForCache = testIdsForCache.substring(0, testIdsForCache.length() - 1);
                            }
                            loadPaperPreview(testIdsForCache);
                        } else {
                            hideLoadingDialog();
                        }
                    } else {
                        hideLoadingDialog();
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    hideLoadingDialog();
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_publishtest, null);
        // Order matters: initData writes to classUnitView and setListeners uses previewLayout, and
        // bindViews is what looks both of them up.
        bindViews(rootView);
        initData();
        setListeners();
        return rootView;
    }


    private void initData() {
        testInfoConverter = new HomeworkUtils(context);

        prefs = new SharedPrefsHelper(context);
        // Only versionId is kept from these reads; it is later sent with the list request.
        versionId = prefs.getString2("versionId");
        prefs.getString2("gradeId");
        prefs.getString2("provinceId");
        prefs.getString2("cityId");
        // This is the activity's own list object, so setSelected below also marks the classes in
        // the activity's list.
        unitList = ((PublishActivity) getActivity()).unitMessages;
        classNames = ((PublishActivity) getActivity()).selectedUnitNames;
        classIds = ((PublishActivity) getActivity()).selectedUnitIds;
        //获取SharedPreferences中当前设置班级的信息
        savedClassIds = prefs.getString2("zzgyClassId");
        // Stored ids take precedence over the activity's ids and are copied back into it. Each
        // matching unit is marked selected and its name is appended, for example stored "3,5" with
        // units named A and B appends "A、B、" to classNames.
        if (!TextUtils.isEmpty(savedClassIds)) {
            classIds = savedClassIds;
            ((PublishActivity) getActivity()).selectedUnitIds = classIds;
            String[] split = savedClassIds.split(",");
            for (int i = 0; i < split.length; i++) {
                for (int j = 0; j < unitList.size(); j++) {
                    UnitMessage unitMessage = unitList.get(j);
                    if (unitMessage.getUnitId().equals(split[i])) {
                        unitMessage.setSelected(true);
                        classNames += unitMessage.getUnitName() + "、";
                    }
                }
            }
        }
        // Drops the trailing "、" separator left by the loop above.
        if (!TextUtils.isEmpty(classNames) && classNames.endsWith("、")) {
            classNames = classNames.substring(0, classNames.length() - 1);
        }
        // unitList must be non-null here, since size() is called on it; with no classes the
        // selector shows the "create a class" prompt and cannot be tapped.
        if (unitList.size() == 0) {
            classUnitView.setClassStr("请创建班级");
            classUnitView.setClassClickAble(false);
        } else {
            if (TextUtils.isEmpty(classNames)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(classNames);
            }
        }

        classUnitView.refreshView();

        // The dialog is shown before the loader thread starts and is dismissed by the handler,
        // when loading fails or returns nothing, or when the view is destroyed.
        initProgressDialog();
        showLoadingDialog();
        loadTask = new LoadTestsTask();
        new Thread(loadTask).start();
    }


    ////////////////////////////////////////////////////加载试题过程///////////////////////////////////////////////////
    private void initProgressDialog() {
        // The dialog cannot be cancelled by back or an outside touch, so it stays until
        // hideLoadingDialog runs in a loading callback, in the handler, or in onDestroyView.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("正在加载数据...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Second step of loading: requests preview data for the joined ids and the current classIds. A
     * null bean or a failure closes the dialog with a toast; otherwise applyPreviewData continues.
     */
    private void loadPaperPreview(String testIdsForCache) {
        new WrittenPaperUtils(getActivity()).getZzOrZnForPreview(subjectType, testIdsForCache, "", classIds,
                new WrittenPaperUtils.ZzOrZnPreviewCallback() {
                    @Override
                    public void onSuccess(PaperHomeworkPreviewBean previewBean) {
                        if (previewBean != null) {
                            applyPreviewData(previewBean);
                        } else {
                            hideLoadingDialog();
                            Toast.makeText(getActivity(), "没有试题", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFail(String errorMsg) {
                        hideLoadingDialog();
                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Copies time, description, content, question count and scores from each preview entry into
     * the testList entry with the same id; entries without a match keep their list values. Every
     * pair is compared, so n list items and m preview items cost n×m checks, and a repeated
     * preview id leaves the values of its last occurrence.
     */
    private void applyPreviewData(PaperHomeworkPreviewBean previewBean) {
        parsedTests = new ArrayList<>();
        // 从预览数据中提取试题信息
        PaperTestDataHelper dataHelper = new PaperTestDataHelper(getActivity());
        List<TestInfo> enrichedTests = dataHelper.getTestData(previewBean).getTestList();
        parsedTests = enrichedTests;

        // 将试题预览信息合并到完整的测试列表中
        for (TestInfo fullTest : testList) {
            for (TestInfo previewTest : parsedTests) {
                if (previewTest.getTestId().equals(fullTest.getTestId())) {
                    fullTest.setNeedTime(previewTest.getNeedTime());
                    fullTest.setSubDes(previewTest.getSubDes());
                    fullTest.setQsContent(previewTest.getQsContent());
                    fullTest.setQsNum(previewTest.getQsNum());
                    fullTest.setScoreList(previewTest.getScoreList());
                }
            }
        }
        // The resource download starts only after the merge, and its success is the only path that
        // posts to handler and builds the visible list.
        if (testList != null && testList.size() > 0) {
            ResourceDownloader2 downloader = new ResourceDownloader2(getActivity());
            downloader.downloadPaperResources(previewBean, new ImageSyncCallback() {
                @Override
                public void onSucceed() {
                    if (handler != null) {
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFail(String errorMsg) {
                    hideLoadingDialog();
                    Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            hideLoadingDialog();
            Toast.makeText(getActivity(), "没有试题", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Collects the ids of ticked tests in list order, for example ticked ids 4 and 8 give "4,8".
     * With none ticked it shows the "tick a test" toast and returns the empty string, which the
     * publish button treats as a stop. testList must already be loaded.
     */
    public String getSelectedTestIds() {
        // 遍历检查是否有选中的试题，并收集所有选中试题的ID
        testIds = "";
        for (int i = 0; i < testList.size(); i++) {
            if (testList.get(i).isStore()) {
                testIds += testList.get(i).getTestId() + ",";
            }
        }
        if (TextUtils.isEmpty(testIds)){
            Toast.makeText(getActivity(), "请勾选试题", Toast.LENGTH_SHORT).show();
        }else{
            testIds = testIds.substring(0, testIds.length() - 1);
        }
        return testIds;

    }

    /**
     * Recomputed from scratch on each call, from the handler after loading and after each tick
     * toggle. For each ticked test, the first entry of its score list is used as the per-question
     * score and multiplied by qsNum, and needTime is parsed as an integer. A ticked test therefore
     * needs a non-empty score list and a numeric needTime.
     */
    private void updateSummary() {
        int storeNum = 0;
        float totalScore = 0;
        int totalTime = 0;
        for (TestInfo testInfo : testList) {
            if (testInfo.isStore()) {
                storeNum++; // 题目数量+1
                List<Float> scoreList = testInfo.getScoreList();
                float tmoScore = scoreList.get(0);
                // For example, a first score of 2.5 and a qsNum of 4 add 10.0 to the total.
                totalScore += (tmoScore * testInfo.getQsNum());
                int time = Integer.parseInt(testInfo.getNeedTime());
                totalTime += time;
            }
        }
        // Rounded up to whole minutes: needTime values of 90 and 45 sum to 135, and 135/60 = 2.25
        // is shown as 3; with nothing ticked the result is 0.
        int second = (int) Math.ceil(totalTime / 60.0);
        StringBuilder stringBuilder = new StringBuilder();
        // Html.fromHtml applies the font colours, and &#160; keeps the spaces around each number
        // from breaking. totalScore is a float, so it prints with a decimal, for example 10.0.
        stringBuilder.append("<font color='#666666'>总分&#160;</font>");
        stringBuilder.append("<font color='#0A9CFF'>" + totalScore + "</font>");
        stringBuilder.append("<font color='#666666'>&#160;分，</font>");
        stringBuilder.append("<font color='#666666'>预计&#160;</font>");
        stringBuilder.append("<font color='#0A9CFF'>" + second + "</font>");
        stringBuilder.append("<font color='#666666'>&#160;分钟</font>");
        // The count part is appended only when at least one test is ticked.
        if (!(storeNum == 0)) {
            stringBuilder.append("<font color='#666666'>，知识点&#160;</font>");
            stringBuilder.append("<font color='#0A9CFF'>" + storeNum + "</font>");
            stringBuilder.append("<font color='#666666'>&#160;个</font>");
        }
        summaryView.setText(Html.fromHtml(stringBuilder.toString()));
    }


    /**
     * Parses the XML with dom4j and walks Qs, then T, then p under the root. In each p it gathers
     * trimmed, non-empty own text, each followed by a newline, in this order: the grandchildren of
     * each child, that child itself, then the p itself. Nothing deeper is read. A missing Qs/T/p
     * path returns "", and any parse error returns "暂无数据" (no data).
     */
    private String extractQsText(String text) {
        Document document1 = null;
        String PText = "";
        String allPText = "";
        try {
            document1 = DocumentHelper.parseText(text);
            Element rootElement = document1.getRootElement();
            List<Element> elements = rootElement.elements();
            for (int i = 0; i < elements.size(); i++) {
                Element elementt = elements.get(i);
                if (elementt.getName().equals("Qs")) {
                    List<Element> elementQs = elementt.elements();
                    for (int q = 0; q < elementQs.size(); q++) {
                        Element T = elementQs.get(q);
                        if (T.getName().equals("T")) {// 找到Qs下面的T
                            List<Element> qspElements = T.elements();
                            for (int e = 0; e < qspElements.size(); e++) {
                                Element p = qspElements.get(e);
                                if (p.getName().equals("p")) {
                                    List<Element> pElements = p.elements();
                                    for (int l = 0; l < pElements.size(); l++) {
                                        List<Element> pElementsText = pElements.get(l).elements();
                                        for (int j = 0; j < pElementsText.size(); j++) {
                                            String text1 = pElementsText.get(j).getTextTrim();
                                            if (text1 != null && !text1.equals("")) {
                                                PText += text1 + "\n";
                                            }
                                        }
                                        if (pElements.get(l).getTextTrim() != null && !pElements.get(l).getTextTrim().equals("")) {
                                            PText += pElements.get(l).getTextTrim() + "\n";
                                        }
                                    }
                                    if (p.getTextTrim() != null && !p.getTextTrim().equals("")) {
                                        PText += p.getTextTrim() + "\n";
                                    }
                                    // PText keeps growing across every p, so after the loops
                                    // allPText holds the text of all p elements found.
                                    allPText = PText;
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            allPText = "暂无数据";
        }
        return allPText;
    }

    private void showPreviewContent(TestInfo testInfo) {
        String testTitle = "";
        String testSubDes = "";
        String testContent_Origin = "";
        if (testInfo != null) {
            testTitle = testInfo.getTitle();
            testSubDes = testInfo.getSubDes();
            testContent_Origin = testInfo.getQsContent();
        }
        popTitle.setText(testTitle);
        popSubDes.setText(testSubDes);
        // Wrapping the content in one <My> root lets a fragment with several top-level elements
        // parse as a single document. Null content becomes "<My>null</My>", which has no child
        // elements and so yields an empty string.
        String elementText = extractQsText("<My>" + testContent_Origin + "</My>");
        popContent.setText(elementText);
        // Returns the fragment's sv_test_rule scroll view to its top.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
    }


    private void bindViews(View rootView) {
        classUnitView = rootView.findViewById(R.id.pg_setClass);
        scrollView = rootView.findViewById(R.id.sv_test_rule);
        recyclerView = rootView.findViewById(R.id.rv_questionlist);
        summaryView = rootView.findViewById(R.id.summaryText);
        previewLayout = rootView.findViewById(R.id.previewLayout);

        previewButton = rootView.findViewById(R.id.title_menu_text);


        // Stops the parent from taking over a drag that starts in this scroll view until the
        // finger lifts; returning false leaves the ScrollView's own scrolling in place.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 按下和移动时阻止父布局拦截触摸事件
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }

                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                }

                // 抬起时允许父布局重新拦截
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
    }

    /**
     * Runs on each handler message and installs a new layout manager and a new adapter over the
     * current testList.
     */
    private void initTestList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseRecyclerViewAdapter<TestInfo>(context, testList, R.layout.testitem) {

            @Override
            public void onBindData(BaseHolder holder, TestInfo info, int position) {
                // The icon mirrors isStore. Tapping it flips the flag on the TestInfo itself,
                // redraws only this icon and updates the summary, so getSelectedTestIds later sees
                // the change.
                if (info.isStore()) {
                    holder.setImageView(R.id.ivStore, R.mipmap.shoukong);
                } else {
                    holder.setImageView(R.id.ivStore, R.mipmap.shouhui);
                }

                TextView tvPaperTitle = (TextView) holder.getView(R.id.tv_paperTitle);
                tvPaperTitle.setText(info.getTitle());
                tvPaperTitle.setTextColor(Color.parseColor("#1F1F1F"));


                // Only the row at selectedIndex gets the grey background.
                if (selectedIndex == position) {
                    holder.setBackground(R.id.rlBg, Color.parseColor("#F2F2F2"));
                } else {
                    holder.setBackground(R.id.rlBg, Color.parseColor("#FFFEFF"));
                }

                holder.setOnclickListener(R.id.ivStore, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        info.setStore(!info.isStore());
                        if (info.isStore()) {
                            holder.setImageView(R.id.ivStore, R.mipmap.shoukong);

                        } else {
                            holder.setImageView(R.id.ivStore, R.mipmap.shouhui);
                        }
                        updateSummary();
                    }
                });

                holder.setOnclickListener(R.id.rlBg, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Rebinding the previously highlighted row and then the tapped row moves
                        // the highlight without redrawing the whole list.
                        adapter.notifyItemChanged(selectedIndex);
                        selectedIndex = position;
                        adapter.notifyItemChanged(position);
                    }
                });
            }


        };
        recyclerView.setAdapter(adapter);
    }


    /**
     * The class popup is built on the first tap and then reused; updateClassSelection replaces it
     * when the classes change. The host window is dimmed to half alpha while the popup shows.
     */
    private void setListeners() {
        classUnitView.setClassListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classPopWindow == null) {
                    classPop = new PublishClassUnitPop(getActivity(), 1);
                    classPop.initPopWin();
                    classPopWindow = classPop.showView(unitList, classUnitView);
                }
                classPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });

        // Each tap builds a fresh preview popup and shows it at offset 0,0 with no gravity,
        // anchored to previewButton's window.
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviewPopup();
                previewPopup.showAtLocation(previewButton, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * Inflates a new pop_preview view on every call, so popTitle, popSubDes and popContent always
     * point at the latest popup. testList must hold at least one entry: the first popup shows
     * entry 0, and later ones show the highlighted row.
     */
    private void showPreviewPopup() {
        View previewView = getLayoutInflater().inflate(R.layout.pop_preview, null);
        RelativeLayout previewLayout = previewView.findViewById(R.id.previewLayout2);
        TextView publishToTest = previewView.findViewById(R.id.pop_publishto);
        ImageView popClose = previewView.findViewById(R.id.pop_close);
        TextView popTestTitle = previewView.findViewById(R.id.pop_testTitle);

        popTitle = previewView.findViewById(R.id.pop_preview_title);
        popSubDes = previewView.findViewById(R.id.pop_preview_sub_des);
        popContent = previewView.findViewById(R.id.pop_preview_content);

        if (!popupInitialized) {
            showPreviewContent(testList.get(0));
            popTestTitle.setText(testList.get(0).getTitle() + "");
            popupInitialized = true;
        } else {
            showPreviewContent(testList.get(selectedIndex));
            popTestTitle.setText(testList.get(selectedIndex).getTitle() + "");
        }

        // Full-screen and focusable, so it takes touch and key input until the background layout
        // or the close icon dismisses it.
        previewPopup = new PopupWindow(previewView, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, true);

        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPopup.dismiss();
            }
        });


        // 跳转至发布自己布置作业页面
        publishToTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // 检查SDK版本并根据版本检查权限
                int sdkVersion = Build.VERSION.SDK_INT;
                boolean hasWritePermission;
                if (sdkVersion > Build.VERSION_CODES.LOLLIPOP && sdkVersion < Build.VERSION_CODES.R) {
                    // API 22 到 API 29
                    hasWritePermission = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
                } else {
                    // API 30 及以上需要所有文件访问权限，API 21 及以下无需检查
                    hasWritePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager();
                }
                // Checks run in this order: storage permission, a chosen class, then ticked tests.
                // The first check that fails stops the publish and shows its own prompt.
                if (!hasWritePermission) {
                    new ResourceDownloader2(getActivity()).showPermissionPopup("0");
                } else if (TextUtils.isEmpty(classIds)) {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getSelectedTestIds())) {
                    // getSelectedTestIds has already shown the hint.
                } else {
                    // getSelectedTestIds runs again for the "testIdsForCache" extra and gives the
                    // same ids. The whole unit list, with its selected flags, goes into a Bundle
                    // under "classList", so the list object must be Serializable or the cast
                    // throws. publishType is "5".
                    Intent intent = new Intent(getActivity(), PublishJobActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("classList", (Serializable) unitList);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("testIdsForCache", getSelectedTestIds());
                    intent.putExtra("publishType", "5");
                    startActivity(intent);
                }
            }
        });


        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPopup.dismiss();
            }
        });
    }

    private void showLoadingDialog() {
        // Both helpers check the dialog's state first, so the several callbacks that close it can
        // each call hideLoadingDialog without error.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    private void hideLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending updates are dropped and the loading dialog closed with the view; a download that
        // finishes later is ignored by the handler while there is no view.
        hideLoadingDialog();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared when the fragment leaves its activity; initData and initTestList read context,
        // so neither may run after this point.
        context = null;
    }


}
