/*
 * Lets a teacher choose classes and a grade and unit, load that unit's composition topics, check
 * topics into a homework set and hand their ids on for publishing. initData fills the pickers from
 * saved preferences and the host PublishActivity's fields, then calls loadCompositions when a unit
 * id is known. The fetch result reaches buildCompositionItems on the main thread, and the list is
 * shown later through RefreshTask and uiHandler. compositionItems and compositionBeans share the
 * same order, and selectedItems holds references into compositionItems, so score totals are found
 * by index. The host must be a PublishActivity, because the code casts both the context and
 * getActivity() to it.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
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
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HtmlContentBuilder;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.activity.homework.HomeworkItem;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.PublishJobActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.activity.teaching.ScoreListener;
import com.brivetro.teacher.adapter5.HomeworkAdapter;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.WriteCompositionBean;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作文作业发布界面
 */
public class WriteCompositionFragment extends Fragment {

    private View rootView;
    private Context hostContext;
    private TeachingDataStore unitDao;
    private SharedPrefsHelper prefs;
    /**
     * The application singleton is read when the fragment object is built, so the two database
     * handles below are obtained before onAttach runs.
     */
    private MyApplication app = MyApplication.getInstance();
    private SQLiteDatabase homeworkDb = app.getReadableDatabase();
    private SQLiteDatabase cacheDb = app.getWritableDatabase();
    //班级和年级单元选择控件
    private PublishGeneralClassUnit classUnitView;
    /**
     * Each picker helper builds its own popup content; showView returns the PopupWindow kept in
     * the matching field, which the click listeners then show.
     */
    private PublishClassUnitPop classPop;
    private PublishClassUnitPop unitPop;
    private PopupWindow classPopup;
    private PopupWindow unitPopup;
    //作文题目列表
    private ListView compositionListView;
    //跳转创建作业布局
    private RelativeLayout createLayout;
    //预览窗口内容
    private TextView previewTitleView;
    private WebView previewWebView;
    private PopupWindow previewPopup;
    //预览锚点控件
    private TextView anchorView;
    private RelativeLayout unitPickLayout;
    //发布按钮底部
    private ImageView publishButton;
    //作文分数说明
    private TextView scoreTextView;
    private HtmlContentBuilder htmlBuilder;
    private WrittenPaperUtils homeworkApi;
    //年级ID，年级名称，班级ID，班级名称，城市ID，省份ID，版本ID
    private String gradeId, gradeName, classId, className, cityId = "", provinceId = "", versionId;
    //单元ID
    public String unitId;
    //本地保存的班级ID
    private String savedClassId;
    /**
     * Holds the selected unit names with a trailing separator; the display code removes the last
     * character, as with "Unit 1," shown as "Unit 1".
     */
    private String unitNames;
    /**
     * Index of the highlighted row, which decides what the preview popup shows. It is kept across
     * reloads and is checked against the new list size in uiHandler.
     */
    private int selectedPosition = 0;
    //本次选中作文ID集合
    private String compositionIds;
    /**
     * Rebuilt by buildCompositionItems in the same order as compositionBeans. The adapter holds
     * this same list object, so later loads refresh it in place.
     */
    private List<HomeworkItem> compositionItems;
    /**
     * Filled in place by loadUnitsAndSelect with the units of the current grade, and passed to the
     * unit picker.
     */
    private List<UnitMessage> unitMessages;
    /**
     * Comes from PublishActivity's own list; selection flags set here change that shared list.
     */
    private List<UnitMessage> classList;
    private List<UnitMessage> gradeUnits;
    /**
     * Items are added on check and removed on uncheck. The score text sums their scores and
     * times.
     */
    private List<HomeworkItem> selectedItems = new ArrayList<>();
    /**
     * Raw server entries. refreshScoreText reads scores and times from it by index.
     */
    private List<WriteCompositionBean.CompositionListBean> compositionBeans;
    private HttpApi exerciseRepository;
    private HomeworkAdapter compositionAdapter;
    /**
     * Holds every fetch subscription so onDestroy can drop them all together.
     */
    private final io.reactivex.disposables.CompositeDisposable compositionRequests = new io.reactivex.disposables.CompositeDisposable();

