/*
 * Shows one student's AI-graded composition: the scores, the summary, a grid of ten text
 * statistics, an optional main-idea sentence, and the normalized essay with every graded issue
 * coloured and made clickable. onCreate fixes the call order: findViews, then loadData (which
 * binds data into those views), then setListeners. Touches on the essay view store raw screen
 * coordinates in touchX/touchY, and a click on an issue span reads them to place a tip popup
 * through computePopupPosition. The analysis button fetches a fresh detail before opening the
 * analysis screen, and the sentences button passes the current bean on to
 * SentencesCorrectActivity.
 */
package com.brivetro.teacher.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.CompositionManager;
import com.brivetro.teacher.activity.teaching.ActivityManager;
import com.brivetro.teacher.adapter5.WordStatsAdapter;
import com.brivetro.teacher.javabean.CompositionDetailBean;
import com.brivetro.teacher.widget.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * View references are filled by findViews and request identifiers by loadData, and setListeners
 * attaches handlers that read both, so neither may still be null when the listeners are set.
 */
public class CompositionReviewAIDetailActivity extends ActivityManager {

    private ImageView backButton;

    private RelativeLayout analysisButton;
    private TextView scoreText;
    private TextView wordScoreText;
    private TextView grammarScoreText;
    private TextView topicScoreText;
    private TextView structureScoreText;
    private TextView summaryText;
    private TextView essayText;
    private ImageView answerImage;

    private TextView expandToggle;
    private TextView mainIdeaText;
    private MyGridView statisticsGrid;
    private ImageView expandArrow;
    private RelativeLayout mainIdeaLayout;
    /**
     * Graded result taken from the "data" extra. It stays null when that extra is absent, and the
     * binding methods and the sentences button read it.
     */
    private CompositionDetailBean detailBean;
    /**
     * Passed to CompositionManager.loadDetail and to SentencesCorrectActivity. practiceRecordId
     * below is only forwarded to the analysis screen.
     */
    private String testRecordId;
    private String practiceRecordId;

    private String essayTitle;
    private String studentId;
    private CompositionManager compositionManager;
    /**
     * Last raw screen position of a touch on essayText, in pixels, and 0 until the first touch.
     * The touch listener updates it before LinkMovementMethod fires a span click, so the popup
     * opens near the finger.
     */
    private int touchX=0;
    private int touchY=0;
    private RelativeLayout sentencesButton;

    /**
     * The extra keys written here must match the ones loadData reads back. The bean is read back
     * with getSerializableExtra.
     */
    public static void start(
            Context context,
            CompositionDetailBean data,
            String practiceRecordId,
            String testRecordId,
            String title,
            String studentId) {
        Intent intent = new Intent(context, CompositionReviewAIDetailActivity.class);
        intent.putExtra("data", data);
        intent.putExtra("practice_record_id", practiceRecordId);
        intent.putExtra("test_record_id", testRecordId);
        intent.putExtra("title", title);
        intent.putExtra("student_id", studentId);
        context.startActivity(intent);
    }

    /**
     * Returns {x, y} in screen pixels for showAtLocation with TOP|START gravity. The popup goes
     * above the touch when it would pass the screen bottom, otherwise 30 px below it. In the left
     * half of the screen x is touchX-150, otherwise touchX-popupWidth+136. Example: a 1080x2340
     * screen, a 400x200 popup and a touch at (800, 2250) give 2450 > 2340, so y = 2050, and since
     * 800 ≥ 540, x = 800-400-144+280 = 536.
     */
    public static int[] computePopupPosition(View anchor, View popup,int touchX,int touchY) {
        int[] result = new int[2];

        int screenHeight = getScreenHeight(anchor.getContext());
        int screenWidth = getScreenWidth(anchor.getContext());
        // The popup is not attached yet, so it is measured without a size limit to get its content
        // size before the measured width and height are read.
        popup.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popupHeight = popup.getMeasuredHeight();
        int popupWidth = popup.getMeasuredWidth();

        boolean isOverflowBottom = touchY + popupHeight > screenHeight;
        boolean isLeft = ( touchX) < (screenWidth/2);

        if (isOverflowBottom) {
            result[1] = touchY - popupHeight;
        } else {
            result[1] = touchY + 30;
        }

        if (isLeft) {
            result[0] = touchX -150;
        } else {
            result[0] = touchX - popupWidth - 144 +280;
        }
        return result;
    }



