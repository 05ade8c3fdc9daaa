/*
 * Shows a grid of words for one word category of a composition record. start passes the category
 * name, its count, a list string, a test record id and a student id. initData reads them, shows
 * "type（count）" as the title and calls loadWordList, which requests the words through
 * CompositionRequester behind a non-cancelable progress dialog; on success showWordList fills a
 * two-column grid. onResume also calls loadWordList, so the list is requested again each time the
 * screen resumes. An empty-state image appears when the returned list is empty and is hidden on
 * the next scroll state change.
 */
package com.brivetro.teacher.activity.homework;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.CompositionRequester;
import com.brivetro.teacher.vocabulary.CompositionWordAdapter;
import com.brivetro.teacher.javabean.CompositionWordListBean;

import java.util.List;

public class CompositionWordsDetailActivity extends AppCompatActivity {
    private ImageView backButton, emptyImage;
    private TextView titleText;
    private RecyclerView recyclerView;

    private CompositionWordAdapter adapter;
    private ProgressDialog progressDialog;

    private String type;
    private String typeCount;
    /**
     * Passed unchanged to the requester as its first argument.
     */
    private String listArray;
    private String testRecordId;
    private String studentId;

    private CompositionRequester wordsManager;

    public static void start(Context context, String type, String typeCount,
                             String list_arr, String testRecordId, String studentId) {
        Intent intent = new Intent(context, CompositionWordsDetailActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("type_count", typeCount);
        intent.putExtra("list_arr", list_arr);
        intent.putExtra("test_record_id", testRecordId);
        intent.putExtra("stuId", studentId);
        context.startActivity(intent);
    }

    private void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the dialog on first use, shows it, and relies on both callbacks to dismiss it.
     */
    private void loadWordList() {
        initProgressDialog();
        showProgressDialog();
        wordsManager.requestCompositionWords(listArray, testRecordId, "2", studentId,
                new CompositionRequester.WordListCallback() {
                    @Override
                    public void onSuccess(CompositionWordListBean bean) {
                        dismissProgressDialog();

                        // The grid is refilled only when both the word list object and its inner
                        // list are present; otherwise the dialog closes and the grid keeps its
                        // previous content.
                        if (bean.getWordList() != null && bean.getWordList().getList() != null) {
                            showWordList(bean.getWordList().getList());
                        }
                    }

                    @Override
                    public void onError(String error) {
                        dismissProgressDialog();

                        Toast.makeText(CompositionWordsDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void initData() {
        Intent intent = getIntent();
        type = intent.getStringExtra("type");
        typeCount = intent.getStringExtra("type_count");
        listArray = intent.getStringExtra("list_arr");
        testRecordId = intent.getStringExtra("test_record_id");
        studentId = intent.getStringExtra("stuId");
        // Must exist before loadWordList, which initData calls next.
        wordsManager = new CompositionRequester(CompositionWordsDetailActivity.this);

        // For type "adj" and count "5" the title reads "adj（5）".
        titleText.setText(type + "（" + typeCount + "）");

        loadWordList();
    }

    /**
     * Built once and reused across reloads; it cannot be cancelled, so it stays up until a
     * callback or onDestroy dismisses it.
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
        backButton = findViewById(R.id.top_title_back);
        titleText = findViewById(R.id.think_exercise_top_title);
        recyclerView = findViewById(R.id.recyclerview_composition_words);
        emptyImage = findViewById(R.id.iv_background);
    }

    private void bindListeners() {
        // Any scroll state change hides the empty-state image if it is showing.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (emptyImage.getVisibility() == View.VISIBLE) {
                    emptyImage.setVisibility(View.GONE);
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void showWordList(List<CompositionWordListBean.WordListBean.ListBean> wordList) {
        // Each successful load installs a new two-column layout manager and a new adapter,
        // replacing the previous ones.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new CompositionWordAdapter(this, wordList);
        recyclerView.setAdapter(adapter);

        // The image is only made visible here; hiding it is left to the scroll listener.
        if (wordList.size() == 0) {
            emptyImage.setVisibility(View.VISIBLE);
        }
    }

    private void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_compostition_words_detail);

        // initViews first because initData sets titleText and loadWordList later touches
        // recyclerView.
        initViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        // Closes a dialog still showing before the activity is torn down.
        dismissProgressDialog();
        super.onDestroy();

    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("msg","onResume");
        // Requests the word list again on every resume.
        loadWordList();
    }
}
