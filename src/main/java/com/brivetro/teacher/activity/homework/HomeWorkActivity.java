/*
 * Shows one homework assignment as three pager pages (detail, scores, statistics) with three tab
 * groups, and fills two pie charts and a legend when the score and stats callbacks deliver their
 * data. A blocking loading dialog stays up until the shared handler has seen what codes 1, 2 and
 * 3, in any order. The review and urge buttons first classify the class from the local SQLite
 * tables, then call the HTTP API. A batch review keeps a processing dialog open until both a
 * two-second minimum delay and the server request have finished; on success it marks the same
 * students as reviewed in the local database.
 */
package com.brivetro.teacher.activity.homework;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter.teaching.FragmentListPagerAdapter;
import com.brivetro.teacher.adapter.teaching.MyViewPager;
import com.brivetro.teacher.fragment.HomeWorkScoreFragment;
import com.brivetro.teacher.fragment.HomeWorkStatsFragment;
import com.brivetro.teacher.fragment.HomeworkDetailFragment;
import com.brivetro.teacher.widget.PieSignView;
import com.brivetro.teacher.widget.PieView;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both fragment callbacks so the fragments can push chart data into views owned by this
 * activity.
 */
public class HomeWorkActivity extends ActivityManager implements View.OnClickListener,HomeWorkScoreFragment.ChartCallback,HomeWorkStatsFragment.StatsCallback{
    private MyApplication application;
    private SQLiteDatabase database;
    private ProgressDialog loadingDialog;
    private PieView pieChartMain;
    private PieView pieChartSecond;
    private PieSignView signPieView;
    private MyViewPager viewPager;
    public float totalScore;
    public String workId;
    public String classId;
    /**
     * Shows the status string passed in the launching intent.
     */
    private TextView statusText;//作业的状态
    private TextView titleText;
    private CheckBox tabBox1;
    private CheckBox tabBox2;
    private CheckBox tabBox3;
    private CheckBox tabBox4;
    private CheckBox tabBox5;
    private CheckBox tabBox6;
    /**
     * Filled by getReviewStatus with submitted but unreviewed student ids; batchReview's success
     * path reads the list from the latest such call.
     */
    private List<String> unmarkedUserIds;
    private RelativeLayout submitLayout;
    private HttpApi homeworkService;
    private ProgressDialog processingDialog;
    /**
     * This flag and requestFinished are both reset at the start of every batch review; the
     * processing dialog closes only when both are true.
     */
    private boolean minDelayPassed;
    private boolean requestFinished;
    /**
     * Holds the toast text shown when the processing dialog closes; an empty value means no toast.
     */
    private String resultMessage;

