/*
 * Lists the students of one class section, fetched through the data store's getStudentRankings
 * query, under a "course:section" title. onCreate reads the course name, section name and class id
 * from the launch extras and binds the views. It then either runs a server sync first or reads
 * local data at once, depending on the process-wide ApiEndpoints.autoRefreshEnabled flag. Sync
 * callbacks only post codes to refreshHandler, which runs loadCourseTypes and closes the progress
 * dialog on the main thread.
 */
package com.brivetro.teacher.activity.classroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.MyApplication;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter3.StudentListAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseTypeActivity extends ActivityManager {

    // UI组件
    private ListView courseListView;
    private String courseName;
    private String sectionName;

    private String classId;
    /**
     * Starts as an empty list so it is never null before the first query; each load replaces it
     * wholesale.
     */
    private List<ShareContent> courseTypes = new ArrayList<>();

    Intent intent;

    {
        MyApplication.getDataManager();
    }

    private ProgressDialog progressDialog;

    private TextView titleView;
    private TextView emptyView;

    // UI刷新Handler
    private Handler refreshHandler = new Handler() {
        // Runs on the main thread. Code 100 (success) and code 1 (failure, with a toast) both
        // reload from local data; code 2, sent from onStart, only closes the dialog.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // 刷新UI
                    loadCourseTypes();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 1:
                    // 刷新失败
                    Toast.makeText(CourseTypeActivity.this, "刷新失败", 2000).show();
                    loadCourseTypes();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                case 2:
                    // 取消刷新
                    Toast.makeText(CourseTypeActivity.this, "取消刷新", 2000).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_course_type);
        intent = getIntent();
        Bundle bundle = intent.getExtras();
        courseName = bundle.getString("sr1");
        sectionName = bundle.getString("sr2");
        // classId and sectionName are the keys loadCourseTypes queries with.
        classId = bundle.getString("sr3");

        // 必须先绑定视图
        bindViews();

        // 尚未同步时先同步数据；否则直接读取本地数据
        if (!ApiEndpoints.autoRefreshEnabled) {
            // 初始化进度对话框
            progressDialog = new ProgressDialog(CourseTypeActivity.this);
            progressDialog.setTitle("数据更新");
            progressDialog.setMessage("数据更新中.....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setCancelable(false);
            progressDialog.show();
            HttpApi.getInstance(this).syncDataByType39(new HttpApi.SyncCallback() {
                @Override
                public void onStart() {
                    refreshHandler.sendEmptyMessage(2);
                }

                @Override
                public void onSyncError(String errorMessage) {
                    refreshHandler.sendEmptyMessage(1);
                }

                @Override
                public void onComplete() {
                    // Set only after a successful sync; a failure leaves it false, so the next
                    // opening syncs again.
                    ApiEndpoints.autoRefreshEnabled = true;
                    refreshHandler.sendEmptyMessage(100);
                }
            });
        } else {
            // 已同步，直接读取本地数据
            loadCourseTypes();
        }
    }

    /**
     * Queries by class id and section name. An empty result hides the list and shows "暂无学生!";
     * otherwise a new adapter is attached. Unlike the mastery screen, rows are not checked for
     * blank names.
     */
    private void loadCourseTypes() {

        TeachingDataStore dataStore = new TeachingDataStore(CourseTypeActivity.this);

        SharedPrefsHelper sharedPrefsHelper=new SharedPrefsHelper(CourseTypeActivity.this);

        courseTypes = dataStore.getStudentRankings(classId, sectionName);

        StudentListAdapter adapter=new StudentListAdapter(this,courseTypes);
        if(courseTypes.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            courseListView.setVisibility(View.GONE);
            emptyView.setText("暂无学生!");
        }else {
            emptyView.setVisibility(View.GONE);
            courseListView.setVisibility(View.VISIBLE);
            courseListView.setAdapter(adapter);
        }


    }

    private void bindViews() {
        Button backButton = (Button)findViewById(R.id.course_back);
        titleView = (TextView)findViewById(R.id.course_name);
        courseListView=(ListView)findViewById(R.id.course_member_listview);
        emptyView=(TextView)findViewById(R.id.fragment_hw_course_textView);
        // For example, course "Math" and section "Unit 2" give the title "Math:Unit 2".
        titleView.setText(courseName+":"+sectionName);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

}