    /**
     * Joins the test ids of the checked items in selectedItems with commas. For ids 12 and 15 it
     * builds "12,15," and then returns "12,15". When nothing is checked it shows a toast and
     * returns "", so callers treat an empty result as "no selection".
     */
    public String getSelectedTestIds() {
        compositionIds = "";
        for (int i = 0; i < selectedItems.size(); i++) {
            if (selectedItems.get(i).isChecked()) {
                compositionIds += selectedItems.get(i).getTestId() + ",";
            }
        }
        if (TextUtils.isEmpty(compositionIds)) {
            //请选择作文
            Toast.makeText(getActivity(), "请勾选作文", Toast.LENGTH_SHORT).show();
        } else {
            // Removes the trailing comma added after the last id.
            compositionIds = compositionIds.substring(0, compositionIds.length() - 1);
        }
        return compositionIds;
    }

    /**
     * Returns the public unitId field, which initData and refreshData set from preferences.
     */
    public String getUnitId4() {
        return unitId;
    }

    //根据数量更新分数和时间
    public void updateScoreText(int totalScore, int practiceTimeOne, int traineeCount) {
        // Multiplies the per-item time by the count and then converts to minutes, rounding up.
        // With 150 and a count of 1, 150 / 60 = 2.5, and ceil gives 3.
        double practiceTimeAll = practiceTimeOne * traineeCount;
        practiceTimeAll = Math.ceil(practiceTimeAll / 60);
        // The total score is totalScore times traineeCount. With a score of 30 and a count of 2,
        // it shows 60.
        String totalScoreStr = "<font color='#1A9CFC'>" + totalScore * traineeCount + "</font>";
        String practiceTimeStr = "<font color='#1A9CFC'>" + (int) practiceTimeAll + "</font>";
        scoreTextView.setText(Html.fromHtml("<font color='#666666'>本次作业总分</font>" + totalScoreStr + "<font color='#666666'>分，</font><font color='#666666'>预计用时</font>" + practiceTimeStr + "<font color='#666666'>分钟</font>"));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so that the async callbacks can cast it to PublishActivity; onDetach sets it back
        // to null.
        hostContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        rootView = inflater.inflate(R.layout.fragment_write_composition, null);
        // bindViews must run first, because initData writes to classUnitView and the other bound
        // views.
        bindViews(rootView);
        initData();
        // Listeners are attached last, once the popups and lists from initData exist.
        setListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Once this is null, a RefreshTask that runs later finds no handler and posts nothing.
        uiHandler = null;
        // Clearing disposes pending fetches, so their consumers no longer run after the fragment
        // is gone.
        compositionRequests.clear();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hostContext = null;
    }

    /**
     * Created with the looper of the thread that builds the fragment. Each message re-renders the
     * list and picks the preview target. Returning false lets the Handler's own handleMessage run
     * as well.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (compositionAdapter == null) {
                // The adapter is created on the first load only. Later loads change
                // compositionItems in place, so a notify is enough.
                compositionAdapter = new HomeworkAdapter(compositionItems, getActivity(), 3, 3, new CompositionCheckListener());
                compositionListView.setAdapter(compositionAdapter);
            } else {
                compositionAdapter.notifyDataSetChanged();
            }
            // selectedPosition is not reset when a new unit loads, so it goes back to 0 when it is
            // past the end of the refilled list.
            if (selectedPosition >= compositionItems.size()) {
                selectedPosition = 0;
            }
            // When the list is non-empty, the preview uses the row at selectedPosition. When it is
            // empty, the test id becomes "" and the title becomes a placeholder.
            if (compositionItems.size() > 0) {
                previewContent = compositionItems.get(selectedPosition).title;
                currentTestId = compositionItems.get(selectedPosition).testId;
            } else {
                currentTestId = "";
                previewContent = "暂无数据";
            }
            compositionAdapter.setSelectedPosition(selectedPosition);
            ((PublishActivity) hostContext).showLoading(false);
            // The loading view is hidden only after the list has been bound.
            return false;
        }
    });

    /**
     * Run on a new thread by buildCompositionItems; its only job is to post message 0 to
     * uiHandler. It reads the field once into a local so that the check and the send use the same
     * value.
     */
    class RefreshTask implements Runnable {
        @Override
        public void run() {
            Handler handler = uiHandler;
            if (handler != null) {
                handler.sendEmptyMessage(0);
            }
        }
    }

