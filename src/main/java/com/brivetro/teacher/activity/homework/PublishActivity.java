/*
 * Runs a screen where a teacher sets up one kind of homework, chosen by the "title_data" intent
 * extra, and then hands the choices to a follow-up publishing activity. onCreate binds the views,
 * starts loading the class/unit list through HomeworkUtils and attaches click handlers. The load's
 * success callback fills unitMessages and calls initData, which maps the extra code to publishType
 * and shows one matching fragment in content_fl. publishType then drives every switch here:
 * submitHomework validates and forwards choices, updateSelection and refreshFragment push changes
 * to the shown fragment, and the getters read selections back out of it. Shared preferences hold
 * the tapped paper-package position and the flags that submitHomework checks before a paper may be
 * sent.
 */
package com.brivetro.teacher.activity.homework;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkPublisher;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter5.BoutiqueInfoBean;
import com.brivetro.teacher.fragment.Fragment_zzzw;
import com.brivetro.teacher.fragment.PaperPublishFragment;
import com.brivetro.teacher.fragment.PaperSelectFragment;
import com.brivetro.teacher.fragment.PublishFragment;
import com.brivetro.teacher.fragment.PublishPaperFragment;
import com.brivetro.teacher.fragment.PublishPaperFragment2;
import com.brivetro.teacher.fragment.PublishSmartFragment;
import com.brivetro.teacher.fragment.PublishTestFragment;
import com.brivetro.teacher.fragment.PublishWeikeFragment;
import com.brivetro.teacher.fragment.VacationHomeworkFragment;
import com.brivetro.teacher.fragment.WriteCompositionFragment;
import com.brivetro.teacher.fragment.ZzzyPublishFragment;
import com.brivetro.teacher.javabean.FragmentZzzyCheckedWordBean;
import com.brivetro.teacher.javabean.PaperPackageBean;
import com.brivetro.teacher.javabean.VacationHomeworksBean;
import com.brivetro.teacher.javabean.WyClassTeacherBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PublishActivity extends ActivityManager {
    private static String[] PERMISSIONS_STORAGE = new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    private HomeworkUtils homeworkUtils;
    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private String titleData;
    /**
     * Each fragment field is assigned only by showFragment for its own type and is otherwise null,
     * so any method that dereferences one assumes that type is the one showing.
     */
    private PublishSmartFragment smartFragment;
    private PaperPublishFragment unitTestFragment;
    private PaperSelectFragment paperSelectFragment;
    private PublishPaperFragment2 boutiquePaperFragment;
    private PublishPaperFragment writtenPaperFragment;
    private PublishTestFragment outlineFragment;
    private PublishWeikeFragment weikeFragment;
    private WriteCompositionFragment compositionFragment;
    private Fragment_zzzw zzzwFragment;
    private ZzzyPublishFragment zzzyFragment;
    private PublishFragment bookFragment;
    private VacationHomeworkFragment vacationFragment;
    /**
     * Internal type code set in initData from "title_data"; the value is 0 to 9 or 11, since no
     * code maps to 10, and it selects the branch in every switch in this class.
     */
    private int publishType;
    private LinearLayout backLayout;
    private TextView titleText;
    private TextView publishText;
    private ListView paperListView;
    private ProgressDialog progressDialog;
    /**
     * 0 sends paper-list taps to paperSelectFragment with the "rjdh" preference keys; any other
     * value sends them to writtenPaperFragment with the "bssj" keys.
     */
    private int paperListType = 0;
    /**
     * Holds the number last passed to updateSelection or refreshFragment; it is stored as given
     * and not checked against unitMessages.
     */
    public int selectedCount = 0;
    public String selectedUnitNames;
    /**
     * Comma-joined ids of the selected entries in unitMessages, rebuilt by updateSelectedNames.
     * submitHomework treats "" as no class chosen, and publishHomework and publishExercise send it
     * as the target list.
     */
    public String selectedUnitIds;
    public List<UnitMessage> unitMessages;

    /**
     * Indexed directly by the list view's tap position, so it must hold an entry for every row the
     * list view shows, in the same order.
     */
    private List<PaperPackageBean.PackageData.PackageList> packageList;
    private SharedPrefsHelper mSharedPrefsHelper;
    private HomeworkPublisher homeworkPublisher;

    /**
     * Passed to every HomeworkPublisher call made here. On success it closes this screen; on
     * failure it shows the returned message as a toast unless that message is null or empty, and
     * the screen stays open.
     */
    HomeworkPublisher.HomeworkListener listener = new HomeworkPublisher.HomeworkListener() {
        @Override
        public void onSucceed() {
            PublishActivity.this.finish();
        }

        @Override
        public void onFail(String toScoreUrl) {
            if (!TextUtils.isEmpty(toScoreUrl)) {
                Toast.makeText(PublishActivity.this, toScoreUrl, Toast.LENGTH_SHORT).show();
            }
        }
    };

    public int getPublishType() {
        return this.publishType;
    }

    public String getWorkName() {
        // Only type 0 has a work name here; every other type returns "". When the type is 0,
        // smartFragment must already exist.
        return this.publishType == 0 ? this.smartFragment.getTypeName() : "";
    }

    public String getHomeworkType() {
        // Same pattern as getWorkName; submitHomework's type 0 branch shows a toast when this is
        // empty.
        return this.publishType == 0 ? this.smartFragment.getTypeCode() : "";
    }

    /**
     * Each of these single-fragment getters needs its own fragment to exist: the three weike
     * getters need type 4, getOutlineIds type 5, getEssayIds type 6, the self-homework getters
     * type 7, getPackageId type 2 with isJxsjflag set, getBookId type 11 and getSelfEssayIds type
     * 9.
     */
    public String getWeiKeIds() {
        return this.weikeFragment.getWeikeIds();
    }

    public String getTestIds() {
        return this.weikeFragment.getTestIds();
    }

    public String getMicroLessonIds() {
        return this.weikeFragment.getSelectedFileIds();
    }

    public String getOutlineIds() {
        return this.outlineFragment.getSelectedTestIds();
    }

    public String getEssayIds() {
        return this.compositionFragment.getSelectedTestIds();
    }

    public String getSelfTestIds() {
        return this.zzzyFragment.getSelectedIdsJoined();
    }

    public String getPackageId() {
        return this.boutiquePaperFragment.getSelectedPackageId();
    }

    /**
     * submitHomework treats a mode of 0 as no homework mode chosen.
     */
    public int getSelfHomeworkMode() {
        return this.zzzyFragment.getSubmitMode();
    }

    public String getSelfHomeworkType() {
        return this.zzzyFragment.getHomeworkType();
    }

    public String getBookId() {
        return this.bookFragment.getGradeId();
    }

    public String getSelfEssayIds() {
        return this.zzzwFragment.getSelectedTestIds();
    }

    private void initViews() {
        this.backLayout = (LinearLayout) findViewById(R.id.ll_back6);
        this.titleText = (TextView) findViewById(R.id.tv_title6);
        this.publishText = (TextView) findViewById(R.id.tv_publish);
        this.paperListView = (ListView) findViewById(R.id.lv_test_list);
    }

    /**
     * Requests the list with arguments "1" and "0" and turns each data entry into a UnitMessage
     * carrying its name and id. initData is reached only from onSuccess, even when the response is
     * null. After an onError, no fragment is shown and fragmentManager and the helpers stay null;
     * only the toast appears.
     */
    private void loadUnits() {
        this.homeworkUtils = new HomeworkUtils(this);
        this.homeworkUtils.getWytClassTeacher("1", "0", new HomeworkUtils.WyClassTeacherCallback() {
            @Override
            public void onSuccess(WyClassTeacherBean wyClassTeacher) {
                // A new list replaces the old one before parsing, so a null response or a parse
                // error still leaves unitMessages empty rather than null.
                PublishActivity.this.unitMessages = new ArrayList();
                if (wyClassTeacher != null) {
                    try {
                        List<WyClassTeacherBean.DataBean> list = wyClassTeacher.getData();
                        // The loop runs only for a non-null, non-empty data list.
                        // updateSelectedNames then sets the joined strings from whatever selection
                        // flags the new entries carry.
                        if (!(list == null || list.size() <= 0 || list == null || list.size() <= 0)) {
                            for (int i = 0; i < list.size(); i++) {
                                UnitMessage stlCehuaBean = new UnitMessage();
                                stlCehuaBean.setUnitName((list.get(i)).getName());
                                stlCehuaBean.setUnitId((list.get(i)).getId());
                                PublishActivity.this.unitMessages.add(stlCehuaBean);
                            }
                            PublishActivity.this.updateSelectedNames(PublishActivity.this.unitMessages);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                PublishActivity.this.initData();
            }

            @Override
            public void onError(String str) {
                Toast.makeText(PublishActivity.this, str, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Rebuilds selectedUnitNames, joined with "、", and selectedUnitIds, joined with ",", then cuts
     * the trailing separator. Example: A/5 selected, B/7 not, C/9 selected gives "A、C" and "5,9".
     * An empty list, or one with nothing selected, leaves both as "". The list must be non-null.
     */
    public void updateSelectedNames(List<UnitMessage> list) {
        this.selectedUnitNames = "";
        this.selectedUnitIds = "";
        if (list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    this.selectedUnitNames += list.get(i).getUnitName() + "、";
                    this.selectedUnitIds += list.get(i).getUnitId() + ",";
                }
            }
            // Both strings gain one separator per selected entry, so they are empty or non-empty
            // together. The check keeps substring from being called with an end index of -1 on an
            // empty string.
            if (!TextUtils.isEmpty(this.selectedUnitNames) && !TextUtils.isEmpty(this.selectedUnitIds)) {
                this.selectedUnitNames = this.selectedUnitNames.substring(0, this.selectedUnitNames.length() - 1);
                this.selectedUnitIds = this.selectedUnitIds.substring(0, this.selectedUnitIds.length() - 1);
            }
        }
    }

    /** The names of the selected entries, each followed by "、" (callers cut the last one). */
    public String joinSelectedNames(List<UnitMessage> list) {
        // Leaves the fields untouched; an empty list or no selected entry gives "". Example:
        // selected A and C gives "A、C、".
        String names = "";
        for (UnitMessage m : list) {
            if (m.isSelected()) names += m.getUnitName() + "、";
        }
        return names;
    }

    /**
     * Creates the preference helper, the publisher and the fragment manager that the click
     * handlers rely on, then picks the type. The "title_data" extra must be present, because
     * equals is called on it. An unknown code keeps publishType at its current value, 0 at first,
     * so the smart-homework fragment is shown and the title is not set.
     */
    private void initData() {
        this.packageList = new ArrayList();
        this.mSharedPrefsHelper = new SharedPrefsHelper(this);
        this.homeworkPublisher = new HomeworkPublisher(this);
        this.fragmentManager = getSupportFragmentManager();
        Intent intent = getIntent();
        this.titleData = intent.getStringExtra("title_data");
        // Codes and types are not in the same order: 101→0, 102→1, 103→2, 104→3, 100→4, 105→5,
        // 107→6, 106→7, 108→8, 109→9, 110→11.
        if (this.titleData.equals("101")) {
            this.publishType = 0;
            this.titleText.setText("智能作业");
        } else if (this.titleData.equals("103")) {
            this.publishType = 2;
            // The "isJxsjflag" extra splits type 2 into two screens. The same extra is read again
            // by showFragment, submitHomework, updateSelection, refreshFragment and the paper
            // getters to choose between boutiquePaperFragment and paperSelectFragment.
            if (intent.getBooleanExtra("isJxsjflag", false)) {
                this.titleText.setText("精选试卷集");
            } else {
                this.titleText.setText("人机对话");
            }
        } else if (this.titleData.equals("100")) {
            this.publishType = 4;
            this.titleText.setText("微课作业");
        } else if (this.titleData.equals("106")) {
            this.publishType = 7;
            this.titleText.setText("自主作业");
        } else if (this.titleData.equals("107")) {
            this.publishType = 6;
            this.titleText.setText("作文作业");
        } else if (this.titleData.equals("104")) {
            this.publishType = 3;
            this.titleText.setText("笔试试卷");
        } else if (this.titleData.equals("102")) {
            this.publishType = 1;
            this.titleText.setText("单元测试");
        } else if (this.titleData.equals("105")) {
            this.publishType = 5;
            this.titleText.setText("自主纲要");
        } else if (this.titleData.equals("108")) {
            this.publishType = 8;
            this.titleText.setText("假期作业");
        } else if (this.titleData.equals("109")) {
            this.publishType = 9;
            this.titleText.setText("自主作文");
        } else if (this.titleData.equals("110")) {
            this.publishType = 11;
            this.titleText.setText("乐听说作业");
        }
        // Example: "107" gives type 6, so showFragment installs WriteCompositionFragment, and
        // getUnitId later reads compositionFragment.
        showFragment(this.publishType);
    }

    private void initListeners() {
        /**
         * 返回上一个页面
         */
        this.backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublishActivity.this.finish();
            }
        });
        /**
         * 发布作业
         */
        this.publishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // fragmentManager is set only in initData, which is reached from the load success
                // callback, so taps before that callback or after a failed load do nothing.
                if (PublishActivity.this.fragmentManager == null) {
                    return;
                }
                // Storage gate shared with downloadPaper. On API 21 or lower it passes. On API 22
                // to 29 it needs WRITE_EXTERNAL_STORAGE granted. On API 30 and up it needs
                // all-files access from Environment.isExternalStorageManager. Example: API 33
                // without that access fails the second half and shows the popup.
                if (((Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) || ContextCompat.checkSelfPermission(PublishActivity.this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager())) {
                    PublishActivity.this.submitHomework();
                } else {
                    // Nothing here retries the submission after access is granted, so the teacher
                    // has to tap publish again.
                    new ResourceDownloader2(PublishActivity.this).showPermissionPopup("0");
                }
            }
        });
        this.paperListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                // The loading dialog is shown before the package is handed to a fragment; this
                // handler itself never dismisses it.
                PublishActivity.this.showLoading(true);
                if (PublishActivity.this.paperListType == 0) {
                    // Only a tap on a package other than the stored one resets the chosen paper
                    // position to 0 and stores the new package position, so a paper index saved
                    // for the old package is not reused. Example: stored 2, tap 3 gives chose 0
                    // and position 3; tapping 3 again changes neither.
                    if (i != PublishActivity.this.mSharedPrefsHelper.getInt2("rjdhPaperListPosition", 0)) {
                        PublishActivity.this.mSharedPrefsHelper.putInt("rjdhChosePosition", 0);
                        PublishActivity.this.mSharedPrefsHelper.putInt("rjdhPaperListPosition", i);
                    }
                    // Position i indexes packageList directly, so the list view rows and
                    // packageList must match one to one.
                    PublishActivity.this.paperSelectFragment.loadPapers(PublishActivity.this.packageList.get(i));
                    PublishActivity.this.paperSelectFragment.setPaperIndex(i);
                } else {
                    // Same reset rule as the other branch, using the "bssj" keys for the
                    // written-paper fragment.
                    if (i != PublishActivity.this.mSharedPrefsHelper.getInt2("bssjPaperListPosition", 0)) {
                        PublishActivity.this.mSharedPrefsHelper.putInt("bssjChosePosition", 0);
                        PublishActivity.this.mSharedPrefsHelper.putInt("bssjPaperListPosition", i);
                    }
                    PublishActivity.this.writtenPaperFragment.loadPapersOf(PublishActivity.this.packageList.get(i));
                    PublishActivity.this.writtenPaperFragment.setPaperListPosition(i);
                }
            }
        });
    }

    /**
     * Replaces whatever is in content_fl with a new fragment for type i and commits. An unhandled
     * type such as 10 commits an empty transaction and leaves content_fl as it was.
     */
    private void showFragment(int i) {
        this.publishType = i;
        this.transaction = this.fragmentManager.beginTransaction();
        switch (i) {
            case 0:
                this.smartFragment = new PublishSmartFragment();
                this.transaction.replace(R.id.content_fl, this.smartFragment);
                break;
            case 1:
                this.unitTestFragment = new PaperPublishFragment();
                // This preference is set to true each time the unit-test fragment is shown;
                // nothing in this class sets it back.
                this.mSharedPrefsHelper.putBoolean("dycsFrom", true);
                this.transaction.replace(R.id.content_fl, this.unitTestFragment);
                break;
            case 2:
                if (getIntent().getBooleanExtra("isJxsjflag", false)) {
                    this.boutiquePaperFragment = new PublishPaperFragment2();
                    this.transaction.replace(R.id.content_fl, this.boutiquePaperFragment);
                    break;
                }
                this.paperSelectFragment = new PaperSelectFragment();
                this.transaction.replace(R.id.content_fl, this.paperSelectFragment);
                break;
            case 3:
                this.writtenPaperFragment = new PublishPaperFragment();
                this.transaction.replace(R.id.content_fl, this.writtenPaperFragment);
                break;
            case 4:
                this.weikeFragment = new PublishWeikeFragment();
                this.transaction.replace(R.id.content_fl, this.weikeFragment);
                break;
            case 5:
                this.outlineFragment = new PublishTestFragment();
                this.transaction.replace(R.id.content_fl, this.outlineFragment);
                break;
            case 6:
                this.compositionFragment = new WriteCompositionFragment();
                this.transaction.replace(R.id.content_fl, this.compositionFragment);
                break;
            case 7:
                this.zzzyFragment = new ZzzyPublishFragment();
                this.transaction.replace(R.id.content_fl, this.zzzyFragment);
                break;
            case 8:
                this.vacationFragment = new VacationHomeworkFragment();
                this.transaction.replace(R.id.content_fl, this.vacationFragment);
                break;
            case 9:
                this.zzzwFragment = new Fragment_zzzw();
                this.transaction.replace(R.id.content_fl, this.zzzwFragment);
                break;
            case 11:
                this.bookFragment = new PublishFragment();
                this.transaction.replace(R.id.content_fl, this.bookFragment);
                break;
            default:
                break;
        }
        this.transaction.commit();
        // Drop references to the fragments of the first four types that are not shown
        for (int i1 = 0; i1 < 4; i1++) {
            if (i != i1) {
                if (i1 == 0) {
                    this.smartFragment = null;
                } else if (i1 == 1) {
                    this.unitTestFragment = null;
                } else if (i1 == 2) {
                    this.paperSelectFragment = null;
                } else if (i1 == 3) {
                    this.writtenPaperFragment = null;
                } else if (i1 == 5) {
                    this.outlineFragment = null;
                } else if (i1 == 8) {
                    this.vacationFragment = null;
                } else if (i1 == 11) {
                    this.bookFragment = null;
                }
            }
        }
    }

    /**
     * Each branch checks the current type's choices in a fixed order and stops at the first gap
     * with a toast, so only one missing item is reported per tap. On success it starts
     * PublishJobActivity (PublishJqzyActivity for type 8) with unitMessages under "classList" in
     * the "bundle" extra and, except for type 8, publishType as a string. Starting the next screen
     * does not finish this one.
     */
    public void submitHomework() {
        switch (this.publishType) {
            case 0:
                // The type 0 order is unit, then class selection, then practice type.
                if (TextUtils.isEmpty(getUnitId())) {
                    Toast.makeText(this, "请选择单元", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getHomeworkType())) {
                    Toast.makeText(this, "请选择练习类型", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent = new Intent(this, PublishJobActivity.class);
                    Bundle bundle = new Bundle();
                    // The cast requires unitMessages to be a serializable list. The one built in
                    // loadUnits is an ArrayList, but updateSelection stores whatever list it is
                    // given.
                    bundle.putSerializable("classList", (Serializable) this.unitMessages);
                    intent.putExtra("bundle", bundle);
                    intent.putExtra("unitId", getUnitId());
                    intent.putExtra("workName", getWorkName());
                    intent.putExtra("homeworkType", getHomeworkType());
                    intent.putExtra("publishType", this.publishType + "");
                    startActivity(intent);
                    return;
                }
            case 1:
                if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getUnitId())) {
                    Toast.makeText(this, "请选择单元", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getPaperId(3))) {
                    Toast.makeText(this, "请选择试卷", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent2 = new Intent(this, PublishJobActivity.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putSerializable("classList", (Serializable) this.unitMessages);
                    intent2.putExtra("bundle", bundle2);
                    intent2.putExtra("unitId", getUnitId());
                    intent2.putExtra("publishType", this.publishType + "");
                    intent2.putExtra("workName", getWorkNameByType(3));
                    // The int test type is sent as a string by appending "".
                    intent2.putExtra("testType", getTestType(3) + "");
                    intent2.putExtra("paperId", getPaperId(3));
                    intent2.putExtra("boutiquePaperStr", getBoutiqueStr(3));
                    startActivity(intent2);
                    return;
                }
            case 2:
                if (getIntent().getBooleanExtra("isJxsjflag", false)) {
                    // Both type 2 screens first require a stored boolean, "jxsjFlag" here and
                    // "rjdhFlag" in the other screen, to be true. Only then are the class and
                    // paper checks run. The flag comes from shared preferences, not from the
                    // fragment.
                    if (!this.mSharedPrefsHelper.getBoolean2("jxsjFlag", false)) {
                        Toast.makeText(this, "请选择试卷", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(this.selectedUnitIds)) {
                        Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                        return;
                    } else if (TextUtils.isEmpty(getPaperId(1))) {
                        Toast.makeText(this, "请选择试卷", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        Intent intent3 = new Intent(this, PublishJobActivity.class);
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("classList", (Serializable) this.unitMessages);
                        intent3.putExtra("bundle", bundle3);
                        intent3.putExtra("publishType", this.publishType + "");
                        intent3.putExtra("workName", getWorkNameByType(1));
                        intent3.putExtra("testType", getTestType(1) + "");
                        intent3.putExtra("paperId", getPaperId(1));
                        intent3.putExtra("boutiquePaperStr", getBoutiqueStr(1));
                        // Only the boutique variant sends package_id, and neither type 2 variant
                        // sends unitId.
                        intent3.putExtra("package_id", getPackageId());
                        startActivity(intent3);
                        return;
                    }
                } else if (!this.mSharedPrefsHelper.getBoolean2("rjdhFlag", false)) {
                    Toast.makeText(this, "请选择试卷", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getPaperId(1))) {
                    Toast.makeText(this, "请选择试卷", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent4 = new Intent(this, PublishJobActivity.class);
                    Bundle bundle4 = new Bundle();
                    bundle4.putSerializable("classList", (Serializable) this.unitMessages);
                    intent4.putExtra("bundle", bundle4);
                    intent4.putExtra("publishType", this.publishType + "");
                    intent4.putExtra("workName", getWorkNameByType(1));
                    intent4.putExtra("testType", getTestType(1) + "");
                    intent4.putExtra("paperId", getPaperId(1));
                    intent4.putExtra("boutiquePaperStr", getBoutiqueStr(1));
                    startActivity(intent4);
                    return;
                }
            case 3:
                // Type 3 keeps the same flag, class, paper order, using "bssjFlag" and paper index
                // 2.
                if (!this.mSharedPrefsHelper.getBoolean2("bssjFlag", false)) {
                    Toast.makeText(this, "请选择试卷", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getPaperId(2))) {
                    Toast.makeText(this, "请选择试卷", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent5 = new Intent(this, PublishJobActivity.class);
                    Bundle bundle5 = new Bundle();
                    bundle5.putSerializable("classList", (Serializable) this.unitMessages);
                    intent5.putExtra("bundle", bundle5);
                    intent5.putExtra("publishType", this.publishType + "");
                    intent5.putExtra("workName", getWorkNameByType(2));
                    intent5.putExtra("testType", getTestType(2) + "");
                    intent5.putExtra("paperId", getPaperId(2));
                    intent5.putExtra("boutiquePaperStr", getBoutiqueStr(2));
                    startActivity(intent5);
                    return;
                }
            case 4:
                if (TextUtils.isEmpty(getUnitId())) {
                    Toast.makeText(this, "请选择单元", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getMicroLessonIds())) {
                    Toast.makeText(this, "请勾选微课", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent6 = new Intent(this, PublishJobActivity.class);
                    Bundle bundle6 = new Bundle();
                    bundle6.putSerializable("classList", (Serializable) this.unitMessages);
                    intent6.putExtra("bundle", bundle6);
                    intent6.putExtra("unitId", getUnitId());
                    intent6.putExtra("weiKeIdsForCache", getWeiKeIds());
                    intent6.putExtra("testIdsForCache", getTestIds());
                    intent6.putExtra("publishType", this.publishType + "");
                    startActivity(intent6);
                    return;
                }
            case 5:
                // Type 5 needs no unit, only a class selection and at least one checked question
                // id.
                if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getOutlineIds())) {
                    Toast.makeText(this, "请勾选试题", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent7 = new Intent(this, PublishJobActivity.class);
                    Bundle bundle7 = new Bundle();
                    bundle7.putSerializable("classList", (Serializable) this.unitMessages);
                    intent7.putExtra("bundle", bundle7);
                    intent7.putExtra("testIdsForCache", getOutlineIds());
                    intent7.putExtra("publishType", this.publishType + "");
                    startActivity(intent7);
                    return;
                }
            case 6:
                if (TextUtils.isEmpty(getUnitId())) {
                    Toast.makeText(this, "请选择单元", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getEssayIds())) {
                    Toast.makeText(this, "请勾选作文", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent8 = new Intent(this, PublishJobActivity.class);
                    Bundle bundle8 = new Bundle();
                    bundle8.putSerializable("classList", (Serializable) this.unitMessages);
                    intent8.putExtra("bundle", bundle8);
                    intent8.putExtra("unitId", getUnitId());
                    intent8.putExtra("testIdsForCache", getEssayIds());
                    intent8.putExtra("publishType", this.publishType + "");
                    startActivity(intent8);
                    return;
                }
            case 7:
                // Type 7 checks five things in order: unit, class, practice type, checked
                // questions, then a non-zero submit mode.
                if (TextUtils.isEmpty(getUnitId())) {
                    Toast.makeText(this, "请选择单元", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getSelfHomeworkType())) {
                    Toast.makeText(this, "请选择练习类型", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getSelfTestIds())) {
                    Toast.makeText(this, "请勾选试题", Toast.LENGTH_SHORT).show();
                    return;
                } else if (getSelfHomeworkMode() == 0) {
                    Toast.makeText(this, "请选择作业类型", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent9 = new Intent(this, PublishJobActivity.class);
                    Bundle bundle9 = new Bundle();
                    bundle9.putSerializable("classList", (Serializable) this.unitMessages);
                    intent9.putExtra("bundle", bundle9);
                    intent9.putExtra("unitId", getUnitId());
                    intent9.putExtra("homeworkType", getSelfHomeworkType());
                    intent9.putExtra("testIdsForCache", getSelfTestIds());
                    intent9.putExtra("publishType", this.publishType + "");
                    // isPhrases is added only for practice type "30"; for other practice types
                    // this screen sends no such extra.
                    if (getSelfHomeworkType().equals("30")) {
                        intent9.putExtra("isPhrases", hasPhraseKnowledge());
                    }
                    startActivity(intent9);
                    return;
                }
            case 8:
                // Type 8 sends two bundles: the class list under "bundle" and the selected
                // vacation homeworks under "homeworkList" in "bundle1". getVacationHomeworks is
                // called twice, and its result must be non-null for the size check.
                if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (getVacationHomeworks().size() == 0) {
                    Toast.makeText(this, "请选择试题", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent10 = new Intent(this, PublishJqzyActivity.class);
                    Bundle bundle10 = new Bundle();
                    bundle10.putSerializable("classList", (Serializable) this.unitMessages);
                    intent10.putExtra("bundle", bundle10);
                    Bundle bundle11 = new Bundle();
                    bundle11.putSerializable("homeworkList", (Serializable) getVacationHomeworks());
                    intent10.putExtra("bundle1", bundle11);
                    startActivity(intent10);
                    return;
                }
            case 9:
                if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(getSelfEssayIds())) {
                    Toast.makeText(this, "请选中作文", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent11 = new Intent(this, PublishJobActivity.class);
                    Bundle bundle12 = new Bundle();
                    bundle12.putSerializable("classList", (Serializable) this.unitMessages);
                    intent11.putExtra("bundle", bundle12);
                    intent11.putExtra("testIdsForCache", getSelfEssayIds());
                    // Type 9 sends "10" as publishType instead of its own number 9.
                    intent11.putExtra("publishType", "10");
                    startActivity(intent11);
                    return;
                }
            case 11:
                // Type 11 checks the book before the class. Its paper, name, test type and
                // boutique extras all come from bookFragment through index 4.
                if (TextUtils.isEmpty(getBookId())) {
                    Toast.makeText(this, "请选择书本", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(this.selectedUnitIds)) {
                    Toast.makeText(this, "请选择班级", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    Intent intent12 = new Intent(this, PublishJobActivity.class);
                    Bundle bundle13 = new Bundle();
                    bundle13.putSerializable("classList", (Serializable) this.unitMessages);
                    intent12.putExtra("bundle", bundle13);
                    intent12.putExtra("BookId", getBookId());
                    intent12.putExtra("publishType", this.publishType + "");
                    intent12.putExtra("workName", getWorkNameByType(4));
                    intent12.putExtra("testType", getTestType(4) + "");
                    intent12.putExtra("paperId", getPaperId(4));
                    intent12.putExtra("boutiquePaperStr", getBoutiqueStr(4));
                    startActivity(intent12);
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Needs type 8, since vacationFragment is created only by showFragment(8).
     */
    public List<VacationHomeworksBean> getVacationHomeworks() {
        return this.vacationFragment.getSelectedHomeworks();
    }

    /**
     * Stores the caller's list object itself, so later changes the caller makes to it show up in
     * unitMessages. It recomputes the joined names and ids, then passes the list to the shown
     * fragment through that fragment's own method. The field for the current type must be
     * non-null; an unhandled type only updates the fields.
     */
    public void updateSelection(int i, List<UnitMessage> list) {
        this.selectedCount = i;
        this.unitMessages = list;
        updateSelectedNames(list);
        switch (this.publishType) {
            case 0:
                this.smartFragment.updateClassList(list);
                return;
            case 1:
                this.unitTestFragment.updateClassList(list);
                return;
            case 2:
                if (getIntent().getBooleanExtra("isJxsjflag", false)) {
                    this.boutiquePaperFragment.updateClassList(list);
                    return;
                } else {
                    this.paperSelectFragment.updateClassList(list);
                    return;
                }
            case 3:
                this.writtenPaperFragment.updateClassList(list);
                return;
            case 4:
                this.weikeFragment.onClassUnitsLoaded(list);
                return;
            case 5:
                this.outlineFragment.updateClassSelection(list);
                return;
            case 6:
                this.compositionFragment.updateClassSelection(list);
                return;
            case 7:
                this.zzzyFragment.updateClassList(list);
                return;
            case 8:
                this.vacationFragment.onClassSelected(list);
                return;
            case 9:
                this.zzzwFragment.updateClassUnits(list);
                return;
            case 11:
                this.bookFragment.refreshUnitList(list);
                return;
            default:
                return;
        }
    }

    /**
     * Stores the count and asks the shown fragment to reload. Types 5, 8 and 9, and any unhandled
     * type, only store the count.
     */
    public void refreshFragment(int i) {
        this.selectedCount = i;
        switch (this.publishType) {
            case 0:
                this.smartFragment.restoreState();
                return;
            case 1:
                this.unitTestFragment.reloadGradeAndUnit();
                return;
            case 2:
                if (getIntent().getBooleanExtra("isJxsjflag", false)) {
                    this.boutiquePaperFragment.reset();
                    return;
                } else {
                    this.paperSelectFragment.refreshPaperSelection();
                    return;
                }
            case 3:
                this.writtenPaperFragment.refreshData();
                return;
            case 4:
                this.weikeFragment.restoreSelection();
                return;
            case 6:
                this.compositionFragment.refreshData();
                return;
            case 7:
                this.zzzyFragment.reloadGradeUnits();
                return;
            case 11:
                this.bookFragment.reloadUnits();
                return;
            default:
                return;
        }
    }

    /**
     * Returns true for a null list, an empty list or one with no selected entry; it stops at the
     * first selected entry.
     */
    public boolean isNothingSelected(List<UnitMessage> list) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isSelected()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Gives the same result as isNothingSelected for a non-null list, but size() is called
     * directly, so the list must be non-null.
     */
    public boolean isNothingSelectedSafe(List<UnitMessage> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isSelected()) {
                return false;
            }
        }
        return true;
    }

    /**
     * One dialog is created on first use and reused afterwards. It cannot be cancelled by the
     * user, so it stays until showLoading(false). Showing an already visible dialog, or hiding a
     * missing or hidden one, does nothing.
     */
    public void showLoading(boolean z) {
        if (z) {
            if (this.progressDialog == null) {
                this.progressDialog = new ProgressDialog(this);
                this.progressDialog.setTitle("请稍等");
                this.progressDialog.setMessage("数据加载中！");
                this.progressDialog.setCancelable(false);
            }
            if (!this.progressDialog.isShowing()) {
                this.progressDialog.show();
                return;
            }
            return;
        }
        ProgressDialog progressDialog2 = this.progressDialog;
        if (progressDialog2 != null && progressDialog2.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    /**
     * Sets the whole window's alpha, where 1.0f is opaque and 0f fully transparent, and adds
     * FLAG_DIM_BEHIND. The flag is added on every call and is not cleared here.
     */
    public void setWindowAlpha(float f) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = f;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().setAttributes(attributes);
    }

    /**
     * Forwards to openSimpleMode with selectedUnitIds inserted as the third argument and i3 turned
     * into a string. The result reaches the listener, which closes this screen on success.
     * homeworkPublisher exists only after initData has run.
     */
    public void publishHomework(int i, String str, int i2, String str2, int i3) {
        this.homeworkPublisher.openSimpleMode(i, str, this.selectedUnitIds, i2, str2, i3 + "", this.listener);
    }

    /**
     * Uses the same storage gate as the publish button. Without access it shows the permission
     * popup and does not open the preview.
     */
    public void downloadPaper(String str, String str2, int i) {
        if (((Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.R || Environment.isExternalStorageManager())) {
            this.homeworkPublisher.openPaperPreview(str, str2, i);
        } else {
            new ResourceDownloader2(this).showPermissionPopup("0");
        }
    }

    /**
     * Trims the text and parses it with Gson as a BoutiqueInfoBean. Null or empty input and any
     * parse exception both give null, so callers must check the result.
     */
    public BoutiqueInfoBean parseBean(String str) {
        if (!TextUtils.isEmpty(str)) {
            try {
                if (!TextUtils.isEmpty(str)) {
                    String replaceAll = str.trim();
                    return new Gson().fromJson(replaceAll, BoutiqueInfoBean.class);
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Works like publishHomework but goes through openSpecialMode and passes no numeric type
     * arguments.
     */
    public void publishExercise(int i, String str, String str2) {
        this.homeworkPublisher.openSpecialMode(i, str, this.selectedUnitIds, str2, this.listener);
    }

    /**
     * Only types 0, 1, 4, 6 and 7 have a unit. Every other type returns "", and their
     * submitHomework branches do not check a unit.
     */
    public String getUnitId() {
        if (this.publishType == 0) {
            return this.smartFragment.getUnitId3();
        }
        if (this.publishType == 1) {
            return this.unitTestFragment.getUnitId();
        }
        if (this.publishType == 4) {
            return this.weikeFragment.getUnitId2();
        }
        if (this.publishType == 6) {
            return this.compositionFragment.getUnitId4();
        }
        return this.publishType == 7 ? this.zzzyFragment.getUnitId5() : "";
    }

    /**
     * Index values are not publishType values. 1 reads the type 2 fragments (the boutique one when
     * isJxsjflag is set), 2 the type 3 written-paper fragment, 3 the type 1 unit-test fragment,
     * and 4 the type 11 book fragment, whose selected unit id serves as the paper id. Any other
     * index gives "".
     */
    public String getPaperId(int i) {
        if (i == 1) {
            if (getIntent().getBooleanExtra("isJxsjflag", false)) {
                return this.boutiquePaperFragment.getSelectedPaperId();
            }
            return this.paperSelectFragment.getPaperId();
        } else if (i == 2) {
            return this.writtenPaperFragment.getPaperId();
        } else {
            if (i == 3) {
                return this.unitTestFragment.getPaperId();
            }
            return i == 4 ? this.bookFragment.getSelectedUnitId() : "";
        }
    }

    /**
     * Same index mapping as getPaperId; index 4 returns the book fragment's selected unit name.
     */
    public String getWorkNameByType(int i) {
        if (i == 1) {
            if (getIntent().getBooleanExtra("isJxsjflag", false)) {
                return this.boutiquePaperFragment.getSelectedPaperName();
            }
            return this.paperSelectFragment.getWorkName();
        } else if (i == 2) {
            return this.writtenPaperFragment.getWorkName();
        } else {
            if (i == 3) {
                return this.unitTestFragment.getWorkName();
            }
            return i == 4 ? this.bookFragment.getSelectedUnitName() : "";
        }
    }

    /**
     * Same index mapping, but an unknown index gives 1 rather than "" because the result is an
     * int.
     */
    public int getTestType(int i) {
        if (i == 1) {
            if (getIntent().getBooleanExtra("isJxsjflag", false)) {
                return this.boutiquePaperFragment.getPublishType();
            }
            return this.paperSelectFragment.getTestType();
        } else if (i == 2) {
            return this.writtenPaperFragment.getTestType();
        } else {
            if (i == 3) {
                return this.unitTestFragment.getTestType();
            }
            return i == 4 ? this.bookFragment.getPublishType() : 1;
        }
    }

    /**
     * Same index mapping; index 4 returns the book fragment's selected type id.
     */
    public String getBoutiqueStr(int i) {
        if (i == 1) {
            if (getIntent().getBooleanExtra("isJxsjflag", false)) {
                return this.boutiquePaperFragment.getHomeworkIds3();
            }
            return this.paperSelectFragment.getHomeworkIds4();
        } else if (i == 2) {
            return this.writtenPaperFragment.getHomeworkIds2();
        } else {
            if (i == 3) {
                return this.unitTestFragment.getBoutiquePaperStr();
            }
            return i == 4 ? this.bookFragment.getSelectedTypeId() : "";
        }
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        // The condition holds only for request code 101 on API 30 or higher without all-files
        // access. In that case the visible fragment decides: ZzzyPublishFragment shows its empty
        // state, WriteCompositionFragment shows the permission popup again, and both get a toast.
        // Any other fragment gets nothing.
        if (i == 101 && ((Build.VERSION.SDK_INT < Build.VERSION_CODES.R || !Environment.isExternalStorageManager()) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && !Environment.isExternalStorageManager())) {
            if (getCurrentFragment() instanceof ZzzyPublishFragment) {
                this.zzzyFragment.showEmptyState();
                Toast.makeText(this, "文件存储权限没有授予，请在授权页面授权", Toast.LENGTH_SHORT).show();
            } else if (getCurrentFragment() instanceof WriteCompositionFragment) {
                new ResourceDownloader2(this).showPermissionPopup("0");
                Toast.makeText(this, "文件存储权限没有授予，请在授权页面授权", Toast.LENGTH_SHORT).show();
            }
        }
        // Regardless of the request code, a non-empty "microListTestId" list in the result is
        // joined with commas and passed to setResultId. Example: ["12", "15"] builds "12,15," and
        // the trailing comma is then cut, giving "12,15".
        if (intent != null && intent.getStringArrayListExtra("microListTestId") != null && intent.getStringArrayListExtra("microListTestId").size() > 0) {
            String str = "";
            ArrayList<String> stringArrayListExtra = intent.getStringArrayListExtra("microListTestId");
            if (stringArrayListExtra != null && stringArrayListExtra.size() > 0) {
                String str2 = str;
                for (int i3 = 0; i3 < stringArrayListExtra.size(); i3++) {
                    str2 = str2 + stringArrayListExtra.get(i3) + ",";
                }
                if (str2.endsWith(",")) {
                    str2 = str2.substring(0, str2.length() - 1);
                }
                str = str2;
            }
            if (!TextUtils.isEmpty(str)) {
                this.homeworkPublisher.setResultId(str);
            }
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // requestWindowFeature must come before setContentView, or Android throws. initViews runs
        // before loadUnits because the load callback leads to initData, which writes titleText.
        // initListeners needs only the views, not the loaded data.
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_publish);
        initViews();
        loadUnits();
        initListeners();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] strArr, int[] iArr) {
        super.onRequestPermissionsResult(i, strArr, iArr);
        ArrayList arrayList = new ArrayList();
        // Denied permissions are collected only when both arrays are non-empty and the same
        // length, so an empty or mismatched result opens nothing.
        if (strArr != null && strArr.length > 0 && iArr != null && iArr.length > 0 && strArr.length == iArr.length) {
            for (int i2 = 0; i2 < strArr.length; i2++) {
                if (iArr[i2] != PackageManager.PERMISSION_GRANTED) {
                    arrayList.add(strArr[i2]);
                }
            }
        }
        // Open the app's settings page when a permission was denied
        if (arrayList.size() > 0) {
            arrayList.toArray(new String[arrayList.size()]);
            // Any denied permission, not only storage, leads to this app's system details page,
            // addressed by a "package:" URI built from the package name.
            Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    /**
     * Returns the first non-null fragment that is visible, or null if none does.
     */
    public Fragment getCurrentFragment() {
        // onActivityResult uses this to tell which type's fragment is on screen.
        for (Fragment next : getSupportFragmentManager().getFragments()) {
            if (next != null && next.isVisible()) {
                return next;
            }
        }
        return null;
    }

    public boolean hasPhraseKnowledge() {
        // Returns true when at least one practice word's knowledge type contains "2" as a
        // substring, so values like "12" also count. The word list and each knowledge type must be
        // non-null, and zzzyFragment must exist, so this needs type 7. submitHomework calls it
        // only for practice type "30".
        List<FragmentZzzyCheckedWordBean> practiceWords = this.zzzyFragment.getPracticeWords();
        ArrayList arrayList = new ArrayList();
        for (FragmentZzzyCheckedWordBean next : practiceWords) {
            if (next.getKnowledgeType().contains("2")) {
                arrayList.add(true);
            }
        }
        return arrayList.size() > 0;
    }
}
