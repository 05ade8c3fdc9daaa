/*
 * Drives a teacher screen for assigning self-practice homework. The teacher picks classes, grade
 * units and a practice type, then ticks individual tests or words, previews them and moves on to
 * PublishJobActivity. onCreateView binds the views, restores earlier choices from
 * SharedPrefsHelper and the hosting PublishActivity, and builds one tab per chosen unit. Choosing
 * a type or a unit tab calls loadTests; its network callback replaces tests and displayedTests,
 * then posts message 1 to PublishFragmentHandler, which rebuilds the list through
 * refreshListDisplay and refreshTestList. Word types 10 and 30 keep their selection in
 * vocabWords/checkedWords or practiceWords, keyed by word id, so it survives tab switches; other
 * types keep it in selectedIds and the tests' selected flags. Row taps, the select-all CheckBox
 * and selectAllState all change these shared lists, and updateScoreSummary recomputes the footer
 * after each change.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.PaperTestDataHelper;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.PublishJobActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.ChapterAdapter;
import com.brivetro.teacher.adapter.PublishItemAdapter;
import com.brivetro.teacher.adapter5.CheckedWordAdapter;
import com.brivetro.teacher.javabean.FragmentZzzyBean;
import com.brivetro.teacher.javabean.FragmentZzzyCheckedWordBean;
import com.brivetro.teacher.javabean.NewSelfHomeworkTestBean;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.PublishZzzyBean;
import com.brivetro.teacher.javabean.TestOrderInfo;
import com.brivetro.teacher.widget.BaseScrollView;
import com.brivetro.teacher.widget.HtmlUtils;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;
import com.brivetro.teacher.widget.TestInfo;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 自主作业
 *
 */
public class ZzzyPublishFragment extends Fragment implements OnClickListener {
    /**
     * Inflated root layout; the class, unit and type popups are shown centered on it.
     */
    private View rootView;

    // 从activity上传来的数据
    private List<UnitMessage> classList; //班级
    private List<UnitMessage> unitList;
    private List<UnitMessage> gradeUnits; //显示在弹窗上的
    /**
     * Comma-joined ids of every chosen unit with any trailing comma trimmed, e.g. "12,15". Type
     * changes pass this whole string to loadTests, while tab clicks pass only currentUnitId.
     */
    public String unitId; //选定的单元id集合
    /**
     * Id of the unit tab last selected. New word beans are stamped with it so reloadGradeUnits can
     * drop words whose unit is no longer chosen.
     */
    private String currentUnitId;          //当前tab单元id
    private String classId;        //班级id
    public String homeworkType = ""; // 6自主听力7自主口语9背课文10自主练单词11自主语法30自主跟读单词
    private String unitNames;        //单元名称
    private String gradeName;        //年级名
    private String classNames; //班级名称集合
    private String typeName; //练习类型名称
    /**
     * Returned by getSubmitMode; the preview popup's publish button refuses to continue while it
     * is 0.
     */
    private int submitMode = 1;


    private List<FragmentZzzyBean> unitTabs = new ArrayList<>();     //单元tab数据
    private List<PublishZzzyBean> typeItems; //类型选择-数据
    /**
     * Type-10 words kept across unit tabs. refreshListDisplay re-marks tests from this list, and
     * reloadGradeUnits rebuilds vocabWords from it, filtered by unit.
     */
    private List<FragmentZzzyCheckedWordBean> checkedWords = new ArrayList<>(); //选中单词集合
    /**
     * Type-10 selection that getSelectedIdsJoined turns into the published id string and that the
     * preview grid shows.
     */
    private List<FragmentZzzyCheckedWordBean> vocabWords = new ArrayList<>(); //自主练单词集合
    /**
     * Type-30 selection. Each bean carries a knowledge type that hasPhraseWords inspects before
     * publishing.
     */
    private List<FragmentZzzyCheckedWordBean> practiceWords = new ArrayList<>(); //自主跟读单词集合

    private Context context;
    /**
     * Data of the first test group in the last non-empty response; refreshListDisplay reads its
     * size without a null check.
     */
    private List<NewSelfHomeworkTestBean.Tests.Data> tests;           //本单元的所有题集合
    /**
     * List the test adapter is built over. For grade "4" with types 10/30 it holds only entries
     * that have a topic; otherwise it holds all of tests.
     */
    private List<NewSelfHomeworkTestBean.Tests.Data> displayedTests = new ArrayList<>();        //题的显示集合
    /**
     * Static, so one instance is shared by every instance of this fragment and outlives the view;
     * only its first group is read.
     */
    private static List<NewSelfHomeworkTestBean.Tests> cachedTests;
    /**
     * Ids produced by itemIdOf: word ids for types 10/30, test ids otherwise. refreshListDisplay
     * recreates it empty, and for word types getSelectedIdsJoined overwrites it from the word
     * lists.
     */
    private ArrayList<String> selectedIds;
    /**
     * Set by a row tap together with focusedPosition; showPreviewPopup previews this test.
     */
    private NewSelfHomeworkTestBean.Tests.Data currentTest; //左边点击预览需要

    /**
     * Parallel to unitIdArray. Index i of both arrays becomes one unit tab, so both must list the
     * same number of units in the same order.
     */
    private String[] unitNameArray;                       //当前选中的单元名称集合
    private String[] unitIdArray;                         //当前选中的单元id集合
    private int focusedPosition;                       //左边点击预览需要
    /**
     * Topic strings of tests parsed with Integer.valueOf, so a non-numeric topic throws
     * NumberFormatException.
     */
    private List<Integer> topicIds = new ArrayList<>();

    // 更新数据的时候需要刷新
    private PublishClassUnitPop unitPop;
    private PublishClassUnitPop classPop;

    /**
     * Created on the first click of the class or unit header and reused on later clicks.
     */
    private PopupWindow classPopupWindow; // 班级
    private PopupWindow unitPopupWindow; //单元
    /**
     * Shared by the type popup and the preview popup; each showTypePopup or showPreviewPopup call
     * replaces it with a new window.
     */
    private PopupWindow dialogPopup; // 通用弹窗

    /**
     * Grade chosen in the unit popup, read from pref "zzzyGradeId". When that is empty it falls
     * back to pref "gradeId".
     */
    private String gradeCode;       //后台的参数->选择的年级
    /**
     * Holds app.getVersionId(). Comparisons with "4" turn on topic filtering and the topic row for
     * word types 10 and 30.
     */
    private String gradeId;

    private PublishGeneralClassUnit classUnitView; //班级单元
    private LinearLayout selectAllRow; // 全选
    private RelativeLayout topicRow; // 主题,gradeId为4且类型为10或30时显示
    private LinearLayout vocabTipRow;// vocabTipRow 只在10中出现
    private LinearLayout readAloudRow; // 30才显示
    private RelativeLayout typeSelectRow; // 出题类型选择
    private RelativeLayout previewRow; // 预览

    private TextView typeLabel; // 类型label
    private TextView selectedWordLabel; //预览弹窗标题
    private TextView emptyTipView; //empty 提示 已选单词
    private TextView emptyHint; // 无测试题的文本提示
    private TextView scoreSummary; // 试卷总分
    private TextView previewAnchor; // 预览弹窗的位置锚点
    private CheckBox selectAllBox; // 全选
    private RecyclerView testRecycler; //题列表
    private RecyclerView unitTabRecycler; //单元列表
    private BaseRecyclerViewAdapter testAdapter;
    private WebView previewWebView;        //试题预览界面


    private PaperTestDataHelper testDataParser;
    private List<TestInfo> testInfos;    //获取到xmlinfo后，解析后得到的数据集合
    private HtmlUtils htmlBuilder;
    private TeachingDataStore unitDao;
    private WrittenPaperUtils homeworkApi;
    private SQLiteDatabase database;
    private ProgressDialog loadingDialog; // 加载圈