    private RefreshTask refreshTask;
    private String previewContent;
    private String currentTestId;

    /**
     * The adapter calls onCorrect when a row is checked and onWrong when it is unchecked. Both
     * update selectedItems, recompute the score text and redraw the rows.
     */
    class CompositionCheckListener implements ScoreListener {

        @Override
        public void onCorrect(int position) {
            // The size is checked before the add, so the toast shows when the second topic is
            // checked. Checking a third topic finds size 2 and shows no toast.
            if (selectedItems.size() == 1) {
                Toast.makeText(getContext(), "建议单次作业内作文数量不超过两篇", Toast.LENGTH_SHORT).show();
            }
            // Stores the same object that is held in compositionItems, which lets refreshScoreText
            // find its bean with indexOf.
            selectedItems.add(compositionItems.get(position));
            refreshScoreText();
            compositionAdapter.notifyDataSetChanged();
        }

        @Override
        public void onWrong(int position) {
            // Removal goes by the item object taken from compositionItems at this position.
            selectedItems.remove(compositionItems.get(position));
            // Totals are recomputed from the whole selection each time, not adjusted by the
            // change.
            refreshScoreText();
            compositionAdapter.notifyDataSetChanged();
        }

    }

    //按所选作文累计分数和时间
    private void refreshScoreText() {
        // Adds score and practice time over the selection, using each item's index in
        // compositionItems to read the matching bean. With scores 30 and 40 and times 600 and 900,
        // it shows 70 points and 1500 / 60 = 25 minutes.
        int totalScore = 0;
        int totalTime = 0;
        for (HomeworkItem item : selectedItems) {
            WriteCompositionBean.CompositionListBean bean = compositionBeans.get(compositionItems.indexOf(item));
            totalScore += bean.getScore();
            totalTime += bean.getPractice_time();
        }
        // A count of 1 keeps the summed totals as they are.
        updateScoreText(totalScore, totalTime, 1);
    }


    //班级选择变化后刷新班级弹窗和显示
    public void updateClassSelection(List<UnitMessage> classList) {
        // classPop is null until initData has run, so calls made earlier change nothing.
        if (classPop == null) return;
        this.classList = classList;
        // Takes the host's current class selection as the fragment's own.
        className = ((PublishActivity) getActivity()).selectedUnitNames;
        classId = ((PublishActivity) getActivity()).selectedUnitIds;
        // Saves the class ids under this key so that a later initData restores the same classes.
        prefs.putString("zwzyClassId", classId);
        // The popup is rebuilt from the new list so that it shows the updated selection.
        classPop.initPopWin();
        classPopup = classPop.showView(classList, classUnitView);
        if (TextUtils.isEmpty(className)) {
            classUnitView.setClassStr("请选择班级");
        } else {
            classUnitView.setClassStr(className);
        }
    }


