/*
 * Lets a teacher choose classes, a grade and units, load the matching micro-lecture list in the
 * background, tick entries, and see a live count of chosen lectures, knowledge points and test
 * questions before moving on to publishing. onCreateView runs bindViews, initData,
 * checkFirstLaunch, bindListeners and scheduleTipHide in that order, because initData writes into
 * views that bindViews looks up. The selected flag on each item of weikeList is the shared
 * selection state: refreshSelection, getSelectedFileIds and the preview popup all read it.
 * Background results reach the UI through uiHandler, which onDestroy clears so that late callbacks
 * stop posting.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.VacationHomeworkApi;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.PublishJobActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.me.MicroLectureVideoActivity;
import com.brivetro.teacher.javabean.WeiKeData;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;
import com.brivetro.teacher.widget.MyRecyclerView.BaseRecyclerViewAdapter;
import com.brivetro.teacher.widget.MyRecyclerView.MyItemDecoration;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;
import com.brivetro.teacher.widget.WeikeListBean;
import com.brivetro.teacher.widget.WeikeTestIdListBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Must be hosted by a PublishActivity, because getActivity() and context are cast to it to read
 * and write the class and unit selection held there.
 */
public class PublishWeikeFragment extends Fragment {


    private Context context;
    private View rootView;
    /**
     * Each popup is built on the first click of its selector and then reused. onClassUnitsLoaded
     * and restoreSelection rebuild it with fresh data.
     */
    private PublishClassUnitPop classPop, unitPop;
    private PopupWindow classPopWindow, unitPopWindow;
    /**
     * Opened on the "Sp_1" file and used only for the first-launch version marker. The wkzy*
     * selection keys live in prefs instead.
     */
    private SharedPrefsHelper spConfig;
    /**
     * Receives every class, grade and unit label that initData, onClassUnitsLoaded and the popups
     * produce. Its text changes take effect through refreshView.
     */
    private PublishGeneralClassUnit classUnitSelector;//班级单元选择器
    private RelativeLayout tipLayout;
    private LinearLayout tipContainer;
    private Handler hideTipHandler;//提示框隐藏延迟处理器
    private RecyclerView weikeRecycler;
    private BaseRecyclerViewAdapter weikeAdapter;
    /**
     * Replaced by a new list on each load, so earlier ticks are dropped when the list reloads.
     * Each item's selected flag is the one record of what the teacher picked.
     */
    private List<WeiKeData> weikeList;//微课数据集合
    private RelativeLayout previewBar;
    private TextView previewAnchor;//已选预览弹窗的锚点
    private TextView selectedCountText;
    private RecyclerView selectedRecycler;
    private BaseRecyclerViewAdapter selectedAdapter;
    /**
     * Refilled in place by refreshSelection rather than reassigned after its first creation, so
     * selectedAdapter, which is built over this same list, shows the current picks.
     */
    private List<WeiKeData> selectedWeikes;
    private List<UnitMessage> selectedUnits;
    private PopupWindow selectedPopup;

    private VacationHomeworkApi apiClient;
    private SharedPrefsHelper prefs;
    private TeachingDataStore dbHelper;
    private List<UnitMessage> gradeUnits;


    /**
     * classNames joins class names with "、" and unitNames joins unit names with ","; the trailing
     * separator is cut off before either is displayed.
     */
    private String classNames, classIds, classIdsTemp, unitNames, gradeName, gradeId;
    /**
     * Read from the "wkzyUnitId" preference, so it may hold several ids separated by commas.
     * initData removes a trailing comma.
     */
    public String unitId;

    private TextView summaryText;
    public String pageSize = "50";
    /**
     * Bound to the looper of the thread that constructs the fragment. Any message, whatever its
     * what value, rebuilds the lecture adapter and recomputes the selection, so loadWeikeList
     * sends just message 0.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message msg) {
            setupWeikeAdapter();//初始化微课内容适配器
            refreshSelection();//刷新选择的内容数量
            return false;
        }
    });
    /**
     * Filled by the test-id request in refreshSelection. updateSummary then strips its trailing
     * comma, so after a completed request it reads like "4,9".
     */
    private String testIds = "";
    /**
     * Both are rebuilt from scratch on each refreshSelection call. fileIdsBuffer collects
     * knowledge ids, not file ids.
     */
    int selectedCount = 0;
    String fileIdsBuffer = "";

