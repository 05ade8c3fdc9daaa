/*
 * Lists the sentences of a composition that carry expert correction questions. start passes a
 * CompositionDetailBean, two record ids and a title. onCreate binds the views, then initData reads
 * the extras and sets the title. When the normalized essay text is non-empty, showSentences builds
 * one SentencesCorrectBean for each sentence that has questions, tags it with its paragraph's pid,
 * and hands the list and the full essay text to SentenceCorrectAdapter.
 */
package com.brivetro.teacher.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter5.SentenceCorrectAdapter;
import com.brivetro.teacher.javabean.CompositionDetailBean;
import com.brivetro.teacher.javabean.SentencesCorrectBean;
import com.brivetro.teacher.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 作文点评-专家点评详情
 */

public class CompositionReviewExpertsDetailActivity extends ActivityManager implements View.OnClickListener {
    private ImageView backButton;
    private MyListView listView;
    private TextView titleText;

    private SentenceCorrectAdapter adapter;

    private CompositionDetailBean detailBean;
    private List<SentencesCorrectBean> sentenceList;
    /**
     * Scratch reference for showSentences; each qualifying sentence gets a fresh instance, so list
     * entries are distinct objects.
     */
    private SentencesCorrectBean sentenceBean;

    private String testRecordId;
    private String practiceRecordId;
    private String title;

    public static void start(Context context, CompositionDetailBean detailBean, String practiceRecordId,
                             String testRecordId, String title) {
        Intent intent = new Intent(context, CompositionReviewExpertsDetailActivity.class);
        intent.putExtra("data", detailBean);
        intent.putExtra("practice_record_id", practiceRecordId);
        intent.putExtra("test_record_id", testRecordId);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /**
     * The list is rebuilt from scratch on each call.
     */
    private void showSentences() {
        sentenceList = new ArrayList<>();

        // Paragraphs are split on blank lines, and paragraph index i is then used to index
        // getDetails(), so details must follow paragraph order; "A\n\nB\n\nC" gives three
        // paragraphs and reads details 0, 1 and 2.
        String[] paragraphs = detailBean.getEssay_normalized().split("\n\n");

        for (int i = 0; i < paragraphs.length; i++) {
            List<CompositionDetailBean.DetailsBean.SentencesBean> sentencesBeanList =
                    detailBean.getDetails().get(i).getSentences();

            // Sentences with a null or empty question list are skipped, so the list holds only
            // corrected sentences.
            if (sentencesBeanList != null && sentencesBeanList.size() > 0) {
                for (int j = 0; j < sentencesBeanList.size(); j++) {
                    List<CompositionDetailBean.DetailsBean.SentencesBean.QuestionsBean> queslist =
                            sentencesBeanList.get(j).getQuestions();

                    if (queslist != null && queslist.size() > 0) {
                        sentenceBean = new SentencesCorrectBean();
                        sentenceBean.setPid(detailBean.getDetails().get(i).getPid());

                        sentenceBean.setList(queslist);
                        sentenceBean.setSentenceBean(sentencesBeanList.get(j).getSentence());
                        sentenceList.add(sentenceBean);
                    }
                }
            }
        }

        // The adapter also receives the whole normalized essay along with the corrected sentences.
        adapter = new SentenceCorrectAdapter(this, sentenceList,detailBean.getEssay_normalized());
        listView.setAdapter(adapter);
    }

    private void initData() {
        Intent intent = getIntent();

        if (intent.getSerializableExtra("data") != null) {
            detailBean = (CompositionDetailBean) intent.getSerializableExtra("data");
        }

        testRecordId = intent.getStringExtra("test_record_id");
        practiceRecordId = intent.getStringExtra("practice_record_id");
        title = intent.getStringExtra("title");

        titleText.setText(title);

        // The sentence list is built only when the normalized essay has at least one character;
        // otherwise the list view gets no adapter.
        if (detailBean.getEssay_normalized().length() > 0) {
            showSentences();
        }
    }

    private void initViews() {
        backButton = findViewById(R.id.top_title_back);
        listView = findViewById(R.id.listview_composition_review_details);
        titleText = findViewById(R.id.think_exercise_top_title);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.top_title_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_review_expert_correct);

        // initViews runs first because initData writes titleText.
        initViews();
        initData();
        bindListeners();
    }
}
