/*
 * Lets a teacher choose classes, a grade and a paper type (local or extension), browse that
 * grade's paper packages, open a package to list its papers, and preview or publish one paper.
 * onCreateView runs bindViews, initData and bindListeners in that order: initData restores earlier
 * choices from SharedPrefsHelper keys prefixed "rjdh" and starts a PackageLoader thread.
 * PackageLoader calls loadPackages, whose callback fills localPapers and extensionPapers and sends
 * message 0 to messageHandler, which shows the list picked by the "rjdhPosition" pref. A package
 * click runs loadPapers, which selects the first paper through loadPaperDetail; that fetches the
 * structure and homework history the preview popup shows. The context field, set in onAttach and
 * cleared in onDetach, lets late network callbacks return without touching the UI.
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
 * 试卷选择Fragment
 */
public class PaperSelectFragment extends Fragment {
    // UI组件
    private PublishGeneralClassUnit classUnitView; //班级/单元选择控件
    /**
     * Bound from the fragment layout in bindViews, then reassigned to the preview popup's view in
     * showPreviewPopup, so later loadPaperDetail results refresh whichever view was assigned last.
     */
    private PublishGeneralShowDataView showDataView;
    /**
     * The package list and the paper list are shown in turn: loadPapers hides the first and shows
     * the second, and the back row and the type buttons switch back.
     */
    private ListView packageListView, paperListView; //包列表/试卷列表
    private RadioGroup typeRadioGroup;
    private LinearLayout paperListContainer;
    private LinearLayout paperListLayout;
    private TextView extensionLabel;
    private View rootView;
    private View emptyView;
    private TextView emptyText;
    private RelativeLayout bottomBar;
    private TextView summaryText;
    private TextView anchorView;
    // Adapter
    private PaperPackageAdapter packageAdapter;
    private PaperAdapter paperAdapter;
    /**
     * Both popups come from PublishClassUnitPop with the type argument 1 or 18; the PopupWindow
     * fields hold what showView returns, and the click listeners show those windows.
     */
    private PublishClassUnitPop classPopup, unitPopup;
    private PopupWindow classPopupWindow, unitPopupWindow;
    private TextView previewTitleText;
    private PopupWindow previewPopupWindow;
    private WrittenPaperUtils paperApi;
    private String cityId = "";
    private MyApplication app = MyApplication.getInstance();
    private SQLiteDatabase db = app.getReadableDatabase(), cacheDb = app.getWritableDatabase();
    private Context context;
    private String versionId;
    private String gradeId;
    private String gradeName;
    private String paperId;
    private String workName;
    private List<UnitMessage> classList;
    private List<UnitMessage> unitMessages;
    private List<UnitMessage> gradeUnits;
    private String selectedClassIds;
    private String classId, classNames;
    private String provinceId = "";
    private SharedPrefsHelper prefs;
    private TeachingDataStore unitDao;
    /**
     * Paper type index, 0 for local and 1 for extension, read from the "rjdhPosition" pref in
     * initData and refreshPaperSelection.
     */
    public int position;
    /**
     * Index into paperList of the paper last clicked in the paper list.
     */
    private int paperPosition;
    /**
     * Set to 1 in initData and not changed elsewhere in this class; passed to refreshView,
     * publishHomework and the publish intent.
     */
    private int testType;
    /**
     * localPapers and extensionPapers are cleared and refilled by loadPackages, and one of them is
     * shown by packageAdapter; localPackages, pendingPackages and cachedPackages are only created
     * and cleared here.
     */
    private List<PaperPackageBean.PackageData.PackageList> localPackages, localPapers, extensionPapers,pendingPackages,cachedPackages;
    private PackageLoader packageLoader;
    /**
     * One list instance reused for the open package: loadPapers clears it before each request and
     * fills it on success, and paperItemListener reads names and ids from it by index.
     */
    List<PaperByPackageBean.PaperList> paperList;
    /**
     * Both are set by loadPaperDetail and read by showPreviewPopup; the bottom bar that opens the
     * preview stays hidden until a paper row is clicked.
     */
    private PaperStructureInfoBean paperStructure;
    private PaperByPackageBean.PaperList selectedPaper;
    /**
     * Saved package list position; the handler resets it to 0 and stores it when it is not below
     * the size of the list about to be shown.
     */
    private int paperIndex = 0;
    private PaperHomeworkHistoryBean homeworkHistory;
    /**
     * Non-null exactly while the no-paper dialog is showing, which keeps a second dialog from
     * opening.
     */
    private AlertDialog.Builder warningDialogBuilder;
    /**
     * Public click listener given to every PaperAdapter that loadPapers creates.
     */
    public PaperAdapter.OnPaperClickListener paperItemListener;
    /**
     * Created with a callback and no explicit Looper, so it delivers on the looper of the thread
     * that builds the fragment; message 0 is the only one handled, posted after loadPackages has
     * split a response.
     */
    Handler messageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The pref is read here instead of the position field because the type buttons
                    // write "rjdhPosition" before starting a reload, so the list shown always
                    // matches the last chosen type.
                    if (prefs.getInt2("rjdhPosition", 0) == 0) {
                        if (getActivity() != null)
                        {
                            ((PublishActivity) getActivity()).showLoading(false);
                        }

                        // With no local packages for the grade, both lists are hidden, the empty
                        // text is shown and "rjdhFlag" is cleared, so the publish button reports
                        // that no paper is chosen.
                        if (localPapers.size() == 0) {
                            packageListView.setVisibility(View.GONE);
                            paperListView.setVisibility(View.GONE);
                            paperListContainer.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyText.setText("当前年级暂无本地试卷！");
                            prefs.putBoolean("rjdhFlag",false);
                        } else {
                            packageListView.setVisibility(View.VISIBLE);
                            paperListView.setVisibility(View.GONE);
                            paperListContainer.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            // Example: a stored index of 5 with only 3 packages is reset to 0 and
                            // written back to "rjdhPaperListPosition".
                            if (paperIndex >= localPapers.size()) {
                                paperIndex = 0;
                                //刷新位置
                                prefs.putInt("rjdhPaperListPosition", paperIndex);
                            }
                            // Hands the refilled list to the adapter to redraw the package rows.
                            packageAdapter.updateData(localPapers);

                        }
                    } else {
                        if (getActivity() != null) {
                            ((PublishActivity) getActivity()).showLoading(false);
                        }
                        // Same handling as the local branch, applied to extensionPapers and the
                        // extension empty text.
                        if (extensionPapers.size() == 0) {
                            packageListView.setVisibility(View.GONE);
                            paperListView.setVisibility(View.GONE);
                            paperListContainer.setVisibility(View.GONE);
                            emptyView.setVisibility(View.VISIBLE);
                            emptyText.setText("当前年级暂无拓展试卷！");
                            prefs.putBoolean("rjdhFlag",false);
                        } else {
                            packageListView.setVisibility(View.VISIBLE);
                            paperListView.setVisibility(View.GONE);
                            paperListContainer.setVisibility(View.GONE);
                            emptyView.setVisibility(View.GONE);
                            if (paperIndex >= extensionPapers.size()) {
                                paperIndex = 0;
                                //刷新位置
                                prefs.putInt("rjdhPaperListPosition", paperIndex);
                            }
                            packageAdapter.updateData(extensionPapers);
                        }
                    }
                    break;
            }


            return false;
        }
    });
    /**
     * Homework ids of the chosen paper; passed on as the "boutiquePaperStr" extra and parsed with
     * Integer.valueOf in doPublish.
     */
    private String homeworkIds = "";

    /**
     * Requests the packages for a grade, version, school type and package type, then sorts the
     * response into the two lists the handler shows.
     */
    private void loadPackages(String gradeId, String versionId, String paperType, String packageType) {
        paperApi.getPaperPackage(gradeId, versionId, paperType, packageType, new WrittenPaperUtils.PaperPackageCallback() {
            @Override
            public void onSuccess(PaperPackageBean paperPackageBean) {
                Log.d("Fragment_rjdh", "onSuccess: " + paperPackageBean.getPackageData().size());

                List<PaperPackageBean.PackageData> alldata = paperPackageBean.getPackageData();
                //本地试卷，拓展试卷分组
                List<PaperPackageBean.PackageData> data_local = new ArrayList<>();
                List<PaperPackageBean.PackageData> data_extension = new ArrayList<>();
                for (PaperPackageBean.PackageData datum : alldata) {
                    // Response groups whose grade id equals 10000 go to the extension group; every
                    // other group is treated as local, and there may be several of those.
                    if (datum.getGradeId().equals(10000)) {
                        data_extension.add(datum);
                    } else {
                        //可能有多个data中的gradeid都是本地试卷，因此用list来放
                        data_local.add(datum);
                    }
                }
                // Both lists are emptied before refilling, so a repeated load replaces the entries
                // instead of appending to them.
                localPapers.clear();
                extensionPapers.clear();
                //扁平化
                if (data_local.size() > 0) {
                    //为每一个datum中的package_data.packageList flat
                    //过滤符合当前年级的包
                    for (PaperPackageBean.PackageData paperPackageBean1 : data_local) {
                        for (PaperPackageBean.PackageData.PackageList packageList : paperPackageBean1.getPackageList()) {
                            // Within each group only packages whose grade id equals the current
                            // gradeId are kept, so packages of other grades are dropped.
                            if (gradeId.equals(packageList.getGradeId())) {
                                localPapers.add(packageList);
                            }
                        }
                    }
                }
                if (data_extension.size() > 0) {
                    for (PaperPackageBean.PackageData paperPackageBean1 : data_extension) {
                        for (PaperPackageBean.PackageData.PackageList packageList : paperPackageBean1.getPackageList()) {
                            if (gradeId.equals(packageList.getGradeId())) {
                                extensionPapers.add(packageList);
                            }
                        }
                    }
                }

                Log.d("Fragment_rjdh", "onSuccess: ");
                // onDestroy sets the handler to null, so a response that arrives after the
                // fragment is destroyed fills the lists but sends no message.
                if (messageHandler != null)
                    messageHandler.sendEmptyMessage(0);

            }

            @Override
            public void onFail(String errorMessage) {
                Log.d("Fragment_rjdh", "onFail: " + errorMessage);
                // The loading indicator is hidden through context, so nothing is done once the
                // fragment is detached.
                if (context == null) return;
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                ((PublishActivity) context).showLoading(false);
            }
        });
    }

    /**
     * Needs bindViews to have run first, because it sets the visibility of the bound views; it
     * also creates packageAdapter, which bindListeners uses next.
     */
    private void initData() {
        paperApi = new WrittenPaperUtils(getActivity());
        paperList = new ArrayList<>();
        testType = 1;
        typeRadioGroup.setVisibility(View.VISIBLE);
        packageListView.setVisibility(View.VISIBLE);
        paperListView.setVisibility(View.GONE);
        paperListContainer.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        extensionLabel.setVisibility(View.GONE);
        paperListLayout.setVisibility(View.GONE);
        prefs = new SharedPrefsHelper(getActivity());
        unitDao = new TeachingDataStore(getActivity());
        unitMessages = new ArrayList<>();
        versionId = prefs.getString2("versionId");
        // A grade saved under "rjdhGradeId" takes precedence over the default "gradeId" pref; the
        // same rule is repeated in refreshPaperSelection.
        if (TextUtils.isEmpty(prefs.getString2("rjdhGradeId"))) {
            gradeId = prefs.getString2("gradeId");
        } else {
            gradeId = prefs.getString2("rjdhGradeId");
        }
        gradeUnits = unitDao.getGradeUnitsWithSelection(versionId, gradeId);
        if (TextUtils.isEmpty(prefs.getString2("rjdhGradeName"))) {
            // Without a saved name, the grade name is taken from the unit whose id equals gradeId;
            // the last match wins, and with no match gradeName stays null.
            for (UnitMessage unitMessage : gradeUnits) {
                if (unitMessage.getUnitId().equals(gradeId))
                    gradeName = unitMessage.getUnitName();
            }
        } else {
            gradeName = prefs.getString2("rjdhGradeName");
        }
        provinceId = prefs.getString2("provinceId");
        cityId = prefs.getString2("cityId");
        // Class data comes from the host activity, so the cast needs the fragment to be hosted by
        // PublishActivity.
        classList = ((PublishActivity) getActivity()).unitMessages;
        classNames = ((PublishActivity) getActivity()).selectedUnitNames;
        classId = ((PublishActivity) getActivity()).selectedUnitIds;
        position = prefs.getInt2("rjdhPosition", 0);
        //从prefs中拿取已经被保存了的班级，如果有，则用来选中，没有用默认的
        selectedClassIds = prefs.getString2("rjdhClassId");
        //从prefs中拿取classId,拿不到用默认的
        if (TextUtils.isEmpty(selectedClassIds) || classList == null || classList.size() <= 0) {
            classId = ((PublishActivity) getActivity()).selectedUnitIds;
        } else {
            // Otherwise the saved ids become the selection and are copied back to the activity, so
            // both sides hold the same class ids.
            classId = selectedClassIds;
            //将classId同步
            ((PublishActivity) getActivity()).selectedUnitIds = classId;
            // Example: a saved value "12,15" marks the classes with ids 12 and 15 as selected and
            // appends each name followed by "、".
            String[] selectedClassId = selectedClassIds.split(",");

            for (int i = 0; i < selectedClassId.length; i++) {
                for (int i1 = 0; i1 < classList.size(); i1++) {
                    UnitMessage unitMessage = classList.get(i1);
                    if (unitMessage.getUnitId().equals(selectedClassId[i])) {
                        unitMessage.setSelected(true);
                        classNames += unitMessage.getUnitName() + "、";
                    }
                }
            }
        }

        // Drops the last character, the "、" appended after the final name.
        if (!TextUtils.isEmpty(classNames))
            classNames = classNames.substring(0, classNames.length() - 1);
        // A null classList makes size() throw, which lands in the catch and shows the same
        // create-class prompt as an empty list.
        try {
            if (classList.size() == 0) {
                classUnitView.setClassStr("请创建班级");
                classUnitView.setClassClickAble(false);
            } else if (TextUtils.isEmpty(classNames)) {
                classUnitView.setClassStr("请选择班级");
            } else {
                classUnitView.setClassStr(classNames);
            }
        } catch (Exception e) {
            classUnitView.setClassStr("请创建班级");
            classUnitView.setClassClickAble(false);
        }
        // Rebuilds the two-entry type list in place; position has to be 0 or 1 here, because other
        // values leave the list empty before get(position).
        fillUnitList(position, unitMessages);
        String unitName = unitMessages.get(position).getUnitName();
        classUnitView.setUnitStr(unitName);
        classUnitView.setUnitName("选择年级");
        // The grade label shows a placeholder when isNothingSelected reports that none of the
        // grade units is selected.
        if (((PublishActivity) getActivity()).isNothingSelected(gradeUnits)) {
            classUnitView.setGradeAndUnitStr("", "请选择年级");
        } else {
            classUnitView.setGradeAndUnitStr(gradeName, null);
        }
        classUnitView.refreshView();
        // The lists are created here, before the adapter and the PackageLoader thread use them.
        localPackages = new ArrayList<>();
        localPapers = new ArrayList<>();
        extensionPapers = new ArrayList<>();
        new ArrayList<>();
        pendingPackages = new ArrayList<>();
        cachedPackages = new ArrayList<>();
        classPopup = new PublishClassUnitPop(getActivity(), 1);
        classPopup.initPopWin();
        // The class popup is built from the class list resolved above; updateClassList rebuilds it
        // when the selection changes.
        classPopupWindow = classPopup.showView(classList, classUnitView);

        unitPopup = new PublishClassUnitPop(getActivity(), 18);
        unitPopup.initPopWin();
        unitPopupWindow = unitPopup.showView(null, gradeUnits, gradeId, classUnitView);
        cachedPackages.clear();
        pendingPackages.clear();
        localPackages.clear();
        extensionPapers.clear();
        localPapers.clear();
        ((PublishActivity) context).showLoading(true);
        // The radio button is checked before bindListeners attaches the change listener, so this
        // check does not start a second load; the adapter starts on the list for the saved type.
        if (position == 0) {
            emptyText.setText("当前年级暂无本地试卷！");
            typeRadioGroup.check(R.id.type_local);
            packageAdapter = new PaperPackageAdapter(localPapers, getActivity());
        } else if (position == 1) {
            emptyText.setText("当前年级暂无拓展试卷！");
            typeRadioGroup.check(R.id.type_extension);
            packageAdapter = new PaperPackageAdapter(extensionPapers, getActivity());
        }

        packageListView.setAdapter(packageAdapter);
        // Runs the loader on a new thread; the loader posts the list clearing to the main thread
        // and then issues the request.
        packageLoader = new PackageLoader();
        new Thread(packageLoader).start();
        bottomBar.setVisibility(View.GONE);
        // Shows a zero score and zero minutes until a refresh callback replaces the text with the
        // "messageShow" pref.
        String totalTime = "<font color='#666666'>总分&#160;</font>" +
                "<font color='#0A9CFF'>0</font>" + "<font color='#666666'>&#160;分，</font>" +
                "<font color='#666666'>预计&#160;</font>" +
                "<font color='#0A9CFF'>0</font>" +
                "<font color='#666666'>&#160;分钟</font>";
        summaryText.setText(Html.fromHtml(totalTime));
    }

    /**
     * Opens the notice shown when a chosen package returns no papers, naming the package in the
     * message.
     */
    private void showNoPaperDialog(String title) {
        // Only one dialog is shown at a time. While the builder is non-null, further calls return
        // at once. The builder is reset when the dialog is dismissed.
        if (warningDialogBuilder == null) {
            warningDialogBuilder = new AlertDialog.Builder(getActivity());
            warningDialogBuilder.setTitle("提示");
            warningDialogBuilder.setMessage("【" + title + "】" + "这个试卷包下没有试卷，请选择其他试卷包");
            warningDialogBuilder.setPositiveButton("我知道了", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    dialog.cancel();
                    // Both the button click and the dismiss listener reset the builder, so a later
                    // empty package can open the notice again.
                    warningDialogBuilder = null;

                }
            });
            warningDialogBuilder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    warningDialogBuilder = null;
                }
            });
            warningDialogBuilder.create();
            warningDialogBuilder.show();
        } else {
            return;
        }
    }

    /**
     * Caches the views of the inflated layout; bindViews has to run before initData and
     * bindListeners, which use these fields.
     */
    private void bindViews(View rootView) {
        classUnitView = rootView.findViewById(R.id.unit_class);
        showDataView = rootView.findViewById(R.id.publish_general_show);
        packageListView = rootView.findViewById(R.id.paper_type_list);
        paperListView = rootView.findViewById(R.id.paper_list);
        paperListContainer = rootView.findViewById(R.id.parent);
        typeRadioGroup = rootView.findViewById(R.id.type_group);
        paperListLayout = rootView.findViewById(R.id.packge_layout);
        extensionLabel = rootView.findViewById(R.id.extension_label);
        emptyView = rootView.findViewById(R.id.empty_view);
        emptyText = rootView.findViewById(R.id.desc);
        bottomBar = rootView.findViewById(R.id.select_layout);
        summaryText = rootView.findViewById(R.id.total_time_remind);
        anchorView = rootView.findViewById(R.id.main_view);
    }

    /**
     * Called after initData because it registers on packageAdapter, which initData creates.
     */
    private void bindListeners() {
        classUnitView.setClassListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the popup window built in initData or updateClassList and dims the
                // activity window to half opacity while it is open.
                classPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);
            }
        });
        classUnitView.setUnitListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                unitPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
                ((PublishActivity) getActivity()).setWindowAlpha(0.5f);

            }
        });
        // The back row returns from the paper list to the package list and clears "rjdhFlag", so a
        // paper must be chosen again before publishing.
        paperListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paperListLayout.setVisibility(View.GONE);
                packageListView.setVisibility(View.VISIBLE);
                paperListView.setVisibility(View.GONE);
                paperListContainer.setVisibility(View.GONE);
                prefs.putBoolean("rjdhFlag",false);
            }
        });
        typeRadioGroup.
                setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Both cases restore paperIndex from the saved list position, reset the
                        // chosen paper to 0, store the new type in "rjdhPosition" and start a
                        // fresh PackageLoader; the handler reads that pref to decide which list to
                        // show.
                        switch (checkedId) {
                            case R.id.type_local:
                                paperListLayout.setVisibility(View.GONE);
                                ((PublishActivity) context).showLoading(true);

                                setPaperIndex(prefs.getInt2("rjdhPaperListPosition", 0));

                                prefs.putInt("rjdhChosePosition", 0);
                                prefs.putInt("rjdhPosition", 0);
                                packageLoader = new PackageLoader();
                                new Thread(packageLoader).start();
                                break;
                            case R.id.type_extension:
                                paperListLayout.setVisibility(View.GONE);
                                ((PublishActivity) context).showLoading(true);
                                setPaperIndex(prefs.getInt2("rjdhPaperListPosition", 0));
                                prefs.putInt("rjdhChosePosition", 0);
                                prefs.putInt("rjdhPosition", 1);
                                packageLoader = new PackageLoader();
                                new Thread(packageLoader).start();

                                break;
                        }
                    }
                });
        // A package click shows the loading indicator and requests that package's papers.
        packageAdapter.setOnPackageClickListener(new PaperPackageAdapter.OnPackageClickListener() {
            @Override
            public void onPackageClick(PaperPackageBean.PackageData.PackageList packageList) {

                ((PublishActivity) context).showLoading(true);
                //加载真实data
                loadPapers(packageList);
            }
        });
        // Records the clicked index in "rjdhChosePosition", takes the name, id and homework ids
        // from paperList at that index, loads the paper details and reveals the bottom bar that
        // opens the preview.
        paperItemListener = new PaperAdapter.OnPaperClickListener() {
            @Override
            public void onPaperClick(PaperByPackageBean.PaperList paper, int position) {
                prefs.putInt("rjdhChosePosition", position);
                //选上那个
                ((PublishActivity) context).showLoading(true);
                paperPosition = position;
                workName = paperList.get(paperPosition).getName();
                paperId = paperList.get(paperPosition).getId();
                homeworkIds = paperList.get(paperPosition).getHomeworkIds();
                loadPaperDetail(paperList.get(paperPosition));

                paperAdapter.notifyDataSetChanged();
                bottomBar.setVisibility(View.VISIBLE);
            }

        };
        // Each click builds a new preview popup and shows it over anchorView.
        bottomBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPreviewPopup();
                previewPopupWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * 根据选择位置填充试卷类型列表
     */
    private List<UnitMessage> fillUnitList(int position, List<UnitMessage> unitMessages) {
        // Clears the given list and adds two entries, local then extension, marking selected the
        // one at position; the same list instance is returned.
        unitMessages.clear();
        if (position == 0) {// 本地试卷
            UnitMessage unitMessage = new UnitMessage();
            unitMessage.setSelected(true);
            unitMessage.setUnitName("本地试卷");
            unitMessages.add(unitMessage);
            UnitMessage unitMessage2 = new UnitMessage();
            unitMessage2.setSelected(false);
            unitMessage2.setUnitName("拓展试卷");
            unitMessages.add(unitMessage2);
        } else if (position == 1) {// 拓展
            UnitMessage unitMessage = new UnitMessage();
            unitMessage.setSelected(false);
            unitMessage.setUnitName("本地试卷");
            unitMessages.add(unitMessage);
            UnitMessage unitMessage2 = new UnitMessage();
            unitMessage2.setSelected(true);
            unitMessage2.setUnitName("拓展试卷");
            unitMessages.add(unitMessage2);
        }

        return unitMessages;

    }

    /**
     * Inflates a new preview layout on each call and reassigns previewTitleText and showDataView
     * to its views; it reads selectedPaper and paperStructure from the last loadPaperDetail.
     */
    private void showPreviewPopup() {
        View previewRoot = getLayoutInflater().inflate(R.layout.publish_paper_bottom_pop_window, null);
        RelativeLayout mask = previewRoot.findViewById(R.id.pop_exercise_list_mask);
        TextView publishButton = previewRoot.findViewById(R.id.btn_select_confirm);
        ImageView closePopupBtn = previewRoot.findViewById(R.id.img_close_pop);
        previewTitleText = previewRoot.findViewById(R.id.test_name_title);
        showDataView = previewRoot.findViewById(R.id.publish_general_show);
        previewPopupWindow = new PopupWindow(previewRoot, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        previewTitleText.setText(workName);
        showDataView.setCallBack(new PublishGeneralShowDataView.PublishGeneralShowViewCallBack() {
            @Override
            public void doPreview(String imgUrl, String questionId, int position) {
                ((PublishActivity) getActivity()).downloadPaper(imgUrl, questionId, position);
            }

            @Override
            public void doPublish() {
                // Publishing from the preview view checks the class ids first, then the paper id,
                // and then calls publishHomework with type 3 and the homework ids as an int.
                if (classId == null || classId.equals("")) {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                } else {
                    if (paperId == null || paperId.equals("")) {
                        Toast.makeText(getActivity(), "请选择试卷", Toast.LENGTH_SHORT).show();
                    } else {
                        ((PublishActivity) getActivity()).publishHomework(3, workName, testType, paperId, Integer.valueOf(homeworkIds));
                    }
                }
            }
        });
        // The callback shows the "messageShow" pref as HTML in the summary text and then removes
        // the key, so each message is shown once.
        showDataView.refreshView(paperStructure, selectedPaper.getId(), selectedPaper.getName(), testType, new Runnable() {
            @Override
            public void run() {
                SharedPrefsHelper prefsHelper = new SharedPrefsHelper(getActivity());
                if (prefsHelper.getString2("messageShow") != null) {
                    String messageShow = prefsHelper.getString2("messageShow");
                    PaperSelectFragment.this.summaryText.setText(Html.fromHtml(messageShow));
                    prefsHelper.remove("messageShow");
                }
            }
        });
        showDataView.setPaperHomeworkHistoryBean(homeworkHistory);
        mask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPopupWindow.dismiss();
            }
        });
        publishButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int sdkVersion = Build.VERSION.SDK_INT;
                // On API 22 to 29 the write-storage permission must be granted; from API 30
                // all-files access is required. Example: on API 28 without the grant, the
                // permission popup appears and nothing else happens.
                if ((sdkVersion > Build.VERSION_CODES.LOLLIPOP && sdkVersion < Build.VERSION_CODES.R
                        && androidx.core.content.ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
                        || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
                    // Without the needed storage access, the permission prompt is shown and
                    // nothing is published.
                    new ResourceDownloader2(getActivity()).showPermissionPopup("0");
                    return;
                }
                //先获取是否选择了试卷，再跳转下一个页面
                if (!prefs.getBoolean2("rjdhFlag", false)) {
                    Toast.makeText(getActivity(), "请选择试卷", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(classId)) {
                    Toast.makeText(getActivity(), "请选择班级", Toast.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(getPaperId())) {
                    Toast.makeText(getActivity(), "请选择试卷", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), PublishJobActivity.class);
                    Bundle bundle = new Bundle();
                    //共用的部分
                    bundle.putSerializable("classList", (Serializable) classList);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("publishType", "2");
                    intent.putExtra("workName", getWorkName());
                    intent.putExtra("testType", getTestType() + "");
                    intent.putExtra("paperId", getPaperId());
                    // The homework ids travel under the "boutiquePaperStr" key, and the test type
                    // is sent as a string.
                    intent.putExtra("boutiquePaperStr", getHomeworkIds4());
                    startActivity(intent);
                }

            }
        });
        closePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewPopupWindow.dismiss();
            }
        });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        PublishActivity mainActivity = (PublishActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root layout's own layout parameters are not applied
        // against a container.
        rootView = inflater.inflate(R.layout.reusable_fragment_step, null);
        bindViews(rootView);
        initData();

        bindListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Later package responses check this field and skip posting message 0.
        messageHandler = null;


    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The request callbacks and refreshPaperSelection check it and do nothing once it is null.
        context = null;
    }

    public String getHomeworkIds4() {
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
     * Does nothing before initData has created classPopup; otherwise it reads the activity's
     * selection, saves the ids under "rjdhClassId" so the next initData reselects them, and
     * rebuilds the class popup.
     */
    public void updateClassList(List<UnitMessage> classList) {
        if (classPopup == null)
            return;
        this.classList = classList;
        classNames = ((PublishActivity) getActivity()).selectedUnitNames;
        classId = ((PublishActivity) getActivity()).selectedUnitIds;
        prefs.putString("rjdhClassId", classId);

        classPopup.initPopWin();
        classPopupWindow = classPopup.showView(classList, classUnitView);

        if (TextUtils.isEmpty(classNames)) {
            classUnitView.setClassStr("请选择班级");
        } else {
            classUnitView.setClassStr(classNames);
        }

    }

    /**
     * Rereads the type and grade from prefs, rebuilds the type list and grade popup, and reloads
     * packages only when the activity's selectedCount is 1, reusing the existing PackageLoader.
     */
    public void refreshPaperSelection() {
        if (context == null) return;
        paperListLayout.setVisibility(View.GONE);
        paperPosition = 0;
        position = prefs.getInt2("rjdhPosition", 0);
        if (TextUtils.isEmpty(prefs.getString2("rjdhGradeId"))) {
            gradeId = prefs.getString2("gradeId");
        } else {
            gradeId = prefs.getString2("rjdhGradeId");
        }
        fillUnitList(position, unitMessages);
        unitPopupWindow = unitPopup.showView(null, gradeUnits, gradeId, classUnitView);
        if (((PublishActivity) context).selectedCount == 1) {
            ((PublishActivity) context).showLoading(true);
            new Thread(packageLoader).start();
        }

    }

    /**
     * Sets the package list position that the handler checks against the size of the shown list.
     */
    public void setPaperIndex(int index) {
        this.paperIndex = index;
    }

    /**
     * Empties paperList before the request, so the old papers are gone while it runs; the package
     * id and the current class ids are sent.
     */
    public void loadPapers(PaperPackageBean.PackageData.PackageList packageList) {
        paperList.clear();
        paperApi.getPaperByPackage(packageList.getId(), classId, new WrittenPaperUtils.PaperByPackageCallback() {
            @Override
            public void onSuccess(PaperByPackageBean paperByPackageBean) {
                if (context == null) return;
                // A null or empty paper list counts as no papers and opens the notice instead of
                // switching views.
                if (paperByPackageBean.getPaperList() != null && paperByPackageBean.getPaperList().size() != 0) {
                    //有列表数据
                    prefs.putBoolean("rjdhFlag", true);
                    paperListLayout.setVisibility(View.VISIBLE);
                    packageListView.setVisibility(View.GONE);
                    paperListView.setVisibility(View.VISIBLE);
                    paperListContainer.setVisibility(View.VISIBLE);
                    paperList.addAll(paperByPackageBean.getPaperList());

                    // A new adapter is built on the shared paperList for each package that is
                    // opened.
                    paperAdapter = new PaperAdapter(paperList, getActivity(), paperItemListener, 0);
                    paperListView.setAdapter(paperAdapter);
                    if (paperList != null && paperList.size() > 0) {
                        // The first paper is selected automatically: 0 is written to
                        // "rjdhChosePosition" and read back, so index 0 supplies the name, id,
                        // homework ids and details.
                        prefs.putInt("rjdhChosePosition", 0);
                        workName = paperList.get(prefs.getInt2("rjdhChosePosition", 0)).getName();
                        paperId = paperList.get(prefs.getInt2("rjdhChosePosition", 0)).getId();
                        homeworkIds = paperList.get(prefs.getInt2("rjdhChosePosition", 0)).getHomeworkIds();
                        loadPaperDetail(paperList.get(prefs.getInt2("rjdhChosePosition", 0)));
                    }
                } else {
                    //没有数据，弹框
                    showNoPaperDialog(packageList.getName());
                    ((PublishActivity) context).showLoading(false);
                }

            }

            @Override
            public void onFail(String errorMessage) {
                if (context == null) return;
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                ((PublishActivity) context).showLoading(false);
            }
        });
    }

    /**
     * Records the paper as selectedPaper, then requests its structure; on success it requests the
     * homework history for the same paper and the current class ids, so the two requests run one
     * after the other.
     */
    public void loadPaperDetail(PaperByPackageBean.PaperList paperList) {
        selectedPaper = paperList;
        paperApi.getPaperStructureInfo(paperList.getId(), new WrittenPaperUtils.PaperStructureInfoCallback() {
            @Override
            public void onSuccess(PaperStructureInfoBean paperStructureInfoBean) {
                if (context == null) return;
                ((PublishActivity) context).showLoading(false);
                // Kept for showPreviewPopup, which refreshes the popup's view with the same
                // structure.
                paperStructure = paperStructureInfoBean;
                showDataView.refreshView(paperStructureInfoBean, paperList.getId(), paperList.getName(), testType, new Runnable() {
                    @Override
                    public void run() {
                        SharedPrefsHelper prefsHelper = new SharedPrefsHelper(getActivity());
                        if (prefsHelper.getString2("messageShow") != null) {
                            String messageShow = prefsHelper.getString2("messageShow");
                            summaryText.setText(Html.fromHtml(messageShow));
                            prefsHelper.remove("messageShow");
                        }
                    }
                });
                paperApi.getPaperHomeworkHistory(paperList.getId(), classId, new WrittenPaperUtils.PaperHomeworkHistoryCallback() {
                    @Override
                    public void onSuccess(PaperHomeworkHistoryBean paperHomeworkHistoryBean) {
                        if (context == null) return;
                        ((PublishActivity) context).showLoading(false);
                        // Stored so a later preview popup can show the history without asking
                        // again.
                        homeworkHistory = paperHomeworkHistoryBean;
                        showDataView.setPaperHomeworkHistoryBean(paperHomeworkHistoryBean);
                    }

                    @Override
                    public void onFail(String errorMessage) {
                        if (context == null) return;
                        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                        ((PublishActivity) context).showLoading(false);
                    }
                });
            }

            @Override
            public void onFail(String errorMessage) {
                if (context == null) return;
                Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                ((PublishActivity) context).showLoading(false);

            }
        });
    }

    /**
     * Runnable that clears the package lists on the main thread, resets "rjdhFlag" and requests
     * packages for the current grade and version.
     */
    class PackageLoader implements Runnable {

        @Override
        public void run() {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    localPackages.clear();
                    extensionPapers.clear();
                    localPapers.clear();
                    packageAdapter.notifyDataSetChanged();
                }
            });
            prefs.putBoolean("rjdhFlag", false);
            Log.d("Fragment_rjdh", "run: " + gradeId);
            // The school type comes from the "schoolType" pref with 2 as the default, and the
            // package type is always "book_ts".
            loadPackages(gradeId, versionId, "" + prefs.getInt2("schoolType", 2), "book_ts");
        }
    }
}