    private MyApplication app;
    private List<UnitMessage> classUnits;

    /**
     * Takes the application singleton now, before attachment, because initData reads the version
     * id from it.
     */
    public PublishWeikeFragment() {
        app = MyApplication.getInstance();
    }


    /**
     * 初始化数据
     */
    private void initData() {
        // Reads the cached grade, unit and class choices, shows them on the selector and starts
        // the first background load. It needs bindViews to have run first, since it writes to
        // classUnitSelector.
        apiClient = MyApplication.getConfigManager();
        HomeworkUtils utils = new HomeworkUtils(context);
        prefs = new SharedPrefsHelper(context);
        spConfig = new SharedPrefsHelper(getActivity(), "Sp_1");
        dbHelper = new TeachingDataStore(context);

        // Holds the value of app.getVersionId(). It is the first argument to both API requests and
        // to the grade-unit lookups.
        teacherId = app.getVersionId();
        String provinceId = prefs.getString2("provinceId");
        String cityId = prefs.getString2("cityId");

        // Starts from the class list and selection that the host activity already holds. Cached
        // class ids below may override them.
        classUnits = ((PublishActivity) getActivity()).unitMessages;
        classNames = ((PublishActivity) getActivity()).selectedUnitNames;
        classIds = ((PublishActivity) getActivity()).selectedUnitIds;

        selectedUnits = new ArrayList<UnitMessage>();
        unitId = prefs.getString2("wkzyUnitId");

        //获取缓存中的单元id
        if (!TextUtils.isEmpty(unitId) && unitId.endsWith(",")) {
            // Drops one trailing comma, so a cached "7,8," becomes "7,8" before it is sent with
            // requests.
            unitId = unitId.substring(0, unitId.length() - 1);
        }
        //获取缓存中的年级id,为空就取年级单元缓存id,缓存也没有就默认选择该版本本学期的第一个年级的第一个单元
        gradeId = prefs.getString2("wkzyGradeId");
        gradeName = prefs.getString2("wkzyGradeName");
        // When no grade was cached for this screen, falls back to the general "gradeId" preference
        // and restores the unit selection by the "wkzyUnitPosition" key into selectedUnits, which
        // is filled in place.
        if (TextUtils.isEmpty(gradeId)) {

            gradeId = prefs.getString2("gradeId");
            gradeUnits = dbHelper.getGradeUnitsWithSelection(teacherId, prefs.getString2("gradeId"));
            dbHelper.loadUnitsAndSelect("wkzyUnitPosition", prefs.getString2("gradeId"), null, selectedUnits);
            //获取这个版本这个学期的第一个年级名字
            for (UnitMessage gradeUnit : gradeUnits) {
                // Marks the grade whose id equals the fallback grade id and takes its name for the
                // label.
                if (gradeUnit.getUnitId().equals(prefs.getString2("gradeId"))) {
                    gradeUnit.setSelected(true);
                    gradeName = gradeUnit.getUnitName();
                }
            }
            // With no unit selected, the first unit becomes the default. For units A and B with
            // neither ticked, A is selected, unitId takes A's id and unitNames becomes "A,", which
            // is later shown as "A".
            if (((PublishActivity) getActivity()).isNothingSelectedSafe(selectedUnits)) {
                //默认选中单元列表的第一条
                selectedUnits.get(0).setSelected(true);
                unitId = selectedUnits.get(0).getUnitId();
                unitNames = selectedUnits.get(0).getUnitName() + ",";//后续加逗号是因为后面会截取掉一个逗号
            } else {
                // The label text is cut by one character further down, matching the trailing comma
                // added in the branch above.
                unitNames = ((PublishActivity) getActivity()).joinSelectedNames(selectedUnits);
            }
        } else { //缓存了年级id，自然也是取的年级id去加载单元数据
            gradeUnits = dbHelper.getGradeUnitsWithSelection(teacherId, gradeId);
            dbHelper.loadUnitsAndSelect("wkzyUnitPosition", gradeId, gradeId, selectedUnits);
            unitNames = ((PublishActivity) getActivity()).joinSelectedNames(selectedUnits);
        }

        //初始化被选班级
        classIdsTemp = prefs.getString2("wkzyClassId");
        if (!TextUtils.isEmpty(classIdsTemp)) {
            classIds = classIdsTemp;
            ((PublishActivity) getActivity()).selectedUnitIds = classIds;
            String[] classSplits = classIdsTemp.split(",");
            // Compares each cached id with each class. For the cached value "3,5" with classes 3
            // and 5 named One and Two, both are marked selected and "One、Two、" is appended to
            // classNames.
            for (int i = 0; i < classSplits.length; i++) {
                for (int j = 0; j < classUnits.size(); j++) {
                    UnitMessage unitMessage = classUnits.get(j);
                    if (unitMessage.getUnitId().equals(classSplits[i])) {
                        unitMessage.setSelected(true);
                        classNames = classNames + unitMessage.getUnitName() + "、";
                    }
                }
            }
        }

        // Removes the final "、" left by the loop above.
        if (!TextUtils.isEmpty(classNames)) {
            //班级名拼接的"、"去除末尾一个
            classNames = classNames.substring(0, classNames.length() - 1);
        }

        // With no classes at all, the selector shows a create-class prompt and ignores taps.
        if (classUnits.size() == 0) {
            classUnitSelector.setClassStr("请创建班级");
            classUnitSelector.setClassClickAble(false);
        } else {
            if (TextUtils.isEmpty(classNames)) {
                classUnitSelector.setClassStr("请选择班级");
            } else {
                classUnitSelector.setClassStr(classNames);
            }
        }


        //显示年级和单元选项
        if (selectedUnits != null && selectedUnits.size() != 0) {
            if (gradeUnits != null && gradeUnits.size() != 0) {
                if (!((PublishActivity) getActivity()).isNothingSelectedSafe(selectedUnits) && !((PublishActivity) getActivity()).isNothingSelected(gradeUnits)) {
                    // Removes the trailing comma from unitNames before display.
                    classUnitSelector.setGradeAndUnitStr(gradeName, unitNames.substring(0, unitNames.length() - 1));
                } else {//年级列表里没有选中的条目，也就是没有任何年级和单元被选中
                    classUnitSelector.setGradeAndUnitStr("", "请选择年级和单元");
                }
            } else {
                classUnitSelector.setGradeAndUnitStr("", "请选择年级和单元");
            }
        } else {
            classUnitSelector.setUnitStr("暂无单元信息");
            classUnitSelector.setUnitClickAble(false);
        }

        classUnitSelector.refreshView();
        // The task is kept in a field so restoreSelection can start the same load again on a new
        // thread.
        loadTask = new LoadWeikeTask();
        new Thread(loadTask).start();
    }