    //刷新数据的方法
    public void refreshData() {
        // Does nothing after onDetach, since the code below needs the host and its preferences.
        if (hostContext == null) return;
        // Reads the saved grade; an empty id means the default grade from "gradeId" is used for
        // the units.
        gradeName = prefs.getString2("zwzyGradeName");
        gradeId = prefs.getString2("zwzyGradeId");
        if (TextUtils.isEmpty(gradeId)) {
            gradeUnits = unitDao.getGradeUnitsWithSelection(versionId, prefs.getString2("gradeId"));
        } else {
            gradeUnits = unitDao.getGradeUnitsWithSelection(versionId, gradeId);
        }
        // A saved grade index stored as a string, compared with loop indexes below.
        String gradePosition = prefs.getString2("zwzyGradePosition");
        // This local takes over the name versionId for the rest of the method, so the lookup below
        // uses the preferences value rather than the field.
        String versionId = prefs.getString2("versionId");
        // The list assigned here replaces the one chosen just above and is the one used from here
        // on.
        gradeUnits = unitDao.getGradeUnitsWithSelection(versionId, gradeId);
        if (TextUtils.isEmpty(gradeId)) {
            // With no saved grade, units are loaded for the default grade, and that grade is then
            // flagged as selected.
            unitDao.loadUnitsAndSelect("zwzyUnitPosition", prefs.getString2("gradeId"), null, unitMessages);
            for (UnitMessage unit : gradeUnits) {
                if (unit.getUnitId().equals(prefs.getString2("gradeId"))) {
                    unit.setSelected(true);
                }
            }

        } else {
            // With a saved grade, the same id is passed for both grade arguments.
            unitDao.loadUnitsAndSelect("zwzyUnitPosition", gradeId, gradeId, unitMessages);
        }
        // Keeps only the grade whose index as a string matches the saved position; for example,
        // "2" keeps gradeUnits.get(2).
        List<UnitMessage> allUnitList = new ArrayList<>();
        for (int i = 0; i < gradeUnits.size(); i++) {
            // 如果年级顺序位置相同
            if (String.valueOf(i).equals(gradePosition)) {
                allUnitList.add(gradeUnits.get(i));
            }
        }

        unitNames = prefs.getString2("zwzyUnitName");
        // The saved unit id decides whether compositions are fetched below.
        unitId = prefs.getString2("zwzyUnitId");
        unitPop.initPopWin();
        // The unit popup is rebuilt so that it shows the reloaded units and grades.
        unitPopup = unitPop.showView(unitMessages, gradeUnits, gradeId, classUnitView);
        // A reload starts only when the host reports exactly one selected entry and a unit id is
        // saved.
        if (((PublishActivity) getActivity()).selectedCount == 1 && !TextUtils.isEmpty(unitId)) {
            ((PublishActivity) hostContext).showLoading(true);
            loadCompositions(unitId);
        }
    }