    /**
     * Display metrics are in pixels, the same unit as the getRawX/getRawY values compared against
     * them.
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context){
        return context.getResources().getDisplayMetrics().widthPixels;
    }


    /**
     * Reads the extras and builds the manager first. bindScores and setupStatistics then run even
     * when no bean arrived, and only the essay binding is guarded by a null check.
     */
    private void loadData() {

        Intent intent = getIntent();
        // The cast runs only when the extra exists, so a missing extra leaves detailBean null
        // instead of throwing.
        if (intent.getSerializableExtra("data") != null) {
            detailBean = (CompositionDetailBean) intent.getSerializableExtra("data");
        }
        testRecordId = intent.getStringExtra("test_record_id");
        practiceRecordId = intent.getStringExtra("practice_record_id");
        essayTitle =intent.getStringExtra("title");
        studentId = intent.getStringExtra("student_id");

        compositionManager=new CompositionManager(this);
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.release();
        bindScores();
        setupStatistics();

        if(this.detailBean !=null){

            bindEssayText(this.detailBean);
        }
    }

    /**
     * Must run after setContentView, because every later method works through these fields.
     */
    private void findViews() {
        backButton = findViewById(R.id.back_btn);
        analysisButton = findViewById(R.id.image_layout);
        scoreText = findViewById(R.id.score);
        wordScoreText = findViewById(R.id.word_score);
        grammarScoreText = findViewById(R.id.grammar_score);
        topicScoreText = findViewById(R.id.topic_score);
        structureScoreText = findViewById(R.id.structure_score);
        summaryText = findViewById(R.id.summary);
        answerImage = findViewById(R.id.answer_img);
        expandToggle = findViewById(R.id.expand_toggle);
        mainIdeaText = findViewById(R.id.main_idea_text);
        statisticsGrid = findViewById(R.id.words_grid);
        expandArrow = findViewById(R.id.expand_arrow);
        RelativeLayout expandToggleLayout = findViewById(R.id.expand_layout);
        mainIdeaLayout = findViewById(R.id.main_idea_layout);
        essayText = findViewById(R.id.essay_text);
        sentencesButton = findViewById(R.id.sentences_button);
    }




