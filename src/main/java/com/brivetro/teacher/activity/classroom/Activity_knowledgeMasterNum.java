/*
 * Shows the students of one knowledge point, split into mastery groups coded "1" to "4", with four
 * radio tabs to switch groups; tapping a student opens their report. onCreate reads the course
 * name and starting group from the launch extras. It then either syncs from the server first or
 * goes straight to loadStudents, depending on the process-wide ApiEndpoints.isSyncing flag. Sync
 * callbacks only post codes to refreshHandler, which does the UI work on the main thread.
 * loadStudents sets knowledgeId, which the tab listener reuses, and both fill the shared students
 * list that the item click reads by position.
 */
package com.brivetro.teacher.activity.classroom;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.ApiEndpoints;
import com.brivetro.teacher.Utils.HttpApi;
import com.brivetro.teacher.Utils.TeachingDataStore;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter3.StudentStatusAdapter;

import java.util.List;

public class Activity_knowledgeMasterNum extends ActivityManager {
    private RadioButton firstRadio, secondRadio, thirdRadio,fourthRadio;
    private String knowledgeId;
    private String courseName;
    /**
     * Group code from extra "str3"; it picks the tab loadStudents highlights and the group it
     * queries first.
     */
    private String selectedType;
    private Bundle intentExtras;
    private RadioGroup radioGroup;
    /**
     * List currently backing the ListView, replaced on every load or tab change; the item click
     * indexes into it, so it must be the same list the adapter was last built from.
     */
    private List<ContactInfo> students;
    private ListView studentListView;
    private TextView emptyView;
        private ProgressDialog progressDialog;
    /**
     * Used only by the tab listener; loadStudents creates its own TeachingDataStore instead.
     */
    private TeachingDataStore dataQuery;
    private  TextView titleView;
    private   TextView backButton;
    // UI刷新Handler
    private Handler refreshHandler = new Handler() {
        // The Handler is built without a Looper argument while the activity is constructed, so it
        // runs on the main thread. Code 100 means the sync finished, 1 means it failed, and 2 is
        // posted from onStart.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // 刷新UI
                    loadStudents();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                // Even on failure the list is filled from whatever data is already stored locally.
                case 1:
                    // 刷新失败
                    Toast.makeText(Activity_knowledgeMasterNum.this, "刷新失败", 2000).show();
                    loadStudents();
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    break;
                // Closes the dialog but loads nothing, so knowledgeId and the list stay unset
                // unless a later 1 or 100 arrives.
                case 2:
                    // 取消刷新
                    Toast.makeText(Activity_knowledgeMasterNum.this, "取消刷新", 2000).show();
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
        setContentView(R.layout.activity_knowledge_master_num);

        // getExtras() is used without a null check, so the launcher must pass extras; "str1"
        // (knowledgeId) is read later in loadStudents.
        intentExtras = getIntent().getExtras();
        courseName = intentExtras.getString("str2");
        selectedType = intentExtras.getString("str3");

        dataQuery = new TeachingDataStore(this);
        // Views must be bound before either branch, because loadStudents and the handler both
        // write to them.
        bindViews();
        // 尚未同步时先同步数据；否则直接读取本地数据
        if (!ApiEndpoints.isSyncing) {
            // 初始化进度对话框
            progressDialog = new ProgressDialog(Activity_knowledgeMasterNum.this);
            progressDialog.setTitle("数据更新");
            progressDialog.setMessage("数据更新中.....");
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Not cancelable, so the dialog stays up until the handler dismisses it on code 1, 2
            // or 100.
            progressDialog.setCancelable(false);
            progressDialog.show();
            HttpApi.getInstance(this).syncDataByType36(new HttpApi.SyncCallback() {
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
                    // Set only on success, so a failed sync is retried the next time this screen
                    // opens; once it is true, later openings in the same process read local data
                    // directly.
                    ApiEndpoints.isSyncing = true;
                    refreshHandler.sendEmptyMessage(100);
                }
            });
        }else {
            loadStudents();
        }
        studentListView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(android.widget.AdapterView<?> parent, View view, int position, long id) {

                //直接跳转到学生报告页面
                Intent intent=new Intent(Activity_knowledgeMasterNum.this, ViewStudentDetailsActivity.class);
                intent.putExtra("sr1",courseName);
                // position matches students because each load builds the adapter from that same
                // list.
                intent.putExtra("sr2",students.get(position).getName());
                intent.putExtra("sr3",students.get(position).getId());
                startActivity(intent);
            }
        });
    }
    /**
     * Only reads courseName, so it must run after the extras are read; it also installs the back
     * and tab listeners.
     */
    private void bindViews() {
        firstRadio=(RadioButton)findViewById(R.id.knowledge_master_low);
        secondRadio=(RadioButton)findViewById(R.id.knowledge_master_middle);
        thirdRadio=(RadioButton)findViewById(R.id.knowledge_master_high);
        fourthRadio=findViewById(R.id.knowledge_master_all);
        radioGroup=(RadioGroup)findViewById(R.id.knowledge_master_tabs);
        studentListView=(ListView)findViewById(R.id.fragment_hw_student_listview);
        emptyView=(TextView)findViewById(R.id.fragment_hw_student_textView);
        titleView=findViewById(R.id.class_name);
        backButton=findViewById(R.id.knowledge_master_back);
        titleView.setText(courseName);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        radioGroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                // Each case gives the checked tab its selected drawable and white text, resets the
                // other three to normal drawables and grey text, then queries the matching group:
                // low "1", middle "2", high "3", all "4".
                switch(checkedId) {

                    case R.id.knowledge_master_low:
                        secondRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal1 ));

                        thirdRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal2 ));
                        fourthRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal ));
                        firstRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_selected1 ));
                        firstRadio.setTextColor(getResources().getColor(R.color.white));
                        secondRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        thirdRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        fourthRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        // Uses knowledgeId as last set by loadStudents.
                        students = dataQuery.getStudentMasteryGroups(knowledgeId, "1");
                        break;
                    case R.id.knowledge_master_middle:
                        firstRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal1 ));

                        thirdRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal2 ));
                        fourthRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal ));
                        secondRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_selected1 ));
                        secondRadio.setTextColor(getResources().getColor(R.color.white));
                        firstRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        thirdRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        fourthRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        students = dataQuery.getStudentMasteryGroups(knowledgeId, "2");
                        break;
                    case R.id.knowledge_master_high:
                            secondRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal1 ));

                            firstRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal1 ));

                        fourthRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal ));
                        thirdRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_selected2 ));
                        thirdRadio.setTextColor(getResources().getColor(R.color.white));
                        secondRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        firstRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        fourthRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        students = dataQuery.getStudentMasteryGroups(knowledgeId, "3");
                        break;
                    case R.id.knowledge_master_all:

                        secondRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal1 ));

                        thirdRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal2 ));
                        firstRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_normal1 ));
                        fourthRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_selected ));
                        fourthRadio.setTextColor(getResources().getColor(R.color.white));
                        secondRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        thirdRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        firstRadio.setTextColor(getResources().getColor(R.color.grey_frequency));
                        students = dataQuery.getStudentMasteryGroups(knowledgeId, "4");
                        break;
                }
                StudentStatusAdapter adapter = new StudentStatusAdapter(Activity_knowledgeMasterNum.this, students);
                // The empty text is shown both when there are no rows and when row 0 has a null or
                // blank name. Only row 0 is checked, so a first row named "" hides the whole list
                // even if later rows have names.
                if(students.size()==0){
                    emptyView.setVisibility(View.VISIBLE);
                    studentListView.setVisibility(View.GONE);
                    emptyView.setText("本范围暂无学生!");
                }else {
                    if(students.get(0).getName()==null|| students.get(0).getName().equals("")){
                        emptyView.setVisibility(View.VISIBLE);
                        studentListView.setVisibility(View.GONE);
                        emptyView.setText("本范围暂无学生!");
                    }else {

                        emptyView.setVisibility(View.GONE);
                        studentListView.setVisibility(View.VISIBLE);
                        studentListView.setAdapter(adapter);
                    }
                }
            }
        });
    }
    /**
     * Sets knowledgeId from extras, styles the tab for selectedType and loads that group into
     * students. It then shows the list or the empty text by the same rule as the tab listener.
     */
    private void loadStudents() {
        TeachingDataStore dataQuery = new TeachingDataStore(this);
        Bundle bundle = intentExtras;
        if (bundle != null  ) {
            knowledgeId = bundle.getString("str1");
        }
        // Only the style changes here, not the RadioGroup's checked id, so the tab listener is not
        // triggered; a code outside "1" to "4" highlights no tab but is still passed to the query.
        if(selectedType.equals("1")){
            firstRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_selected1 ));
            firstRadio.setTextColor(getResources().getColor(R.color.white));
        }else if(selectedType.equals("2")){
            secondRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_selected1 ));
            secondRadio.setTextColor(getResources().getColor(R.color.white));
        }else if(selectedType.equals("3")){
            thirdRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_selected2 ));
            thirdRadio.setTextColor(getResources().getColor(R.color.white));
        }else if(selectedType.equals("4")){
            fourthRadio.setBackgroundDrawable(getResources().getDrawable( R.drawable.shape_class_checkbox_selected ));
            fourthRadio.setTextColor(getResources().getColor(R.color.white));
        }
        students = dataQuery.getStudentMasteryGroups(knowledgeId, selectedType);
        StudentStatusAdapter adapter = new StudentStatusAdapter(this, students);
        if(students.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            studentListView.setVisibility(View.GONE);
            emptyView.setText("本范围暂无学生!");
        }else {
            if(students.get(0).getName()==null|| students.get(0).getName().equals("")){
                emptyView.setVisibility(View.VISIBLE);
                studentListView.setVisibility(View.GONE);
                emptyView.setText("本范围暂无学生!");
            }else {

                emptyView.setVisibility(View.GONE);
                studentListView.setVisibility(View.VISIBLE);
                studentListView.setAdapter(adapter);
            }
        }
    }


}
