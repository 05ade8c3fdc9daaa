/*
 * Lets a teacher pick a paper package, then a paper, preview that paper's structure and go on to
 * publish it for chosen classes, inside PublishActivity. onCreateView binds the views, setupData
 * restores source, grade and classes from preferences and starts PaperLoaderTask, and
 * bindListeners wires up the selectors. Packages come back through loadPackages, are split by
 * grade into local and extended lists, and reach the screen through message 0 on uiHandler. A
 * package tap runs loadPapersOf, which picks the first paper and calls loadPaperStructure for its
 * structure and homework history. Fields and SharedPrefsHelper keys such as bssjPosition,
 * bssjFlag, bssjChosePosition, bssjPaperListPosition and bssjClassId carry the shared state.
 */
package com.brivetro.teacher.fragment;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.activity.homework.PublishActivity;
import com.brivetro.teacher.activity.homework.PublishJobActivity;
import com.brivetro.teacher.activity.homework.UnitMessage;
import com.brivetro.teacher.adapter5.PaperAdapter;
import com.brivetro.teacher.adapter5.PaperPackageAdapter;
import com.brivetro.teacher.javabean.PaperByPackageBean;
import com.brivetro.teacher.javabean.PaperHomeworkHistoryBean;
import com.brivetro.teacher.javabean.PaperPackageBean;
import com.brivetro.teacher.javabean.PaperStructureInfoBean;
import com.brivetro.teacher.widget.PublishClassUnitPop;
import com.brivetro.teacher.widget.PublishGeneralClassUnit;
import com.brivetro.teacher.widget.PublishGeneralShowDataView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The host must be a PublishActivity. onAttach and most callbacks cast context or getActivity() to
 * it, so any other host fails with ClassCastException.
 */
public class PublishPaperFragment extends Fragment {
    /**
     * These are taken from the MyApplication singleton when the fragment object is constructed,
     * which happens before onAttach.
     */
    private MyApplication app = MyApplication.getInstance();
    private SQLiteDatabase db = app.getReadableDatabase();
    private SQLiteDatabase dbWrite = app.getWritableDatabase();
    private String cityId = "";//市
    private String provinceId = "";//省
    private Context context;
    /**
     * The radio listener replaces this with a fresh task on each source change. refreshData starts
     * a new thread on whatever instance is stored here.
     */
    PaperLoaderTask loaderTask;
    private View rootView;

    //变量
    private String homeworkIds = "";
    /**
     * This is set together with workName and homeworkIds, from the same paper entry, each time a
     * paper is chosen.
     */
    private String paperId;
    private String workName;
    /**
     * setupData sets this to 2. It is sent both to publishHomework and, as a string, in the
     * PublishJobActivity intent.
     */
    private int testType;//试卷时候保存的类型
    /**
     * This index is checked against the refreshed package list in uiHandler. If it is out of
     * range, it is reset to 0 and written back under bssjPaperListPosition.
     */
    private int paperListPosition = 0;

    /**
     * This is the index into papers of the paper the user tapped. It is used to read that entry's
     * name, id and homework ids.
     */
    private int chosenPaperIndex;
    private PaperStructureInfoBean structureInfo;
    private PaperHomeworkHistoryBean homeworkHistory;
    /**
     * The fragment owns one list object for its whole life. loadPapersOf clears and refills it,
     * and each PaperAdapter is built directly over it.
     */
    List<PaperByPackageBean.PaperList> papers;
    /**
     * loadPaperStructure sets this before its request goes out. showPreviewPopup reads its id and
     * name, so the preview needs a paper to have been loaded first.
     */
    private PaperByPackageBean.PaperList selectedPaper;
    /**
     * This mirrors bssjPosition: 0 is the local source and 1 is the extended source. Most code
     * expects only these two values.
     */
    public int position;


    //UI
    private ListView packageListView;
    private ListView paperListView;
    private View emptyView;
    private TextView emptyText;
    private RadioGroup sourceRadioGroup;
    private PopupWindow previewPopup;
    private TextView totalScoreText;
    private PopupWindow classPopupWindow;
    private PopupWindow unitPopup;

    /**
     * Every new PaperAdapter gets this listener, so tapping a row in any paper list routes to the
     * same selection logic.
     */
    public PaperAdapter.OnPaperClickListener paperClickListener;
    private LinearLayout paperDetailLayout;
    private TextView selectTipText;
    private PublishGeneralClassUnit classUnitView;
    private PublishClassUnitPop classPop;
    private PublishClassUnitPop unitPop;
    private TextView anchorView;
    private TextView previewTitle;
    private PublishGeneralShowDataView showDataView;
    private RelativeLayout paperSelectLayout;

