/*
 * Shows which students answered one test item wrongly, and what each of them entered. The word,
 * test id and test type come from intent extras, and the version and grade come from shared
 * preferences. HomeworkAnswerQuery fetches the matching answers and groups them by user into
 * name/answer rows. Those rows feed a SimpleAdapter list. A header, sized from the screen height,
 * shows the student count.
 */
package com.brivetro.teacher.activity.teaching;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SharedPrefsHelper;
import com.brivetro.teacher.Utils.HomeworkAnswerQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class StudentErrorActivity extends ActivityManager implements OnClickListener{
    private SimpleAdapter adapter;
    private SharedPrefsHelper prefs;
    private Button backButton;
    private TextView textView_head;
    private TextView textView_head2;
    private TextView title;
    private Intent intent;
    private String testId, wordId, testType;
    private ListView listview;
    private HomeworkAnswerQuery worksoure;
    /**
     * Rows keyed "name" and "answer". prepareOption replaces the list, and setData reads it, so
     * prepareData must run before setData.
     */
    private List<Map<String,String>> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_student_error);
        // The intent is stored before prepareOption runs, because that method reads its extras.
        intent = getIntent();

        initView();
        prepareData();
        setData();
    }

    private void initView() {
        backButton = findViewById(R.id.back_btn_item6_errorpage);
        textView_head = findViewById(R.id.textView_item6_head_student_info);
        textView_head2 = findViewById(R.id.textView_item6_head2_student_info);
        title = findViewById(R.id.title_student_error);
        listview = findViewById(R.id.listview_static_error_student);

        title.setText("答错详情展示");
        backButton.setOnClickListener(this);

    }

    private void prepareData(){
        prepareOption();
    }
    private void setData(){
        // With no rows, the header still shows a count of 0, and no adapter is attached.
        if (data.size() > 0) {
            showTextHead(data.size());
            adapter = new SimpleAdapter(this, data, R.layout.studenterroritem,
                    new String[]{"name", "answer"}, new int[]{R.id.student_error_name, R.id.student_error_answer});
            listview.setAdapter(adapter);
        } else {
            showTextHead(0);
        }
    }

    private void prepareOption(){
        wordId = intent.getStringExtra("wordid");
        testId = intent.getStringExtra("testid");
        testType = intent.getStringExtra("testtype");

        worksoure = new HomeworkAnswerQuery(this);
        prefs = new SharedPrefsHelper(this);
        data = new ArrayList<>();
        String mVersionId = prefs.getString2("versionId");
        String mGradeId = prefs.getString2("gradeId");
        // Raw answer records are matched on version, grade, word, test id and type.
        List<Map<String, Object>> result = worksoure.queryTestAnswers(mVersionId, mGradeId, wordId, testId, testType);
        // Groups the raw records into one row per user. This row list replaces the empty list
        // created just above.
        data = worksoure.groupAnswersByUser(result);
    }

    /**
     * Builds the two header labels with pixel sizes from the screen height. For example, on a 1200
     * px tall screen, a = 50 and b = 42.
     */
    private void showTextHead(int i) {
        String text = "姓名（共" + i + "人）";
        float dpi = 0;
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = getWindowManager();
        Display display = wm.getDefaultDisplay();
        display.getMetrics(dm);
        dpi = dm.heightPixels;
        int a = (int) (dpi /24);
        int b = (int) (dpi / 28);
        int c = 2;
        // For i = 3 the text is "姓名（共3人）", seven characters long. The first two take size a, and
        // the rest, from index 2 to 7, take the smaller size b.
        int d = text.length();
        SpannableStringBuilder spStr = new SpannableStringBuilder(text);
        spStr.setSpan(new AbsoluteSizeSpan(a), 0, c,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        spStr.setSpan(new AbsoluteSizeSpan(b), c, d,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        textView_head.setText(spStr);

        String text2 = "所填错误答案";
        // 6 is the full length of text2, so the whole second header uses size a.
        int e = 6;
        SpannableStringBuilder sp2Str = new SpannableStringBuilder(text2);
        sp2Str.setSpan(new AbsoluteSizeSpan(a), 0, e,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        textView_head2.setText(sp2Str);

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.back_btn_item6_errorpage:
                finish();
                break;
        }
    }

}
