/*
 * Shows a homework's detail screen: intent extras give the work, class and type fields, a helper
 * turns them into an HwDetailType, and that type decides which FragmentHwDetail pages, tab titles
 * and tab flags go into the view pager. The tab view and the pager keep each other in step through
 * currentTab. The two header actions, one-key review and one-key urge, run HTTP calls inside
 * RxJava observables behind one shared progress dialog, and the latest subscription is disposed in
 * onDestroy. The review path is split into ReviewSource and ReviewEmitter, which read this
 * activity's classId and helper.
 */
package com.brivetro.teacher.activity.homework;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter.teaching.FragmentListPagerAdapter;
import com.brivetro.teacher.fragment.FragmentHwDetail;
import com.brivetro.teacher.view.NonSwipeableViewPager;
import com.brivetro.teacher.widget.GeneralTabView;
import com.brivetro.teacher.widget.HwDetailType;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

/**
 * 作业详情页
 */
public class HomeworkDetailActivity extends ActivityManager implements View.OnClickListener {

    private TextView statusText;
    private TextView titleText;
    private GeneralTabView tabView;

    private RelativeLayout oneKeyReviewLayout;
    private RelativeLayout analysisLayout;
    private RelativeLayout urgeLayout;

    private NonSwipeableViewPager viewPager;

    private List<Fragment> fragments;
    private Disposable disposable;
    private HttpApi homeworkApi;

    {
        new Handler();
    }

    /**
     * Index of the page last chosen in the tab view or the pager; onBtnOnClick uses it to pick the
     * fragment whose student-name display is toggled.
     */
    private int currentTab = 0;
    /**
     * Public so ReviewSource and ReviewEmitter can read classId from this activity when a review
     * request is sent.
     */
    public String workId;
    public String classId;
    private String workType;
    private String practiceType;
    private String kind;
    private String selfCorrectValue;
    /**
     * Created in initData; after a successful review, ReviewEmitter calls markUsersCommented on
     * it, so it must exist before any review is sent.
     */
    HomeworkUtils helper;

    private HwDetailType hwDetailType;
    private ProgressDialog progressDialog;
    /**
     * Holds MyApplication.isActiveFlag(). When it is true, every tab flag is 0 and fragments
     * receive false as their boolean argument; otherwise flags are 1 and fragments receive true.
     */
    private boolean isFreeUser;