    private String teacherId;
    private LoadWeikeTask loadTask;

    /**
     * Moves loadWeikeList onto a worker thread so the request starts off the UI thread.
     */
    class LoadWeikeTask implements Runnable {
        @Override
        public void run() {
            loadWeikeList();
        }
    }

    /**
     * 加载微课列表
     */
    private void loadWeikeList() {
        // The grade id can still be empty here. The general "gradeId" preference then fills it so
        // the request carries a grade.
        if (TextUtils.isEmpty(gradeId)) {
            gradeId = prefs.getString2("gradeId");
        }

        // Requests lectures for the current version, grade, unit and classes. Results are stored
        // in weikeList, and the views are touched only through uiHandler.
        apiClient.getWeikeList(teacherId, gradeId, unitId, classIds, new VacationHomeworkApi.WeikeListCallBack() {
            @Override
            public void onLoaded(WeikeListBean weikeListBean) {
                // Converts the response into a new list, so every item starts with the selected
                // state that a fresh WeiKeData has.
                weikeList = toWeikeData(weikeListBean);
                if (uiHandler != null)
                    uiHandler.sendEmptyMessage(0);
            }

            @Override
            public void onFailure(final String error) {
                // Copies the handler into a local before testing it, so clearing the field in
                // onDestroy between the check and the post cannot lead to a null call.
                Handler handler = uiHandler;
                if (handler != null)
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                        }
                    });
            }
        });


    }

    /**
     * 已经选中的微课ID，以逗号结尾
     */
    private String selectedFileIds;
    /**
     * 真正用于请求的微课ID(去掉最后一个逗号)
     */
    private String trimmedFileIds;

    /**
     * 已选微课对应的试题ID
     */
    public String getTestIds() {
        return testIds;
    }

    /**
     * 查询已选中微课的id
     */
    public String getSelectedFileIds() {
        // Returns "" while weikeList is not loaded. The result keeps one trailing comma per id, for example
        // "12,15,".
        selectedFileIds = "";
        // The null test in the loop condition makes the method return "" before the list has
        // loaded.
        for (int i = 0; weikeList != null && i < weikeList.size(); i++) {
            if (weikeList.get(i).isSelected()) {
                // Uses each item's id, not its knowledge id, which is what refreshSelection
                // collects.
                selectedFileIds = selectedFileIds + weikeList.get(i).getId() + ",";
            }
        }
        return selectedFileIds;
    }

    /**
     * 获取选中的微课id(去除末尾逗号)
     */
    public String getWeikeIds() {
        // Reuses getSelectedFileIds and trims the last comma, turning "12,15," into "12,15". With
        // nothing ticked it shows a toast and returns "".
        trimmedFileIds = "";
        selectedFileIds = getSelectedFileIds();
        if (TextUtils.isEmpty(selectedFileIds)) {
            Toast.makeText(getActivity(), "请勾选微课", Toast.LENGTH_SHORT).show();
        } else {//上面最后加了逗号，这里去除末尾的同时也就去掉了最后一个逗号
            trimmedFileIds = selectedFileIds.substring(0, selectedFileIds.length() - 1);
        }
        return trimmedFileIds;
    }

    /**
     * Returns unitId as stored, possibly several comma-separated ids.
     */
    public String getUnitId2() {
        return unitId;
    }

    /**
     * 显示微课
     */
    private void setupWeikeAdapter() {
        // Runs on uiHandler after each load and builds a new adapter over the freshly loaded list.
        weikeRecycler.setLayoutManager(new LinearLayoutManager(context));
        weikeAdapter = new BaseRecyclerViewAdapter<WeiKeData>(context, weikeList, R.layout.weike_selected_item) {
            @Override
            public void onBindData(BaseHolder holder, WeiKeData item, int position) {
                // The check icon always follows the item's own flag, so recycled rows show the
                // correct state.
                if (item.isSelected()) {//选中了勾选
                    holder.setImageView(R.id.check, R.drawable.shape_round_solid_blue);
                } else {//没选中
                    holder.setImageView(R.id.check, R.drawable.ic_check_circle_off);
                }
                // Only the values 1 and 0 change the published badge. Any other value leaves it as
                // the recycled row had it.
                if (item.getIs_publish() == 1) {//1表已经布置过的
                    holder.setVisibility(R.id.published, View.VISIBLE);
                } else if (item.getIs_publish() == 0) {//0表没有布置过的
                    holder.setVisibility(R.id.published, View.INVISIBLE);
                }
                holder.setText(R.id.name, item.getFileName());

                // Flips the flag on the shared item object in weikeList and redraws only this icon
                // without notifying the adapter. refreshSelection then recounts, and it sends a
                // new test-id request on every tap.
                holder.setOnclickListener(R.id.check, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelected(!item.isSelected());
                        if (item.isSelected()) {//显示选中的打勾
                            holder.setImageView(R.id.check, R.drawable.shape_round_solid_blue);
                        } else {//显示未选中的打勾
                            holder.setImageView(R.id.check, R.drawable.ic_check_circle_off);
                        }
                        refreshSelection();
                    }
                });

                //点击微课条目的时候也选中状态
                holder.setOnclickListener(R.id.item_layout, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.setSelected(!item.isSelected());
                        if (item.isSelected()) {//显示选中的打勾
                            holder.setImageView(R.id.check, R.drawable.shape_round_solid_blue);
                        } else {//显示未选中的打勾
                            holder.setImageView(R.id.check, R.drawable.ic_check_circle_off);
                        }
                        refreshSelection();
                    }
                });

            }
        };
        weikeRecycler.setAdapter(weikeAdapter);
    }

    /**
     * 微课选择预览
     */
    private void setupSelectedAdapter() {
        // showSelectedPopup inflates a new recycler each time, so this decoration is added once
        // per recycler instance.
        MyItemDecoration myItemDecoration = new MyItemDecoration((int) getResources().getDimension(R.dimen.dimen_10dp));
        selectedRecycler.addItemDecoration(myItemDecoration);
        selectedRecycler.setLayoutManager(new LinearLayoutManager(context));
        // Lists selectedWeikes, the items that refreshSelection last found ticked.
        selectedAdapter = new BaseRecyclerViewAdapter<WeiKeData>(context, selectedWeikes, R.layout.homework_weike_item) {
            @Override
            public void onBindData(BaseHolder holder, WeiKeData item, int position) {

                //是否显示要学前缀
                int freeWeiKe = item.getFreeWeiKe();
                // A freeWeiKe value of 0 shows the prefix badge, and any other value hides it.
                if (freeWeiKe == 0) {
                    holder.setVisibility(R.id.is_yxx, View.VISIBLE);
                } else {
                    holder.setVisibility(R.id.is_yxx, View.GONE);
                }

                //微课文件名
                String fileName = item.getFileName();
                holder.setText(R.id.file_name, TextUtils.isEmpty(fileName) ? "暂无数据" : fileName);

                //词频
                int wordFrequency = item.getWordFrequency();
                // A frequency of 0 hides the label, 1 shows high frequency and 2 shows medium
                // frequency.
                if (wordFrequency == 0) {
                    holder.setVisibility(R.id.word_frquency, View.GONE);
                } else {
                    holder.setVisibility(R.id.word_frquency, View.VISIBLE);
                    if (wordFrequency == 1) {//1代表高频
                        holder.setText(R.id.word_frquency, "高频");
                    } else if (wordFrequency == 2) {//2代表中频
                        holder.setText(R.id.word_frquency, "中频");
                    }
                }

                //核心、难点
                int core = item.getCore();
                int difficult = item.getDifficult();
                // Both the core and difficulty labels are always shown. A value of 1 selects the
                // first gray background and any other value the second.
                holder.setVisibility(R.id.core, View.VISIBLE);
                holder.setText(R.id.core, "核心");
                if (core == 1) {
                    holder.setBackgroundResource(R.id.core, R.drawable.backgound_color_gray);
                } else {
                    holder.setBackgroundResource(R.id.core, R.drawable.backgound_color_gray2);
                }
                holder.setVisibility(R.id.difficulty, View.VISIBLE);
                holder.setText(R.id.difficulty, "难点");
                if (difficult == 1) {
                    holder.setBackgroundResource(R.id.difficulty, R.drawable.backgound_color_gray);
                } else {
                    holder.setBackgroundResource(R.id.difficulty, R.drawable.backgound_color_gray2);
                }

                //标签
                String tags = item.getTags();
                holder.setText(R.id.knowledge_name, TextUtils.isEmpty(tags) ? "暂无数据" : tags);

                //点击条目
                holder.setOnclickListener(R.id.preview_local, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id must be a decimal integer string, since Integer.parseInt throws
                        // NumberFormatException otherwise.
                        MicroLectureVideoActivity.startOnline(context,item.getMd5(),item.getFileName(), Integer.parseInt(item.getId()));
                    }
                });

            }
        };
        selectedRecycler.setAdapter(selectedAdapter);
    }

    /**
     * 设置提示框隐藏延迟
     */
    private void scheduleTipHide() {
        // Handler() binds to the calling thread's looper. It is called only from onCreateView, so
        // the tip hides on the UI thread two seconds after the view is created.
        hideTipHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 176) {
                    // Clears any other pending message 176 so the tip is hidden just once.
                    hideTipHandler.removeMessages(176);
                    tipLayout.setVisibility(View.GONE);
                }
            }
        };
        hideTipHandler.sendEmptyMessageDelayed(176, 2000);
    }

    /**
     * 控件绑定
     *
     * @param rootView
     */
    private void bindViews(View rootView) {
        // Every field set here is used by initData and bindListeners, so this must run before
        // them.
        classUnitSelector = rootView.findViewById(R.id.class_unit_select);
        weikeRecycler = rootView.findViewById(R.id.weike_lists);
        summaryText = rootView.findViewById(R.id.select_statistic);
        tipLayout = rootView.findViewById(R.id.top_tip_layout);
        tipContainer = rootView.findViewById(R.id.tip_container);
        previewBar = rootView.findViewById(R.id.bottom_filter_bar);
        previewAnchor = rootView.findViewById(R.id.test_marker);
    }

    /**
     * 刷新选择的内容
     */
    private void refreshSelection() {
        // Resets the count and the knowledge-id buffer so the totals reflect only the current
        // ticks.
        selectedCount = 0;
        fileIdsBuffer = "";
        if (selectedWeikes == null) {
            selectedWeikes = new ArrayList<>();
        } else {
            // Clears rather than replaces the list so that an existing selectedAdapter keeps
            // pointing at it.
            selectedWeikes.clear();
        }
        if (weikeList != null && weikeList.size() > 0) {
            for (int i = 0; i < weikeList.size(); i++) {
                if (weikeList.get(i).isSelected()) {
                    // Collects knowledge ids with a trailing comma each, for example "k1,k2,", as
                    // the filter for the test-id request.
                    fileIdsBuffer = fileIdsBuffer + weikeList.get(i).getKnowledge_id() + ",";
                    selectedCount++;
                    selectedWeikes.add(weikeList.get(i));
                }
            }
        }

        // Sends one test-id request for the current knowledge ids. On success it rebuilds testIds
        // and then redraws the summary.
        apiClient.getWeikeTestIdList(teacherId, gradeId, unitId, classIds, fileIdsBuffer, new VacationHomeworkApi.WeikeTestIdListBeanCallBack() {
            @Override
            public void onLoaded(WeikeTestIdListBean weikeTestIdListBean) {
                // Rebuilds the ids from the response. Items with test ids 4 and 9 give "4,9,".
                testIds = "";
                if (weikeTestIdListBean != null) {
                    for (int i = 0; i < weikeTestIdListBean.getData().size(); i++) {
                        testIds = testIds + weikeTestIdListBean.getData().get(i).getTest_id() + ",";
                    }
                }
                updateSummary();
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 统计数量显示
     */
    private void updateSummary() {
        // Trims the trailing comma before counting. The isEmpty check matters because
        // "".split(",") has length 1, which would count one id for an empty selection.
        if (fileIdsBuffer.endsWith(",")) {//去除最后末尾的逗号，避免多算一个id
            fileIdsBuffer = fileIdsBuffer.substring(0, fileIdsBuffer.length() - 1);
        }
        int knowledgeNum = 0;
        if (!TextUtils.isEmpty(fileIdsBuffer)) {
            // Counts entries, not distinct ids, so "k1,k1" counts 2.
            knowledgeNum = fileIdsBuffer.split(",").length;
        }
        //去除最后末尾的逗号，避免多算一个id
        if (testIds.endsWith(",")) {
            testIds = testIds.substring(0, testIds.length() - 1);
        }
        int testNum = 0;
        if (!TextUtils.isEmpty(testIds)) {
            testNum = testIds.split(",").length;
        }
        // With 2 lectures ticked, 2 knowledge ids and 5 tests, this reads 已选微课数 2 个，知识点数 2 个，试题数 5
        // 个, with the numbers in blue. The knowledge part is left out when its count is 0.
        StringBuilder summary = new StringBuilder();
        summary.append("<font color='#30393E'>已选微课数 </font>").append("<font color='#1A9CFC'>" + selectedCount + "</font>").append("<font color='#30393E'> 个，</font>");
        if (knowledgeNum != 0) {//知识点数量为0不显示
            summary.append("<font color='#30393E'>知识点数 </font>").append("<font color='#1A9CFC'>" + knowledgeNum + "</font>").append("<font color='#30393E'> 个，</font>");
        }
        summary.append("<font color='#30393E'>试题数 </font>").append("<font color='#1A9CFC'>" + testNum + "</font>").append("<font color='#30393E'> 个</font>");
        summaryText.setText(Html.fromHtml(summary.toString()));
    }

    /**
     * 绑定点击事件
     */
    private void bindListeners() {
        // Tapping the tip hides it before the delayed hide fires.
        tipContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setVisibility(View.GONE);
            }
        });

        classUnitSelector.setClassListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the class popup in the centre and dims the host window to half opacity
                // through PublishActivity.
                if (classPopWindow == null) {
                    classPop = new PublishClassUnitPop(getActivity(), 1);
                    classPop.initPopWin();
                    classPopWindow = classPop.showView(classUnits, classUnitSelector);
                }
                classPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);

            }
        });

        classUnitSelector.setUnitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // gradeId is passed only when the popup is first built. Later changes reach it
                // through restoreSelection, which rebuilds it.
                if (unitPopWindow == null) {
                    unitPop = new PublishClassUnitPop(getActivity(), 13);
                    unitPop.initPopWin();
                    unitPopWindow = unitPop.showView(selectedUnits, gradeUnits, gradeId, classUnitSelector);
                }
                unitPopWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);

            }
        });

        previewBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a new popup on each tap so it shows the latest selectedWeikes, then shows
                // it at the top-left of the anchor.
                showSelectedPopup();
                selectedPopup.showAtLocation(previewAnchor, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * 显示已选微课列表
     */
    private void showSelectedPopup() {
        View contentView = getLayoutInflater().inflate(R.layout.pop_selected_list, null);
        RelativeLayout closeBar = contentView.findViewById(R.id.close_bar);
        TextView nextStep = contentView.findViewById(R.id.next_step);
        ImageView closeIcon = contentView.findViewById(R.id.close_icon);
        selectedCountText = contentView.findViewById(R.id.selected_title);
        selectedRecycler = contentView.findViewById(R.id.selected_list);
        selectedCountText.setText("已选微课");
        // Full-screen and focusable, so taps outside its own views do not reach the fragment
        // beneath.
        selectedPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // Must run after selectedRecycler has been assigned from the new content view.
        setupSelectedAdapter();
        //点击空白处关闭
        closeBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPopup.dismiss();
            }
        });
        nextStep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //配置权限
                if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) &&(ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) ||(Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) && (!Environment.isExternalStorageManager())) {
                    new ResourceDownloader2(getActivity()).showPermissionPopup("0");
                } else if (TextUtils.isEmpty(getUnitId2())) {
                    Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(classIds)) {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getSelectedFileIds())) {
                    Toast.makeText(getActivity(), "请勾选微课", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), PublishJobActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires the runtime class list to be Serializable, or it throws
                    // ClassCastException.
                    bundle.putSerializable("classList", (Serializable) classUnits);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("unitId", getUnitId2());
                    // The lecture ids are passed without their trailing comma. The test ids are as
                    // updateSummary last left them.
                    intent.putExtra("weiKeIdsForCache", getWeikeIds());
                    intent.putExtra("testIdsForCache", getTestIds());
                    intent.putExtra("publishType", "4");//4表微课作业
                    startActivity(intent);
                }
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPopup.dismiss();
            }
        });
    }

    /**
     * 从缓存获取值判断是否是首次启动应用
     */
    private void checkFirstLaunch() {
        // Shows the tip when the stored version differs from the running one, then stores the
        // current version, so the tip appears once per installed version.
        String versionName = spConfig.getString2("firstInstallingAPP");
        String version = MyApplication.getInstance().getVersionName();
        if (!version.equals(versionName)) {
            tipLayout.setVisibility(View.VISIBLE);
            spConfig.putString("firstInstallingAPP", version);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Kept until onDetach sets it to null. restoreSelection checks it to skip work while
        // detached.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No parent is passed, so root layout parameters from the XML are not applied.
        rootView = inflater.inflate(R.layout.fragment_publish_weike, null);
        bindViews(rootView);
        initData();
        checkFirstLaunch();
        bindListeners();
        scheduleTipHide();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so that loads finishing after destruction skip the UI update.
        uiHandler = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null;
    }

    /**
     * 班级列表加载
     *
     * @param classList
     */
    public void onClassUnitsLoaded(List<UnitMessage> classList) {
        // Acts only once the class popup exists. It reloads the host's class selection, saves the
        // ids under "wkzyClassId" so initData restores them later, rebuilds the popup and updates
        // the label.
        if (classPop != null) {
            classUnits = classList;
            classNames = ((PublishActivity) getActivity()).selectedUnitNames;
            classIds = ((PublishActivity) getActivity()).selectedUnitIds;
            prefs.putString("wkzyClassId", classIds);
            classPop.initPopWin();
            classPopWindow = classPop.showView(classList, classUnitSelector);
            if (TextUtils.isEmpty(classNames)) {
                classUnitSelector.setClassStr("请选择班级");
            } else {
                classUnitSelector.setClassStr(classNames);
            }
        }
    }

    public void restoreSelection() {
        // Reruns the grade and unit lookup from preferences, rebuilds the unit popup and reloads
        // lectures when the host reports a selectedCount of 1.
        if (context != null) {
            unitNames = prefs.getString2("wkzyUnitName");
            String gradePosition = prefs.getString2("wkzyGradePosition");
            gradeId = prefs.getString2("wkzyGradeId");
            String versionId = prefs.getString2("versionId");
            if (TextUtils.isEmpty(gradeId)) {
                gradeUnits = dbHelper.getGradeUnitsWithSelection(teacherId, prefs.getString2("gradeId"));
                dbHelper.loadUnitsAndSelect("wkzyUnitPosition", prefs.getString2("gradeId"), null, selectedUnits);
                //判断本学期年级是否有跟缓存中的年级对应,有就设置年级选择状态
                for (UnitMessage gradeUnit : gradeUnits) {
                    if (gradeUnit.getUnitId().equals(prefs.getString2("gradeId"))) {
                        gradeUnit.setSelected(true);
                    }
                }
            } else {
                gradeUnits = dbHelper.getGradeUnitsWithSelection(teacherId, gradeId);
                dbHelper.loadUnitsAndSelect("wkzyUnitPosition", gradeId, gradeId, selectedUnits);
            }

            List<UnitMessage> checkedList = new ArrayList<>();
            for (int i = 0; i < gradeUnits.size(); i++) {
                // Grade positions are stored as text, so index i is compared as a string; "2"
                // matches the third grade.
                String gradeUnitId = String.valueOf(i);
                if (gradeUnitId.equals(gradePosition)) {
                    checkedList.add(gradeUnits.get(i));
                }
            }
            unitNames = prefs.getString2("wkzyUnitName");
            // Read as stored, without the trailing-comma trim that initData applies.
            unitId = prefs.getString2("wkzyUnitId");
            unitPop.initPopWin();
            unitPopWindow = unitPop.showView(selectedUnits, gradeUnits, gradeId, classUnitSelector);

            if (((PublishActivity) context).selectedCount == 1) {
                new Thread(loadTask).start();
            }
        }
    }

    /**
     * 将加载的微课数据封装到List集合中
     *
     * @param weikeListBean
     */
    public List<WeiKeData> toWeikeData(WeikeListBean weikeListBean) {
        // A null response yields an empty list. Otherwise each row is copied field by field into a
        // new WeiKeData, with weike_id stored as the file id.
        List<WeiKeData> datas = new ArrayList<>();
        if (weikeListBean != null) {
            for (int i = 0; i < weikeListBean.getData().size(); i++) {
                WeiKeData weikeData = new WeiKeData();
                weikeData.setId(weikeListBean.getData().get(i).getId());
                weikeData.setFileId(weikeListBean.getData().get(i).getWeike_id());
                weikeData.setWordFrequency(weikeListBean.getData().get(i).getWord_frequency());
                weikeData.setCore(weikeListBean.getData().get(i).getCore());
                weikeData.setDifficult(weikeListBean.getData().get(i).getDifficult());
                weikeData.setFreeWeiKe(weikeListBean.getData().get(i).getFree_weike());
                weikeData.setFileName(weikeListBean.getData().get(i).getFile_name());
                weikeData.setTags(weikeListBean.getData().get(i).getTags());
                weikeData.setMd5(weikeListBean.getData().get(i).getMd5());
                weikeData.setKnowledge_id(weikeListBean.getData().get(i).getKnowledge_id());
                weikeData.setIs_publish(weikeListBean.getData().get(i).getIs_publish());

                datas.add(weikeData);
            }
        }
        return datas;
    }
}