    /**
     * Builds the helpers and restores the saved grade, unit and classes. It then updates the
     * picker text, creates both popups and starts the first fetch. It uses the host
     * PublishActivity's fields, so it must run while attached.
     */
    private void initData() {
        htmlBuilder = new HtmlContentBuilder(hostContext);
        new HomeworkUtils(hostContext);
        homeworkApi = new WrittenPaperUtils(getActivity());
        unitMessages = new ArrayList();
        exerciseRepository = HttpApi.getInstance(getActivity());
        prefs = new SharedPrefsHelper(getActivity());
        unitDao = new TeachingDataStore(getActivity());
        new ArrayList<>();
        // The version id comes from the application, not from preferences.
        versionId = app.getVersionId();
        gradeId = prefs.getString2("zwzyGradeId");
        gradeName = prefs.getString2("zwzyGradeName");
        provinceId = prefs.getString2("provinceId");
        cityId = prefs.getString2("cityId");
        // Grades for this version, with any saved grade flagged.
        gradeUnits = unitDao.getGradeUnitsWithSelection(versionId, gradeId);
        //从PublishActivity获取班级数据
        classList = ((PublishActivity) getActivity()).unitMessages;
        className = ((PublishActivity) getActivity()).selectedUnitNames;
        classId = ((PublishActivity) getActivity()).selectedUnitIds;
        // An empty value means no unit was saved, and then no fetch is started at the end of this
        // method.
        unitId = prefs.getString2("zwzyUnitId");
        Log.i("Fragment_zwzy", "initData: unitList:"+unitMessages);

        //未保存作文年级时使用默认年级
        if (TextUtils.isEmpty(gradeId)) {
            // Falls back to the default grade id and loads its units.
            gradeId = prefs.getString2("gradeId");
            unitDao.loadUnitsAndSelect("zwzyUnitPosition", prefs.getString2("gradeId"), null, unitMessages);
            //选中默认年级
            for (UnitMessage unit : gradeUnits) {
                // Marks the default grade in the grade list and takes its name for display.
                if (unit.getUnitId().equals(prefs.getString2("gradeId"))) {
                    unit.setSelected(true);
                    gradeName = unit.getUnitName();
                }
            }

            //如果没有选中
            boolean isNothingSelected = ((PublishActivity) getActivity()).isNothingSelectedSafe(unitMessages);
            // When no unit came back selected, the first unit is selected and used. This assumes
            // unitMessages is not empty at this point.
            if (isNothingSelected) {
                //第一个被选中
                unitMessages.get(0).setSelected(true);
                unitId = unitMessages.get(0).getUnitId();
                // A trailing comma is added so the value matches the form that the display code
                // trims.
                unitNames = unitMessages.get(0).getUnitName() + ",";
            }
        } else {
            unitDao.loadUnitsAndSelect("zwzyUnitPosition", gradeId, gradeId, unitMessages);
            // With a saved grade, the display names come from the host's join of the selected
            // units.
            unitNames = ((PublishActivity) getActivity()).joinSelectedNames(unitMessages);
        }
        //获取班级ID
        savedClassId = prefs.getString2("zwzyClassId");
        // Restores saved classes: an id string such as "3,7" is split, each matching class is
        // marked as selected, and names are built as "A、B、".
        if (!TextUtils.isEmpty(savedClassId)) {
            classId = savedClassId;
            className = "";
            ((PublishActivity) getActivity()).selectedUnitIds = classId;
            // Each saved id is compared with every class, so an id with no match is skipped.
            String[] classIds = savedClassId.split(",");
            for (int i = 0; i < classIds.length; i++) {
                //修改classList中选中的状态
                for (int j = 0; j < classList.size(); j++) {
                    UnitMessage unit = classList.get(j);
                    if (unit.getUnitId().equals(classIds[i])) {
                        unit.setSelected(true);
                        className += unit.getUnitName() + "、";
                    }
                }
            }
        }
        // Removes the trailing "、" from a name list built above.
        if (!TextUtils.isEmpty(className) && className.endsWith("、")) {
            // This cuts the "、" left after the final class name.
            className = className.substring(0, className.length() - 1);
        }
        // With no classes, the class picker is disabled and asks the user to create one.
        if (classList.size() == 0) {
            classUnitView.setClassStr("请创建班级");
            classUnitView.setClassClickAble(false);
        } else {
            if (TextUtils.isEmpty(className)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(className);
            }
        }
        // With no units, the unit picker is disabled.
        if (unitMessages == null || unitMessages.size() == 0) {
            classUnitView.setUnitStr("暂无单元信息");
            classUnitView.setUnitClickAble(false);
        } else {
            // When either no unit or no grade is selected, a prompt is shown instead of names.
            if (((PublishActivity) getActivity()).isNothingSelectedSafe(unitMessages) || ((PublishActivity) getActivity()).isNothingSelected(gradeUnits)) {
                classUnitView.setGradeAndUnitStr("", "请选择年级和单元");
            } else {
                // Removes the separator after the last unit name.
                classUnitView.setGradeAndUnitStr(gradeName, unitNames.substring(0, unitNames.length() - 1));
            }
        }
        // Redraws the picker once all of its text has been set.
        classUnitView.refreshView();
        //数据源列表
        compositionItems = new ArrayList<>();
        //班级弹窗
        classPop = new PublishClassUnitPop(getActivity(), 1);
        // The class popup is prepared here so that the class click listener can show it directly.
        classPop.initPopWin();
        classPopup = classPop.showView(classList, classUnitView);
        //年级单元弹窗
        unitPop = new PublishClassUnitPop(getActivity(), 15);
        // The grade-and-unit popup gets units, grades and the current grade id.
        unitPop.initPopWin();
        unitPopup = unitPop.showView(unitMessages, gradeUnits, gradeId, classUnitView);
        // Compositions are fetched only when a unit id is known, and the loading view stays up
        // until a consumer or uiHandler hides it.
        if (!TextUtils.isEmpty(unitId)) {
            ((PublishActivity) hostContext).showLoading(true);
            loadCompositions(unitId);
        }
    }

