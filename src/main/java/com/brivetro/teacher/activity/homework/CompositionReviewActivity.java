/*
 * Shows a student's composition review for one homework. start packs the score beans and
 * identifiers into an Intent, and onCreate binds the views, reads those extras and wires the
 * clicks. initData copies each incoming bean's practice record id, self-correct flag and score
 * into reviewList, asks WrittenPaperUtils for the paper's tests, turns them into testList through
 * PaperTestDataHelper, and has ResourceDownloader2 download the paper's resources. Only after that
 * download succeeds with a non-empty testList does showReviewResult write the title and score
 * summary, then load the first record's status, which feeds CompositionReviewAdapter together with
 * testList. The share button builds a web link from workId and studentId and shares it through
 * WxShareHelper, or shows a prompt when WeChat is not installed.
 */
package com.brivetro.teacher.activity.homework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.CompositionManager;
import com.brivetro.teacher.Utils.HomeworkUtils;
import com.brivetro.teacher.Utils.ImageSyncCallback;
import com.brivetro.teacher.Utils.PaperTestDataHelper;
import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.Utils.image.WxShareHelper;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter5.CompositionReviewAdapter;
import com.brivetro.teacher.javabean.CompositionReviewBean;
import com.brivetro.teacher.javabean.CompositionStatusBean;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.TestOrderInfo;
import com.brivetro.teacher.widget.HtmlUtils;
import com.brivetro.teacher.widget.MyRecyclerView.MyItemDecoration;
import com.brivetro.teacher.widget.PromptPopupWindow;
import com.brivetro.teacher.widget.TestInfo;

import java.util.ArrayList;
import java.util.List;

// 作文点评Activity
public class CompositionReviewActivity extends ActivityManager implements View.OnClickListener {
    private ImageView backButton;
    private TextView titleText,scoreText;
    private RecyclerView recyclerView;
    private CompositionReviewAdapter adapter;
    private LinearLayoutManager layoutManager;
    private ProgressDialog progressDialog;
    private String title,studentName,workId,studentId,practiceType,workType;
    private WrittenPaperUtils homeworkManager;
    private PaperTestDataHelper testDataHelper;
    /**
     * Filled in the preview callback; showReviewResult is reached only when this list has at least
     * one entry.
     */
    private List<TestInfo> testList;
    /**
     * Trimmed copies of the incoming beans holding only practice record id, self-correct flag and
     * score; element 0 alone decides score visibility, the status request and where test_record_id
     * is stored.
     */
    private List<CompositionReviewBean> reviewList;
    private String shareUrl;
    private RelativeLayout shareLayout;
    private WxShareHelper shareHelper;
    /**
     * Kept as a field so the popup's button listener can dismiss the window it belongs to.
     */
    private PromptPopupWindow.Builder promptBuilder;
    private CompositionManager statusManager;

    /**
     * Raw beans from the "data" extra; initData replaces this list before reading it.
     */
    private ArrayList<CompositionReviewBean> reviewBeans=new ArrayList<>();

