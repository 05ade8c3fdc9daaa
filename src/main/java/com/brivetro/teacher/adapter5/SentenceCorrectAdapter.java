/*
 * Shows one row per checked sentence of a text. Each row cuts the sentence out of the full text by
 * its offset and length, colors each reported issue inside it, and lists the issues in a nested
 * list below it. Issue offsets are absolute positions in the full text, so both the colored range
 * and the quoted error text are found by subtracting the sentence's own offset. Each time a row
 * with issues is drawn, getView rebuilds its issues through buildQuestions and binds a fresh
 * CorrectionAdapter to the nested list. Rows without issues show plain text and hide the nested
 * list.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.SentencesCorrectBean;
import com.brivetro.teacher.javabean.SentencesCorrectQuestionBean;
import com.brivetro.teacher.widget.MyListView;

import java.util.ArrayList;
import java.util.List;

public class SentenceCorrectAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * One entry per row; each holds the sentence's offset and length within text plus its list of
     * issues.
     */
    private List<SentencesCorrectBean> sentences;
    private CorrectionAdapter questionAdapter;
    /**
     * buildQuestions replaces this list rather than refilling it, so an adapter built on an
     * earlier list keeps that earlier list.
     */
    private List<SentencesCorrectQuestionBean> questions = new ArrayList<>();
    private SentencesCorrectQuestionBean currentQuestion;
    private String[] paragraphs;
    /**
     * Full text that every sentence offset and issue offset indexes into.
     */
    private String text;

    public SentenceCorrectAdapter(Context context, List<SentencesCorrectBean> sentences, String text) {
        this.context = context;
        this.sentences = sentences;
        inflater = LayoutInflater.from(context);
        this.text = text;
        paragraphs = text.split("\n\n");
        questionAdapter = new CorrectionAdapter(context, questions);
    }

    /**
     * Turns the sentence's issues into question rows for the nested list, keeping their order.
     * Offsets are shifted into the sentence: with the sentence at offset 10 and an issue at offset
     * 14 of length 3, the error text is content from 4 up to 7. When the range falls outside
     * content, the question is still added with only its issue type and suggestion set, and the
     * range is logged.
     */
    private void buildQuestions(String content, SentencesCorrectBean sentenceCorrectBean) {
        int startIndex;
        int endIndex;
        // A new list on each call, so each row's CorrectionAdapter keeps the list built for that
        // row.
        questions = new ArrayList<>();
        questions.clear();
        if (sentenceCorrectBean.getList() != null && sentenceCorrectBean.getList().size() > 0) {
            for (int i = 0; i < sentenceCorrectBean.getList().size(); i++) {
                currentQuestion = new SentencesCorrectQuestionBean();
                currentQuestion.setIssueType(sentenceCorrectBean.getList().get(i).getIssueType());
                startIndex = sentenceCorrectBean.getList().get(i).getOffset() - sentenceCorrectBean.getSentenceBean().getOffset();
                endIndex = sentenceCorrectBean.getList().get(i).getOffset() + sentenceCorrectBean.getList().get(i).getLength() - sentenceCorrectBean.getSentenceBean().getOffset();
                if (startIndex >= 0 && endIndex <= content.length()) {
                    currentQuestion.setErrorText(content.substring(startIndex, endIndex));
                } else {
                    Log.e("IndexOutOfBounds", "Substring range is out of bounds: start=" + startIndex + ", end=" + endIndex);
                }
                currentQuestion.setSuggestion(sentenceCorrectBean.getList().get(i).getMessage());
                questions.add(currentQuestion);
            }
        }
    }

    @Override
    public int getCount() {
        return sentences.size();
    }

    @Override
    public Object getItem(int position) {
        return sentences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SentenceViewHolder sentenceViewHolder;
        if (convertView == null) {
            sentenceViewHolder = new SentenceViewHolder();
            convertView = inflater.inflate(R.layout.layout_questioncharge_viewmore_sentence, null);
            sentenceViewHolder.sentenceText = (TextView) convertView.findViewById(R.id.evalute_sentence);
            sentenceViewHolder.questionList = (MyListView) convertView.findViewById(R.id.question_list_view);
            convertView.setTag(sentenceViewHolder);
        } else {
            sentenceViewHolder = (SentenceViewHolder) convertView.getTag();
        }

        // The sentence's offset and offset plus length must lie within text, or substring throws.
        // For example, offset 10 and length 20 give text from 10 up to 30.
        String sentence = text.substring(sentences.get(position).getSentenceBean().getOffset(), sentences.get(position).getSentenceBean().getOffset()+sentences.get(position).getSentenceBean().getLength());
        if (sentences.get(position).getList() != null && sentences.get(position).getList().size() > 0) {
            SpannableStringBuilder sentenceBuilder = new SpannableStringBuilder(sentence);
            for (int i = 0; i < sentences.get(position).getList().size(); i++) {
                // Issue types containing neither marker keep the default #EB5252; those containing
                // 加分 get #3AC391.
                String color = "#EB5252";
                if (sentences.get(position).getList().get(i).getIssueType().contains("加分")) {
                    color = "#3AC391";
                } else if (sentences.get(position).getList().get(i).getIssueType().contains("扣分")) {
                    color = "#EB5252";
                }
                // Same shift into sentence coordinates as in buildQuestions. A span out of range
                // is logged and skipped, while the remaining spans are still applied.
                int startIndex = sentences.get(position).getList().get(i).getOffset() - sentences.get(position).getSentenceBean().getOffset();
                int endIndex = sentences.get(position).getList().get(i).getOffset() + sentences.get(position).getList().get(i).getLength() - sentences.get(position).getSentenceBean().getOffset();
                if (startIndex >= 0 && endIndex <= sentenceBuilder.length()) {
                    sentenceBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(color)), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                } else {
                    Log.e("IndexOutOfBounds", "Span range is out of bounds: start=" + startIndex + ", end=" + endIndex);
                }
            }
            sentenceViewHolder.sentenceText.setText(sentenceBuilder);
            sentenceViewHolder.questionList.setVisibility(View.VISIBLE);

            // Questions are built from the same sentence string the spans were set on, so each
            // error text matches its colored range.
            buildQuestions(sentence, sentences.get(position));
            // A fresh adapter on each bind, because the holder and its nested list may be recycled
            // from another position.
            questionAdapter = new CorrectionAdapter(context, questions);
            sentenceViewHolder.questionList.setAdapter(questionAdapter);
        } else {
            sentenceViewHolder.sentenceText.setText(sentence);
            // GONE also drops the nested list's space, so a recycled row that had issues leaves no
            // empty gap.
            sentenceViewHolder.questionList.setVisibility(View.GONE);
        }
        return convertView;
    }

    public class SentenceViewHolder {
        TextView sentenceText;
        MyListView questionList;
    }
}