    private MyApplication app = MyApplication.getInstance();
    private SharedPrefsHelper preferences;
    private PublishFragmentHandler messageHandler; //消息处理
    /**
     * Counts requests started in loadTests and the "请选择练习类型" prompt. While it is above 0 that
     * prompt is not shown again; every type choice resets it to 0.
     */
    int toastCount = 0; //练习类型提示次数
    private Integer modeFlag = 1;
    private CheckedWordAdapter checkedWordAdapter;
    private GridView wordGrid;
    /**
     * Adapter position chosen in the type popup, not the item id. Positions 3 and 5 are the word
     * types (ids "4" and "6"), which the preview shows as a word grid.
     */
    private int publishType; // 预览题目的type,用来分支
    /**
     * Permission popup shown by loadTests only while this is 0; type choices for ids "3"–"6" reset
     * it.
     */
    int permissionPromptCount = 0; //权限提示次数
    /**
     * Select-all handshake: -1 means neutral; 0 means single taps have selected every row; 1 means
     * a single untick is clearing the box, so the listener must not clear all rows; the listener
     * then resets it to -1.
     */
    private int selectAllState = -1; //全选状态
    /**
     * Restores the last class, grade and unit choices and fills the header. It must run after
     * bindViews, because it writes to classUnitView, and after messageHandler exists, because it
     * posts message 2. getActivity() is cast to PublishActivity throughout, so this fragment
     * relies on being hosted there.
     */
    private void loadInitialData() {
        HomeworkUtils helper = new HomeworkUtils(context);
        htmlBuilder = new HtmlUtils(context, 1);
        preferences = new SharedPrefsHelper(context);

        MyApplication.getDataManager();
        unitDao = new TeachingDataStore(context);
        homeworkApi = new WrittenPaperUtils(context);
        testDataParser = new PaperTestDataHelper(context);



        gradeId = app.getVersionId();
        // Empty when no grade was saved from the unit popup; the branch below then falls back to
        // pref "gradeId".
        gradeCode = preferences.getString2("zzzyGradeId");

        String province = preferences.getString2("provinceId");
        String city = preferences.getString2("cityId");

        gradeUnits = unitDao.getGradeUnitsWithSelection(gradeId, gradeCode);

        // Class list plus the currently selected class names and ids come from the host activity;
        // a saved class id below may override the ids.
        classList = ((PublishActivity) getActivity()).unitMessages;

        classNames = ((PublishActivity) getActivity()).selectedUnitNames;
        classId = ((PublishActivity) getActivity()).selectedUnitIds;
        gradeName = preferences.getString2("zzzyGradeName");
        unitList = new ArrayList<>();
        unitNames = preferences.getString2("zzzyUnitName");
        unitId = preferences.getString2("zzzyUnitId");
        // A saved id list such as "12,15," becomes "12,15", so the split into unitIdArray yields
        // no empty last element.
        if (!TextUtils.isEmpty(unitId)) {
            if (unitId.endsWith(",")) {
                unitId = unitId.substring(0, unitId.length() - 1);
            }
        }

        // No saved grade: the account's grade pref is used. Its units are loaded, its row in
        // gradeUnits is marked selected, and its name becomes gradeName.
        if (TextUtils.isEmpty(gradeCode)) {
            gradeCode = preferences.getString2("gradeId");
            unitDao.loadUnitsAndSelect("zzzyUnitPosition",
                    preferences.getString2("gradeId"), null, unitList);
            for (UnitMessage unitMessage : gradeUnits) {
                if (unitMessage.getUnitId().
                        equals(preferences.getString2("gradeId"))) {
                    unitMessage.setSelected(true);
                    gradeName = unitMessage.getUnitName();
                }
            }

            // With no unit selected, the first unit becomes the default. unitNames gets a trailing
            // "," so the later substring(…-1) strips exactly that character, e.g. "Unit 1," →
            // "Unit 1".
            if (((PublishActivity) getActivity()).isNothingSelectedSafe(unitList)) {
                unitList.get(0).setSelected(true);
                unitId = unitList.get(0).getUnitId();
                unitNames = unitList.get(0).getUnitName() + ",";

            }
        } else {
            // A saved grade exists: units are loaded with gradeCode marking the selection, and the
            // activity joins the selected unit names into unitNames.
            unitDao.loadUnitsAndSelect("zzzyUnitPosition",
                    gradeCode, gradeCode, unitList);
            unitNames = ((PublishActivity) getActivity()).joinSelectedNames(unitList);
        }//查询 id选中的

        //获取班级id
        String savedClassId = preferences.getString2("zzzyClassId");
        // Saved class ids win over the activity's. Each listed class found in classList is marked
        // selected and appended to classNames followed by "、".
        if (!TextUtils.isEmpty(savedClassId)) {
            classId = savedClassId;
            ((PublishActivity) getActivity()).selectedUnitIds = classId;
            String a[] = savedClassId.split(",");
            for (int i = 0; i < a.length; i++) {
                for (int j = 0; j < classList.size(); j++) {
                    UnitMessage unitMessage = classList.get(j);
                    if (unitMessage.getUnitId().equals(a[i])) {
                        unitMessage.setSelected(true);
                        classNames = classNames + unitMessage.getUnitName() + "、";
                    }
                }
            }
        }
        //处理班级文字
        if (!TextUtils.isEmpty(classNames)) {
            // Drops the last character, the trailing "、" added above, e.g. "Class A、Class B、" →
            // "Class A、Class B".
            classNames = classNames.substring(0, classNames.length() - 1);
        }
        //更新数据列表  班级
        if (classList.size() == 0) {
            // With no classes at all the header also becomes unclickable, so the class popup can
            // never open.
            classUnitView.setClassStr("请创建班级");
            classUnitView.setClassClickAble(false);
        } else if (TextUtils.isEmpty(classNames)) {
            classUnitView.setClassStr("请选择班级");
        } else {
            classUnitView.setClassStr(classNames);
        }

        // The unit label has three outcomes: no units (disabled), units but none selected
        // (prompt), or grade and unit names, after which tests load and tabs are built.
        if (unitList == null || unitList.size() == 0) {
            classUnitView.setUnitStr("暂无单元信息");
            classUnitView.setUnitClickAble(false);
        } else if (((PublishActivity) getActivity()).isNothingSelectedSafe(unitList)) {
            classUnitView.setUnitStr("请选择年级和单元");
        } else {
            if (!((PublishActivity) getActivity()).isNothingSelectedSafe(unitList)
                    && !((PublishActivity) getActivity()).isNothingSelected(gradeUnits)) {
                // unitNames ends with a separator, so the last character is removed before
                // display.
                classUnitView.setGradeAndUnitStr(gradeName, unitNames
                        .substring(0, unitNames.length() - 1));
            } else {
                classUnitView.setGradeAndUnitStr("", "请选择年级和单元");
            }
            // Asynchronous; the response is applied later through message 1, not before this
            // method returns.
            loadTests(unitId);//选中的单元
            // Splits names on "、" and ids on ",", pairing by index, e.g. "Unit1、Unit2、" with
            // "12,15" gives tabs (Unit1, 12) and (Unit2, 15). unitIdArray[i] is read for every
            // name.
            unitNameArray = unitNames
                    .substring(0, unitNames.length() - 1).split("\\、");
            unitIdArray = unitId
                    .substring(0, unitId.length()).split("\\,");//只要选定单元的id
            unitTabs.clear();
            for (int i = 0; i < unitNameArray.length; i++) {
                FragmentZzzyBean chapterBean = new FragmentZzzyBean(); //用于显示的类
                chapterBean.setUnitName(unitNameArray[i]);
                chapterBean.setUnitId(unitIdArray[i]);
                unitTabs.add(chapterBean);
            }
            // The first tab is the starting unit for new word beans and for selectUnit(0).
            currentUnitId = unitTabs.get(0).getUnitId();

            // Queued on the handler's looper, so showUnitTabs runs after onCreateView has returned
            // the view.
            messageHandler.sendEmptyMessage(2); //更新数据列表 - 单元显示
        }
        classUnitView.refreshView();//显示信息
    }

    /**
     * Looks up the views, routes the type, select-all and preview rows to onClick, and hides the
     * unit tabs until selectHomeworkType makes them visible.
     */
    private void bindViews(View rootView) {
        classUnitView = (PublishGeneralClassUnit) rootView.findViewById(R.id.general_common);
        BaseScrollView scrollView = (BaseScrollView) rootView.findViewById(R.id.scrollView);
        emptyHint = (TextView) rootView.findViewById(R.id.empty_hint);
        emptyTipView = (TextView) rootView.findViewById(R.id.empty_tip_view);
        testRecycler = (RecyclerView) rootView.findViewById(R.id.test_list);
        scoreSummary = (TextView) rootView.findViewById(R.id.score_summary);
        selectAllRow = (LinearLayout) rootView.findViewById(R.id.select_all_row);
        readAloudRow = (LinearLayout) rootView.findViewById(R.id.read_aloud_row);

        TextView selectAllLabel = (TextView) rootView.findViewById(R.id.select_all_label);
        selectAllBox = (CheckBox) rootView.findViewById(R.id.select_all_check);
        unitTabRecycler = (RecyclerView) rootView.findViewById(R.id.chapter_tab);
        typeListContainer = (LinearLayout) rootView.findViewById(R.id.type_list_container);
        topicRow = (RelativeLayout) rootView.findViewById(R.id.topic_row);
        vocabTipRow = (LinearLayout) rootView.findViewById(R.id.vocab_tip_row);
        typeSelectRow = (RelativeLayout) rootView.findViewById(R.id.type_selector_row);
        typeLabel = (TextView) rootView.findViewById(R.id.type_label);

        RelativeLayout previewButton = (RelativeLayout) rootView.findViewById(R.id.preview_button);
        previewRow = (RelativeLayout) rootView.findViewById(R.id.preview_row);
        previewAnchor = (TextView) rootView.findViewById(R.id.preview_anchor);

        previewRow.setOnClickListener(this);
        selectAllRow.setOnClickListener(this);
        typeSelectRow.setOnClickListener(this);

        unitTabRecycler.setVisibility(View.GONE);
    }