    //加载作文并且转化为适配器数据的方法
    private void loadCompositions(String unitId) {
        // A value is emitted only from onLoaded. onError shows a toast while the fragment is
        // attached and signals the error, whose consumer hides the loading view.
        compositionRequests.add(io.reactivex.Observable.create(new io.reactivex.ObservableOnSubscribe<WriteCompositionBean>() {
            // Wraps the callback fetch in an Observable. Subscribing on the io scheduler starts
            // the request on that scheduler, and observeOn moves the result and error handlers to
            // the main thread.
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<WriteCompositionBean> emitter) throws Exception {
                exerciseRepository.fetchWriteComposition(unitId, new HttpApi.WriteCompositionCallback() {
                    @Override
                    public void onLoaded(WriteCompositionBean model) {
                        //加载成功
                        emitter.onNext(model);
                    }

                    @Override
                    public void onError(String error) {
                        // The toast is skipped when the fragment has no context any more.
                        if (getContext() != null) {
                            Toast.makeText(getContext(), error, Toast.LENGTH_SHORT).show();
                        }
                        // Passes the error on only while the subscription is still live.
                        if (!emitter.isDisposed()) {
                            emitter.onError(new Exception(error));
                        }
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<WriteCompositionBean>() {
                    @Override
                    public void accept(WriteCompositionBean bean) throws Exception {
                        // Logs the received bean before the empty-list check.
                        Log.e("msg", "bean11 = " + bean.toString());
                        // An empty list hides loading and keeps whatever list was on screen
                        // before; it does not clear it.
                        if (bean == null || bean.getCompositionList().size() <= 0) {
                            ((PublishActivity) hostContext).showLoading(false);
                            Toast.makeText(getContext(), "本单元无数据，请选择其他单元", Toast.LENGTH_SHORT).show();
                        } else {
                            buildCompositionItems(bean);
                        }
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Any error only prints the stack trace and hides the loading view.
                        throwable.printStackTrace();
                        ((PublishActivity) hostContext).showLoading(false);
                    }
                }));
    }

    //创建作文标题的方法
    private void buildCompositionItems(WriteCompositionBean list) {
        // Replaces the beans and clears the items, the selection and the score text before
        // refilling, so that indexes match the new data.
        compositionBeans = list.getCompositionList();
        compositionItems.clear();
        selectedItems.clear();
        updateScoreText(0, 0, 0);
        int size = list.getCompositionList().size();
        for (int i = 0; i < size; i++) {
            HomeworkItem item = new HomeworkItem();
            item.setKindInfo(list.getCompositionList().get(i).getKind_info());
            item.setTestId(list.getCompositionList().get(i).getTest_id());
            item.setTitle(list.getCompositionList().get(i).getTitle()); // the row's title (itemTitleView) and the preview's
            // Values of 1 and 0 set the published flag; any other value leaves the item's default
            // unchanged.
            if (list.getCompositionList().get(i).getIs_publish() == 1) {
                item.setPublished(true);
            } else if (list.getCompositionList().get(i).getIs_publish() == 0) {
                item.setPublished(false);
            }
            compositionItems.add(item);
        }
        // The new thread only posts to uiHandler, so the list is redrawn later on the handler's
        // thread.
        refreshTask = new RefreshTask();
        new Thread(refreshTask).start();
    }

    /**
     * Looks up every view used later. It also resets the score line to 0 points and 0 minutes.
     */
    private void bindViews(View rootView) {
        //班级和单元选择控件
        classUnitView = rootView.findViewById(R.id.unit_and_class_select_writing);
        //作文题目列表
        compositionListView = rootView.findViewById(R.id.list_composition_writing);
        //作文分数说明
        scoreTextView = rootView.findViewById(R.id.tv_total_score_writing);
        //发布按钮底部
        publishButton = rootView.findViewById(R.id.icon_send_btn_writing);
        //预览锚点控件
        unitPickLayout = rootView.findViewById(R.id.rl_select_gradeid_and_unitid_writing);
        anchorView = rootView.findViewById(R.id.tv_grade_and_unit_writing);
        //跳转创建作业布局
        createLayout = rootView.findViewById(R.id.rl_jm);
        updateScoreText(0, 0, 0);
    }

    /**
     * Wraps the converted question HTML in a full page. The base URL under android_asset lets the
     * relative stylesheet path load from assets. JavaScript is turned off, so the jquery script
     * tag does not run.
     */
    private void showPreviewHtml(String content) {
        previewWebView.setBackgroundResource(R.color.bg_color);
        //透明背景
        previewWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        //不启用js
        previewWebView.getSettings().setJavaScriptEnabled(false);
        String questionstr = "";

        questionstr += "<!DOCTYPE html> <html><head><meta charset=\"utf-8\" />";
        questionstr += "<script src=\"file:///android_asset/js/jquery-1.8.3.js\" type=\"text/javascript\" charset=\"utf-8\"></script> ";
        questionstr += "<link href=\"css/xml2html4.css\" rel=\"stylesheet\" type=\"text/css\"/>";
        questionstr += "</head><body>";
        questionstr += htmlBuilder.toHtml(content);
        questionstr += "</body></html>";
        //加载数据
        previewWebView.loadDataWithBaseURL("file:///android_asset/", questionstr, "text/html", "utf-8", null);
    }

    //加载跳转到预览详情里面的网络数据的方法
    private void loadPreviewQuestion(String currentTestId) {
        String unitID = currentTestId;
        ArrayList<String> idList = new ArrayList<>();
        idList.add(unitID);
        if (idList.size() > 0) {
            // Asks for preview data for one test id, together with the fragment's unit and class
            // ids.
            homeworkApi.getZzOrZnForPreview("8", unitID, this.unitId, classId,
                    new WrittenPaperUtils.ZzOrZnPreviewCallback() {
                        @Override
                        public void onSuccess(PaperHomeworkPreviewBean paperData) {
                            if (paperData != null) {
                                // Downloads the paper's resources first, and shows the question
                                // only after that download succeeds.
                                ResourceDownloader2 manager = new ResourceDownloader2(getActivity());
                                manager.downloadPaperResources(paperData, new ImageSyncCallback() {
                                    @Override
                                    public void onFail(String errorMessage) {
                                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                                    }

                                    @Override
                                    public void onSucceed() {
                                        try {
                                            // Shows the first question of the first test. An
                                            // exception here, such as from empty lists, is printed
                                            // and leaves the preview empty.
                                            String content = paperData.getTests().get(0).getTests().get(0).getQuestionContent();
                                            showPreviewHtml(content);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                Toast.makeText(getActivity(), "没有试题", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFail(String errorMessage) {
                            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        }
                    });
        } else {
            Toast.makeText(getActivity(), "没有试题", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Attaches the click handlers. They read fields at click time, so they see the selections made
     * most recently.
     */
    private void setListeners() {
        //跳转创建作业布局
        createLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PublishActivity.class);
                intent.putExtra("title_data", "109");
                startActivity(intent);
            }
        });
        classUnitView.setClassListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the class popup built in initData and dims the host window to half alpha.
                classPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });
        classUnitView.setUnitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a units-only popup in mode 2 only when no unit popup exists yet.
                if (unitPopup == null) {
                    unitPop = new PublishClassUnitPop(getActivity(), 2);
                    unitPop.initPopWin();
                    unitPopup = unitPop.showView(unitMessages, classUnitView);
                }
                unitPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });
        //发布按钮
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks class, then unit, then at least one checked topic, and gives a toast for
                // the first one missing. Only when all three pass are the joined ids sent to the
                // host with type 7.
                if (classId == null || classId.equals("")) {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                } else {
                    if (unitId == null || unitId.equals("")) {
                        Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
                    } else {
                        compositionIds = "";
                        for (int i = 0; i < selectedItems.size(); i++) {
                            if (selectedItems.get(i).isChecked()) {
                                compositionIds += selectedItems.get(i).getTestId() + ",";
                            }
                        }
                        if (TextUtils.isEmpty(compositionIds)) {
                            Toast.makeText(getActivity(), "请勾选作文", Toast.LENGTH_SHORT).show();
                        } else {
                            compositionIds = compositionIds.substring(0, compositionIds.length() - 1);
                            ((PublishActivity) getActivity()).publishExercise(7, "作文作业", compositionIds);
                        }
                    }
                }
            }
        });
        //列表勾选处理
        compositionListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        //说明，预览
        compositionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A row click changes only the preview target and the highlight; checking is
                // handled through CompositionCheckListener.
                selectedPosition = position;
                previewContent = compositionItems.get(selectedPosition).title;
                currentTestId = compositionItems.get(selectedPosition).testId;
                compositionAdapter.setSelectedPosition(selectedPosition);
                compositionAdapter.notifyDataSetChanged();
            }
        });

        //预览弹窗
        unitPickLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new preview popup is built on every click and shown at the anchor view.
                showPreviewPopup();
                previewPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * Inflates a new full-screen, focusable popup and sets its title from previewContent. It then
     * starts the async preview fetch that later fills previewWebView. It must run after a list
     * load or a row click, so that currentTestId is set.
     */
    private void showPreviewPopup() {
        //加载弹窗布局
        View popView = getLayoutInflater().inflate(R.layout.item_answer, null);
        //加载弹窗内控件
        RelativeLayout group = popView.findViewById(R.id.group_answer);
        TextView publishView = popView.findViewById(R.id.tv_item_answer_publish);
        ImageView closeView = popView.findViewById(R.id.ic_item_answer_close);
        previewTitleView = popView.findViewById(R.id.tv_item_answer_exercisetitle);
        previewWebView = popView.findViewById(R.id.wb_item_answer_answercontent);
        //弹窗其他设置
        previewTitleView.setText(previewContent);
        // Focusable, so taps and the back key go to the popup while it is shown.
        previewPopup = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        previewWebView.setBackgroundResource(R.color.bg_color);
        //透明背景
        previewWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        //加载预览内容
        loadPreviewQuestion(currentTestId);

        // Tapping the background layout closes the preview.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPopup.dismiss();
            }
        });
        // Before moving on, it checks storage access. On API R and above it needs all-files
        // access. Above Lollipop and below R it needs the write permission. On Lollipop and below
        // it does no check. If access is missing, it shows the permission popup and stops.
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //取决于版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    //30 android11及以上
                    if (!Environment.isExternalStorageManager()) {
                        //权限未达成时获取权限
                        new ResourceDownloader2(getActivity()).showPermissionPopup("0");
                        return;
                    }
                } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    //判断读写权限
                    if (androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        //权限未达成时
                        new ResourceDownloader2(getActivity()).showPermissionPopup("0");
                        return;
                    }
                }
                //跳转分发作业
                if (TextUtils.isEmpty(getUnitId4())) {
                    Toast.makeText(getActivity(), "请选择单元", Toast.LENGTH_SHORT).show();
                } else {
                    if (TextUtils.isEmpty(classId)) {
                        Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                    } else {
                        // An empty result has already shown the toast inside getSelectedTestIds. A
                        // non-empty result is rebuilt again for the extra below.
                        if (!TextUtils.isEmpty(getSelectedTestIds())) {
                            // Opens the job screen with the class list, the unit and the joined
                            // test ids. getSelectedTestIds is called a second time for this extra.
                            Intent intent = new Intent(getActivity(), PublishJobActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("classList", (Serializable) classList);
                            intent.putExtra("bundle", bundle);
                            intent.putExtra("unitId", getUnitId4());
                            intent.putExtra("testIdsForCache", getSelectedTestIds());
                            intent.putExtra("publishType", "6");
                            startActivity(intent);
                        }
                    }
                }
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close icon dismisses the popup in the same way as the background tap.
                previewPopup.dismiss();
            }
        });
    }
}