    private MyApplication app = MyApplication.getInstance();
    private SQLiteDatabase database = app.getWritableDatabase();
    /**
     * Also makes the pager start at item 5 and stops page changes from refreshing the tab view.
     */
    private boolean hasEssayTab = false;  // 作文自改（selfCorrect 为 1）时为 true

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_homework_detail);
        // initViews must run first, because initData writes to statusText, titleText, viewPager
        // and tabView, which stay null until they are looked up.
        initViews();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        workId = intent.getStringExtra("workId");
        workType = intent.getStringExtra("workType");
        practiceType = intent.getStringExtra("practiceType");
        kind = intent.getStringExtra("kind");
        String title = intent.getStringExtra("title");    // 作业名称
        String status = intent.getStringExtra("status");        // 作业状态
        classId = intent.getStringExtra("classId");
        selfCorrectValue = intent.getStringExtra("selfCorrect");
        intent.getFloatExtra("totalScore", 0f);

        statusText.setText(status);
        titleText.setText(title);

        homeworkApi = MyApplication.getDataManager();
        helper = new HomeworkUtils(this);

        // Turns the three raw strings into a detail type; every later branch, and the word-test
        // check in onClick, depends on it.
        hwDetailType = helper.resolveDetailType(workType, practiceType, kind);

        // fragments, tabs and flags are built in parallel, so index i of each describes the same
        // page; the pager adapter and the tab view both rely on that order.
        fragments = new ArrayList<>();
        String[] tabs = null;
        int[] flags = null;
        isFreeUser = MyApplication.getInstance().isActiveFlag();
        // A type with no case here leaves fragments empty and leaves tabs and flags null.
        switch (hwDetailType) {
            case GENERAL:
                analysisLayout.setVisibility(View.VISIBLE);
                fragments.add(FragmentHwDetail.newInstance(5, // 成绩分析
                        hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                fragments.add(FragmentHwDetail.newInstance(1, // 试题分析
                        hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                fragments.add(FragmentHwDetail.newInstance(2, // 知识点分析
                        hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                tabs = new String[]{"成绩分析", "试题分析", "知识点分析"};
                // One flag per title; for example, GENERAL with isFreeUser false gives {1, 1, 1}.
                flags = isFreeUser ? new int[]{0, 0, 0} : new int[]{1, 1, 1};
                break;
            case PERSONALIZED_BS:
                analysisLayout.setVisibility(View.VISIBLE);
                fragments.add(FragmentHwDetail.newInstance(5, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                tabs = new String[]{"成绩分析"};
                flags = isFreeUser ? new int[]{0} : new int[]{1};
                break;
            // These three types build the same single tab as PERSONALIZED_BS.
            case PERSONALIZED_RJ:
            case PERSONALIZED_BDC:
            case PERSONALIZED_DCGD:
                analysisLayout.setVisibility(View.VISIBLE);
                fragments.add(FragmentHwDetail.newInstance(5, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                tabs = new String[]{"成绩分析"};
                flags = isFreeUser ? new int[]{0} : new int[]{1};
                break;
            case RJDH:
                analysisLayout.setVisibility(View.VISIBLE);
                fragments.add(FragmentHwDetail.newInstance(5, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                fragments.add(FragmentHwDetail.newInstance(1, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                tabs = new String[]{"成绩分析", "试题分析"};
                flags = (isFreeUser ? new int[]{0, 0} : new int[]{1, 1});
                break;
            case BDC:
                analysisLayout.setVisibility(View.VISIBLE);
                fragments.add(FragmentHwDetail.newInstance(5, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                fragments.add(FragmentHwDetail.newInstance(3, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                // practiceType must be non-null here; "30" picks the vocabulary wording for the
                // second title, and any other value keeps the word wording.
                tabs = practiceType.equals("30") ? new String[]{"成绩分析", "词汇分析"} : new String[]{"成绩分析", "单词分析"};
                flags = (isFreeUser ? new int[]{0, 0} : new int[]{1, 1});
                break;
            case DCGD:
                analysisLayout.setVisibility(View.VISIBLE);
                fragments.add(FragmentHwDetail.newInstance(5, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                fragments.add(FragmentHwDetail.newInstance(4, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                tabs = practiceType.equals("30") ? new String[]{"成绩分析", "词汇分析"} : new String[]{"成绩分析", "单词分析"};
                flags = (isFreeUser ? new int[]{0, 0} : new int[]{1, 1});
                break;
            case COMPOSITON:        // 作文类
                analysisLayout.setVisibility(View.VISIBLE);
                fragments.add(FragmentHwDetail.newInstance(5, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                fragments.add(FragmentHwDetail.newInstance(6, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                if (!TextUtils.isEmpty(selfCorrectValue) && selfCorrectValue.equals("1")) {  // 自改作文多加一页
                    hasEssayTab = true;
                    // With "1" the pager gets three pages while the tab view gets two titles;
                    // hasEssayTab marks this case.
                    fragments.add(FragmentHwDetail.newInstance(5, hwDetailType, classId, workId, title, !isFreeUser, selfCorrectValue, workType, practiceType));
                    tabs = new String[]{"作文分析", "班级分析"};
                    flags = isFreeUser ? new int[]{0, 0} : new int[]{1, 1};
                } else if (!TextUtils.isEmpty(selfCorrectValue) && selfCorrectValue.equals("0")) {
                    tabs = new String[]{"作文分析", "班级分析"};
                    flags = isFreeUser ? new int[]{0, 0} : new int[]{1, 1};
                }
                // When selfCorrect is empty, or is any value other than "1" or "0", two fragments
                // are added but tabs and flags stay null.
                break;
        }
        // Both branches attach the same adapter and titles; they differ only in the starting page,
        // which is 5 in the self-correct essay case and 0 otherwise.
        if (hasEssayTab) {
            int currentItem = 5;
            FragmentManager fm = getSupportFragmentManager();
            viewPager.setAdapter(new FragmentListPagerAdapter(fm, fragments));
            viewPager.setCurrentItem(currentItem);
            tabView.setTabTitles(tabs, flags);
        } else {
            FragmentManager fm = getSupportFragmentManager();
            viewPager.setAdapter(new FragmentListPagerAdapter(fm, fragments));
            viewPager.setCurrentItem(0);
            tabView.setTabTitles(tabs, flags);
        }

    }

    private void initViews() {
        LinearLayout backLayout = findViewById(R.id.hwDetail_layout_back);
        statusText = findViewById(R.id.hwDetail_tv_status);
        titleText = findViewById(R.id.hwDetail_tv_title);
        oneKeyReviewLayout = findViewById(R.id.hwDetail_layout_review);
        viewPager = findViewById(R.id.hwDetail_viewPager);
        tabView = findViewById(R.id.hwDetail_tabView);
        analysisLayout = findViewById(R.id.layout_hw_analysis);
        urgeLayout = findViewById(R.id.hwDetail_layout_urge);

        backLayout.setOnClickListener(this);
        oneKeyReviewLayout.setOnClickListener(this);
        urgeLayout.setOnClickListener(this);

        // Tab clicks move the pager, and the button callback toggles student names on the current
        // page's fragment; the cast holds because every fragment added in initData is a
        // FragmentHwDetail.
        tabView.setOnClick(new GeneralTabView.MyOnClickListener() {
            @Override
            public void onTabClick(int position) {
                currentTab = position;
                viewPager.setCurrentItem(position);
            }
            @Override
            public void onBtnOnClick(boolean isShow) {
                Fragment f = fragments.get(currentTab);
                ((FragmentHwDetail) f).setShowStudentName(isShow);
                Log.d("TTT", "onBtnOnClick: isShow:" + isShow);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Updated for every page change, whether from a tab click or from setCurrentItem.
                currentTab = position;
                // The tab view is refreshed only when hasEssayTab is unset.
                if (!hasEssayTab && tabView != null) {
                    tabView.refresh(position);      // 同步到TabView
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * 一键催交
     */
    private void urgeSubmission(final String workId, final String classId) {
        showProgress();
        // subscribeOn(io) runs subscribe, and so the urgeSubmit call, on an IO thread. Results
        // come back through UrgeCallback, which dismisses the dialog and shows a toast itself.
        disposable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                homeworkApi.urgeSubmit(workId, classId, new HttpApi.UrgeCallback() {
                    @Override
                    public void OnHttpError(String t) {
                        dismissProgress();
                        // An empty error text is shown as the no-students-to-urge message; any
                        // other text is shown as it is.
                        if (t.equals("")) {
                            Toast.makeText(HomeworkDetailActivity.this, "没有可催交的学生", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(HomeworkDetailActivity.this, t, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onSucceed() {
                        dismissProgress();
                        Toast.makeText(HomeworkDetailActivity.this, "一键催交成功", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String s) throws Exception {
                dismissProgress();
                Toast.makeText(HomeworkDetailActivity.this, s, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 提交一键批阅
     */
    private void oneKeyReview(String workId) {
        showProgress();
        // ReviewSource sends the request on an IO thread, and ReviewEmitter emits either the
        // server's error text or the success message. observeOn moves that string to the main
        // thread for the dialog and toast. Reassigning disposable replaces any earlier handle, so
        // onDestroy disposes only the latest one.
        disposable = Observable.create(new ReviewSource(this, workId))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        dismissProgress();
                        Toast.makeText(HomeworkDetailActivity.this, s, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Builds the dialog once and reuses it. It is not cancelable, so it stays until a result
     * dismisses it, and show is skipped when it is already visible so repeated taps don't stack
     * dialogs.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("请稍等");
            progressDialog.setMessage("数据处理中！");
            progressDialog.setCancelable(false);
        }
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    private void dismissProgress() {
        // Does nothing if the dialog was never created or is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops a result that arrives after the activity is gone from reaching the
        // Consumer, which would otherwise touch the dialog and show a toast.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hwDetail_layout_back:             // 返回
                finish();
                break;
            case R.id.hwDetail_layout_review:           // 一键批阅
                // Word-test types are refused before any request is sent, so the progress dialog
                // never appears for them.
                if (HwDetailType.isWordTest(hwDetailType)) {
                    Toast.makeText(this, "单词类作业不支持一键批阅功能", Toast.LENGTH_SHORT).show();
                    return;
                }
                oneKeyReview(workId);
                break;
            case R.id.hwDetail_layout_urge:             // 一键催交
                urgeSubmission(workId, classId);
                break;
        }
    }
}