    private void setListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        analysisButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requests the detail again by testRecordId, with the argument 1. On success it
                // opens the analysis screen with the returned bean, not the field; on failure it
                // shows the error message as a toast.
                compositionManager.loadDetail(testRecordId, 1, new CompositionManager.DetailListener() {
                    @Override
                    public void onSuccess(CompositionDetailBean detailBean) {
                        CompositionReviewAnalysisDetailActivity.launch(
                                CompositionReviewAIDetailActivity.this,
                                detailBean,
                                practiceRecordId,
                                testRecordId,
                                essayTitle,
                                studentId);
                    }

                    @Override
                    public void onError(String errorMessage) {
                        Toast.makeText(CompositionReviewAIDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });

        // Returning false leaves the event unconsumed, so the TextView and its LinkMovementMethod
        // still handle it and span clicks keep working.
        essayText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                touchX= (int) event.getRawX();
                touchY= (int) event.getRawY();

                return false;
            }
        });
        sentencesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing when no bean arrived. A null or empty details list shows a toast
                // instead of opening the screen.
                if(detailBean!=null){
                    if(detailBean.getDetails()!=null&& detailBean.getDetails().size()>0){
                        SentencesCorrectActivity.start(CompositionReviewAIDetailActivity.this,detailBean,testRecordId);

                    }else {
                        Toast.makeText(CompositionReviewAIDetailActivity.this,"此作文暂无单句批改",Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });



    }


    /**
     * The grid width is fixed to five columns of 100dp plus 34dp each, so the ten values from
     * buildStatisticsList fall into two rows of five. Example: at density 2, colWidth is 200 px
     * and totalWidth is (68+200)*5 = 1340 px.
     */
    private void setupStatistics() {

        int colWidth = DensityUtil.dip2px(100);
        int totalWidth = (DensityUtil.dip2px(34) + colWidth) * 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                totalWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        statisticsGrid.setLayoutParams(params);

        statisticsGrid.setColumnWidth(colWidth);
        statisticsGrid.setHorizontalSpacing(1);


        List<Object> words = buildStatisticsList(detailBean);
        WordStatsAdapter adapter = new WordStatsAdapter(this, words);
        statisticsGrid.setAdapter(adapter);

        // 主旨句控制
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getMainIdea())) {
            mainIdeaLayout.setVisibility(View.VISIBLE);
            mainIdeaText.setText(detailBean.getMainIdea());
        } else {
            mainIdeaLayout.setVisibility(View.GONE);
        }

        // The expanded state is read from the label text itself. Expanding lifts the line limit
        // and rotates the same arrow image 180°, and collapsing restores 2 lines and 0°. The
        // starting label comes from the layout.
        expandToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//收起状态，切换为展开状态
                if (expandToggle.getText().equals("展开")){
                    expandToggle.setText("收起");
                    expandArrow.setImageResource(R.mipmap.icon_down);
                    expandArrow.setRotation(180f);
                    mainIdeaText.setMaxLines(Integer.MAX_VALUE);
                }else {//展开状态，切换为收起状态
                    expandToggle.setText("展开");
                    expandArrow.setImageResource(R.mipmap.icon_down);
                    expandArrow.setRotation(0f);
                    mainIdeaText.setMaxLines(2);
                }
            }

        });
    }

    /**
     * Returns an empty list when statistics are null. Otherwise it returns exactly ten boxed
     * values in display order: five for the first row, five for the second. The conjunction entry
     * is a count, the size of the conjunction list.
     */
    private List<Object> buildStatisticsList(CompositionDetailBean detailBean) {
        List<Object> stats = new ArrayList<>();

        if (detailBean.getStatistics() != null) {
            stats = new ArrayList<>();

            // 第一排
            stats.add(detailBean.getStatistics().getWord_count());
            stats.add(detailBean.getStatistics().getAvg_word_len());
            stats.add(detailBean.getStatistics().getUnique_word());
            stats.add(detailBean.getStatistics().getConjunction_word_count().size());
            stats.add(detailBean.getStatistics().getSentence_count());
            // 第二排
            stats.add(detailBean.getStatistics().getAvg_sentence_len());
            stats.add(detailBean.getStatistics().getSentence_simple_count());
            stats.add(detailBean.getStatistics().getSentence_compound_count());
            stats.add(detailBean.getStatistics().getSentence_complex_count());
            stats.add(detailBean.getStatistics().getSentence_compound_complex_count());
        }

        return stats;
    }
    /**
     * A missing subScore shows "0" for all four sub-scores. When comments exist but their summary
     * is null, a fixed prompt asking the teacher to grade by hand appears instead. With no
     * comments at all, the summary view is hidden.
     */
    private void bindScores() {


        scoreText.setText(detailBean.getScore()+"分");

        if (detailBean != null&&detailBean.getSubScore()!=null) {
            wordScoreText.setText(detailBean.getSubScore().getWord() + "");
        } else {
            wordScoreText.setText("0");
        }
        if (detailBean != null&&detailBean.getSubScore()!=null) {
            topicScoreText.setText(detailBean.getSubScore().getTopic() + "");
        } else {
            topicScoreText.setText("0");
        }
        if (detailBean != null&&detailBean.getSubScore()!=null) {
            grammarScoreText.setText(detailBean.getSubScore().getGrammar() + "");
        } else {
            grammarScoreText.setText("0");
        }
        if (detailBean != null&&detailBean.getSubScore()!=null) {
            structureScoreText.setText(detailBean.getSubScore().getStructure() + "");
        } else {
            structureScoreText.setText("0");
        }
        if(detailBean.getComments()!=null){
            if(detailBean.getComments().getSummary()!=null){
                summaryText.setText(detailBean.getComments().getSummary());
            }else {
                summaryText.setText("系统无法自动批改这篇作文，请老师人工批改！");
            }

        }else {
            summaryText.setVisibility(View.GONE);
        }
    }

    /**
     * answer_html is first set as plain text. When essay_normalized is non-empty, that text is
     * replaced by the spanned essay. The answer image loads through Glide only for a non-empty
     * URL.
     */
    private void bindEssayText(CompositionDetailBean detailBean) {

        if(detailBean.getAnswer_html()!=null){
            essayText.setText(detailBean.getAnswer_html());
        }
        if(detailBean.getAnswerImg()!=null &&!TextUtils.isEmpty(detailBean.getAnswerImg())){
            Glide.with(this)
                    .load(detailBean.getAnswerImg())
                    .into(answerImage);
        }


        if(detailBean.getEssay_normalized()!=null&&!TextUtils.isEmpty(detailBean.getEssay_normalized())){
            SpannableString spannable = new SpannableString(detailBean.getEssay_normalized());

            // Paragraphs are split on blank lines, and paragraph index i picks details entry i.
            // This relies on details being in paragraph order, with at least as many entries as
            // there are paragraphs.
            String[] paragraphs = detailBean.getEssay_normalized().split("\n\n");
            if(detailBean.getDetails()!=null){
                for (int i = 0; i < paragraphs.length; i++) {
                    List<CompositionDetailBean.DetailsBean.SentencesBean> sentences = detailBean.getDetails().get(i).getSentences();
                    if(sentences!=null &&sentences.size()>0){
                        for (int j = 0; j < sentences.size(); j++) {

                            final List<CompositionDetailBean.DetailsBean.SentencesBean.QuestionsBean> questions=sentences.get(j).getQuestions();
                            if(questions!=null&&questions.size()>0){

                                // Offsets are applied to the whole essay string, not to the
                                // paragraph, so they must count from the start of
                                // essay_normalized. offset+length must also stay within its
                                // length, or setSpan throws.
                                for (int k = 0; k < questions.size(); k++) {
                                    // Colour rule: an issue type containing "加分" gives #3AC391.
                                    // One containing "扣分" gives #EB5252, unless it also contains
                                    // "语法错误" or colorType is "2", which gives #F69E1F. Any other
                                    // type gives #EB5252. Example: a type containing both "扣分" and
                                    // "语法错误" gives #F69E1F.
                                    String mColor="#EB5252";
                                    if(questions.get(k).getIssueType().contains("加分")){
                                        mColor="#3AC391";
                                    }else if(questions.get(k).getIssueType().contains("扣分")){
                                        if(questions.get(k).getIssueType().contains("语法错误")){
                                            mColor="#F69E1F";
                                        }
                                        if(questions.get(k).getColorType().equals("2")){
                                            mColor="#F69E1F";
                                        }
                                    }else{
                                        mColor="#EB5252";
                                    }


                                    // The colour span and the click span below cover the same
                                    // range, so the visible highlight is exactly the tappable
                                    // area.
                                    spannable.setSpan(new ForegroundColorSpan(Color.parseColor("" +
                                                    mColor)),
                                            questions.get(k).getOffset(),
                                            questions.get(k).getOffset() + questions.get(k).getLength(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    );


                                    // The anonymous listener can capture only effectively final
                                    // locals, so k is copied into finalK.
                                    int finalK = k;
                                    spannable.setSpan(new HighlightSpan(
                                                    new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            showMessagePopup(questions.get(finalK).getMessage());

                                                        }
                                                    }
                                            ),
                                            questions.get(k).getOffset(),
                                            questions.get(k).getOffset() + questions.get(k).getLength(),
                                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                    );
                                }




                            }

                        }
                    }

                }

            }

            // Without LinkMovementMethod the ClickableSpans would not receive taps.
            essayText.setMovementMethod(LinkMovementMethod.getInstance());

            // 设置 TextView 内容
            essayText.setText(spannable);
        }



    }

    /**
     * Uses the last touch coordinates, which the touch listener has already set for the tap that
     * triggered this span click.
     */
    private void showMessagePopup(String msg) {
        showTipPopup(
                CompositionReviewAIDetailActivity.this,
                essayText,
                touchX,
                touchY,
                msg
        );
    }


    /**
     * 显示 tips 信息悬浮窗
     * @param context      上下文
     * @param anchor       锚点 View
     * @param end          触摸点屏幕 X 坐标
     * @param top          触摸点屏幕 Y 坐标
     * @param text         要显示的文字
     */

    public PopupWindow showTipPopup( Context context,
                                     View anchor, int end,int top,
                                     String text) {

        // Inflated with no parent, so the popup's size comes from the WRAP_CONTENT values set on
        // the PopupWindow below.
        View popupView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_sentence_tip, null,false);

        RelativeLayout ll_content=popupView.findViewById(R.id.ll_content);
        TextView tv_tipMsg=popupView.findViewById(R.id.tv_tipMsg);

        PopupWindow popupWindow = new PopupWindow();
        popupWindow.setContentView(popupView);
        popupWindow.setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setWidth(RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A non-null background together with outside-touchable and focusable lets a tap outside
        // the popup or the back key dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);

        // The position is computed from the detached popupView, which computePopupPosition
        // measures itself.
        int[] position = computePopupPosition(anchor, popupView,end,top);
        int[] location = new int[2];
        popupView.getLocationOnScreen(location);
        popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.START, position[0],position[1]);

        tv_tipMsg.setText(decodeUnicodeEscapes(text));

        // Tapping the popup's content area also closes it.
        ll_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        return popupWindow;
    }

    public static String decodeUnicodeEscapes(String input) {
        if (input == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        int length = input.length();
        for (int i = 0; i < length; i++) {
            //如果字符等于‘\’
            if (input.charAt(i) == '\\') {
                //字符是u或者U
                if (i < (length - 5) && ((input.charAt(i + 1) == 'u') || (input.charAt(i + 1) == 'U'))) {
                    try {
                        buffer.append((char) Integer.parseInt(input.substring(i + 2, i + 6), 16));
                        i += 5;
                    } catch (NumberFormatException e) {
                        buffer.append(input.charAt(i));
                    }
                } else {
                    buffer.append(input.charAt(i));
                }
            } else {
                buffer.append(input.charAt(i));
            }
        }
        return buffer.toString();
    }





    /**
     * findViews must come before loadData, because loadData writes into the views. setListeners
     * comes last, because its handlers read the manager and the ids that loadData sets.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_composition_review_ai);
        findViews();
        loadData();
        setListeners();
    }

    /**
     * Wraps a plain click listener so that a span can forward taps to it. updateDrawState is
     * overridden without calling super, so neither the default link colour nor an underline is
     * applied, and the text colour comes only from the ForegroundColorSpan on the same range.
     */
    class HighlightSpan extends ClickableSpan implements View.OnClickListener{
        private final View.OnClickListener listener;

        public HighlightSpan(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            listener.onClick(widget);
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false); // 去掉下划线
        }
    }

}
