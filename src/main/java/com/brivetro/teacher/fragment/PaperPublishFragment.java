/*
 * Lets a teacher pick classes, a grade with its units, and one paper from a chosen unit, then
 * preview that paper's structure and publish it as homework through the hosting PublishActivity.
 * initData seeds the selection from the activity's fields and from SharedPrefsHelper keys prefixed
 * "dycs", builds the class and unit pop-ups and starts LoadPapersTask. That task fetches the paper
 * list for versionId, gradeId, unitId and classIds into allPapers and posts to handler. On the
 * main thread, handler rebuilds the unit tabs, filters allPapers down to the tab at chosePosition
 * and calls loadPaperStructure, whose structure and history results the preview pop-up later shows
 * and publishes. The code casts its host to PublishActivity throughout.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.activity.homework.HomeworkItem;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.PublishJobActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter.ChapterAdapter;
import com.brivetro.teacher.adapter5.UnitPaperAdapter;
import com.brivetro.teacher.javabean.FragmentZzzyBean;
import com.brivetro.teacher.javabean.PaperHomeworkHistoryBean;
import com.brivetro.teacher.javabean.PaperStructureInfoBean;
import com.brivetro.teacher.javabean.UnitPaperListBean;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;
import com.brivetro.teacher.widget.PublishGeneralShowDataView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PaperPublishFragment extends Fragment {
    private Context context;
    private View rootView;
    private PublishGeneralClassUnit classUnitView;
    private PublishClassUnitPop classUnitPop;
    private PopupWindow classPopWindow;
    private PublishClassUnitPop unitPop;
    private PopupWindow unitPopWindow;
    private RecyclerView tabRecyclerView;
    private RelativeLayout previewLayout;
    private PopupWindow previewPopup;
    private PublishGeneralShowDataView showDataView;
    private TextView totalScoreText;
    private TextView previewAnchorText;
    /**
     * One entry per selected unit, in unitMessages order; chosePosition indexes into this list.
     */
    private List<FragmentZzzyBean> tabBeans = new ArrayList<>();
    private LoadPapersTask loadPapersTask;
    private MyApplication application = MyApplication.getInstance();
    private SQLiteDatabase readableDatabase = application.getReadableDatabase();
    private SQLiteDatabase writableDatabase = application.getWritableDatabase();
    private ListView paperListView;
    private UnitPaperAdapter paperAdapter;
    private SharedPrefsHelper sharedPrefsHelper;
    /**
     * Index into tabBeans of the tab whose papers are listed; every reload of grade and unit
     * resets it to 0.
     */
    private int chosePosition = 0;
    private String className;
    private String paperId;
    private String unitNames;
    private String gradeName;
    private String workName;
    private String unitId;
    private String classIds;
    private String classId;
    private String gradeId;
    private String versionId;
    private int testType;
    private List<UnitMessage> unitMessages;
    private List<UnitMessage> gradeUnitMessages;
    /**
     * allPapers holds every paper from the last list request and is written by the network
     * callback, so each access locks on it; unitPapers is the subset for the chosen tab and backs
     * paperAdapter.
     */
    private List<UnitPaperListBean.Data> allPapers, unitPapers;
    private List<HomeworkItem> data;
    private List<UnitMessage> classList;
    private WrittenPaperUtils paperService;
    private String boutiquePaperStr = "";
    /**
     * Built without an explicit Looper, so it runs on the thread that constructs the fragment; the
     * message content is ignored and any message triggers a full refresh of tabs and paper list.
     */
    Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // Tabs are rebuilt and the current one marked; this relies on chosePosition being
            // below tabBeans.size(), which holds because it is reset to 0 on reload and selectUnit
            // only stores positions from existing tabs.
            if (tabBeans != null && tabBeans.size() > 0) {
                refreshUnitTabs();
                tabBeans.get(chosePosition).setSelect(true);
            }

            // Cleared first so that papers of a previously chosen unit never stay in the list when
            // the new result has none for this tab.
            unitPapers.clear();
            if (allPapers != null && allPapers.size() > 0 && tabBeans.size() > 0) {
                // Locked because LoadPapersTask clears and refills this same list from its
                // callback.
                synchronized (allPapers) {
                    for (UnitPaperListBean.Data unitPaperInfo : allPapers) {
                        // Example: allPapers holding papers of units A, A and B with tab B chosen
                        // leaves exactly one paper in unitPapers.
                        if (unitPaperInfo.getUnitId().equals(tabBeans.get(chosePosition).getUnitId())) {
                            unitPapers.add(unitPaperInfo);
                        }
                    }
                }
            }
            // A fresh adapter is set on every refresh instead of notifying the old one, so the
            // list always reflects the new unitPapers contents.
            paperAdapter = new UnitPaperAdapter(unitPapers, getActivity());
            paperListView.setAdapter(paperAdapter);
            if (unitPapers != null && unitPapers.size() > 0) {
                // Clamps a stale index: if paper 3 was chosen before and the new unit has only 2
                // papers, the first paper becomes the selection.
                if (selectedPaperPosition >= unitPapers.size()) {
                    selectedPaperPosition = 0;
                }
                paperId = unitPapers.get(selectedPaperPosition).getId();
                workName = unitPapers.get(selectedPaperPosition).getName();
                // The type comes as a string and is parsed here; a non-numeric type would throw
                // NumberFormatException on the main thread.
                testType = Integer.parseInt(unitPapers.get(selectedPaperPosition).getType());
                loadPaperStructure(paperId, workName, testType, unitPapers);
            }
            // Returning false lets the Handler's own handleMessage run as well; the base Handler's
            // version does nothing.
            return false;
        }
    });
    private UnitPaperListBean.Data paper;
    private PaperHomeworkHistoryBean paperHomeWorkHistoryBean;
    private TeachingDataStore unitRepository;

    /**
     * Called by the host after the class selection changes; calls before initData has built
     * classUnitPop are ignored.
     */
    public void updateClassList(List<UnitMessage> classList) {
        if (classUnitPop != null) {
            this.classList = classList;
            className = ((PublishActivity) getActivity()).selectedUnitNames;
            classIds = ((PublishActivity) getActivity()).selectedUnitIds;
            // Persisting the ids under "dycsClassId" lets the next initData restore and mark the
            // same classes.
            sharedPrefsHelper.putString("dycsClassId",classIds);
            // The pop-up is re-initialised before showView so it is rebuilt from the new class
            // list.
            classUnitPop.initPopWin();
            classPopWindow = classUnitPop.showView(classList, classUnitView);
            if (TextUtils.isEmpty(className)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(className);
            }
            // Papers are reloaded here only when the activity's selectedCount is exactly 1.
            if (((PublishActivity) getActivity()).selectedCount == 1) {
                new Thread(loadPapersTask).start();
            }
        }
    }
    /**
     * Rebuilds the grade, unit and tab state from preferences after the unit selection changes,
     * then reloads papers; nothing happens while the fragment is detached.
     */
    public void reloadGradeAndUnit() {
        if (context != null) {
            // Both indexes go back to the start because the old tab and paper positions may not
            // exist in the new unit set.
            chosePosition = 0;
            selectedPaperPosition = 0;
            unitMessages.clear();
            tabBeans.clear();
            gradeId = sharedPrefsHelper.getString2("dycsGradeId");
            String position = sharedPrefsHelper.getString2("dycsGradePosition");
            sharedPrefsHelper.getString2("versionId");
            if (TextUtils.isEmpty(gradeId)){
                // With no grade saved under "dycsGradeId" the general "gradeId" preference is used
                // instead, matching the fallback in initData.
                gradeUnitMessages = unitRepository.getGradeUnitsWithSelection(versionId, sharedPrefsHelper.getString2("gradeId"));
            }else {
                gradeUnitMessages = unitRepository.getGradeUnitsWithSelection(versionId, gradeId);
            }
            if (TextUtils.isEmpty(gradeId)){
                // In the fallback case the grade entry whose id equals the general grade id is
                // marked selected so the unit pop-up shows it checked.
                unitRepository.loadUnitsAndSelect("dycsUnitPosition", sharedPrefsHelper.getString2("gradeId"), null, unitMessages);
                for (UnitMessage gradeUnit : gradeUnitMessages) {
                    if (gradeUnit.getUnitId().equals(sharedPrefsHelper.getString2("gradeId"))) {
                        gradeUnit.setSelected(true);
                    }
                }

            }else {
                unitRepository.loadUnitsAndSelect("dycsUnitPosition", gradeId, gradeId, unitMessages);
            }

            List<UnitMessage> unitMessagesTmp = new ArrayList<>();
            for (int i = 0; i < gradeUnitMessages.size(); i++) {
                if (String.valueOf(i).equals(position)) {
                    unitMessagesTmp.add(gradeUnitMessages.get(i));
                }
            }
            unitNames = sharedPrefsHelper.getString2("dycsUnitName");
            unitId = sharedPrefsHelper.getString2("dycsUnitId");

            // Re-initialising before showView makes the unit pop-up reflect the freshly loaded
            // unit and grade lists.
            unitPop.initPopWin();
            unitPopWindow = unitPop.showView(unitMessages, gradeUnitMessages, gradeId, classUnitView);

            // Only units marked selected become tabs, all starting unselected; handler later marks
            // the one at chosePosition.
            for (int i = 0; i < unitMessages.size(); i++) {
                FragmentZzzyBean fragmentZzzyBean = new FragmentZzzyBean();
                UnitMessage unitMessage = unitMessages.get(i);
                if (unitMessage.isSelected()) {
                    fragmentZzzyBean.setUnitId(unitMessage.getUnitId());
                    fragmentZzzyBean.setSelect(false);
                    fragmentZzzyBean.setUnitName(unitMessage.getUnitName());
                    tabBeans.add(fragmentZzzyBean);
                }
            }
            // With no units or no saved unit id, the saved paper position is reset and the paper
            // list emptied so no stale papers stay visible.
            if (unitMessages == null || unitMessages.size() == 0 || TextUtils.isEmpty(unitId)) {
                sharedPrefsHelper.putInt("dycsChosePosition", 0);
                unitPapers.clear();
                paperAdapter = new UnitPaperAdapter(unitPapers, getActivity());
                paperListView.setAdapter(paperAdapter);
            }
            // The reload runs only when the activity's selectedCount is exactly 1, the same
            // condition updateClassList uses.
            if (((PublishActivity) context).selectedCount == 1) {
                if (data.size() > 0) {
                    refreshUnitTabs();
                }
                new Thread(loadPapersTask).start();
            }
        }
    }

    /**
     * The stored context doubles as an attached flag: async callbacks return early once onDetach
     * clears it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run before initData, which writes to classUnitView, totalScoreText and
        // the list view.
        rootView = inflater.inflate(R.layout.fragment_published_paper, null);
        bindViews(rootView);
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // handler is cleared so that a paper list arriving after destruction is dropped;
        // LoadPapersTask checks for null before posting.
        sharedPrefsHelper.putBoolean("dycsFrom", true);
        handler = null;
    }

    /**
     * Read by the host activity together with the other getters below to publish the currently
     * chosen paper.
     */
    public String getBoutiquePaperStr() {
        return boutiquePaperStr;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getWorkName() {
        return workName;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing context makes every pending loadPaperStructure callback return without touching
        // the host activity.
        context = null;
    }

    public int getTestType() {
        return testType;
    }

    public String getUnitId() {
        return unitId;
    }

    /**
     * Seeds all selection state, updates the class and grade/unit labels, builds both pop-ups and
     * the tabs, then starts the first paper-list load.
     */
    private void initData() {
        paperService = new WrittenPaperUtils(getActivity());
        allPapers = new ArrayList<>();
        unitPapers = new ArrayList<>();
        sharedPrefsHelper = new SharedPrefsHelper(getActivity());
        sharedPrefsHelper.putBoolean("dycsFrom", true);
        unitRepository = new TeachingDataStore(getActivity());
        //获取年级版本的信息-----------------
        unitMessages = new ArrayList<>();
        versionId = application.getVersionId();

        // A grade saved under "dycsGradeId" wins; otherwise the general "gradeId" preference
        // supplies the grade list selection.
        gradeId = sharedPrefsHelper.getString2("dycsGradeId");
        if (TextUtils.isEmpty(gradeId)) {
            gradeUnitMessages = unitRepository.getGradeUnitsWithSelection(versionId, sharedPrefsHelper.getString2("gradeId"));
        }else {
            gradeUnitMessages = unitRepository.getGradeUnitsWithSelection(versionId, gradeId);
        }
        // The class list and the current class names and ids come from the host activity's fields.
        classList = ((PublishActivity)getActivity()).unitMessages;
        className = ((PublishActivity)getActivity()).selectedUnitNames;
        classIds= ((PublishActivity)getActivity()).selectedUnitIds;
        gradeName = sharedPrefsHelper.getString2("dycsGradeName");
        unitId = sharedPrefsHelper.getString2("dycsUnitId");
        // Fallback path: the general grade id becomes gradeId, its grade entry is marked selected
        // and supplies gradeName.
        if (TextUtils.isEmpty(gradeId)){
            gradeId = sharedPrefsHelper.getString2("gradeId");
            unitRepository.loadUnitsAndSelect("dycsUnitPosition", sharedPrefsHelper.getString2("gradeId"), null, unitMessages);

            for (UnitMessage gradeUnit : gradeUnitMessages) {
                if (gradeUnit.getUnitId().equals(sharedPrefsHelper.getString2("gradeId"))) {
                    gradeUnit.setSelected(true);
                    gradeName = gradeUnit.getUnitName();
                }
            }
            // If no unit ends up selected, the first unit is selected; its name gets a trailing
            // comma because the label code drops the last character of unitNames.
            if (((PublishActivity)getActivity()).isNothingSelectedSafe(unitMessages)) {
                unitMessages.get(0).setSelected(true);
                unitId = unitMessages.get(0).getUnitId();
                unitNames = unitMessages.get(0).getUnitName()+",";
            }
        }else {
            unitRepository.loadUnitsAndSelect("dycsUnitPosition", gradeId, gradeId, unitMessages);
            unitNames = ((PublishActivity)getActivity()).joinSelectedNames(unitMessages);
        }
        // Saved class ids override the activity's selection and are pushed back into it; each
        // matching class is marked selected and its name appended with a separator. Example: saved
        // "3,5" with both ids in classList appends two names, each followed by the separator.
        classId = sharedPrefsHelper.getString2("dycsClassId");
        if (!TextUtils.isEmpty(classId)){
            classIds = classId;
            ((PublishActivity)getActivity()).selectedUnitIds=classIds;
            String[] split = classId.split(",");
            for (int i = 0; i < split.length; i++) {
                for (int j = 0; j < classList.size(); j++) {
                    UnitMessage unitMessage = classList.get(j);
                    if (unitMessage.getUnitId().equals(split[i])) {
                        unitMessage.setSelected(true);
                        className += unitMessage.getUnitName() + "、";
                    }
                }
            }
        }
        // Drops the final character, which is the trailing separator left by the loop above.
        if (!TextUtils.isEmpty(className)){
            className = className.substring(0, className.length() - 1);
        }
        // Three label states: no classes at all (selector disabled), classes but none selected, or
        // the selected names.
        if (classList.size() == 0) {
            classUnitView.setClassStr("请创建班级");
            classUnitView.setClassClickAble(false);
        } else if (((PublishActivity)getActivity()).isNothingSelectedSafe(classList)) {
            classUnitView.setClassStr("请选择班级");
        } else {
            classUnitView.setClassStr(className);
        }
        if (unitMessages == null) {
            classUnitView.setGradeAndUnitStr("", "请选择年级和单元");
            classUnitView.setUnitClickAble(false);
        } else if (((PublishActivity)getActivity()).isNothingSelectedSafe(unitMessages)||((PublishActivity)getActivity()).isNothingSelected(gradeUnitMessages)) {
            classUnitView.setGradeAndUnitStr("", "请选择年级和单元");
        } else {
            // unitNames is expected to end in a separator, which substring removes; an empty
            // unitNames would throw here.
            classUnitView.setGradeAndUnitStr(gradeName, unitNames.substring(0, unitNames.length() - 1));
        }
        classUnitView.refreshView();
        List<Object> list = new ArrayList<>();
        data = new ArrayList<>();
        //班级弹框----------------------
        classUnitPop = new PublishClassUnitPop(getActivity(), 1);
        classUnitPop.initPopWin();
        classPopWindow = classUnitPop.showView(classList, classUnitView);
        //单元弹框-----------------------
        unitPop = new PublishClassUnitPop(getActivity(), 14);
        unitPop.initPopWin();
        unitPopWindow = unitPop.showView(unitMessages, gradeUnitMessages, gradeId, classUnitView);
        //构建单元Tab
        tabBeans.clear();
        for (int i = 0; i < unitMessages.size(); i++) {
            FragmentZzzyBean fragmentZzzyBean = new FragmentZzzyBean();
            UnitMessage unitMessage = unitMessages.get(i);
            if (unitMessage.isSelected()) {
                fragmentZzzyBean.setUnitId(unitMessage.getUnitId());
                fragmentZzzyBean.setSelect(false);
                fragmentZzzyBean.setUnitName(unitMessage.getUnitName());
                tabBeans.add(fragmentZzzyBean);
            }
        }
        if (data.size() > 0) {
            refreshUnitTabs();
        }


        //获取试卷列表
        loadPapersTask = new LoadPapersTask();
        new Thread(loadPapersTask).start();
        // A placeholder score and time summary with both figures at 0, shown until the refreshView
        // callback replaces it with the "messageShow" preference.
        String bf = "<font color='#666666'>" + "总分&#160;" + "</font>" + "<font color='#0A9CFF'>" + "0" + "</font>" + "<font color='#666666'>" + "&#160;分，" + "</font>" + "<font color='#666666'>" + "预计&#160;" + "</font>" + "<font color='#0A9CFF'>" + "0" + "</font>" + "<font color='#666666'>" + "&#160;分钟" + "</font>";
        totalScoreText.setText(Html.fromHtml(bf));
    }

    /**
     * Called with rootView, so view and rootView refer to the same inflated layout here.
     */
    private void bindViews(View view) {
        classUnitView = (PublishGeneralClassUnit) view.findViewById(R.id.paper_view);
        showDataView = (PublishGeneralShowDataView) view.findViewById(R.id.classunit_view);
        paperListView = (ListView) view.findViewById(R.id.listView);
        tabRecyclerView = rootView.findViewById(R.id.recycle_view);
        previewLayout = (RelativeLayout) rootView.findViewById(R.id.preview_pop);
        totalScoreText = (TextView) rootView.findViewById(R.id.all_score);
        previewAnchorText = (TextView) rootView.findViewById(R.id.score);
    }

    /**
     * Both selectors show their pop-up centred over the root view and dim the activity window to
     * half opacity.
     */
    private void bindListeners() {
        classUnitView.setClassListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                classPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity)getActivity()).setWindowAlpha(0.5f);
            }
        });

        classUnitView.setUnitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity)getActivity()).setWindowAlpha(0.5f);
            }
        });

        // Choosing a paper saves its position under "dycsChosePosition", updates the fields that
        // the getters expose and reloads its structure and history.
        paperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //点击的试卷-------------------------------
                selectedPaperPosition = position;
                sharedPrefsHelper.putInt("dycsChosePosition", selectedPaperPosition);
                paperId = unitPapers.get(selectedPaperPosition).getId();
                workName = unitPapers.get(selectedPaperPosition).getName();
                testType = Integer.parseInt(unitPapers.get(selectedPaperPosition).getType());
                // The adapter reads selection state when it redraws, so the list is redrawn after
                // the position changes.
                paperAdapter.notifyDataSetChanged();

                loadPaperStructure(paperId, workName, testType, unitPapers);
            }
        });

        // Clicks are ignored until loadPaperStructure has set paper.
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (paper == null) {
                    return;
                }
                // The pop-up is rebuilt on every click so it shows the latest structure and
                // history.
                showPreviewPopup();
                previewPopup.showAtLocation(previewAnchorText, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * 刷新单元Tab
     */
    private void refreshUnitTabs() {
        // A new adapter and layout manager are set on each call; tab clicks are routed to
        // selectUnit.
        ChapterAdapter unitRecyclerView = new ChapterAdapter(getActivity(), tabBeans);
        tabRecyclerView.setAdapter(unitRecyclerView);
        tabRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        unitRecyclerView.setListener(new ChapterAdapter.OnChapterClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                selectUnit(position);
            }
        });
    }

    /**
     * 展示预览的弹框
     */
    private void showPreviewPopup() {
        // Builds a full-screen, focusable pop-up from the cached paperStructureInfoBean and
        // paperHomeWorkHistoryBean; paper must be non-null, which the preview click listener
        // checks.
        View view = getLayoutInflater().inflate(R.layout.paper_publish_data, null);
        RelativeLayout layout = (RelativeLayout) view.findViewById(R.id.viewLayout);
        TextView textView = (TextView) view.findViewById(R.id.confirm);
        ImageView imageView = (ImageView) view.findViewById(R.id.closeDialog);
        TextView textView1 = (TextView) view.findViewById(R.id.title);
        PublishGeneralShowDataView showDataView = (PublishGeneralShowDataView) view.findViewById(R.id.paper_history_view);
        textView1.setText(workName);
        previewPopup = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // Preview forwards the paper to the host for download; publish checks classes, then unit,
        // then paper, and shows a toast for the first one missing.
        showDataView.setCallBack(new PublishGeneralShowDataView.PublishGeneralShowViewCallBack() {
            @Override
            public void doPreview(String paperId, String workName, int testType) {
                ((PublishActivity)getActivity()).downloadPaper(paperId, workName, testType);
            }

            @Override
            public void doPublish() {
                if (TextUtils.isEmpty(classIds)) {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(unitId)) {
                    Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(paperId)) {
                    Toast.makeText(getActivity(), "请选择试卷", Toast.LENGTH_SHORT).show();
                } else {
                    ((PublishActivity)getActivity()).publishHomework(2, workName, testType, paperId, Integer.valueOf(boutiquePaperStr));
                }
            }
        });
        // The runnable copies the "messageShow" preference into the score summary and removes it,
        // so each stored message is applied once.
        showDataView.refreshView(paperStructureInfoBean, paper.getId(), paper.getName(), testType, new Runnable() {
            @Override
            public void run() {
                SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(getActivity());
                if (sharedPrefsHelper.getString2("messageShow") != null) {
                    String sharedPrefsString = sharedPrefsHelper.getString2("messageShow");
                    totalScoreText.setText(Html.fromHtml(sharedPrefsString));
                    sharedPrefsHelper.remove("messageShow");
                }

            }
        });
        showDataView.setPaperHomeworkHistoryBean(paperHomeWorkHistoryBean);
        // Tapping the background layout dismisses the pop-up, as the close icon does.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPopup.dismiss();
            }
        });

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Above Lollipop and below R the legacy write permission is required; from R on,
                // all-files access is required. If it is missing, a permission pop-up is shown
                // instead of continuing.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    //申请WRITE_EXTERNAL_STORAGE权限
                    new ResourceDownloader2(getActivity()).showPermissionPopup("0");
                } else {
                    // Same validation order as doPublish; when it passes, the selection is handed
                    // to PublishJobActivity as extras.
                    if (TextUtils.isEmpty(classIds)) {
                        Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(getUnitId())) {
                        Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(getPaperId())) {
                        Toast.makeText(getActivity(), "请选择试卷", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(getActivity(), PublishJobActivity.class);
                        Bundle bundle = new Bundle();
                        // The cast fails at run time if the class list object is not Serializable.
                        bundle.putSerializable("classList", (Serializable) classList);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("unitId", getUnitId());
                        intent.putExtra("publishType", "1");
                        intent.putExtra("workName", getWorkName());
                        // testType is sent as a string, so the receiver must parse it back.
                        intent.putExtra("testType", "" + getTestType());
                        intent.putExtra("paperId", getPaperId());
                        intent.putExtra("boutiquePaperStr", getBoutiquePaperStr());
                        startActivity(intent);
                    }
                }
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPopup.dismiss();
            }
        });
    }

    /**
     * Switching to a tab whose unit id is empty only shows a toast; otherwise the paper index and
     * its saved position reset and the whole list is reloaded, with handler filtering it for the
     * new tab.
     */
    private void selectUnit(int position) {
        if (!TextUtils.isEmpty(tabBeans.get(position).getUnitId())) {
            chosePosition = position;
            selectedPaperPosition = 0;
            sharedPrefsHelper.putInt("dycsChosePosition", 0);
            // The same Runnable instance is started on a new thread each time; overlapping runs
            // each clear and refill allPapers under its lock.
            new Thread(loadPapersTask).start();
        } else {
            Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Index into unitPapers of the chosen paper; handler clamps it when a new list is shorter.
     */
    private int selectedPaperPosition = 0;
    private PaperStructureInfoBean paperStructureInfoBean;

    /**
     * Callers must set selectedPaperPosition first, since paper is taken from that index of the
     * given list rather than from paperId. History is requested only after the structure succeeds;
     * each failure shows a toast and hides the host's loading indicator.
     */
    public void loadPaperStructure(String paperId, String workName, int testType, List<UnitPaperListBean.Data> unitPapers) {
        paper = unitPapers.get(selectedPaperPosition);

        paperService.getPaperStructureInfo(paperId, new WrittenPaperUtils.PaperStructureInfoCallback() {
            @Override
            public void onSuccess(PaperStructureInfoBean paperStructureInfoBean) {
                // A detached fragment has no host to update, so the result is dropped.
                if (context == null) {
                    return;
                }
                ((PublishActivity) context).showLoading(false);

                // Cached so that showPreviewPopup can render the same structure later.
                PaperPublishFragment.this.paperStructureInfoBean = paperStructureInfoBean;

                showDataView.refreshView(paperStructureInfoBean, paperId, workName, testType, new Runnable() {
                    @Override
                    public void run() {
                        SharedPrefsHelper sharedPrefsHelper = new SharedPrefsHelper(getActivity());
                        if (sharedPrefsHelper.getString2("messageShow") != null) {
                            String sharedPrefsString = sharedPrefsHelper.getString2("messageShow");
                            totalScoreText.setText(Html.fromHtml(sharedPrefsString));
                            sharedPrefsHelper.remove("messageShow");
                        }

                    }
                });
                // History is fetched for the current classIds, so it reflects the classes selected
                // when the structure arrived.
                paperService.getPaperHomeworkHistory(paperId, classIds, new WrittenPaperUtils.PaperHomeworkHistoryCallback() {
                    @Override
                    public void onSuccess(PaperHomeworkHistoryBean paperHomeworkHistoryBean) {
                        // Stored before the detached check so that the preview pop-up can still
                        // use it.
                        paperHomeWorkHistoryBean = paperHomeworkHistoryBean;
                        if (context == null) {
                            return;
                        }
                        ((PublishActivity) context).showLoading(false);

                        showDataView.setPaperHomeworkHistoryBean(paperHomeworkHistoryBean);
                    }

                    @Override
                    public void onFail(String msg) {
                        if (context == null) {
                            return;
                        }
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        ((PublishActivity)context).showLoading(false);
                    }
                });
            }

            @Override
            public void onFail(String msg) {
                if (context == null) {
                    return;
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                ((PublishActivity)context).showLoading(false);
            }
        });
    }

    /**
     * Clears allPapers, requests the list for the current version, grade, unit and classes, copies
     * the result under the lock and posts to handler. Exceptions thrown while starting the request
     * are logged and swallowed.
     */
    class LoadPapersTask implements Runnable {
        @Override
        public void run() {
            try {
                // Clearing first means a handler refresh that runs before the result arrives shows
                // an empty list rather than the previous unit's papers.
                synchronized (allPapers) {
                    allPapers.clear();
                }
                paperService.getUnitPaperList(versionId, gradeId, unitId, classIds, new WrittenPaperUtils.UnitPaperListCallback() {
                    @Override
                    public void onSuccess(UnitPaperListBean paperListBean) {
                        synchronized (allPapers) {
                            allPapers.clear();
                            // A null result leaves the list empty, and the handler is still
                            // notified so the shown list clears.
                            if (paperListBean != null) {
                                allPapers.addAll(paperListBean.getData());
                            }
                        }
                        // Reading the field into a local once means a concurrent onDestroy cannot
                        // null it between the check and the send.
                        Handler handler = PaperPublishFragment.this.handler;
                        if (handler != null) {
                            handler.sendEmptyMessage(0);
                        }
                    }

                    @Override
                    public void onFail(String msg) {
                        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                    }
                });
            } catch (Exception e) {
                Log.d("TAG", "run: " + e.getMessage());
            }
        }
    }
}