    public HomeWorkActivity() {
        // The application and its writable database are fetched at construction, before onCreate,
        // so every query below uses this one handle.
        application = MyApplication.getInstance();
        database = application.getWritableDatabase();
        // A no-argument Handler binds to the looper of the constructing thread, which for an
        // activity is the main thread, so handleMessage can touch dialogs and views.
        handler = new Handler() {
            // These flags live as long as the handler, so a code seen once stays recorded; repeats
            // change nothing.
            boolean oneReceived = false;
            boolean twoReceived= false;
            boolean threeReceived = false;
            @Override
            public void handleMessage(Message message) {
                switch (message.what){
                    case 1:
                        oneReceived = true;
                        break;
                    case 2:
                        twoReceived = true;
                        break;
                    case 3:
                        threeReceived = true;
                        break;
                    // Code 0 is sent both by the delay timer and by the request callback; only
                    // whichever arrives second finds both flags true. Example: the request answers
                    // at 500 ms and the dialog stays; at 2000 ms the timer's message closes it and
                    // shows the toast.
                    case 0:
                        if (processingDialog != null && processingDialog.isShowing() ){
                            if (minDelayPassed && requestFinished){
                                if (!TextUtils.isEmpty(resultMessage)){
                                    Toast.makeText(HomeWorkActivity.this,resultMessage,Toast.LENGTH_SHORT).show();
                                }
                                processingDialog.dismiss();
                            }
                        }
                        break;
                }
                // Runs after every message, including code 0, so the loading dialog closes on the
                // message that completes the set of 1, 2 and 3.
                if(loadingDialog != null && loadingDialog.isShowing() ) {
                    if (oneReceived && twoReceived && threeReceived){
                        loadingDialog.dismiss();
                    }
                }
            }
        };

    }
    /**
     * Public so code outside this class can send the loading codes.
     */
    public Handler handler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_homework);
        // initViews must run first because initData writes to the title, status and pager views it
        // looks up.
        initViews();
        initData();
    }

    @Override
    public void onChartReady(int[] angles, int[] colors, String[] labels) {
        // Angles and colors go to the main pie chart, and the labels go to the separate legend
        // view.
        pieChartMain.setData(angles,colors);
        signPieView.setData(labels);
    }

    @Override
    public void onStatsReady(int[] angles, int[] colors) {
        // Feeds the second pie chart, which opens the statistics page when tapped.
        pieChartSecond.setData(angles,colors);
    }

    private void initData() {
        unmarkedUserIds = new ArrayList<>();
        homeworkService = MyApplication.getHttpApi();

        //最开始进入的时候显示dialog
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setTitle("请稍等");
        loadingDialog.setMessage("数据加载中！");
        loadingDialog.setCancelable(false);
        loadingDialog.show();

        Intent intent = getIntent();
        workId = intent.getStringExtra("workId");
        String title = intent.getStringExtra("title");
        String status = intent.getStringExtra("status");
        classId = intent.getStringExtra("classId");
        // Falls back to 0 when the intent carries no total score.
        totalScore = intent.getFloatExtra("totalScore",0);
        statusText.setText(status);
        titleText.setText(title);

        List<Fragment> fragments = new ArrayList<>();

        HomeworkDetailFragment homeworkDetailFragment = new HomeworkDetailFragment();
        HomeWorkScoreFragment homeworkScoreFragment = new HomeWorkScoreFragment();
        HomeWorkStatsFragment homeworkStatsFragment  = new HomeWorkStatsFragment();

        // The order here fixes the page indices that onClick relies on: 0 detail, 1 scores, 2
        // statistics.
        fragments.add(homeworkDetailFragment);
        fragments.add(homeworkScoreFragment);
        fragments.add(homeworkStatsFragment);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentListPagerAdapter adapter = new FragmentListPagerAdapter(fragmentManager,fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page attached whichever one is current.
        viewPager.setOffscreenPageLimit(2);
    }

    private void initViews() {
        ImageView backImg = findViewById(R.id.btn_back);
        statusText = findViewById(R.id.tv_status);
        titleText = findViewById(R.id.tv_title);
        // Views used only for clicks stay local; views updated later are kept in fields.
        RelativeLayout batchReview = findViewById(R.id.relativePiaoyue);
        pieChartMain = findViewById(R.id.ll_main);
        pieChartSecond = findViewById(R.id.ll_second);
        signPieView = findViewById(R.id.ll_sign);
        viewPager = findViewById(R.id.viewPager);
        LinearLayout tabDetailLayout = findViewById(R.id.linearDetails);
        LinearLayout tabHomeworkLayout = findViewById(R.id.linearHomework);
        LinearLayout tabStatsLayout = findViewById(R.id.linearStats);
        tabBox1 = findViewById(R.id.checkboxOne);
        tabBox2 = findViewById(R.id.checkboxTwo);
        tabBox3 = findViewById(R.id.checkboxThree);
        tabBox4 = findViewById(R.id.checkboxFour);
        tabBox5 = findViewById(R.id.checkboxFive);
        tabBox6 = findViewById(R.id.checkboxSix);
        submitLayout = findViewById(R.id.relativeCuiJiao);


        backImg.setOnClickListener(this);
        batchReview.setOnClickListener(this);
        pieChartMain.setOnClickListener(this);
        pieChartSecond.setOnClickListener(this);
        tabDetailLayout.setOnClickListener(this);
        tabHomeworkLayout.setOnClickListener(this);
        tabStatsLayout.setOnClickListener(this);
        submitLayout.setOnClickListener(this);
    }
    //可批阅的状态 0：不支持批阅的作业 1:全部批阅了 2:剩下的学生都没交作业 3可批阅
    private int getReviewStatus(String workId,String classId){
        // Cleared first so ids from an earlier call cannot reach markCommented.
        unmarkedUserIds.clear();
        //查找此次作业是否支持批阅
        String findWorkSql = "select distinct practice_type from ts_homework where id = ?";
        Cursor isCanCheckCursor = database.rawQuery(findWorkSql,new String[]{workId});
        while (isCanCheckCursor.moveToNext()){
            int practiceType = isCanCheckCursor.getInt(0);
            // Practice types 10 and 30 return 0 at once; the cursor is closed before returning. If
            // no homework row matches, the checks below still run.
            if (practiceType == 10 || practiceType == 30 ){
                isCanCheckCursor.close();
                return 0;
            }
        }
        isCanCheckCursor.close();
        //先查找班级人员,再从practice_record里查找
        String userSql = "SELECT distinct ts_user.id FROM ts_user,ts_class_user WHERE ts_class_user.user_type = 2 and ts_class_user.user_id = ts_user.id and ts_class_user.class_id = ?";
        Cursor userCursor = database.rawQuery(userSql , new String[]{classId});
        String userIds = "";
        List<String> queryArgs = new ArrayList<>();
        queryArgs.add(workId);
        int studentClassNums = 0;
        int commentedNums = 0;
        while (userCursor.moveToNext()) {
            // Builds one '?' placeholder per student; queryArgs already starts with workId,
            // matching the practice_id placeholder that comes before the IN list.
            userIds = userIds + "?,";
            queryArgs.add(userCursor.getString(0));
            studentClassNums ++;
        }
        userCursor.close();
        String userIdsArr ;
        // Removes the trailing comma, so three students give "?,?,?".
        if (!TextUtils.isEmpty(userIds)){
            userIdsArr = userIds.substring(0,userIds.length() - 1);
        }else {
            userIdsArr = userIds;
        }
        //判断批阅状态
        String sql = "SELECT distinct is_comment,user_id from ts_practice_record where practice_type = 1 and practice_id = ?"
                + " and user_id in(" + userIdsArr + ") and submit_time > '1970-01-01 00:00:00'";
        Cursor isFlag = database.rawQuery(sql,queryArgs.toArray(new String[0]));
        while (isFlag.moveToNext()){
            // A positive is_comment counts as reviewed; every other submitted record adds its user
            // to the unreviewed list.
            if (isFlag.getInt(0) > 0){
                commentedNums ++;
            }else {
                unmarkedUserIds.add(isFlag.getString(1));
            }
        }
        isFlag.close();
        /**
        批阅状态：1：全部批阅完成
         2：还有没交作业的学生
         3：显示批阅按钮
         **/
        int result ;
        // Example with 30 students: 30 reviewed gives 1; 25 reviewed and no unreviewed submissions
        // gives 2, meaning the other 5 have not submitted; 25 reviewed and 3 unreviewed
        // submissions gives 3.
        if (studentClassNums == commentedNums){
            result = 1;
        }else if ((commentedNums < studentClassNums) && unmarkedUserIds.size() == 0){
            result = 2;
        }else {
            result = 3;
        }
        return result;
    }
    /**
     * 一键批阅
     * @param workId
     * @param classId
     */
    private void batchReview(String workId,String classId) {
        // The dialog is built once and reused for later runs.
        ensureProcessingDialog();
        processingDialog.show();

        // Reset before the timer is posted so state from an earlier run cannot close the new
        // dialog early.
        minDelayPassed = false;
        requestFinished = false;
        resultMessage = "";

        // Enforces a minimum display time of two seconds for the processing dialog, even if the
        // server answers sooner.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                minDelayPassed = true;
                handler.sendEmptyMessage(0);
            }
        },2000);

        homeworkService.markHomework(workId, classId, new HttpApi.ReviewCallback() {
            @Override
            public void OnHttpError(String errorMsg) {
                // On failure the server's message becomes the toast text when the dialog closes.
                resultMessage = errorMsg;
                requestFinished = true;
                handler.sendEmptyMessage(0);
            }

            @Override
            public void onSucceed() {
                // Uses the unreviewed list gathered by the getReviewStatus call that chose this
                // action, so the local rows match the students the server has just reviewed.
                markCommented(HomeWorkActivity.this.workId,unmarkedUserIds);
                resultMessage = "一键批阅成功";
                requestFinished = true;
                handler.sendEmptyMessage(0);
            }
        });
    }

    /**
     * 一键催交：服务端提醒班级中未交作业的学生
     */
    private void urgeSubmit(String workId,String classId) {
        // Results are reported only by toasts; no local data changes here.
        homeworkService.urgeSubmit(workId, classId, new HttpApi.UrgeCallback() {
            @Override
            public void onSucceed() {
                Toast.makeText(HomeWorkActivity.this,"一键催交成功",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void OnHttpError(String msg) {
                Toast.makeText(HomeWorkActivity.this,msg,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void ensureProcessingDialog() {
        // Lazy creation means the dialog exists only after the first batch review.
        if (processingDialog == null) {
            processingDialog = new ProgressDialog(this);
            processingDialog.setTitle("请稍等");
            processingDialog.setMessage("数据处理中！");
            processingDialog.setCancelable(false);
        }
    }

    //将数据库中的is_comment字段更新为1
    private void markCommented(String practiceId ,List<String> unmarkedUserIds){
        for (int i = 0; i < unmarkedUserIds.size(); i++) {
            String updateSql = "update ts_practice_record set is_comment = ? where practice_type = ? and practice_id = ? and user_id = ?";
            // One parameterized update per student sets is_comment to 1 for that student's record
            // in this homework.
            database.execSQL(updateSql,new Object[]{1,1,practiceId,unmarkedUserIds.get(i)});
        }
    }
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.relativePiaoyue:
                {
                    // Always re-reads the local database, so each tap reflects the current review
                    // state and refreshes unmarkedUserIds before batchReview may use it.
                    int isCanCheck = getReviewStatus(workId,classId);
                    switch (isCanCheck){
                        case 0:
                            Toast.makeText(this,"单词类作业不支持一键批阅功能",Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(this,"该班级学生已全部批阅",Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(this,"没有可以批阅的学生作业",Toast.LENGTH_SHORT).show();
                            break;
                        case 3:
                            // Only status 3, meaning at least one submitted but unreviewed record,
                            // starts the server review.
                            batchReview(workId,classId);
                            break;
                    }
                }
                break;
            case R.id.relativeCuiJiao:
                {
                    int isCanCuijiao = getReviewStatus(workId,classId);
                    // Statuses 2 and 3 both send the reminder; 0 and 1 only show a toast.
                    switch (isCanCuijiao){
                        case 0:
                            Toast.makeText(this,"此作业不支持一键催交功能",Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            Toast.makeText(this,"该班级学生已全部催交",Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            urgeSubmit(workId,classId);
                            break;
                        case 3:
                            urgeSubmit(workId,classId);
                            break;
                    }
                }
                break;
            // Tapping the main pie chart does the same as the scores tab: page 1 with checkboxes 3
            // and 4 checked.
            case R.id.ll_main :
                viewPager.setCurrentItem(1);
                // Each tab is drawn by a pair of checkboxes (1-2 detail, 3-4 scores, 5-6
                // statistics), and every branch leaves exactly one pair checked.
                tabBox3.setChecked(true);
                tabBox4.setChecked(true);
                tabBox1.setChecked(false);
                tabBox2.setChecked(false);
                tabBox5.setChecked(false);
                tabBox6.setChecked(false);
                break;
            // Tapping the second pie chart does the same as the statistics tab: page 2 with
            // checkboxes 5 and 6 checked.
            case R.id.ll_second :
                viewPager.setCurrentItem(2);
                tabBox5.setChecked(true);
                tabBox6.setChecked(true);
                tabBox1.setChecked(false);
                tabBox2.setChecked(false);
                tabBox3.setChecked(false);
                tabBox4.setChecked(false);

                break;
            case R.id.linearDetails :
                viewPager.setCurrentItem(0);
                tabBox1.setChecked(true);
                tabBox2.setChecked(true);
                tabBox3.setChecked(false);
                tabBox4.setChecked(false);
                tabBox5.setChecked(false);
                tabBox6.setChecked(false);
                break;
            case R.id.linearHomework:
                viewPager.setCurrentItem(1);
                tabBox3.setChecked(true);
                tabBox4.setChecked(true);
                tabBox1.setChecked(false);
                tabBox2.setChecked(false);
                tabBox5.setChecked(false);
                tabBox6.setChecked(false);
                break;
            case R.id.linearStats:
                viewPager.setCurrentItem(2);
                tabBox5.setChecked(true);
                tabBox6.setChecked(true);
                tabBox1.setChecked(false);
                tabBox2.setChecked(false);
                tabBox3.setChecked(false);
                tabBox4.setChecked(false);
                break;

        }

    }
}