    //  单词 请求
    private List<String> collectWordIds(List<NewSelfHomeworkTestBean.Tests.Data> sourceList) {
        // Returns the word ids of entries whose topic is non-empty. An entry with an empty or null
        // topic is skipped, because such a topic cannot contain "Topic". For example, topics "3",
        // "" and null keep only the first entry's word id.
        List<String> wordIds = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            Log.d("TAG", "loadTopicData: " + sourceList.get(i).getTopic());

            if (TextUtils.isEmpty(sourceList.get(i).getTopic()) && (sourceList.get(i).getTopic() == null || !sourceList.get(i).getTopic().contains("Topic"))) {
                continue;
            }
            wordIds.add(sourceList.get(i).getWordId());
        }
        return wordIds;
    }

    //  刷新topicId
    private List<Integer> collectTopicIds(List<NewSelfHomeworkTestBean.Tests.Data> sourceList) {
        // Collects the topics as integers, skipping empty ones; "3" becomes 3, and a topic such as
        // "T3" would throw NumberFormatException.
        List<Integer> topicIds = new ArrayList<>();
        for (int i = 0; i < sourceList.size(); i++) {
            if (!TextUtils.isEmpty(sourceList.get(i).getTopic())) {
                topicIds.add(Integer.valueOf(sourceList.get(i).getTopic()));
            }
        }
        return topicIds;
    }


    //  班级，单元
    private void validateAndLoad() {
        // Checks class and unit before anything loads, then selects the first unit tab. That
        // reloads the tests for that unit and requires unitTabs to be non-empty.
        if (TextUtils.isEmpty(classId)) {
            Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(unitId)) {
            Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
            return;
        }
        selectUnit(0);
    }

    // 总分
    private void updateScoreSummary() {
        // Builds the footer "total score, estimated minutes, question count" as colored HTML. For
        // non-word types it sums the score and needTime of selected displayed tests. Types 10 and
        // 30 recount from their word lists, and their score is fixed at 100 whenever any word is
        // chosen.
        int selectedCount = 0;
        int totalScore = 0;
        int totalTime = 0;

        for (int i = 0; i < displayedTests.size(); i++) {
            if (displayedTests.get(i).isSelected()) {
                selectedCount++;
                if (!TextUtils.isEmpty(displayedTests.get(i).getScore())) {
                    totalScore = totalScore + Integer.parseInt(displayedTests.get(i).getScore());
                }
                if (!TextUtils.isEmpty(displayedTests.get(i).getNeedTime())) {
                    totalTime = totalTime + Integer.parseInt(displayedTests.get(i).getNeedTime());
                }
            }
        }
        StringBuilder htmlText = new StringBuilder();

        // Type 10 resets the count but keeps adding to totalTime from the loop above. Each chosen
        // word contributes its practice_time in seconds.
        if ("10".equals(homeworkType)) {
            selectedCount = 0;
            for (int i = 0; i < vocabWords.size(); i++) {
                if (vocabWords.get(i).getPractice_time() != null) {
                    selectedCount++;
                    totalTime = totalTime + Integer.parseInt(vocabWords.get(i).getPractice_time());
                }
            }

            if (selectedCount > 0) {
                htmlText.append("<font color='#666666'>试卷总分</font>");
                htmlText.append("<font color='#1A9CFC'>" + 100 + "</font>");
                htmlText.append("<font color='#666666'>分，</font>");
                htmlText.append("<font color='#666666'>预计用时</font>");
                // Seconds are rounded up to whole minutes: three words at "30" give 90 s, and
                // ceil(1.5) shows 2.
                htmlText.append("<font color='#1A9CFC'>" + (int) Math.ceil(totalTime / 60.0) + "</font>");
                htmlText.append("<font color='#666666'>分钟，</font>");
                htmlText.append("<font color='#666666'>试题数</font>");
                htmlText.append("<font color='#1A9CFC'>" + selectedCount + "</font>");
                htmlText.append("<font color='#666666'>道</font>");
            } else {
                htmlText.append("<font color='#666666'>试卷总分</font>");
                htmlText.append("<font color='#1A9CFC'>" + 0 + "</font>");
                htmlText.append("<font color='#666666'>分，</font>");
                htmlText.append("<font color='#666666'>预计用时</font>");
                htmlText.append("<font color='#1A9CFC'>" + (int) Math.ceil(totalTime / 60.0) + "</font>");
                htmlText.append("<font color='#666666'>分钟，</font>");
                htmlText.append("<font color='#666666'>试题数</font>");
                htmlText.append("<font color='#1A9CFC'>" + selectedCount + "</font>");
                htmlText.append("<font color='#666666'>道</font>");
            }
        } else if ("30".equals(homeworkType)) {
            // Type 30 counts practiceWords with a non-null practice_time; the fixed score of 100
            // depends on the list not being empty.
            int practiceTime = 0;
            int practiceCount = 0;
            for (int i = 0; i < practiceWords.size(); i++) {
                if (practiceWords.get(i).getPractice_time() != null) {
                    practiceCount++;
                    practiceTime = practiceTime + Integer.parseInt(practiceWords.get(i).getPractice_time());
                }
            }

            if (practiceWords.size() > 0) {
                htmlText.append("<font color='#666666'>试卷总分</font>");
                htmlText.append("<font color='#1A9CFC'>" + 100 + "</font>");
                htmlText.append("<font color='#666666'>分，</font>");
                htmlText.append("<font color='#666666'>预计用时</font>");
                htmlText.append("<font color='#1A9CFC'>" + (int) Math.ceil(practiceTime / 60.0) + "</font>");
                htmlText.append("<font color='#666666'>分钟，</font>");
                htmlText.append("<font color='#666666'>试题数</font>");
                htmlText.append("<font color='#1A9CFC'>" + practiceCount + "</font>");
                htmlText.append("<font color='#666666'>道</font>");
            } else {
                htmlText.append("<font color='#666666'>试卷总分</font>");
                htmlText.append("<font color='#1A9CFC'>" + 0 + "</font>");
                htmlText.append("<font color='#666666'>分，</font>");
                htmlText.append("<font color='#666666'>预计用时</font>");
                htmlText.append("<font color='#1A9CFC'>" + (int) Math.ceil(practiceTime / 60.0) + "</font>");
                htmlText.append("<font color='#666666'>分钟，</font>");
                htmlText.append("<font color='#666666'>试题数</font>");
                htmlText.append("<font color='#1A9CFC'>" + practiceCount + "</font>");
                htmlText.append("<font color='#666666'>道</font>");
            }
        } else {
            // Score and time for other types come from values that loadTestScores copied onto the
            // tests, so a newly ticked test adds nothing until that request returns.
            htmlText.append("<font color='#666666'>试卷总分</font>");
            htmlText.append("<font color='#1A9CFC'>" + totalScore + "</font>");
            htmlText.append("<font color='#666666'>分，</font>");

            htmlText.append("<font color='#666666'>预计用时</font>");
            htmlText.append("<font color='#1A9CFC'>" + (int) Math.ceil(totalTime / 60.0) + "</font>");
            htmlText.append("<font color='#666666'>分钟，</font>");
            htmlText.append("<font color='#666666'>试题数</font>");
            htmlText.append("<font color='#1A9CFC'>" + selectedCount + "</font>");
            htmlText.append("<font color='#666666'>道</font>");
        }
        // Html.fromHtml turns the font tags into colored spans for the TextView.
        scoreSummary.setText(Html.fromHtml(htmlText.toString()));
    }

    //刷新试卷总分
    @SuppressLint("SdCardPath")
    private void loadTestScores(List<String> testIds) {
        // Requests preview data for all given test ids and copies each test's first score and its
        // needTime onto the matching displayed tests. It then recomputes the footer. On failure
        // the server message is toasted and the footer is left as it was.
        List<PaperHomeworkPreviewBean.TestParent.TestChild> scoreList = new ArrayList<>();
        String questionParam = "";
        if (testIds != null && testIds.size() > 0) {
            for (int i = 0; i < testIds.size(); i++) {
                questionParam += testIds.get(i) + ",";
            }
        }
        // "5,8," becomes "5,8", the comma-joined form the preview request takes.
        if (questionParam.endsWith(",")) {//去掉多余的逗号
            questionParam = questionParam.substring(0, questionParam.length() - 1);
        }
        homeworkApi.getZzOrZnForPreview(homeworkType, questionParam, unitId, classId,
                new WrittenPaperUtils.ZzOrZnPreviewCallback() {
                    @Override
                    public void onSuccess(PaperHomeworkPreviewBean response) {
                        // Only the children of the first TestParent are searched, and only those
                        // whose id was requested are kept.
                        for (PaperHomeworkPreviewBean.TestParent.TestChild test
                                :response.getTests().get(0).getTests()) {
                            for (String testId : testIds) {
                                if (test.getTestId().equals(testId)) {
                                    scoreList.add(test);  //题列表
                                }
                            }
                        }
                        Log.d("TAG", "getZzzyScore:onSuccess: " + scoreList.size());
                        // Writes the scores back onto displayedTests by test id, because
                        // updateScoreSummary reads score and needTime from those objects.
                        for (NewSelfHomeworkTestBean.Tests.Data test : displayedTests) {
                            for (PaperHomeworkPreviewBean.TestParent.TestChild score : scoreList) {
                                if (score.getTestId().equals(test.getTestId())) {
                                    test.setScore(score.getScore().get(0));
                                    test.setNeedTime(score.getNeedTime());
                                    //题的分数重新赋值给显示集合的data
                                }
                            }
                        }


                        updateScoreSummary();
                    }

                    @Override
                    public void onFail(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }// 刷新试卷总分

    /**
     * Builds a new adapter over displayedTests on every call. With true it first rebuilds
     * displayedTests from tests, keeping only entries with a topic, and recomputes topicIds. With
     * false it keeps displayedTests and syncs the select-all box.
     */
    private void refreshTestList(boolean showLoading) {
        testRecycler.setLayoutManager(new LinearLayoutManager(context));

        if (showLoading) {
            List<String> wordIds = collectWordIds(tests);
            topicIds = collectTopicIds(tests);

            if (displayedTests == null) {
                displayedTests = new ArrayList<>();
            } else {
                displayedTests.clear();
            }

            if (tests != null) {
                for (int i = 0; i < tests.size(); i++) {
                    for (int j = 0; j < wordIds.size(); j++) {
                        // An entry is added once for each matching word id in wordIds.
                        if (tests.get(i).getWordId().equals(wordIds.get(j))) {
                            displayedTests.add(tests.get(i));
                        }
                    }
                }
            }
        } else {
            int selectedCount = 0;
            for (NewSelfHomeworkTestBean.Tests.Data test : displayedTests) {
                if (test.isSelected()) {
                    selectedCount++;
                }
            }

            // Checks the box only when every displayed row is selected; an empty list counts as
            // all selected (0 == 0). setChecked runs the select-all listener when the state
            // changes, which adds or removes practiceWords.
            if (selectedCount == displayedTests.size()) {
                selectAllBox.setChecked(true);
            } else {
                selectAllBox.setChecked(false);
            }
        }
        testAdapter = new BaseRecyclerViewAdapter<NewSelfHomeworkTestBean.Tests.Data>(
                context, displayedTests, R.layout.include_publish_test_item_new) {
            @Override
            public void onBindData(BaseHolder holder, final NewSelfHomeworkTestBean.Tests.Data item, final int position) {// 题目

                // The row icon reflects the data flag, so rebinding after notifyItemChanged shows
                // the current selection.
                if (item.isSelected()) {
                    holder.setImageView(R.id.selectUnitIv, R.mipmap.icon_checked);
                } else {
                    holder.setImageView(R.id.selectUnitIv, R.mipmap.icon_unchecked);
                }

                // Word types show the word text; other types show the origin text.
                if ("10".equals(homeworkType) || "30".equals(homeworkType)) {
                    holder.setText(R.id.textTV, item.getText() + "");//自主练单词单词
                } else {
                    holder.setText(R.id.textTV, item.getOrigin() + "");
                }

                // Only the text color marks the focused row; both branches use a white background.
                if (focusedPosition == position) {
                    holder.setBackground(R.id.root, Color.parseColor("#ffffff"));
                    holder.setTextColor(R.id.textTV, Color.parseColor("#009CFF"));
                } else {
                    holder.setBackground(R.id.root, Color.parseColor("#ffffff"));
                    holder.setTextColor(R.id.textTV, Color.parseColor("#333333"));

                }

                //item------左边试题的是否选中样式
                holder.setOnclickListener(R.id.selectUnitIv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Type 10 caps the selection at 20, counted on selectedIds. The check
                        // applies only when a row is being ticked, so unticking is always
                        // possible.
                        if ("10".equals(homeworkType) && !item.isSelected() && selectedIds.size() >= 20) {
                            Toast.makeText(getActivity(), "最多只能选择20个单词", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The flag is flipped first; the branches below act on the new state.
                        item.setSelected(!item.isSelected());

                        if (item.isSelected()) {
                            // A ticked type-10 word gets score "1" and 30 seconds and goes into
                            // both vocabWords and checkedWords. The second list lets the tick
                            // survive unit changes.
                            if ("10".equals(homeworkType)) {
                                FragmentZzzyCheckedWordBean vocabWordBean = new FragmentZzzyCheckedWordBean();
                                vocabWordBean.setWordId(itemIdOf(item));
                                vocabWordBean.setWordName(item.getText());
                                vocabWordBean.setUnitId(currentUnitId);
                                vocabWordBean.setScore("1");   //选中就加分数
                                vocabWordBean.setPractice_time("30");
                                vocabWords.add(vocabWordBean);
                                checkedWords.add(vocabWordBean);
                            }
                            // After adding a type-30 word, if every displayed row is now selected,
                            // selectAllState becomes 0 and the box is checked. This runs the
                            // listener, which adds every row again; removeDuplicateWords below
                            // removes the repeats.
                            if ("30".equals(homeworkType)) {
                                FragmentZzzyCheckedWordBean practiceWordBean = new FragmentZzzyCheckedWordBean();
                                practiceWordBean.setWordId(itemIdOf(item));
                                practiceWordBean.setWordName(item.getText());
                                practiceWordBean.setUnitId(currentUnitId);
                                practiceWordBean.setPractice_time("30");
                                practiceWordBean.setScore("1");
                                practiceWordBean.setKnowledgeType(knowledgeTypeOf(item));
                                practiceWords.add(practiceWordBean);

                                int selectedCount = 0;
                                for (NewSelfHomeworkTestBean.Tests.Data test : displayedTests) {
                                    if (test.isSelected()) {
                                        selectedCount++;
                                    }
                                }

                                if (selectedCount == displayedTests.size()) {
                                    selectAllState = 0;
                                }

                                if (selectAllState == 0) {
                                    selectAllBox.setChecked(true);
                                }

                            }

                            selectedIds.add(itemIdOf(item)); // 收集选中的题id,再刷新选中样式

                            holder.setImageView(R.id.selectUnitIv, R.mipmap.icon_checked);

                            // Non-word types request scores for the whole of selectedIds again, so
                            // the footer reflects all ticked tests.
                            if (!"30".equals(homeworkType) && !"10".equals(homeworkType)) {
                                loadTestScores(selectedIds);
                            }

                        } else {
                            if ("10".equals(homeworkType)) {

                                vocabWords = removeCheckedWord(vocabWords, itemIdOf(item));
                                checkedWords = removeCheckedWord(checkedWords, itemIdOf(item));

                            }

                            // selectAllState = 1 is set before unchecking, so the listener does
                            // not untick every row. For example, unticking one of five rows leaves
                            // the other four selected.
                            if ("30".equals(homeworkType)) {
                                practiceWords = removeCheckedWord(practiceWords, itemIdOf(item));
                                selectAllState = 1;
                                selectAllBox.setChecked(false);

                            }

                            selectedIds.remove(itemIdOf(item));// 收集未选中的删除 选中id集合
                            holder.setImageView(R.id.selectUnitIv, R.mipmap.icon_unchecked);
                            if (!"30".equals(homeworkType) && !"10".equals(homeworkType)) {

                                // Clearing score and needTime makes updateScoreSummary skip this
                                // test through its isEmpty checks.
                                deselectTest(itemIdOf(item));
                                updateScoreSummary();
                            }

                        }

                        // Keeps the first bean per word id, so a word ticked through both a row
                        // and select-all counts once.
                        vocabWords = removeDuplicateWords(vocabWords);
                        practiceWords = removeDuplicateWords(practiceWords);

                        // Word types refresh the grid adapter the preview will use, and recompute
                        // the footer from the word lists.
                        if ("10".equals(homeworkType)) {
                            emptyTipView.setVisibility(View.GONE);
                            refreshCheckedWords(vocabWords);
                            updateScoreSummary();
                        }

                        if ("30".equals(homeworkType)) {
                            emptyTipView.setVisibility(View.GONE);
                            refreshCheckedWords(practiceWords);
                            updateScoreSummary();


                        }
                    }
                });
                //item------左边试题的点击预览显示item
                holder.setOnclickListener(R.id.root, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The old row is refreshed before focusedPosition changes and the new row
                        // after, so the highlight moves.
                        testAdapter.notifyItemChanged(focusedPosition);
                        focusedPosition = position;
                        currentTest = item;
                        testAdapter.notifyItemChanged(position);
                        if (!"10".equals(homeworkType) && !"30".equals(homeworkType)) {
                            updateScoreSummary();
                        }

                    }
                });
            }
        };
        testRecycler.setAdapter(testAdapter);

        if (showLoading) {
            int selectedCount = 0;
            for (NewSelfHomeworkTestBean.Tests.Data test : displayedTests) {
                if (test.isSelected()) {
                    selectedCount++;
                }
            }

            if (selectedCount == displayedTests.size()) {
                selectAllBox.setChecked(true);
            } else {
                selectAllBox.setChecked(false);
            }
        }
    }

    // 已选单词的网格适配器
    private void refreshCheckedWords(List<FragmentZzzyCheckedWordBean> words) {
        // Only rebuilds checkedWordAdapter. The grid shows it when showPreviewPopup attaches it,
        // so the preview shows the list from the latest call.
        checkedWordAdapter = new CheckedWordAdapter(words, context);
    }

    //  删除
    private List<FragmentZzzyCheckedWordBean> removeCheckedWord(
            List<FragmentZzzyCheckedWordBean> sourceList, String targetId) {
        // Removes entries whose word id equals targetId from the list itself and returns that same
        // list; callers assign the result back.
        if (sourceList != null && sourceList.size() > 0) {
            for (int i = 0; i < sourceList.size(); i++) {
                if (targetId.equals(sourceList.get(i).getWordId())) {
                    sourceList.remove(i);
                }
            }
        }

        return sourceList;
    }

    // 删除内部重复的
    private List<FragmentZzzyCheckedWordBean> removeDuplicateWords(
            List<FragmentZzzyCheckedWordBean> sourceList) {
        // Keeps the first occurrence of each word id: for ids a, b, a, a, pass i=0 removes the
        // indices 3 and 2 from the end, leaving a, b.
        if (sourceList != null && sourceList.size() > 0) {
            for (int i = 0; i < sourceList.size(); i++) {
                for (int j = sourceList.size() - 1; j > i; j--) {
                    if (sourceList.get(j).getWordId().equals(sourceList.get(i).getWordId())) {
                        sourceList.remove(j);
                    }
                }
            }
        }

        return sourceList;
    }

    //#region 弹窗初始化   选择类型
    private LinearLayout typeListContainer;

    /**
     * Maps the popup item id to homeworkType: "1"→6, "2"→7, "3"→9, "4"→10, "5"→11, "6"→30. It then
     * toggles the rows for that type and closes dialogPopup. loadTests(unitId) runs first, then
     * validateAndLoad runs selectUnit(0), which loads the first tab again; each successful
     * response posts message 1.
     */
    private void selectHomeworkType(List<PublishZzzyBean> typeItems, int selectedPosition) {
        if (typeItems.get(selectedPosition).getId().equals("1")) {  // 自主听力

            typeListContainer.setVisibility(View.GONE);
            typeName = "自主听力";
            homeworkType = "6";

            loadTests(unitId);
            vocabTipRow.setVisibility(View.GONE); // 隐藏提示
            emptyTipView.setVisibility(View.GONE); // 隐藏empty页面
            topicRow.setVisibility(View.GONE);
            selectAllRow.setVisibility(View.GONE);
            readAloudRow.setVisibility(View.GONE);
            validateAndLoad();
            //重置提示
            toastCount = 0;
            typeLabel.setText(typeName);
            unitTabRecycler.setVisibility(View.VISIBLE);
            dialogPopup.dismiss();

        } else if (typeItems.get(selectedPosition).getId().equals("2")) {  // 自主口语
            typeListContainer.setVisibility(View.GONE);
            typeName = "自主口语";
            typeLabel.setText(typeName);
            homeworkType = "7";

            loadTests(unitId);
            vocabTipRow.setVisibility(View.GONE); // 隐藏提示
            emptyTipView.setVisibility(View.GONE); // 隐藏empty页面
            topicRow.setVisibility(View.GONE);
            selectAllRow.setVisibility(View.GONE);
            readAloudRow.setVisibility(View.GONE);
            validateAndLoad();
            //重置提示
            toastCount = 0;
            unitTabRecycler.setVisibility(View.VISIBLE);
            dialogPopup.dismiss();

        } else if (typeItems.get(selectedPosition).getId().equals("3")) {  // 自主背课文
            typeListContainer.setVisibility(View.GONE);
            typeName = "自主背课文";
            homeworkType = "9";
            loadTests(unitId);
            vocabTipRow.setVisibility(View.GONE); // 隐藏提示
            emptyTipView.setVisibility(View.GONE); // 隐藏empty页面
            topicRow.setVisibility(View.GONE);
            selectAllRow.setVisibility(View.GONE);
            readAloudRow.setVisibility(View.GONE);
            validateAndLoad();
            //重置提示
            toastCount = 0;
            permissionPromptCount = 0;
            typeLabel.setText(typeName);
            unitTabRecycler.setVisibility(View.VISIBLE);
            dialogPopup.dismiss();

        } else if (typeItems.get(selectedPosition).getId().equals("4")) { // 自主练单词
            // Only the "4" branch shows typeListContainer and the vocab tip row.
            typeListContainer.setVisibility(View.VISIBLE);
            typeName = "自主练单词";
            homeworkType = "10";

            loadTests(unitId);
            vocabTipRow.setVisibility(View.VISIBLE); // 底部提示
            emptyTipView.setVisibility(View.VISIBLE); // 底部文字提示
            selectAllRow.setVisibility(View.GONE);
            readAloudRow.setVisibility(View.GONE);
            if (unitId != null) {
                loadTests(currentUnitId);

                // topicIds here still holds the ids from the last completed load, because
                // loadTests returns before its response arrives.
                if (gradeId.equals("4")) {
                    if (topicIds != null && topicIds.size() > 0) {
                        topicRow.setVisibility(View.VISIBLE);
                    } else {
                        topicRow.setVisibility(View.GONE);
                    }
                } else {
                    topicRow.setVisibility(View.GONE);
                }
            }
            validateAndLoad();
            // Prepares the grid adapter so an immediate preview shows the current vocabWords.
            refreshCheckedWords(vocabWords);

            //重置提示
            toastCount = 0;
            permissionPromptCount = 0;
            typeLabel.setText(typeName);
            unitTabRecycler.setVisibility(View.VISIBLE);
            dialogPopup.dismiss();

        } else if (typeItems.get(selectedPosition).getId().equals("5")) {  // 自主语法
            typeListContainer.setVisibility(View.GONE);
            typeName = "自主语法";
            homeworkType = "11";
            loadTests(unitId);
            vocabTipRow.setVisibility(View.GONE); // 隐藏提示
            emptyTipView.setVisibility(View.GONE); // 隐藏empty页面
            topicRow.setVisibility(View.GONE);
            selectAllRow.setVisibility(View.GONE);
            readAloudRow.setVisibility(View.GONE);
            validateAndLoad();
            //重置提示
            toastCount = 0;
            permissionPromptCount = 0;
            typeLabel.setText(typeName);
            unitTabRecycler.setVisibility(View.VISIBLE);
            dialogPopup.dismiss();


        } else if (typeItems.get(selectedPosition).getId().equals("6")) { // 自主跟读单词
            // Switching to type 30 starts from an empty practiceWords; vocabWords and checkedWords
            // are kept.
            typeListContainer.setVisibility(View.GONE);
            practiceWords.clear();
            typeName = "自主跟读单词";
            homeworkType = "30";
            vocabTipRow.setVisibility(View.GONE);
            emptyTipView.setVisibility(View.VISIBLE); // 底部文字提示
            loadTests(unitId);
            if (unitId != null) {
                loadTests(unitId);
                if (gradeId.equals("4")) {
                    if (topicIds != null && topicIds.size() > 0) {
                        topicRow.setVisibility(View.VISIBLE);
                    } else {
                        topicRow.setVisibility(View.GONE);
                    }
                } else {
                    topicRow.setVisibility(View.GONE);
                }
            }

            // Select-all and read-aloud rows are visible only for type 30; every other branch
            // hides them.
            selectAllRow.setVisibility(View.VISIBLE);
            readAloudRow.setVisibility(View.VISIBLE);

            validateAndLoad();
            refreshCheckedWords(practiceWords);


            //重置提示
            toastCount = 0;
            permissionPromptCount = 0;
            typeLabel.setText(typeName);
            unitTabRecycler.setVisibility(View.VISIBLE);
            dialogPopup.dismiss();
        }
    }


    //   逻辑  出题类型选择  预览弹窗
    private void bindListeners() {
        // The class popup is built once from classList and re-shown on later clicks;
        // updateClassList rebuilds it when the classes change.
        classUnitView.setClassListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (classPopupWindow == null) {
                    classPop = new PublishClassUnitPop(getActivity(), 1);
                    classPop.initPopWin();
                    classPopupWindow = classPop.showView(classList, classUnitView);

                }

                // The host activity dims its window while a popup is open.
                classPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });

        classUnitView.setUnitListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built once with unitList, gradeUnits and gradeCode as they were at the first
                // click; reloadGradeUnits rebuilds it with fresh lists.
                if (unitPopupWindow == null) {
                    unitPop = new PublishClassUnitPop(getActivity(), 16);
                    unitPop.initPopWin();
                    unitPopupWindow = unitPop.showView(unitList,
                            gradeUnits, gradeCode, classUnitView);
                }
                unitPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });
        // 全选，只在30中显示
        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    for (NewSelfHomeworkTestBean.Tests.Data test : displayedTests) {

                        FragmentZzzyCheckedWordBean bean = new FragmentZzzyCheckedWordBean();
                        bean.setWordId(itemIdOf(test));
                        bean.setWordName(test.getText());
                        bean.setUnitId(currentUnitId);
                        bean.setKnowledgeType(knowledgeTypeOf(test));
                        bean.setPractice_time("30");
                        bean.setScore("1");

                        practiceWords.add(bean);
                        selectedIds.add(itemIdOf(test));
                        test.setSelected(true);
                    }

                    if (testAdapter != null) {
                        testAdapter.notifyDataSetChanged();
                    }
                } else {
                    if (selectAllState != 1) { // 不是单项取消引起的时候才全部取消
                        for (NewSelfHomeworkTestBean.Tests.Data test : displayedTests) {
                            practiceWords = removeCheckedWord(practiceWords, itemIdOf(test));
                            selectedIds.remove(itemIdOf(test));
                            test.setSelected(false);
                        }

                        if (testAdapter != null) {
                            testAdapter.notifyDataSetChanged();
                        }

                    } else {
                        selectAllState = -1;
                    }
                }
                // A row selected before the box was checked is added again by the loop above; this
                // removes the duplicate bean.
                practiceWords = removeDuplicateWords(practiceWords);


                if ("30".equals(homeworkType)) {
                    emptyTipView.setVisibility(View.GONE);
                    refreshCheckedWords(practiceWords);
                }

                updateScoreSummary();


            }
        });

    }

    // 选择类型利用POPUP
    private void showTypePopup() {
        // Builds a fresh popup and a fresh list of the six practice types on each call, so the
        // adapter's choice from a previous opening is not carried over.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_type, null);
        ImageView closeButton = (ImageView) dialogView.findViewById(R.id.resetBtn);
        RecyclerView typeRecyclerView = (RecyclerView) dialogView.findViewById(R.id.typeRV);
        TextView confirmButton = (TextView) dialogView.findViewById(R.id.ok_button);
        TextView cancelButton = (TextView) dialogView.findViewById(R.id.cancelTV);

        // 设置PopupWindow
        dialogPopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        typeItems = new ArrayList<>();
        typeItems.add(new PublishZzzyBean("1", "自主听力", false));
        typeItems.add(new PublishZzzyBean("2", "自主口语", false));
        typeItems.add(new PublishZzzyBean("3", "自主背课文", false));
        typeItems.add(new PublishZzzyBean("4", "自主练单词", false));
        typeItems.add(new PublishZzzyBean("5", "自主语法", false));
        typeItems.add(new PublishZzzyBean("6", "自主跟读单词", false));
        // 设置RecyclerView
        PublishItemAdapter adapter = new PublishItemAdapter(getActivity(), typeItems);
        typeRecyclerView.setAdapter(adapter);
        typeRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialogPopup.dismiss();
            }
        });

        // 设置确认按钮点击事件
        confirmButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The adapter position, not the item id, is stored and passed on. For example,
                // position 3 is id "4", which selectHomeworkType maps to type 10.
                publishType = adapter.getSelectedPosition();
                selectHomeworkType(typeItems, publishType);
            }
        });

        closeButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialogPopup.dismiss();
            }
        });

        // 显示PopupWindow
        dialogPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
    }

    //  单元选择
    private void showUnitTabs() {
        // Marks only the first tab as selected and re-creates the tab adapter. unitTabs must be
        // non-empty, because index 0 is read.
        for (int i = 0; i < unitTabs.size(); i++) {
            unitTabs.get(i).setSelect(false);
        }

        unitTabs.get(0).setSelect(true);

        ChapterAdapter adapter4 = new ChapterAdapter(getActivity(), unitTabs);

        unitTabRecycler.setAdapter(adapter4);
        unitTabRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter4.setListener(new ChapterAdapter.OnChapterClickListener() {
            @Override
            public void onItemClick(View v, int position) { // 点击不同的单元 数据集合的变化

                selectUnit(position);
            }
        });
    } // 单元tab页面显示

    /**
     * Recomputes topicIds from tests as they stand when called.
     */
    private void refreshTopicIds() {
        topicIds = new ArrayList<>();
        topicIds = collectTopicIds(tests);
    } // 点击切换tab 需要重新赋值 topicIds


    // 预览弹窗
    private void showPreviewPopup() {
        // Builds a new full-screen popup into dialogPopup; onClick shows it. Word types (positions
        // 3 and 5) list the chosen words in a grid. Other types render the focused test as HTML in
        // the WebView. The publish button checks storage permission and the selections before
        // starting PublishJobActivity.
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_publish_preview, null);
        RelativeLayout closeLayout = (RelativeLayout) dialogView.findViewById(R.id.rl_publish);
        TextView confirmButton = (TextView) dialogView.findViewById(R.id.btnPublish);
        ImageView cancelButton = (ImageView) dialogView.findViewById(R.id.resetBtn);

        selectedWordLabel = (TextView) dialogView.findViewById(R.id.selectedWordLabel);
        previewWebView = (WebView) dialogView.findViewById(R.id.previewWebView);
        wordGrid = (GridView) dialogView.findViewById(R.id.wordGrid);
        dialogPopup = new PopupWindow(dialogView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        previewWebView.setWebChromeClient(new WebChromeClient());


        // The grid uses whatever adapter refreshCheckedWords built last.
        if (publishType == 3 || publishType == 5) {
            previewWebView.setVisibility(View.GONE);
            wordGrid.setVisibility(View.VISIBLE);
            selectedWordLabel.setText("已选词汇");
            wordGrid.setAdapter(checkedWordAdapter);


        } else {
            previewWebView.setVisibility(View.VISIBLE);
            wordGrid.setVisibility(View.GONE);
            // With no row tapped yet, the WebView stays empty; otherwise the title shows the test
            // id and its HTML loads asynchronously.
            if (currentTest != null) {
                selectedWordLabel.setText("" + currentTest.getTestId());// 题目id

                previewSingle(itemIdOf(currentTest), currentTest.getMainType());
            }
            updateScoreSummary();
        }


        closeLayout.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialogPopup.dismiss();
            }
        });

        confirmButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Above Lollipop and below R, publishing needs WRITE_EXTERNAL_STORAGE. From R on
                // it needs all-files access. Without either, the permission popup is shown and
                // nothing else happens.
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                        Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    ResourceDownloader2 paperJob = new ResourceDownloader2(getActivity());
                    paperJob.showPermissionPopup("0");
                } else {
                    // Checks run in this order: unit, class, type, ticked items, submit mode. Only
                    // the first failing check is reported.
                    if (TextUtils.isEmpty(getUnitId5())) {
                        Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(classId)) {
                        Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (TextUtils.isEmpty(getHomeworkType())) {
                        Toast.makeText(getActivity(), "请选择练习类型", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // For word types, getSelectedIdsJoined also rebuilds selectedIds from the word
                    // list, so this check reflects vocabWords or practiceWords.
                    if (TextUtils.isEmpty(getSelectedIdsJoined())) {//选中单词
                        Toast.makeText(getActivity(), "请勾选试题", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (getSubmitMode() == 0) {
                        Toast.makeText(getActivity(), "请选择作业类型", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    Intent intent = new Intent(getActivity(), PublishJobActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("classList", (Serializable) classList);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("unitId", getUnitId5());
                    intent.putExtra("homeworkType", getHomeworkType());
                    intent.putExtra("testIdsForCache", getSelectedIdsJoined()); // 缓存
                    intent.putExtra("publishType", "7"); // 自主作业, as PublishActivity sends it (the popup's index picks the preview only)

                    // Only type 30 tells the next screen whether any chosen word has knowledge
                    // type containing "2".
                    if (getHomeworkType().equals("30")) {
                        intent.putExtra("isPhrases", hasPhraseWords());
                    }// 自主跟读单词

                    startActivity(intent);
                }
            }
        });

        cancelButton.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialogPopup.dismiss();
            }
        });
    }

    //#endregion


    /**
     * @param title   标题
     * @param message 需要显示的消息
     */
    private void showLoading(String title, String message) {
        // Reuses one ProgressDialog and shows it only if it is not already showing.
        // setCancelable(false) keeps it up until dismissLoading runs in either request callback.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            if (!TextUtils.isEmpty(title)) {
                loadingDialog.setTitle(title);
            }
            if (!TextUtils.isEmpty(message)) {
                loadingDialog.setMessage(message);
            }
            loadingDialog.setCancelable(false);//点击外部是否可取消
            loadingDialog.show();
        }
    }

    /**
     * Handles message 1 after each load. selectedIds starts empty on every refresh. For word
     * types, tests whose word id matches a checked word id are marked selected again, so the
     * selection survives switching tabs.
     */
    private void refreshListDisplay() {
        selectedIds = new ArrayList<>();

        // tests must already be non-null here. An empty list shows the zero-score empty state
        // instead of the list.
        if (tests.size() > 0) {

            if ("10".equals(homeworkType)) {
                if (vocabWords == null) {
                    emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    emptyTipView.setVisibility(View.GONE);
                }

                // Type 10 re-marks tests from checkedWords, which spans all units, so a word
                // ticked in another tab also shows as ticked when its word id appears here.
                for (int i = 0; i < checkedWords.size(); i++) {
                    for (int j = 0; j < tests.size(); j++) {
                        if (checkedWords.get(i).getWordId().equals(tests.get(j).getWordId())) {
                            tests.get(j).setSelected(true);// 刷新页面样式
                        }
                    }
                }
                refreshCheckedWords(vocabWords);
            } else if ("30".equals(homeworkType)) {

                if (practiceWords == null) {
                    emptyTipView.setVisibility(View.VISIBLE);
                }
                for (int i = 0; i < practiceWords.size(); i++) {
                    for (int j = 0; j < tests.size(); j++) {
                        if (practiceWords.get(i).getWordId().equals(tests.get(j).getWordId())) {
                            tests.get(j).setSelected(true);// 刷新页面样式
                        }
                    }
                }
                Log.d("TAG", "updateDataList: " + practiceWords.size());//练习的选中词

                refreshCheckedWords(practiceWords);
            } else {
                emptyTipView.setVisibility(View.GONE);
            }

            testRecycler.setVisibility(View.VISIBLE);
            emptyHint.setVisibility(View.GONE);

            // Both branches rebuild the list without refiltering; they differ only in showing the
            // topic row for grade "4" word types.
            if (gradeId.equals("4") && (homeworkType.equals("10") || homeworkType.equals("30"))) {
                refreshTestList(false);
                topicRow.setVisibility(View.VISIBLE);
            } else {
                refreshTestList(false);
                topicRow.setVisibility(View.GONE);
            }

            updateScoreSummary();
        } else {
            showEmptyState();
        }

    }

    /**
     * Previews one test by passing its id and main type straight to loadPreviewHtml.
     */
    private void previewSingle(String testId, String mainType) {
        new ArrayList<String>().add(testId);
        loadPreviewHtml(testId, mainType);
    }

    /**
     * Fetches preview data for one test id, parses it into testInfos, and downloads the paper's
     * resources. When the download succeeds it builds the HTML, writes it as "txthtml.html" to the
     * directory from htmlBuilder, and loads that path into previewWebView.
     */
    @SuppressLint("SdCardPath")
    private void loadPreviewHtml(String testId, String mainType) {
        List<String> pid = new ArrayList<>();
        pid.clear();
        pid.add(testId);

        String questionParam = "";
        if (pid.size() > 0) {
            for (int i = 0; i < pid.size(); i++) {
                questionParam += pid.get(i) + ",";
            }
        }
        if (questionParam.endsWith(",")) {//去掉多余的逗号
            questionParam = questionParam.substring(0, questionParam.length() - 1);
        }

        homeworkApi.getZzOrZnForPreview(homeworkType, questionParam, unitId, classId,
                new WrittenPaperUtils.ZzOrZnPreviewCallback() {
                    @Override
                    public void onSuccess(PaperHomeworkPreviewBean response) {

                        // Parsed before the download starts; onSucceed reads the testInfos field
                        // rather than a local, so a later preview call overwrites it.
                        final TestOrderInfo testOrderInfo = testDataParser.getTestData(response);
                        testInfos = testOrderInfo.getTestList();
                        ResourceDownloader2 utils = new ResourceDownloader2(context);
                        utils.downloadPaperResources(response, new ImageSyncCallback() {
                            @Override
                            public void onFail(String message) {
                                // The cancellation message from the downloader is not toasted; any
                                // other failure is.
                                if (!message.equals("下载取消")) {
                                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onSucceed() {
                                if (testInfos != null && testInfos.size() > 0) {
                                    String finalhtml = htmlBuilder.getHtml(testInfos);

                                    // Pages referring to xml2html.js are switched to the xml2html2
                                    // script and stylesheet pair.
                                    if (finalhtml.contains("xml2html.js")) {
                                        finalhtml = finalhtml.replace("xml2html.js", "xml2html2.js")
                                                .replace("xml2html.css", "xml2html2.css");
                                    }

                                    if (!TextUtils.isEmpty(finalhtml)) {
                                        String lujing = htmlBuilder.getHtmlLujing(5242880L);

                                        String htmlName = "txthtml.html";
                                        htmlBuilder.writeFileToSD(finalhtml, lujing, htmlName);
                                        htmlBuilder.loadWebView(previewWebView, lujing);

                                    } else {
                                        Toast.makeText(context, "生成网页为空", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    Toast.makeText(context, "没有获取到试题信息", Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

                    }

                    @Override
                    public void onFail(String error) {
                        Log.d("TAG", "getZzOrZnForPreview:onFail: " + error);
                        Toast.makeText(context, "数据请求失败", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Clears the list and loads the tests of the tab at the given position. If displayedTests is
     * null it only creates the list and loads nothing.
     */
    private void selectUnit(int position) {
        if (displayedTests == null) {
            displayedTests = new ArrayList<>();
        } else {
            displayedTests.clear();
            // Notifying before the request lets the old rows disappear while the new unit loads.
            if (testAdapter != null) {
                testAdapter.notifyDataSetChanged();
            }
            currentUnitId = unitTabs.get(position).getUnitId();

            if (TextUtils.isEmpty(currentUnitId)) {
                Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
            } else {
                loadTests(currentUnitId); // 刷新题试题-单元选择
                // refreshTopicIds runs before the new response arrives, so it reads the tests of
                // the previous load.
                if (gradeId != null && gradeId.equals("4") && ("10".equals(homeworkType) || "30".equals(homeworkType))) {
                    refreshTopicIds();
                }
            } // 点击单元tab 获取页面显示用的Tests集合
        }
    }

    /**
     * Unticks the displayed test with this id and blanks its score and time, so the footer sum
     * drops.
     */
    private void deselectTest(String testId) {
        for (NewSelfHomeworkTestBean.Tests.Data test : displayedTests) {
            if (testId.equals(itemIdOf(test))) {
                test.setScore("");
                test.setNeedTime("");
                test.setSelected(false);
            }
        }
    }

    private void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }


    /**
     * Defaults to "1" when the test has none, so hasPhraseWords never reads a null knowledge type.
     */
    private String knowledgeTypeOf(NewSelfHomeworkTestBean.Tests.Data test) {
        return test != null && !TextUtils.isEmpty(test.getKnowledgeType())
                ? test.getKnowledgeType() : "1";
    }

    /**
     * The selection key shared by selectedIds and the word lists: word id for types 10 and 30,
     * test id otherwise, "" for null. Changing homeworkType changes which id is used.
     */
    private String itemIdOf(NewSelfHomeworkTestBean.Tests.Data test) {
        if (test == null) {
            return "";
        }
        return "10".equals(homeworkType) || "30".equals(homeworkType)
                ? test.getWordId() : test.getTestId();
    }


    // 加载单元试题
    private void loadTests(String unitId) {
        // Requests the tests of one or more units for the current type, behind three guards.
        // Missing class or unit gives a toast. An empty type prompts once while toastCount is 0.
        // Missing storage permission shows the permission popup once per permissionPromptCount
        // reset. Otherwise it shows the loading dialog and fetches the tests; the result is
        // applied through message 1.
        if (TextUtils.isEmpty(classId)) {
            Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
            return;
        }

        if (TextUtils.isEmpty(unitId)) {
            Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
            return;
        }

        if (homeworkType != null && !homeworkType.equals("")) {
            if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                if (permissionPromptCount == 0) {
                    ResourceDownloader2 paperJob = new ResourceDownloader2(getActivity());
                    paperJob.showPermissionPopup("0");
                    permissionPromptCount = permissionPromptCount + 1;

                }

            } else {

                showLoading("请稍等", "正在加载数据");
                homeworkApi.getNewSelfHomeworkTestList(homeworkType, gradeId, gradeCode, unitId, new WrittenPaperUtils.NewSelfHomeworkTestCallback() {
                    @Override
                    public void onSuccess(NewSelfHomeworkTestBean response) {
                        // An empty or null response leaves tests and displayedTests as they were,
                        // but message 1 is still posted, so the list is redrawn from the old data.
                        if (response != null && response.getTests().size() > 0) {
                            if (cachedTests == null) {
                                cachedTests = new ArrayList<>();
                            } else {
                                cachedTests.clear();
                            }
                            // The static cache is replaced by the response's list; only its first
                            // group becomes tests.
                            cachedTests = response.getTests();
                            tests = cachedTests.get(0).getData();// 所有的题
                            Log.d("TAG", "succeed:newTestIdsList " + tests);

                            displayedTests = new ArrayList<>(); // 左边题目的显示列表

                            // Grade "4" with word types shows only entries with a topic; every
                            // other case shows all tests.
                            if (gradeId.equals("4") && ("10".equals(homeworkType) || "30".equals(homeworkType))) {
                                List<String> wordIds = collectWordIds(tests);
                                if (wordIds != null) {
                                    topicRow.setVisibility(View.VISIBLE);
                                    for (int i = 0; i < tests.size(); i++) {
                                        for (int j = 0; j < wordIds.size(); j++) {
                                            if (tests.get(i).getWordId().equals(wordIds.get(j))) {
                                                displayedTests.add(tests.get(i));
                                            }
                                        }
                                    }
                                } else {
                                    topicRow.setVisibility(View.GONE);
                                    // 全部都可以显示
                                    for (int i = 0; i < tests.size(); i++) {
                                        displayedTests.add(tests.get(i));
                                    }
                                }
                            } else {
                                topicRow.setVisibility(View.GONE);
                                for (int i = 0; i < tests.size(); i++) {
                                    displayedTests.add(tests.get(i)); // 显示题的集合
                                }
                            }

                            Log.d("TAG", "succeed:newTestIdsList2 " + displayedTests);
                        }
                        dismissLoading();

                        // messageHandler is null after onDestroyView, so a late response does not
                        // post to a destroyed view.
                        if (messageHandler != null) {
                            messageHandler.sendEmptyMessage(1);
                        }// 刷新数据
                    }

                    @Override
                    public void onFail(String error) {
                        testRecycler.setVisibility(View.GONE);
                        emptyHint.setVisibility(View.VISIBLE);
                        Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                        dismissLoading();
                    }

                });
                // Counted as soon as the request starts, so a later empty-type case does not toast
                // again until a type is chosen.
                toastCount = toastCount + 1;
            }

        } else {
            if (toastCount == 0) {
                Toast.makeText(getActivity(), "请选择练习类型", Toast.LENGTH_SHORT).show();
                toastCount = toastCount + 1;
            }
        }


    }


    //工具方法
    private ArrayList<String> extractWordIds(List<FragmentZzzyCheckedWordBean> words) {
        // Clears selectedIds and returns a new list of the words' ids in order;
        // getSelectedIdsJoined assigns the result back to selectedIds.
        if (selectedIds != null) {
            selectedIds.clear();
        }
        ArrayList<String> wordIds = new ArrayList<>();

        for (int i = 0; i < words.size(); i++) {
            wordIds.add(words.get(i).getWordId()); //更新数据列表-选中id
        }
        return wordIds;
    }


    /**
     * 获取试题类型
     *
     * @return homeworkType
     */
    public String getHomeworkType() {
        return homeworkType;
    }

    /**
     * 获得单元id
     *
     * @return unitId
     */
    public String getUnitId5() {
        return unitId;
    }


    /**
     * 获取作业模式标记
     *
     * @return mode
     */
    public int getSubmitMode() {
        return submitMode;
    }

    /**
     * 返回选定的字符串
     *
     * @return selectedIds
     */
    public String getSelectedIdsJoined() {
        // Joins the selected ids with commas and no trailing comma, e.g. "5", "8", "9" → "5,8,9".
        // For types 10 and 30 it rebuilds selectedIds from vocabWords or practiceWords first. An
        // empty selection yields "", which the preview popup reports.
        if ("10".equals(homeworkType)) {
            selectedIds = extractWordIds(vocabWords);
        }
        if ("30".equals(homeworkType)) {
            selectedIds = extractWordIds(practiceWords);// 选择的集合
        }
        String questionParam = "";
        if (selectedIds != null && !selectedIds.equals("")) {
            for (int i = 1; i <= selectedIds.size(); i++) {
                if (i == selectedIds.size()) { // 最后一个不加逗号
                    questionParam += selectedIds.get(i - 1);
                } else {
                    questionParam += selectedIds.get(i - 1) + ",";
                }
            }
        }

        return questionParam;
    }


    /**
     * True when any practice word's knowledge type contains "2"; an empty list gives false.
     */
    public boolean hasPhraseWords() {//判断是否有词组
        ArrayList<Boolean> flags30 = new ArrayList<>();
        for (FragmentZzzyCheckedWordBean word : getPracticeWords()) {
            if (word.getKnowledgeType().contains("2")) {
                flags30.add(true);
            }
        }
        return flags30.size() > 0;
    }

    public List<FragmentZzzyCheckedWordBean> getPracticeWords() {
        return practiceWords;
    }


    /**
     * Stores the context used by the request callbacks and adapters; onDetach sets it back to
     * null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    // 消息处理
    private static class PublishFragmentHandler extends Handler {
        /**
         * Weak reference, so a queued message does not keep the fragment alive; a message arriving
         * after the fragment is collected is ignored.
         */
        private final WeakReference<ZzzyPublishFragment> fragmentRef;

        private PublishFragmentHandler(ZzzyPublishFragment fragment) {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            ZzzyPublishFragment fragment = fragmentRef.get();
            if (fragment != null) {
                // Message 0 shows the empty state, 1 applies a loaded test list, and 2 builds the
                // unit tabs.
                switch (msg.what) {
                    case 0:
                        fragment.showEmptyState();
                        break;

                    case 1:
                        fragment.refreshListDisplay();
                        break;

                    case 2:
                        fragment.showUnitTabs();
                        break;

                    default:
                        break;
                }
            }
        }
    }


    /**
     * Order matters: the handler must exist before loadInitialData posts message 2. The views must
     * be bound before loadInitialData writes to them. Listeners are attached last, because
     * bindListeners reads classUnitView and selectAllBox.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_zzzy_new, null);

        messageHandler = new PublishFragmentHandler(this);
        database = app.getReadableDatabase(); // 数据库
        bindViews(rootView);        //加载控件
        loadInitialData();           //加载数据

        bindListeners();           //初始化事件

        return rootView;
    }


    /**
     * Acts only once the class popup has been created. It takes the new class names and ids from
     * the activity, saves the ids under "zzzyClassId", rebuilds the popup, updates the label and
     * reloads tests for all chosen units.
     */
    public void updateClassList(List<UnitMessage> classMessages) {
        if (classPop != null) {
            classList = classMessages;
            classNames = ((PublishActivity) getActivity()).selectedUnitNames;
            classId = ((PublishActivity) getActivity()).selectedUnitIds;
            preferences.putString("zzzyClassId", classId);
            classPop.initPopWin();
            classPopupWindow = classPop.showView(classMessages, classUnitView);
            if (TextUtils.isEmpty(classNames)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(classNames);
            }
            loadTests(unitId);
        }
    } // 班级更新


    /**
     * Re-reads grade and unit choices from prefs after the unit popup changes them. It rebuilds
     * the unit popup, the unit tabs and vocabWords, then reloads tests. Without saved unit names
     * it posts message 0 for the empty state instead. It does nothing when the fragment has no
     * context.
     */
    public void reloadGradeUnits() {
        if (context != null) {
            gradeName = preferences.getString2("zzzyGradeName");
            gradeCode = preferences.getString2("zzzyGradeId");
            if (TextUtils.isEmpty(gradeCode)) {//年级
                gradeUnits = unitDao.getGradeUnitsWithSelection(
                        gradeId, preferences.getString2("gradeId"));//选择版本id，年级id
            } else {
                gradeUnits = unitDao.getGradeUnitsWithSelection(
                        gradeId, gradeCode);//选择版本id，年级id
            }
            String position = preferences.getString2("zzzyGradePosition");


            String versionId = preferences.getString2("versionId");
            gradeUnits = unitDao.getGradeUnitsWithSelection(
                    versionId, gradeCode);//选择版本id，年级id

            if (TextUtils.isEmpty(gradeCode)) {
                unitDao.loadUnitsAndSelect("zzzyUnitPosition",
                        preferences.getString2("gradeId"), null, unitList);
                for (UnitMessage unitMessage : gradeUnits) {
                    if (unitMessage.getUnitId().
                            equals(preferences.getString2("gradeId"))) {
                        unitMessage.setSelected(true);
                    }
                }
            } else {
                unitDao.loadUnitsAndSelect("zzzyUnitPosition",
                        gradeCode, gradeCode, unitList);
            } // 缓存的单元数据

            List<UnitMessage> newMessage = new ArrayList<>();
            for (int i = 0; i < gradeUnits.size(); i++) {
                if (String.valueOf(i).equals(position)) {
                    newMessage.add(gradeUnits.get(i));
                }
            }
            unitNames = preferences.getString2("zzzyUnitName");

            // A saved "12,15," becomes "12,15" before the split below.
            unitId = preferences.getString2("zzzyUnitId");
            if (!TextUtils.isEmpty(unitId)) {
                if (unitId.endsWith(",")) {
                    unitId = unitId.substring(0, unitId.length() - 1);//得到id
                }
            }

            unitPop.initPopWin();
            unitPopupWindow = unitPop.showView(unitList, gradeUnits, gradeCode, classUnitView);//年级代码

            if (unitNames != null && !unitNames.equals("")) {
                // Same pairing as in loadInitialData: names split on "、" after dropping the last
                // character, ids split on ",".
                unitNameArray = unitNames
                        .substring(0, unitNames.length() - 1).split("\\、");
                unitIdArray = unitId
                        .substring(0, unitId.length()).split("\\,");
                unitTabs.clear();
                for (int i = 0; i < unitNameArray.length; i++) {
                    FragmentZzzyBean chapterBean = new FragmentZzzyBean(); //用于显示的类
                    chapterBean.setUnitName(unitNameArray[i]);
                    chapterBean.setUnitId(unitIdArray[i]);
                    unitTabs.add(chapterBean);

                }


                // Rebuilds vocabWords from checkedWords, keeping only words whose unit id is one
                // of the ids in the unitId string.
                if (vocabWords != null && vocabWords.size() > 0) {
                    // With unitId "12,15", a checked word from unit "15" is kept with score "1"
                    // and 30 seconds, and one from unit "9" is dropped. checkedWords itself is not
                    // changed.
                    vocabWords.clear();
                    for (int i2 = 0; i2 < checkedWords.size(); i2++) {
                        //依据选择的单元
                        if (Arrays.asList(unitIdArray).contains(checkedWords.get(i2).getUnitId())) {
                            FragmentZzzyCheckedWordBean vocabWordBean = new FragmentZzzyCheckedWordBean();
                            vocabWordBean.setWordId(checkedWords.get(i2).getWordId());
                            vocabWordBean.setWordName(checkedWords.get(i2).getWordName());
                            vocabWordBean.setUnitId(checkedWords.get(i2).getUnitId());
                            vocabWordBean.setPractice_time("30");
                            vocabWordBean.setScore("1");
                            vocabWords.add(vocabWordBean);
                        }

                    }// 选中的单词列表
                }

                // Tabs and new words restart from the first unit.
                currentUnitId = unitTabs.get(0).getUnitId();// 全部按照第一个tab的算

                messageHandler.sendEmptyMessage(2);
                // Loads all chosen units at once; the tab adapter from message 2 then narrows by
                // tab on click.
                loadTests(unitId);

            } else {
                messageHandler.sendEmptyMessage(0);
            }
        }

    } // 全部信息刷新


    /**
     * Clearing the handler stops loadTests callbacks from posting to views that are gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        messageHandler = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }


    /**
     * Shows the no-tests hint and a zero footer. INVISIBLE keeps the list's space in the layout.
     * The selected-words tip is shown only when vocabWords is null.
     */
    public void showEmptyState() {
        testRecycler.setVisibility(View.INVISIBLE);
        emptyHint.setVisibility(View.VISIBLE);
        if (vocabWords == null) {
            emptyTipView.setVisibility(View.VISIBLE);
        }
        StringBuilder htmlText = new StringBuilder();
        htmlText.append("<font color='#666666'>试卷总分</font>");
        htmlText.append("<font color='#1A9CFC'>" + 0 + "</font>");
        htmlText.append("<font color='#666666'>分，</font>");
        htmlText.append("<font color='#666666'>预计用时</font>");

        htmlText.append("<font color='#1A9CFC'>" + 0 + "</font>");
        htmlText.append("<font color='#666666'>分钟，</font>");


        htmlText.append("<font color='#666666'>试题数</font>");
        htmlText.append("<font color='#1A9CFC'>" + 0 + "</font>");
        htmlText.append("<font color='#666666'>道</font>");
        scoreSummary.setText(Html.fromHtml(htmlText.toString()));
    }

    /**
     * Dispatches the three row clicks bound in bindViews.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.type_selector_row: // 类型选择
                showTypePopup();
                break;

            case R.id.select_all_row: // 全选跟随点击事件
                // Toggling the box runs the select-all listener just as a direct tap would.
                if (selectAllBox.isChecked()) {
                    selectAllBox.setChecked(false);
                } else {
                    selectAllBox.setChecked(true);
                }
                break;

            case R.id.preview_row: // 预览
                // showPreviewPopup has just replaced dialogPopup, so the preview popup, not the
                // type popup, is shown here.
                showPreviewPopup();
                dialogPopup.showAtLocation(previewAnchor, Gravity.NO_GRAVITY, 0, 0);
                break;
            default:
                break;
        }
    }
}