    //Data
    private SharedPrefsHelper prefs;
    private TeachingDataStore unitQuery;
    private WrittenPaperUtils paperApi;
    /**
     * The class list comes from PublishActivity.unitMessages. It is replaced by updateClassList
     * and is also sent to PublishJobActivity.
     */
    private List<UnitMessage> classList;
    /**
     * These are the grade units for the current version and grade. They feed the unit popup and
     * the name lookup in setupData.
     */
    private List<UnitMessage> gradeList;
    /**
     * This always holds the two source entries built by buildUnitList when the position is 0 or 1.
     */
    private List<UnitMessage> gradeUnits;
    private List<PaperPackageBean.PackageData.PackageList> allPackages;
    /**
     * These two lists are filled by loadPackages with packages of the requested grade. The package
     * adapter displays one of them.
     */
    private List<PaperPackageBean.PackageData.PackageList> localPapers;
    private List<PaperPackageBean.PackageData.PackageList> extendPapers;
    private List<PaperPackageBean.PackageData.PackageList> unusedListA;
    private List<PaperPackageBean.PackageData.PackageList> unusedListB;
    private PaperAdapter paperAdapter;
    private PaperPackageAdapter packageAdapter;
    /**
     * classIdTemp holds the comma-separated class ids restored from bssjClassId. When that value
     * is non-empty, it overrides the activity's selection.
     */
    private String versionId, gradeId, gradeName, classNames, classIds, classIdTemp;
    private AlertDialog.Builder noPaperDialog;