    /**
     * Each argument goes into its own extra, and the key names must match those read in initData,
     * which uses "student_name" and "student_id" rather than the parameter names.
     */
    public static void start(Context context, ArrayList<CompositionReviewBean> data, String title,
                             String student_name,String workId,String studentId,String practiceType,String workType) {
        Intent intent = new Intent(context, CompositionReviewActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("title",title);
        intent.putExtra("student_name",student_name);
        intent.putExtra("workId",workId);
        intent.putExtra("student_id",studentId);
        intent.putExtra("practiceType",practiceType);
        intent.putExtra("workType",workType);
        context.startActivity(intent);
    }

    /**
     * Does nothing when the dialog was never built or is already hidden, so both status callbacks
     * and onDestroy can call it.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Runs from the download callback, after testList is known to be non-empty; it needs
     * reviewList, statusManager and testList already set by initData.
     */
    private void showReviewResult() {
        //拼接练习标题
        String practiceTitle = title + " - " + studentName;
        titleText.setText(practiceTitle);

        // Visibility of the score line depends only on the first bean's self-correct flag, even
        // when there are several compositions.
        if (reviewList.size() > 0) {
            if (reviewList.get(0).isSelfCorrect()) {
                scoreText.setVisibility(View.VISIBLE);
            } else {
                scoreText.setVisibility(View.GONE);
            }

            // With two beans scoring 85 and 90 the loop builds "本次作业共 2 篇作文，第1篇 85 分 第2篇 90 分 "
            // and then appends "。".
            if (reviewList.size() > 1) {
                String s = "本次作业共 " + reviewList.size() + " 篇作文，";
                for (int i = 0; i < reviewList.size(); i++) {
                    s = s + "第" + (i+1) + "篇 " + reviewList.get(i).getScore() + " 分 ";
                }
                scoreText.setText(s + "。");
            } else {
                String s;
                // For a single composition the score string "未批改" is treated as not yet marked and
                // gets its own sentence instead of a score.
                if ("未批改".equals(reviewList.get(0).getScore())) {
                    s = "本篇作文未批改。";
                } else {
                    s = "本篇作文得分 " + reviewList.get(0).getScore() + "。";
                }
                scoreText.setText(s);
            }
        }
        // Status is requested for the first bean's practice record id only; the spinner stays up
        // until onSuccess or onError dismisses it.
        if (reviewList.size() > 0) {
            initProgressDialog();
            showProgressDialog();

            statusManager.loadStatus(reviewList.get(0).getPractice_record_id(), new CompositionManager.StatusListener() {
                @Override
                public void onSuccess(CompositionStatusBean bean) {
                    // When the bean is null the dialog still closes, but no adapter is set and the
                    // list stays empty.
                    dismissProgressDialog();

                    if (bean != null) {
                        // Takes the first test_record_id from the nested status lists, when there
                        // is one, and stores it on the first bean before the adapter is built, so
                        // the adapter sees it.
                        if (!bean.getStatus_list().isEmpty()
                                && !bean.getStatus_list().get(0).getTest_list().isEmpty()
                                && !bean.getStatus_list().get(0).getTest_list().get(0).isEmpty()) {
                            String test_record_id = bean.getStatus_list().get(0).getTest_list().get(0)
                                    .get(0).getTest_record_id();
                            reviewList.get(0).setTest_record_id(test_record_id);
                        }

                        // The adapter receives the joined title, the practice type, the student id
                        // and the testList filled in initData's preview callback.
                        adapter = new CompositionReviewAdapter(CompositionReviewActivity.this, reviewList,
                                bean, testList, practiceTitle,practiceType,studentId);
                        recyclerView.setAdapter(adapter);
                    }
                }

                @Override
                public void onError(String error) {
                    dismissProgressDialog();

                    Toast.makeText(CompositionReviewActivity.this, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Needs recyclerView from initViews, so onCreate must call initViews first.
     */
    private void initData() {
        shareHelper=new WxShareHelper(this);
        Intent intent = getIntent();
        reviewBeans=new ArrayList<>();
        if (intent.getSerializableExtra("data") != null) {
            // Unchecked cast of the Serializable extra; without the extra the list stays empty and
            // the early return below is taken.
            reviewBeans = (ArrayList) intent.getSerializableExtra("data");
        }
        title = intent.getStringExtra("title");
        studentName=intent.getStringExtra("student_name");
        workId=intent.getStringExtra("workId");
        studentId=intent.getStringExtra("student_id");
        practiceType=intent.getStringExtra("practiceType");
        workType=intent.getStringExtra("workType");
        reviewList=new ArrayList<>();
        // New beans carry only the three copied fields; every other field keeps its default.
        if(reviewBeans!=null && reviewBeans.size()>0){
            for(int i=0;i<reviewBeans.size();i++){
                CompositionReviewBean bean=new CompositionReviewBean();
                bean.setPractice_record_id(reviewBeans.get(i).getPractice_record_id());
                bean.setSelfCorrect(reviewBeans.get(i).isSelfCorrect());
                bean.setScore(reviewBeans.get(i).getScore());
                reviewList.add(bean);
            }
        }
        // With no records the method shows a toast and returns before the managers and the request
        // are created, so nothing loads, although onCreate still binds the click listeners.
        if(reviewList!=null&&reviewList.size()<=0){
            Toast.makeText(this, "无练习记录", Toast.LENGTH_SHORT).show();
            return;
        }
        new HtmlUtils(this, 0);
        new HomeworkUtils(this);
        homeworkManager = new WrittenPaperUtils(this);
        testDataHelper = new PaperTestDataHelper(this);
        statusManager = new CompositionManager(this);
        // Draws a divider of dimen_8 height in #f2f2f2 between list items.
        MyItemDecoration decoration = new MyItemDecoration(this,
                0, (int) getResources().getDimension(R.dimen.dimen_8), Color.parseColor("#f2f2f2"));
        layoutManager = new LinearLayoutManager(this);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setLayoutManager(layoutManager);

        Boolean isMultiPaper;
        // workType "2" or "3" marks the homework as multi-paper; any other value, such as "1",
        // passes false.
        if (workType.equals("2") || workType.equals("3")) {
            isMultiPaper = true;
        } else {
            isMultiPaper = false;
        }
        homeworkManager.getPracticeTestsForPreview("1", workId, studentId, isMultiPaper,
                new WrittenPaperUtils.PracticeTestsPreviewCallback() {

                    @Override
                    public void onSuccess(PaperHomeworkPreviewBean testData) {
                        // getTestData turns the preview response into the paper's ordered test
                        // list.
                        TestOrderInfo testOrderInfo = testDataHelper.getTestData(testData);//这个方法数据处理后返回这章试卷的list
                        testList = testOrderInfo.getTestList();

                        //下载整张试卷的信息
                        ResourceDownloader2 resourceDownloader = new ResourceDownloader2(CompositionReviewActivity.this);
                        // Every resource of the paper is downloaded before anything is shown; only
                        // then does onSucceed check testList and build the review.
                        resourceDownloader.downloadPaperResources(testData, new ImageSyncCallback() {

                            @Override
                            public void onSucceed() {
                                if (testList != null && testList.size() > 0) {
                                    showReviewResult();
                                }
                            }

                            @Override
                            public void onFail(String error) {
                                // No dialog has been shown at this point, so a failed download
                                // only shows a toast.
                                Toast.makeText(CompositionReviewActivity.this, error, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                    @Override
                    public void onFail(String error) {
                        // A failed preview request shows a toast only when the message is
                        // non-empty; otherwise the screen stays blank without notice.
                        if (!TextUtils.isEmpty(error)) {
                            Toast.makeText(CompositionReviewActivity.this, error, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Built once and reused; it cannot be cancelled, so it stays up until a callback or onDestroy
     * dismisses it.
     */
    private void initProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("数据加载");
            progressDialog.setMessage("数据加载中......");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    private void initViews() {
        backButton=findViewById(R.id.top_title_back);
        titleText=findViewById(R.id.think_exercise_top_title);
        scoreText=findViewById(R.id.tv_score);
        recyclerView=findViewById(R.id.recyclerview_composition_review);
        shareLayout=findViewById(R.id.rl_share);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    /**
     * Does nothing unless initProgressDialog has built the dialog, which is why showReviewResult
     * calls initProgressDialog first.
     */
    private void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_title_back:
                finish();
                break;
            case R.id.rl_share:
                // The link is rebuilt on each click, with workId as hid and studentId as uid.
                shareUrl="http://www.homework-share.example/Homework/practiceDetailShare.html?hid="+workId+"&uid="+studentId+"&source=1";
                if(shareHelper.isWxInstalled()){
                    // The app logo is decoded on each click and used as the share thumbnail.
                    final Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.logo);
                    shareHelper.shareWebpage(shareUrl,"分享到微信","",bitmap);
                }else{
                    // One-button prompt whose confirm action closes the prompt itself.
                    promptBuilder=new PromptPopupWindow.Builder(this)
                            .setMessage("您还未安装微信，请安装微信后再进行分享")
                            .setPositiveText("确认")
                            .setPositiveListener(new PromptPopupWindow.PromptInterface.OnPopupViewClickListener() {
                                @Override
                                public void OnClickListener() {
                                    promptBuilder.dismissWindow();
                                }
                            })
                            .createWindow();
                    promptBuilder.showWindow();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_review);
        // initViews must come first because initData uses recyclerView, and bindListeners needs
        // backButton and shareLayout.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes a dialog still showing when the screen is destroyed; adapter is null if the
        // status never loaded, so its player is released only when one was built.
        dismissProgressDialog();
        if (adapter != null) {
            adapter.releasePlayer();
        }
    }
}
