/*
 * Shows one student's knowledge-level list from the local TeachingDataStore, or an empty message
 * when there are no rows. onCreate reads the title, subtitle and student id from the extras and
 * builds the views. It then loads at once, or first runs a type-40 sync behind a blocking dialog
 * while the static ApiEndpoints.needsReload flag is still false. The sync callbacks only post
 * codes to the handler, which reloads the list and dismisses the dialog.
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
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter3.ScoreListAdapter;

import java.util.List;

public class ViewStudentDetailsActivity extends ActivityManager {

    private Intent intent;
    private TextView emptyView;
    private ListView listView;
    private String headerTitle;
    private String headerSubtitle;
    private TeachingDataStore dbHelper;
    private String studentId;
    private List<KnowledgePoint> students;
    private ProgressDialog progressDialog;


    /**
     * Builds a new adapter from the database on every call and uses listView and emptyView, so it
     * must not run before initViews.
     */
    private void loadStudents() {
        SharedPrefsHelper dbHelper1 = new SharedPrefsHelper(this);
        dbHelper = new TeachingDataStore(this);

        students = dbHelper.getStudentKnowledgeLevels(studentId);
        ScoreListAdapter scoreListAdapter = new ScoreListAdapter(this ,students );
        // With zero rows the list is hidden and the text view says the student has no information,
        // so the screen is never blank.
        if (students.size()==0) {
            emptyView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);

            emptyView.setText("本学生暂无信息!");
        } else {
            emptyView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);

            listView.setAdapter(scoreListAdapter);
        }


    }

    /**
     * Created as a field on the UI thread, so handleMessage runs there whichever thread the sync
     * callbacks use.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                //刷新失败
                case 1:
                    // A failed sync still reloads what is already stored locally, so earlier data
                    // stays visible.
                    Toast.makeText(ViewStudentDetailsActivity.this, "刷新失败", 2000).show();
                    loadStudents();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                //取消请求
                case 2:
                    Toast.makeText(ViewStudentDetailsActivity.this, "取消刷新", 2000).show();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                // Sent only from onComplete, after needsReload is set, so the list is read once
                // the sync reports completion.
                case 100:
                    loadStudents();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
            }

        }
    };


    private void initViews() {
        final Button backBtn = (Button) findViewById(R.id.backBtn);
        final TextView titleTxtV = (TextView) findViewById(R.id.titleTxtV);
        listView = findViewById(R.id.listView);
        emptyView = findViewById(R.id.emptyView);
        RadioGroup rgGroup = findViewById(R.id.radio_group);
        titleTxtV.setText(headerTitle + ":" + headerSubtitle);
        rgGroup.setVisibility(View.GONE);

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
        setContentView(R.layout.activity_view_student_details);
        //获取 启动该Activity 的 Intent 和他的 数据
        intent = getIntent();
        // With no extras the bundle is null and the getString calls throw.
        Bundle mBundle = intent.getExtras();
        headerTitle = mBundle.getString("sr1");
        headerSubtitle = mBundle.getString("sr2");
        studentId = mBundle.getString("sr3");
        initViews();
        // The flag becomes true only in onComplete, so after one successful sync later openings
        // skip the network; after a failure the next opening syncs again.
        if (!ApiEndpoints.needsReload) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle("数据更新");
            progressDialog.setMessage("数据更新中.....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // The user cannot dismiss the dialog; only the handler's dismiss calls remove it.
            progressDialog.setCancelable(false);
            progressDialog.show();
            HttpApi.getInstance(this).syncDataByType40(new HttpApi.SyncCallback() {
                @Override
                public void onStart() {
                    handler.sendEmptyMessage(2);
                }

                @Override
                public void onSyncError(String error) {
                    handler.sendEmptyMessage(1);
                }

                @Override
                public void onComplete() {
                    ApiEndpoints.needsReload = true;
                    handler.sendEmptyMessage(100);
                }

            });
        } else {
            loadStudents();
        }

    }
}