    @Override
    public void onAttach(Context context) {
        // The cast below fails early, with ClassCastException, for any host that is not
        // PublishActivity. The cast result itself is not stored.
        super.onAttach(context);
        this.context = context;
        PublishActivity activity = (PublishActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated with a null parent, so LayoutParams on the layout root are not
        // resolved against the container.
        rootView = inflater.inflate(R.layout.fragment_publish_paper, null);
        // The order matters. setupData touches the views bound here, and it creates
        // packageAdapter, which bindListeners then registers its click listener on.
        bindViews(rootView);
        setupData();
        bindListeners();

        return rootView;
    }
    /**
     * Only message 0 is handled. It is sent after loadPackages has refilled localPapers and
     * extendPapers, and it switches the views to whichever list the stored "bssjPosition" picks (0
     * for local, anything else for extended).
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // getView() is null once the view has been destroyed, so a late reply changes nothing.
            if (msg.what == 0 && getView() != null) {
                // The source is read from preferences, not from the position field. That means the
                // value the radio listener last stored decides which list appears.
                if (prefs.getInt2("bssjPosition", 0) == 0) {
                    ((PublishActivity) getActivity()).showLoading(false);
                    if (localPapers.size() == 0) {
                        packageListView.setVisibility(View.GONE);
                        paperListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyText.setText("当前年级暂无本地试卷！");
                        // Setting bssjFlag to false blocks the next button's first check, so it
                        // shows the choose-a-paper toast instead of continuing.
                        prefs.putBoolean("bssjFlag", false);
                    } else {
                        packageListView.setVisibility(View.VISIBLE);
                        paperListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        // For example, a stored index of 5 with 3 packages resets to 0 and
                        // persists that 0, so later reads stay in range.
                        if (paperListPosition >= localPapers.size()) {
                            paperListPosition = 0;
                            prefs.putInt("bssjPaperListPosition", paperListPosition);
                        }
                        packageAdapter.updateData(localPapers);
                    }
                } else {
                    ((PublishActivity) getActivity()).showLoading(false);
                    if (extendPapers.size() == 0) {
                        packageListView.setVisibility(View.GONE);
                        paperListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyText.setText("当前年级暂无拓展试卷！");
                        prefs.putBoolean("bssjFlag", false);
                    } else {
                        packageListView.setVisibility(View.VISIBLE);
                        paperListView.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        if (paperListPosition >= extendPapers.size()) {
                            paperListPosition = 0;
                            prefs.putInt("bssjPaperListPosition", paperListPosition);
                        }
                        // Setting bssjFlag to true lets the next button pass its first check.
                        prefs.putBoolean("bssjFlag", true);
                        packageAdapter.updateData(extendPapers);
                    }
                }

            }

            // Returning false makes the Handler also call its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }
    });

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages are dropped, and a message arriving after the view is gone is ignored.
        uiHandler.removeCallbacksAndMessages(null);

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This is cleared so the network failure callbacks, which test context for null, stop
        // touching the activity after detach.
        context = null;
    }

    /**
     * The next button reads these getters to fill the PublishJobActivity intent.
     */
    public String getHomeworkIds2() {
        return homeworkIds;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getWorkName() {
        return workName;
    }

    public int getTestType() {
        return testType;
    }

    /**
     * This does nothing until setupData has created classPop. It takes names and ids from the
     * activity's current selection and persists the ids under bssjClassId. It then rebuilds the
     * class popup, so the next tap shows the new list.
     */
    public void updateClassList(List<UnitMessage> list) {
        if (classPop != null) {
            classList = list;
            classNames = ((PublishActivity) getActivity()).selectedUnitNames;
            classIds = ((PublishActivity) getActivity()).selectedUnitIds;
            prefs.putString("bssjClassId", classIds);
            classPop.initPopWin();

            classPopupWindow = classPop.showView(list, classUnitView);
            if (TextUtils.isEmpty(classNames)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(classNames);
            }

        }
    }

    private void setupData() {
        // Everything below assumes bindViews has run, because the view fields are used right away.
        paperApi = new WrittenPaperUtils(getActivity());
        papers = new ArrayList<>();
        testType = 2;
        sourceRadioGroup.setVisibility(View.VISIBLE);
        packageListView.setVisibility(View.VISIBLE);
        paperListView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        selectTipText.setVisibility(View.GONE);
        paperDetailLayout.setVisibility(View.GONE);
        prefs = new SharedPrefsHelper(getActivity());
        unitQuery = new TeachingDataStore(getActivity());
        gradeUnits = new ArrayList<>();
        versionId = prefs.getString2("versionId");
        // A grade saved under bssjGradeId takes precedence over the general gradeId preference.
        if (TextUtils.isEmpty(prefs.getString2("bssjGradeId"))) {
            gradeId = prefs.getString2("gradeId");
        } else {
            gradeId = prefs.getString2("bssjGradeId");
        }
        gradeList = unitQuery.getGradeUnitsWithSelection(versionId, gradeId);
        // With no saved name, the name is found in gradeList by id. If no unit matches, gradeName
        // keeps its old value. If several match, the last one wins.
        if (TextUtils.isEmpty(prefs.getString2("bssjGradeName"))) {
            for (UnitMessage unit : gradeList) {
                if (unit.getUnitId().equals(gradeId)) {
                    gradeName = unit.getUnitName();
                }
            }
        } else {
            gradeName = prefs.getString2("bssjGradeName");
        }


        provinceId = prefs.getString2("provinceId");
        cityId = prefs.getString2("cityId");
        // The class list and the current selection come from the hosting activity.
        classList = ((PublishActivity) getActivity()).unitMessages;
        classNames = ((PublishActivity) getActivity()).selectedUnitNames;
        classIds = ((PublishActivity) getActivity()).selectedUnitIds;
        position = prefs.getInt2("bssjPosition", 0);
        // These checks run before bindListeners attaches the change listener, so they do not start
        // a second load. A position other than 0 or 1 checks neither button.
        if (position == 0) {
            sourceRadioGroup.check(R.id.rb_bssj_bdj);
        } else if (position == 1) {
            sourceRadioGroup.check(R.id.rb_bssj_tzj);
        }
        // A saved id list replaces the activity's selection and is pushed back to it. Each class
        // whose id appears is marked selected, and its name is appended with a comma. For example,
        // a saved "3,7" matching classes named A and B appends "A,B,".
        classIdTemp = prefs.getString2("bssjClassId");
        if (!TextUtils.isEmpty(classIdTemp)) {
            classIds = classIdTemp;
            ((PublishActivity) getActivity()).selectedUnitIds = classIds;
            String[] str = classIdTemp.split(",");
            for (int i = 0; i < str.length; i++) {
                for (int i2 = 0; i2 < classList.size(); i2++) {
                    UnitMessage classUnit = classList.get(i2);
                    if (classUnit.getUnitId().equals(str[i])) {
                        classUnit.setSelected(true);
                        classNames += (classUnit.getUnitName() + ",");
                    }
                }
            }
        }
        if (!TextUtils.isEmpty(classNames)) {
            // This drops the last character, the trailing comma from the loop, so "A,B," becomes
            // "A,B".
            classNames = classNames.substring(0, classNames.length() - 1);
        }
        // When no classes exist, the class selector is disabled and prompts for class creation
        // instead.
        if (classList.size() == 0) {
            classUnitView.setClassStr("请创建班级");
            classUnitView.setClassClickAble(false);
        } else if (TextUtils.isEmpty(classNames)) {
            classUnitView.setClassStr("请选择班级");
        } else {
            classUnitView.setClassStr(classNames);
        }
        // The list is empty unless position is 0 or 1, so get(position) below depends on one of
        // those two values.
        gradeUnits = buildUnitList(position, gradeUnits);
        String unitName = gradeUnits.get(position).getUnitName();
        classUnitView.setUnitStr(unitName);
        classUnitView.setUnitName("选择年级");

        // The grade label shows a prompt when the activity reports nothing selected in gradeList.
        // Otherwise it shows gradeName.
        if (((PublishActivity) getActivity()).isNothingSelected(gradeList)) {
            classUnitView.setGradeAndUnitStr("", "请选择年级");
        } else {
            classUnitView.setGradeAndUnitStr(gradeName, null);
        }
        classUnitView.refreshView();


        allPackages = new ArrayList();
        localPapers = new ArrayList();
        extendPapers = new ArrayList();
        unusedListA = new ArrayList<>();
        unusedListB = new ArrayList<>();

        // One popup is built for classes and one for grade units, each bound to classUnitView. The
        // bound listeners show them later.
        classPop = new PublishClassUnitPop(getActivity(), 1);
        classPop.initPopWin();
        classPopupWindow = classPop.showView(classList, classUnitView);
        unitPop = new PublishClassUnitPop(getActivity(), 17);
        unitPop.initPopWin();
        unitPopup = unitPop.showView(null, gradeList, gradeId, classUnitView);

        unusedListB.clear();
        unusedListA.clear();
        allPackages.clear();
        extendPapers.clear();
        localPapers.clear();
        ((PublishActivity) context).showLoading(true);

        // 根据position设置packageAdapter
        switch (position) {
            // The adapter is built over the same list object that loadPackages refills, so its
            // later refreshes show the new contents.
            case 0:
                emptyText.setText("当前年级暂无本地试卷！");
                sourceRadioGroup.check(R.id.rb_bssj_bdj);
                packageAdapter = new PaperPackageAdapter(localPapers, getActivity());
                break;
            case 1:
                emptyText.setText("当前年级暂无拓展试卷！");
                sourceRadioGroup.check(R.id.rb_bssj_tzj);
                packageAdapter = new PaperPackageAdapter(extendPapers, getActivity());
                break;
        }
        packageListView.setAdapter(packageAdapter);
        // The first package load starts here on a plain thread. PaperLoaderTask hands list changes
        // back to the main looper itself.
        loaderTask = new PaperLoaderTask();
        new Thread(loaderTask).start();
        // The score summary bar stays hidden until a paper is tapped.
        paperSelectLayout.setVisibility(View.GONE);
        // The starting summary shows a total of 0 points and an estimated 0 minutes. It is
        // replaced by HTML from the messageShow preference once a structure loads.
        String messageHtml = "<font color='#666666'>总分&#160;</font><font color='#0A9CFF'>0</font><font color='#666666'>&#160;分，</font><font color='#666666'>预计&#160;</font><font color='#0A9CFF'>0</font><font color='#666666'>&#160;分钟</font>";
        totalScoreText.setText(Html.fromHtml(messageHtml));

    }

    /**
     * While the builder field is non-null, further calls show nothing. The positive button or a
     * cancel resets it, so repeated clicks on empty packages do not stack dialogs.
     */
    private void showNoPaperDialog(String name) {
        if (noPaperDialog == null) {
            noPaperDialog = new AlertDialog.Builder(getActivity());
            noPaperDialog.setTitle("提示");
            // The message puts the empty package's name in brackets, so the user can tell which
            // package had no papers.
            noPaperDialog.setMessage("【" + name + "】" + "这个试卷包下没有试卷，请选择其他试卷包");
            noPaperDialog.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialog.cancel();
                    noPaperDialog = null;
                }
            });
            noPaperDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    noPaperDialog = null;
                }
            });
            noPaperDialog.create();
            noPaperDialog.show();
        }
    }


    /**
     * The showDataView found here is later replaced by the one inside the preview layout, each
     * time showPreviewPopup runs.
     */
    private void bindViews(View view) {
        classUnitView = (PublishGeneralClassUnit) view.findViewById(R.id.classUnitView);
        showDataView = (PublishGeneralShowDataView) view.findViewById(R.id.showDataView);

        packageListView = view.findViewById(R.id.lv_bssj_item);
        paperListView = view.findViewById(R.id.lv_bssj_item2);
        sourceRadioGroup = view.findViewById(R.id.rg_bssj_source);
        paperDetailLayout = view.findViewById(R.id.ll_bssj_detail);
        selectTipText = view.findViewById(R.id.tv_bssj_selectX);
        emptyView = view.findViewById(R.id.ll_network_error_empty);
        emptyText = view.findViewById(R.id.tv_empty);
        paperSelectLayout = view.findViewById(R.id.paperSelectLayout);
        totalScoreText = view.findViewById(R.id.totalScoreTv);
        anchorView = view.findViewById(R.id.tv_anchor);
    }

    private void bindListeners() {
        classUnitView.setClassListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is centred over rootView, and the activity dims its window to half
                // alpha behind it.
                classPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });
        classUnitView.setUnitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitPopup.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });
        // Tapping the detail bar returns from the paper list to the package list. It also clears
        // bssjFlag, so next refuses until a paper list loads again.
        paperDetailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paperDetailLayout.setVisibility(View.GONE);
                packageListView.setVisibility(View.VISIBLE);
                paperListView.setVisibility(View.GONE);
                prefs.putBoolean("bssjFlag", false);

            }
        });
        // Both branches hide the detail bar and reset the chosen paper index to 0. Each stores its
        // source in bssjPosition and starts a fresh loader, and uiHandler reads bssjPosition later
        // to pick the list.
        sourceRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int id) {
                if (id == R.id.rb_bssj_bdj) { // 本地卷
                    //加载本地卷数据
                    paperDetailLayout.setVisibility(View.GONE);
                    ((PublishActivity) context).showLoading(true);
                    paperListPosition = prefs.getInt2("bssjPaperListPosition", 0);
                    prefs.putInt("bssjChosePosition", 0);
                    prefs.putInt("bssjPosition", 0);
                    loaderTask = new PaperLoaderTask();
                    new Thread(loaderTask).start();
                } else if (id == R.id.rb_bssj_tzj) { // 拓展卷
                    paperDetailLayout.setVisibility(View.GONE);
                    ((PublishActivity) context).showLoading(true);
                    paperListPosition = prefs.getInt2("bssjPaperListPosition", 0);
                    prefs.putInt("bssjChosePosition", 0);
                    prefs.putInt("bssjPosition", 1);
                    loaderTask = new PaperLoaderTask();
                    new Thread(loaderTask).start();
                }
            }
        });
        // packageAdapter must already exist here, which is why setupData runs before this method.
        packageAdapter.setOnPackageClickListener(new PaperPackageAdapter.OnPackageClickListener() {
            @Override
            public void onPackageClick(PaperPackageBean.PackageData.PackageList item) {
                ((PublishActivity) context).showLoading(true);
                loadPapersOf(item);
            }
        });

        // A tap stores the index and copies that paper's name, id and homework ids. It then loads
        // the paper's structure, redraws the list and shows the summary bar.
        paperClickListener = new PaperAdapter.OnPaperClickListener() {
            @Override
            public void onPaperClick(PaperByPackageBean.PaperList paper, int position) {
                prefs.putInt("bssjChosePosition", position);
                ((PublishActivity) context).showLoading(true);
                chosenPaperIndex = position;
                workName = papers.get(chosenPaperIndex).getName();
                paperId = papers.get(chosenPaperIndex).getId();
                homeworkIds = papers.get(chosenPaperIndex).getHomeworkIds();
                loadPaperStructure(papers.get(chosenPaperIndex));
                paperAdapter.notifyDataSetChanged();
                paperSelectLayout.setVisibility(View.VISIBLE);
            }
        };
        // showPreviewPopup builds a new popup on every tap. It is then shown at offset 0,0 with no
        // gravity, using anchorView's window.
        paperSelectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviewPopup();
                // 显示预览弹窗
                previewPopup.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);

            }
        });

    }

    public void refreshData() {
        // This does nothing after detach, because context is cleared in onDetach.
        if (context != null) {
            paperDetailLayout.setVisibility(View.GONE);
            chosenPaperIndex = 0;
            // Source and grade are re-read from preferences, so changes stored elsewhere take
            // effect here.
            position = prefs.getInt2("bssjPosition", 0);
            if (TextUtils.isEmpty(prefs.getString2("bssjGradeId"))) {
                gradeId = prefs.getString2("gradeId");
            } else {
                gradeId = prefs.getString2("bssjGradeId");
            }
            gradeUnits = buildUnitList(position, gradeUnits);
            // The unit popup is rebuilt so it marks the newly read gradeId.
            unitPopup = unitPop.showView(null, gradeList, gradeId, classUnitView);
            // Packages reload only when the activity's selectedCount is 1. The existing loaderTask
            // runs again on a new thread and reads gradeId at run time.
            if (((PublishActivity) context).selectedCount == 1) {
                ((PublishActivity) context).showLoading(true);
                new Thread(loaderTask).start();
            }
        }
    }

    // 根据position构建unit列表
    private List<UnitMessage> buildUnitList(int pos, List<UnitMessage> list) {
        // The passed list is cleared, refilled in place and returned. Entry 0 is local and entry 1
        // is extended, and the entry matching pos is marked selected. Any other pos leaves the
        // list empty.
        list.clear();
        if (pos == 0) {
            UnitMessage unit1 = new UnitMessage();
            unit1.setSelected(true);
            unit1.setUnitName("本地试卷");
            list.add(unit1);
            UnitMessage unit2 = new UnitMessage();
            unit2.setSelected(false);
            unit2.setUnitName("拓展试卷");
            list.add(unit2);
        } else if (pos == 1) {
            UnitMessage unit1 = new UnitMessage();
            unit1.setSelected(false);
            unit1.setUnitName("本地试卷");
            list.add(unit1);
            UnitMessage unit2 = new UnitMessage();
            unit2.setSelected(true);
            unit2.setUnitName("拓展试卷");
            list.add(unit2);
        }
        return list;
    }

    /**
     * The value set here is used by the range check in uiHandler. Both radio branches overwrite it
     * from bssjPaperListPosition.
     */
    public void setPaperListPosition(int i) {
        paperListPosition = i;
    }

    /**
     * 显示预览弹窗
     */
    private void showPreviewPopup() {
        // 加载预览弹窗布局
        View popupView = getLayoutInflater().inflate(R.layout.dialog_paper_create_preview, null);

        // 获取预览弹窗控件
        RelativeLayout backgroundView = popupView.findViewById(R.id.createBackgroundView);
        // Every control comes from the freshly inflated popup layout, so each call wires a new set
        // of views.
        TextView nextButton = popupView.findViewById(R.id.nextButton);
        ImageView closeButton = popupView.findViewById(R.id.closeButton);
        previewTitle = popupView.findViewById(R.id.tv_show_name);
        // This repoints the showDataView field at the popup's view, so later loadPaperStructure
        // replies refresh the one inside the popup.
        showDataView = popupView.findViewById(R.id.showDataView);

        previewTitle.setText(workName);

        // 初始化预览弹窗
        previewPopup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);

        // doPreview hands the paper to the activity's downloadPaper. doPublish validates and then
        // publishes through the activity.
        showDataView.setCallBack(new PublishGeneralShowDataView.PublishGeneralShowViewCallBack() {
            @Override
            public void doPreview(String paperName, String paperId, int type) {
                ((PublishActivity) getActivity()).downloadPaper(paperName, paperId, type);
            }

            @Override
            public void doPublish() {
                // Class ids are checked before the paper id, so with neither one chosen the class
                // toast appears. The publish call uses type 4 and converts homeworkIds with
                // Integer.valueOf.
                if (classIds != null && !classIds.equals("")) {
                    if (paperId != null && !paperId.equals("")) {
                        ((PublishActivity) getActivity()).publishHomework(4, workName, testType, paperId, Integer.valueOf(homeworkIds));
                    } else {
                        Toast.makeText(getActivity(), "请选择试卷", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                }

            }
        });
        // This uses structureInfo from the last successful structure reply and selectedPaper from
        // the last loadPaperStructure call.
        showDataView.refreshView(structureInfo, selectedPaper.getId(), selectedPaper.getName(), testType, new Runnable() {
            @Override
            public void run() {
                SharedPrefsHelper prefs = new SharedPrefsHelper(getActivity());
                // When messageShow holds HTML, it replaces the score summary and is then removed,
                // so the same text is not applied twice.
                if (prefs.getString2("messageShow") != null) {
                    String message = prefs.getString2("messageShow");
                    totalScoreText.setText(Html.fromHtml(message));
                    prefs.remove("messageShow");// 获取完数据之后，需要移除掉
                }
            }
        });
        // This shows the homework history from the last successful history reply, if there is one.
        showDataView.setPaperHomeworkHistoryBean(homeworkHistory);
        // 设置点击关闭
        backgroundView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dimmed background closes the preview, the same way the close button
                // does.
                previewPopup.dismiss();
            }
        });

        // 设置下一步按钮点击事件
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 检查权限
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager()) {
                    // This branch is reached when storage access is missing. Below API R, from
                    // above Lollipop, that is the WRITE_EXTERNAL_STORAGE permission. From R on, it
                    // is all-files access. The permission popup appears and nothing else happens.
                    ResourceDownloader2 downloader2 = new ResourceDownloader2(getActivity());
                    downloader2.showPermissionPopup("0");
                } else {
                    // The checks run in order: a paper list has loaded (bssjFlag), classes are
                    // chosen, and a paper id is set. The first failure shows a toast and stops.
                    if (!prefs.getBoolean2("bssjFlag", false)) {
                        Toast.makeText(getActivity(), "请选择试卷", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(classIds)) {
                        Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                    } else if (TextUtils.isEmpty(getPaperId())) {
                        Toast.makeText(getActivity(), "请选择试卷", Toast.LENGTH_SHORT).show();
                    } else {
                        // PublishJobActivity receives the class list in a bundle, publish type 3,
                        // the paper name, test type as a string, the paper id and the homework
                        // ids. The Serializable cast needs classList's actual list type to be
                        // serializable.
                        Intent intent = new Intent(getActivity(), PublishJobActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("classList", (Serializable) classList);
                        intent.putExtra("bundle", bundle);
                        intent.putExtra("publishType", "3");
                        intent.putExtra("workName", getWorkName());
                        intent.putExtra("testType", "" + getTestType());
                        intent.putExtra("paperId", getPaperId());
                        intent.putExtra("boutiquePaperStr", getHomeworkIds2());
                        startActivity(intent);

                    }
                }
            }
        });

        // 设置关闭按钮点击事件
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only dismisses the popup. The selected paper and the summary text stay
                // as they are.
                previewPopup.dismiss();
            }
        });
    }

    /**
     * Runs off the main thread. It has the lists cleared on the main thread, clears bssjFlag, then
     * requests packages for the current gradeId. The stored "schoolType" defaults to 2.
     */
    class PaperLoaderTask implements Runnable {
        @Override
        public void run() {
            // The clearing is posted to the main looper, where the adapter is notified of the
            // emptied lists.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    allPackages.clear();
                    extendPapers.clear();
                    localPapers.clear();
                    packageAdapter.notifyDataSetChanged();
                }
            });
            // This is written from the worker thread, so next stays blocked until a paper list
            // loads again.
            prefs.putBoolean("bssjFlag", false);
            Log.d("Fragment_bssj", "run: " + gradeId);
            // The request uses gradeId as it is when the task runs, the stored version, the school
            // type from preferences and the fixed book key "book_bs".
            loadPackages(gradeId, versionId, String.valueOf(prefs.getInt2("schoolType", 2)), "book_bs");
        }
    }

    // 加载试卷包，按传入的grade筛选
    private void loadPackages(String grade, String version, String school, String book) {
        // On success, the reply is split into local and extended groups. Packages of the requested
        // grade are collected into the two lists, and uiHandler is signalled.
        paperApi.getPaperPackage(grade, version, school, book, new WrittenPaperUtils.PaperPackageCallback() {
            @Override
            public void onSuccess(PaperPackageBean result) {
                Log.d("Fragment_bssj", "onSuccess: " + result.getPackageData().size());
                List<PaperPackageBean.PackageData> packageDataList = result.getPackageData();
                List<PaperPackageBean.PackageData> localDataList = new ArrayList<>();
                List<PaperPackageBean.PackageData> extendDataList = new ArrayList<>();

                // 分离本地和拓展数据
                for (PaperPackageBean.PackageData list : packageDataList) {
                    // A group counts as extended when getGradeId() equals the Integer 10000. Every
                    // other group counts as local.
                    if (list.getGradeId().equals(10000)) {
                        extendDataList.add(list);
                    } else {
                        localDataList.add(list);
                    }
                }

                // The lists are cleared again just before refilling, so repeated loads do not pile
                // up entries.
                localPapers.clear();
                extendPapers.clear();

                // 提取本地包，使用传入的grade筛选
                if (localDataList.size() > 0) {
                    for (PaperPackageBean.PackageData list : localDataList) {
                        List<PaperPackageBean.PackageData.PackageList> packageLists = list.getPackageList();
                        for (PaperPackageBean.PackageData.PackageList item : packageLists) {
                            // Only packages whose own gradeId equals the requested grade are kept,
                            // and grade must not be null. For example, grade "5" keeps a package
                            // with gradeId "5" and drops one with "6".
                            if (grade.equals(item.getGradeId())) {
                                localPapers.add(item);
                            }
                        }
                    }
                }

                // 提取拓展包，使用传入的grade筛选
                if (extendDataList.size() > 0) {
                    for (PaperPackageBean.PackageData list1 : extendDataList) {
                        List<PaperPackageBean.PackageData.PackageList> packageLists = list1.getPackageList();
                        for (PaperPackageBean.PackageData.PackageList item : packageLists) {
                            if (grade.equals(item.getGradeId())) {
                                extendPapers.add(item);
                            }
                        }
                    }
                }
                Log.d("Fragment_bssj", "onSuccess: ");
                // Copied to a local first, then checked before the send.
                Handler handler = uiHandler;
                if (handler != null) {
                    // Message 0 makes uiHandler switch the views to whichever refilled list
                    // bssjPosition selects.
                    handler.sendEmptyMessage(0);
                }
            }

            @Override
            public void onFail(String message) {
                Log.d("Fragment_bssj", "onFail: " + message);
                // After detach, context is null, and the reply is dropped before it touches the
                // UI.
                if (context == null) {
                    return;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                ((PublishActivity) context).showLoading(false);
            }
        });
    }


    public void loadPapersOf(PaperPackageBean.PackageData.PackageList pkg) {
        // The list is emptied before the request goes out, and the reply fills the same object
        // again.
        papers.clear();
        // Papers are requested by package id together with the current class ids.
        paperApi.getPaperByPackage(pkg.getId(), classIds, new WrittenPaperUtils.PaperByPackageCallback() {
            @Override
            public void onSuccess(PaperByPackageBean result) {
                // A non-empty reply switches to the paper list and sets bssjFlag. It builds a
                // fresh PaperAdapter over papers and selects the first paper. bssjChosePosition is
                // reset to 0, and that paper's name, id and homework ids are copied before its
                // structure loads.
                if (result.getPaperList() != null && result.getPaperList().size() != 0) {
                    prefs.putBoolean("bssjFlag", true);
                    paperDetailLayout.setVisibility(View.VISIBLE);
                    packageListView.setVisibility(View.GONE);
                    paperListView.setVisibility(View.VISIBLE);
                    papers.addAll(result.getPaperList());
                    paperAdapter = new PaperAdapter(papers, getActivity(), paperClickListener, 1);
                    paperListView.setAdapter(paperAdapter);
                    if (papers != null && papers.size() > 0) {
                        prefs.putInt("bssjChosePosition", 0);
                        workName = papers.get(prefs.getInt2("bssjChosePosition", 0)).getName();
                        paperId = papers.get(prefs.getInt2("bssjChosePosition", 0)).getId();
                        homeworkIds = papers.get(prefs.getInt2("bssjChosePosition", 0)).getHomeworkIds();
                        loadPaperStructure(papers.get(prefs.getInt2("bssjChosePosition", 0)));
                    }
                } else {
                    // An empty or missing list opens the dialog naming the package. The loading
                    // indicator is hidden here because no further request follows.
                    showNoPaperDialog(pkg.getName());
                    ((PublishActivity) context).showLoading(false);
                }
            }

            @Override
            public void onFail(String message) {
                // After detach, the failure is ignored rather than shown.
                if (context == null) {
                    return;
                }
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                ((PublishActivity) context).showLoading(false);
            }
        });
    }


    public void loadPaperStructure(PaperByPackageBean.PaperList paper) {
        // This is set before the request, so it names the most recently requested paper even while
        // a reply is still pending.
        selectedPaper = paper;
        // The requests are chained: the structure comes first, and only on success is the homework
        // history for this paper and the current classes requested. Each reply hides the loading
        // indicator.
        paperApi.getPaperStructureInfo(paper.getId(), new WrittenPaperUtils.PaperStructureInfoCallback() {
            @Override
            public void onSuccess(PaperStructureInfoBean result) {
                ((PublishActivity) context).showLoading(false);
                // The structure is kept for showPreviewPopup, and the current showDataView, which
                // is the popup's once it has been opened, is refreshed.
                structureInfo = result;
                showDataView.refreshView(result, paper.getId(), paper.getName(), testType, new Runnable() {
                    @Override
                    public void run() {
                        // A fresh helper reads messageShow, and any HTML it holds updates the
                        // summary bar and is then removed.
                        SharedPrefsHelper prefs = new SharedPrefsHelper(getActivity());
                        if (prefs.getString2("messageShow") != null) {
                            String message = prefs.getString2("messageShow");
                            totalScoreText.setText(Html.fromHtml(message));
                            prefs.remove("messageShow");// 获取完数据之后，需要移除掉
                        }
                    }
                });
                // The history depends on classIds at the time of the call, so a later class change
                // needs a new structure load to refresh it.
                paperApi.getPaperHomeworkHistory(paper.getId(), classIds, new WrittenPaperUtils.PaperHomeworkHistoryCallback() {
                    @Override
                    public void onSuccess(PaperHomeworkHistoryBean result1) {
                        ((PublishActivity) context).showLoading(false);
                        // This is kept so that a preview popup built later gets the same history
                        // through setPaperHomeworkHistoryBean.
                        homeworkHistory = result1;
                        showDataView.setPaperHomeworkHistoryBean(homeworkHistory);
                    }

                    @Override
                    public void onFail(String message) {
                        // A history failure leaves the structure already shown in place and only
                        // reports the message.
                        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                        ((PublishActivity) context).showLoading(false);
                    }
                });
            }

            @Override
            public void onFail(String message) {
                // A structure failure skips the history request entirely, and structureInfo keeps
                // its previous value.
                Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
                ((PublishActivity) context).showLoading(false);
            }
        });
    }


}
