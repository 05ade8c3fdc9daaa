/*
 * Shows one card per review record in list20, pairing it by position with the question in
 * testInfos and with status rows in statusBean that it matches by test record id. Each bind wires
 * the card's listeners, sets the status bar and which tabs are visible, requests the statistical
 * analysis (type 1) and fills the question area. Switching tabs calls loadReviewDetail with type 2
 * (AI) or 3 (expert), which fetches a CompositionDetailBean through CompositionManager behind one
 * shared ProgressDialog and fills the matching container. One MediaPlayer serves every card's
 * spoken comment, with playingHolder and lastPauseTime tracking playback, and releasePlayer frees
 * it.
 */
package com.brivetro.teacher.adapter5;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.CompositionManager;
import com.brivetro.teacher.Utils.HtmlContentBuilder;
import com.brivetro.teacher.activity.blepen.PenActivity;
import com.brivetro.teacher.activity.homework.CompositionReviewAIDetailActivity;
import com.brivetro.teacher.activity.homework.CompositionReviewAnalysisDetailActivity;
import com.brivetro.teacher.activity.homework.CompositionReviewExpertsDetailActivity;
import com.brivetro.teacher.javabean.CompositionDetailBean;
import com.brivetro.teacher.javabean.CompositionReviewBean;
import com.brivetro.teacher.javabean.CompositionStatusBean;
import com.brivetro.teacher.widget.MyGridView;
import com.brivetro.teacher.widget.TestInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;

/**
 * Both list20 and testInfos are read at the same position in onBindViewHolder, so testInfos needs
 * at least as many entries as list20.
 */
public class CompositionReviewAdapter extends RecyclerView.Adapter<CompositionReviewAdapter.ReviewViewHolder> {


    private Context context;
    //作文ai批改
    List<CompositionReviewBean> list20;
    /**
     * Fetches a detail bean for a test record id and a review type (1, 2 or 3), answering through
     * DetailListener onSuccess or onError.
     */
    private CompositionManager detailLoader;
    /**
     * A single player shared by all cards. releasePlayer sets it to null, and the play click
     * checks for that.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Length in milliseconds of the clip most recently prepared, taken from
     * MediaPlayer.getDuration in onPrepared.
     */
    private int duration;
    /**
     * Holds SystemClock.elapsedRealtime at the last pause. A value of 0 means no pause is pending,
     * so the next start sets a fresh chronometer base instead of shifting the old one.
     */
    private long lastPauseTime=0; //暂停时的时间
    /**
     * The card whose play button last started the player. The completion listener resets that
     * card's icon and timer.
     */
    private ReviewViewHolder playingHolder;
    /**
     * Status rows per test. In a matching group, the entry at index type-1 holds the status of
     * that review type, and "2" counts as a finished review.
     */
    private CompositionStatusBean statusBean;

    /**
     * Filled from the constructor's number argument and handed on to each detail activity.
     */
    private String classId;
    /**
     * Created lazily by initProgressDialog and reused for every card's load.
     */
    private ProgressDialog progressDialog;//进度条
    private List<TestInfo> testInfos;
    /**
     * Turns question content into HTML for the question WebView.
     */
    private HtmlContentBuilder body;

    /**
     * "105" switches the question area to title text or image instead of the WebView.
     */
    private String subjectCode;
    /**
     * Passed to the analysis and AI detail activities. The expert activity does not receive it.
     */
    private String practice_source;

    /**
     * The player, loader and HTML builder are created once here and shared by every card. The
     * player has no data source until prepareAudio sets one.
     */
    public CompositionReviewAdapter(Context context, List<CompositionReviewBean> list20,
                                    CompositionStatusBean CompositionStatusBean, List<TestInfo> testInfos,
                                    String number,String subjectCode,String practice_source) {
        this.context = context;
        this.list20 = list20;
        detailLoader = new CompositionManager(context);
        mediaPlayer = new MediaPlayer();
        this.statusBean = CompositionStatusBean;
        this.testInfos = testInfos;
        body = new HtmlContentBuilder(context);
        this.classId = number;
        this.subjectCode=subjectCode;
        this.practice_source = practice_source;
    }

    @Override
    public int getItemCount() {
        return list20 == null ? 0 : list20.size();
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {
        bindClickListeners(holder, position);
        bindReviewStatus(holder, position);
        loadReviewDetail(holder, position, 1);
        // Tabs whose review has not reached status "2" are hidden, and the others are shown
        // again, so a recycled holder does not keep them hidden.
        if (!hasReviewResult(holder, position, 2)) {
            holder.aiRadio.setVisibility(View.GONE);
        } else {
            holder.aiRadio.setVisibility(View.VISIBLE);
        }
        if (!hasReviewResult(holder, position, 3)) {
            holder.expertRadio.setVisibility(View.GONE);
        } else {
            holder.expertRadio.setVisibility(View.VISIBLE);
        }
        holder.tiGanText.setText(testInfos.get(position).getTiGan());
        holder.questionDescText.setText(testInfos.get(position).getQuestionDescribe());
        // For subject "105", a title type of "1" shows zzTitle as text and "2" loads zzTitleImg
        // with Glide. Any other type changes neither title view.
        if("105".equals(subjectCode)){
            holder.questionWebView.setVisibility(View.GONE);
            if("1".equals(testInfos.get(position).getZzTitleType())){
                holder.zzTitleText.setVisibility(View.VISIBLE);
                holder.zzTitleImage.setVisibility(View.GONE);
                holder.zzTitleText.setText(testInfos.get(position).getZzTitle());
            }else if("2".equals(testInfos.get(position).getZzTitleType())){
                holder.zzTitleText.setVisibility(View.GONE);
                holder.zzTitleImage.setVisibility(View.VISIBLE);
                Glide.with(context).load(testInfos.get(position).getZzTitleImg()).into(holder.zzTitleImage);
            }
        }else{
            // Other subjects hide both title views and render qsContent through the WebView.
            holder.questionWebView.setVisibility(View.VISIBLE);
            holder.zzTitleText.setVisibility(View.GONE);
            holder.zzTitleImage.setVisibility(View.GONE);
            loadQuestionContent(holder, testInfos.get(position).getQsContent());
        }

    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_homework_composition_submit, parent, false);
        return new ReviewViewHolder(view);
    }

    /**
     * Caches the views of item_homework_composition_submit once per holder. The three RadioButtons
     * choose which of the AI, analysis and expert containers is visible.
     */
    public class ReviewViewHolder extends RecyclerView.ViewHolder {
        TextView mainIdeaText;
        TextView expandButton;
        RelativeLayout mainIdeaLayout;
        ImageView expandIcon;
        TextView statusText;
        RadioGroup viewTypeGroup;
        RadioButton aiRadio;
        RadioButton analysisRadio;
        RadioButton expertRadio;
        LinearLayout aiContainer;
        LinearLayout analysisContainer;
        LinearLayout expertContainer;
        MyGridView statisticsGrid;
        TextView actionButton;
        RelativeLayout scoreBackground;
        TextView scoreText;
        TextView wordCommentText;
        TextView sentenceCommentText;
        TextView structureCommentText;
        RatingBar wordRating;
        RatingBar sentenceRating;
        RatingBar structureRating;
        LinearLayout commentLayout;
        RelativeLayout audioLayout;
        RelativeLayout playLayout;
        ImageView playIcon;
        Chronometer audioTimer;
        TextView audioDurationText;
        TextView tiGanText;
        TextView questionDescText;
        WebView questionWebView;
        LinearLayout statusLayout;
        TextView zzTitleText;
        ImageView zzTitleImage;
        Button penButton;
        TextView totalScoreText;
        TextView wordScoreText;
        TextView topicScoreText;
        TextView grammarScoreText;
        TextView structureScoreText;
        TextView subScoreSummaryText;
        TextView summaryText;
        RelativeLayout detailLayout;

        public ReviewViewHolder(View itemView) {
            super(itemView);
            mainIdeaText = (TextView) itemView.findViewById(R.id.tv_main_idea);
            expandButton = (TextView) itemView.findViewById(R.id.tv_show_idea);
            mainIdeaLayout = (RelativeLayout) itemView.findViewById(R.id.rl_idea);
            expandIcon = (ImageView) itemView.findViewById(R.id.iv_up_down);
            statusText = (TextView) itemView.findViewById(R.id.correction_status);
            viewTypeGroup = (RadioGroup) itemView.findViewById(R.id.rg_CompositionDetailInfo2);
            aiRadio = (RadioButton) itemView.findViewById(R.id.rb_ai);
            analysisRadio = (RadioButton) itemView.findViewById(R.id.rb_sv);
            expertRadio = (RadioButton) itemView.findViewById(R.id.rb_expert);
            aiContainer = (LinearLayout) itemView.findViewById(R.id.layout_ai);
            analysisContainer = (LinearLayout) itemView.findViewById(R.id.layout_sv);
            expertContainer = (LinearLayout) itemView.findViewById(R.id.layout_expert);
            statisticsGrid = (MyGridView) itemView.findViewById(R.id.mgv_Composition_word_statistics);
            actionButton = (TextView) itemView.findViewById(R.id.btn_basic_info);
            scoreBackground = (RelativeLayout) itemView.findViewById(R.id.rlayout_score_background);
            scoreText = (TextView) itemView.findViewById(R.id.composition_score);
            wordCommentText = (TextView) itemView.findViewById(R.id.tv_clear);
            wordRating = (RatingBar) itemView.findViewById(R.id.rb_clear);
            sentenceCommentText = (TextView) itemView.findViewById(R.id.tv_smooth);
            sentenceRating = (RatingBar) itemView.findViewById(R.id.rb_smooth);
            structureCommentText = (TextView) itemView.findViewById(R.id.tv_Formatted);
            structureRating = (RatingBar) itemView.findViewById(R.id.rb_Formatted);
            TextView main_idea_title = (TextView) itemView.findViewById(R.id.tv_main_idea_title);
            audioLayout = (RelativeLayout) itemView.findViewById(R.id.rl_play_audio);
            commentLayout = (LinearLayout) itemView.findViewById(R.id.lv_composition_summary);
            audioTimer = (Chronometer) itemView.findViewById(R.id.chronometer);
            playLayout = (RelativeLayout) itemView.findViewById(R.id.rl_play);
            playIcon = (ImageView) itemView.findViewById(R.id.iv_playing_audio);
            audioDurationText = (TextView) itemView.findViewById(R.id.tv_playing_status);
            tiGanText = (TextView) itemView.findViewById(R.id.tv_know_ti_gan);
            questionDescText = (TextView) itemView.findViewById(R.id.tv_know_question_describe);
            questionWebView = (WebView) itemView.findViewById(R.id.wv_Composition_question_name);
            statusLayout = (LinearLayout) itemView.findViewById(R.id.layout_composition_status);
            zzTitleText = (TextView) itemView.findViewById(R.id.tv_zz_title);
            zzTitleImage = (ImageView) itemView.findViewById(R.id.iv_zz_title);
            penButton = (Button) itemView.findViewById(R.id.btn_pen);
            detailLayout = (RelativeLayout) itemView.findViewById(R.id.rlayout_specific_info);
            totalScoreText = (TextView) itemView.findViewById(R.id.composition_total_score);
            wordScoreText = (TextView) itemView.findViewById(R.id.word_score);
            topicScoreText = (TextView) itemView.findViewById(R.id.theme_score);
            grammarScoreText = (TextView) itemView.findViewById(R.id.grammar_score);
            structureScoreText = (TextView) itemView.findViewById(R.id.structure_score);
            subScoreSummaryText = (TextView) itemView.findViewById(R.id.tv_sub_score_summary);
            summaryText = (TextView) itemView.findViewById(R.id.tv_summary);
        }
    }

    /**
     * Every listener captures the position passed at bind time and requests detail again on click,
     * rather than reusing what the card already shows.
     */
    private void bindClickListeners(ReviewViewHolder holder, int position) {
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the detail area always opens the analysis screen with type 1, whichever
                // tab is checked.
                detailLoader.loadDetail(list20.get(position).getTest_record_id(), 1, new CompositionManager.DetailListener() {
                    @Override
                    public void onSuccess(CompositionDetailBean detailBean) {
                        CompositionReviewAnalysisDetailActivity.launch(
                                context,
                                detailBean,
                                list20.get(position).getPractice_record_id(),
                                list20.get(position).getTest_record_id(),classId,
                                practice_source);
                    }

                    @Override
                    public void onError(String error) {
                        Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        holder.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked tab decides both the review type requested and the screen opened. If
                // no tab is checked, the click does nothing.
                if (holder.aiRadio.isChecked()) {//ai综合
                    detailLoader.loadDetail(list20.get(position).getTest_record_id(), 2, new CompositionManager.DetailListener() {
                        @Override
                        public void onSuccess(CompositionDetailBean detailBean) {
                            CompositionReviewAIDetailActivity.start(context,detailBean,list20.get(position).getPractice_record_id(),
                                    list20.get(position).getTest_record_id(),classId, practice_source);
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (holder.analysisRadio.isChecked()) {//统计分析
                    detailLoader.loadDetail(list20.get(position).getTest_record_id(), 1, new CompositionManager.DetailListener() {
                        @Override
                        public void onSuccess(CompositionDetailBean detailBean) {
                            // 处理统计分析结果
                            CompositionReviewAnalysisDetailActivity.launch(
                                    context,
                                    detailBean,
                                    list20.get(position).getPractice_record_id(),
                                    list20.get(position).getTest_record_id(),classId, practice_source);
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (holder.expertRadio.isChecked()) {//专家细批
                    detailLoader.loadDetail(list20.get(position).getTest_record_id(), 3, new CompositionManager.DetailListener() {
                        @Override
                        public void onSuccess(CompositionDetailBean detailBean) {
                            // The expert screen opens only when the bean has details. Otherwise a
                            // short toast is shown instead.
                            if (detailBean.getDetails() != null){
                                CompositionReviewExpertsDetailActivity.start(context,
                                        detailBean,
                                        list20.get(position).getPractice_record_id(),
                                        list20.get(position).getTest_record_id(),classId);
                            }else {
                                Toast.makeText(context, "暂无精细批改详情", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // A tab change shows one container, relabels the action button and reloads that type's
        // detail. loadReviewDetail makes no request when that type's status is not "2".
        holder.viewTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_ai: {
                        holder.analysisContainer.setVisibility(View.GONE);
                        holder.aiContainer.setVisibility(View.VISIBLE);
                        holder.expertContainer.setVisibility(View.GONE);
                        holder.actionButton.setText("查看AI批改详情");
                        loadReviewDetail(holder, position, 2);
                        break;
                    }
                    case R.id.rb_sv: {
                        holder.analysisContainer.setVisibility(View.VISIBLE);
                        holder.aiContainer.setVisibility(View.GONE);
                        holder.expertContainer.setVisibility(View.GONE);
                        holder.actionButton.setText("查看系统分析详情");
                        loadReviewDetail(holder, position, 1);
                        break;
                    }
                    case R.id.rb_expert: {
                        holder.analysisContainer.setVisibility(View.GONE);
                        holder.aiContainer.setVisibility(View.GONE);
                        holder.expertContainer.setVisibility(View.VISIBLE);
                        holder.actionButton.setText("查看精细批改详情");
                        loadReviewDetail(holder, position, 3);
                        break;
                    }
                }
            }
        });

        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles the shared player. Starting makes this card playingHolder, and pausing
                // records the moment so the chronometer can later skip the paused span.
                if(mediaPlayer!=null){
                    if (!mediaPlayer.isPlaying()) {
                        mediaPlayer.start();
                        playingHolder = holder;
                        if (lastPauseTime != 0) { // 标记暂停时长, 取上次暂停的时间进行累加
                            // Shifts the base forward by the paused span. Example: base 10000,
                            // paused at 15000 (5 s shown), resumed at 20000, so the base becomes
                            // 10000 + 5000 = 15000 and the display goes on from 5 s instead of
                            // jumping to 10 s.
                            holder.audioTimer.setBase(holder.audioTimer.getBase() + (SystemClock.elapsedRealtime() - lastPauseTime));
                        } else { // 如果是第一次播放 base 时间设置系统时间
                            holder.audioTimer.setBase(SystemClock.elapsedRealtime());
                        }
                        holder.audioTimer.start();
                        holder.playIcon.setImageResource(R.drawable.icon_page_bo_fang);
                    } else {
                        mediaPlayer.pause();
                        holder.audioTimer.stop();
                        // Saved so the next start can compute how long the clip was paused.
                        lastPauseTime = SystemClock.elapsedRealtime();
                        holder.playIcon.setImageResource(R.drawable.icon_page_bo_fang_1);
                    }
                }
            }
        });
        // 停止或者播放完成后 需要从新设置base为系统时间
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Acts on the card that last started playback. It restores the play icon, stops
                // the timer and zeroes lastPauseTime so the next start begins from a fresh base.
                // The listener is installed again on each bind with the same body.
                playingHolder.playIcon.setImageResource(R.drawable.icon_page_bo_fang_1);
                playingHolder.audioTimer.stop();
                playingHolder.audioTimer.setBase(SystemClock.elapsedRealtime());
                lastPauseTime = 0;
            }
        });
        holder.penButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the pen screen with no extras.
                context.startActivity(new Intent(context,PenActivity.class));
            }
        });

    }

    /**
     * Formats milliseconds as zero-padded mm:ss. For example, 125000 ms gives 125 s, which is 2
     * min 5 s and shows as 02:05. A duration of 0 leaves the text unchanged, and 100 minutes or
     * more print in full, such as 100:00.
     */
    private void showAudioDuration(ReviewViewHolder holder, int duration) {
        if (duration != 0) {
            int totalSeconds = duration / 1000;
            int minutes = totalSeconds / 60;
            int seconds = totalSeconds % 60;
            String minuteString = "";
            String secondString = "";
            if (minutes < 10) {
                minuteString = "0";
            }
            if (seconds < 10) {
                secondString = "0";
            }
            holder.audioDurationText.setText(minuteString + minutes + ":" + secondString + seconds);
            // With the format "%s" the chronometer shows its default elapsed-time text without
            // extra wording.
            holder.audioTimer.setFormat("%s");
        }
    }

    /**
     * Does nothing until initProgressDialog has created the dialog, and does not show it twice.
     */
    private void showProgressDialog() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }
    // 隐藏进度条对话框
    private void dismissProgressDialog() {
        // Safe to call from either callback. It only dismisses a dialog that exists and is
        // showing.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * 按批改类型加载详情（1 统计分析，2 AI批改，3 精细批改）
     */
    private void loadReviewDetail(ReviewViewHolder holder, int position, int type) {
        // Requests data only when hasReviewResult finds status "2" for this type. The spinner
        // opens before the request and closes in both callbacks.
        if (hasReviewResult(holder, position, type)) {
            initProgressDialog();
            showProgressDialog();
            detailLoader.loadDetail(list20.get(position).getTest_record_id(), type, new CompositionManager.DetailListener() {
                @Override
                public void onSuccess(CompositionDetailBean detailBean) {
                    dismissProgressDialog();
                    if (detailBean != null) {
                        // The type chooses the binder: 1 fills the analysis container, 2 the AI
                        // sub-scores and 3 the expert score and comments.
                        if (type == 1) {
                            bindAnalysisView(holder, detailBean);
                        } else if (type == 2) {
                            bindSubScores(holder, detailBean);
                        } else if (type == 3) {
                            bindExpertView(holder, detailBean);
                        }
                    }
                }

                @Override
                public void onError(String error) {
                    dismissProgressDialog();
                    Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Searches every status item for groups whose first entry has this card's test record id. Only
     * the inner loop breaks, so a later matching status item is applied over an earlier one, and
     * with no match the bar is left as it was.
     */
    private void bindReviewStatus(ReviewViewHolder holder, int position) {
        for (int i = 0; i < statusBean.getStatus_list().size(); i++) {
            CompositionStatusBean.StatusListBean statusItem = statusBean.getStatus_list().get(i);
            List<List<CompositionStatusBean.StatusListBean.TestListBean>> testGroups = statusItem.getTest_list();

            for (int j = 0; j < testGroups.size(); j++) {
                List<CompositionStatusBean.StatusListBean.TestListBean> testList = testGroups.get(j);
                // Each group must be non-empty, because its first entry carries the test record
                // id.
                String currentTestId = testList.get(0).getTest_record_id();
                String targetTestId = list20.get(position).getTest_record_id();

                if (currentTestId.equals(targetTestId)) {
                    // Found matching test record
                    if("0".equals(testGroups.get(j).get(0).getStatus())){
                        holder.statusLayout.setVisibility(View.GONE);
                    }else{
                        holder.statusLayout.setVisibility( View.VISIBLE);
                    }
                    if ("1".equals(testGroups.get(j).get(0).getStatus())) {
                        holder.statusLayout.setVisibility(View.GONE);
                        holder.statusText.setText("作文待批改，请稍候...");
                    }else{
                        holder.statusLayout.setVisibility(View.VISIBLE);

                    }
                    break;
                }
            }
        }
    }
    /**
     * Finds the card's group the same way as bindReviewStatus and returns whether entry type-1 has
     * status "2". For example, type 3 reads index 2, so groups need three entries for expert
     * lookups. A later match overwrites an earlier one, and no match returns false.
     */
    private boolean hasReviewResult(ReviewViewHolder holder, int position, int type) {
        // Check if review result exists for given type
        boolean hasResult = false;

        for (int i = 0; i < statusBean.getStatus_list().size(); i++) {
            CompositionStatusBean.StatusListBean statusItem = statusBean.getStatus_list().get(i);
            List<List<CompositionStatusBean.StatusListBean.TestListBean>> testGroups = statusItem.getTest_list();

            for (int j = 0; j < testGroups.size(); j++) {
                List<CompositionStatusBean.StatusListBean.TestListBean> testList = testGroups.get(j);
                String currentTestId = testList.get(0).getTest_record_id();
                String targetTestId = list20.get(position).getTest_record_id();

                if (currentTestId.equals(targetTestId)) {
                    // Check if review is completed
                    hasResult = "2".equals(testGroups.get(j).get(type - 1).getStatus());
                    break;
                }
            }
        }

        return hasResult;
    }
    /**
     * Expert results use the same score and comment layout as bindScoreComments.
     */
    private void bindExpertView(ReviewViewHolder holder, CompositionDetailBean detailBean) {

        bindScoreComments(holder, detailBean);
    }
    /**
     * Replaces the status text with the normalized essay when one is present, then lays out the
     * word statistics grid and the collapsible main idea.
     */
    private void bindAnalysisView(ReviewViewHolder holder, CompositionDetailBean detailBean) {
        if(detailBean.getEssay_normalized()!=null){

            holder.statusText.setText(detailBean.getEssay_normalized());

        }
        // Sizes the grid for five columns of 100 dp plus 34 dp each. At density 2.0 a column is
        // 200 px and the grid width is (200 + 68) * 5 = 1340 px.
        int columnWidth = DensityUtil.dip2px(100F);//每项的宽度
        int gridViewWidth = (columnWidth + DensityUtil.dip2px(34F)) * 5;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridViewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        holder.statisticsGrid.setLayoutParams(params);
        holder.statisticsGrid.setColumnWidth(columnWidth);
        holder.statisticsGrid.setHorizontalSpacing(1);
        // buildStatistics yields ten values in a fixed order for WordStatsAdapter. It is empty
        // when the bean has no statistics.
        List list=buildStatistics(detailBean);
        WordStatsAdapter adapter=new WordStatsAdapter(context,list);
        holder.statisticsGrid.setAdapter(adapter);
        if (detailBean != null && !TextUtils.isEmpty(detailBean.getMainIdea())) {
            holder.mainIdeaLayout.setVisibility(View.VISIBLE);
            holder.mainIdeaText.setText(detailBean.getMainIdea());
        } else {
            holder.mainIdeaLayout.setVisibility(View.GONE);
        }

        // Toggles between two visible lines and unlimited lines, judged by the button text. The
        // icon keeps one drawable and is turned 180 degrees for the collapsed state.
        holder.expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the exact text "展开" counts as collapsed. Any other text makes this click
                // collapse the idea.
                if (holder.expandButton.getText().equals("展开")) {
                    holder.expandButton.setText("收起");
                    holder.expandIcon.setImageResource(R.drawable.icon_composition_idea_up);
                    holder.expandIcon.setRotation(0f);
                    holder.mainIdeaText.setMaxLines(Integer.MAX_VALUE);

                } else {
                    holder.expandButton.setText("展开");
                    holder.expandIcon.setImageResource(R.drawable.icon_composition_idea_up);
                    holder.expandIcon.setRotation(180f);
                    holder.mainIdeaText.setMaxLines(2);
                }
            }
        });
    }

    /**
     * Shows the score with a pass background from 60 up, so 59 fails and 60 passes. Each comment
     * star value is halved for the RatingBar, so 7 shows as 3.5 stars.
     */
    private void bindScoreComments(ReviewViewHolder holder, CompositionDetailBean detailBean) {
        String CompositionScore = detailBean.getScore() + "";
        if (CompositionScore != null) {
            holder.scoreText.setText(detailBean.getScore() + "分");
            if (detailBean.getScore() >= 60) {
                holder.scoreBackground.setBackgroundResource(R.drawable.icon_composition_text_pass);
            } else {
                holder.scoreBackground.setBackgroundResource(R.drawable.icon_composition_text_fail);
            }
        }
        if (detailBean.getComments() != null) {
            holder.commentLayout.setVisibility(View.VISIBLE);
            if(detailBean.getComments().getWord() != null){
                holder.wordCommentText.setText(detailBean.getComments().getWord().getText());
                // The bars only display ratings and do not take input.
                holder.wordRating.setClickable(false);
                holder.wordRating.setRating(detailBean.getComments().getWord().getStar() / 2f);
            }
            if(detailBean.getComments().getSentence() != null){
                holder.sentenceCommentText.setText(detailBean.getComments().getSentence().getText());
                holder.sentenceRating.setClickable(false);
                holder.sentenceRating.setRating(detailBean.getComments().getSentence().getStar() / 2f);
            }
            if(detailBean.getComments().getStructure() != null){
                holder.structureCommentText.setText(detailBean.getComments().getStructure().getText());
                holder.structureRating.setClickable(false);
                holder.structureRating.setRating(detailBean.getComments().getStructure().getStar() / 2f);
            }
            // A missing summary is replaced with a prompt asking the teacher to mark the essay by
            // hand.
            if (detailBean.getComments().getSummary() != null) {
                holder.summaryText.setText(detailBean.getComments().getSummary());
            } else {
                holder.summaryText.setText("系统无法自动批改这篇作文，请老师人工批改！");
            }
        } else {
            // Without comments the whole comment block is hidden, but the score set above stays.
            holder.commentLayout.setVisibility(View.GONE);
        }
    }
    /**
     * The fourth value is the number of conjunction entries, not the list itself. The other nine
     * are taken directly from the statistics object.
     */
    private List<Object> buildStatistics(CompositionDetailBean detailBean) {
        List<Object> arrayList = new ArrayList<>();
        if(detailBean.getStatistics()!= null){
            arrayList = new ArrayList<>();
            arrayList.add(detailBean.getStatistics().getWord_count());
            arrayList.add(detailBean.getStatistics().getAvg_word_len());
            arrayList.add(detailBean.getStatistics().getUnique_word());
            arrayList.add(detailBean.getStatistics().getConjunction_word_count().size());
            arrayList.add(detailBean.getStatistics().getSentence_count());
            arrayList.add(detailBean.getStatistics().getAvg_sentence_len());
            arrayList.add(detailBean.getStatistics().getSentence_simple_count());
            arrayList.add(detailBean.getStatistics().getSentence_compound_count());
            arrayList.add(detailBean.getStatistics().getSentence_complex_count());
            arrayList.add(detailBean.getStatistics().getSentence_compound_complex_count());
        }

        return arrayList;
    }


    // 初始化ProgressDialog
    private void initProgressDialog() {
        // Built once, as a spinner that the user cannot cancel, so it stays until a load callback
        // dismisses it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("数据加载");
            progressDialog.setMessage("数据加载中......");
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }
    private void loadQuestionContent(ReviewViewHolder holder, String qsContent) {

        holder.questionWebView.setBackgroundColor(Color.argb(0, 0, 0, 0));
        holder.questionWebView.getSettings().setJavaScriptEnabled(false);
        holder.questionWebView.getSettings().setAllowFileAccess(true);

        String html = "";
        html += "<!DOCTYPE html> <html>";
        html += "<head><meta charset=\"utf-8\" />";
        html += "<script src=\"file:///android_asset/js/jquery-1.8.3.js\" type=\"text/javascript\" charset=\"utf-8\"></script> ";
        html += "<link href=\"css/xml2html4.css\" rel=\"stylesheet\" type=\"text/css\"/>";
        html += "</head>";
        html += "<body>";
        html += body.toHtml(qsContent);
        html += "</body>"; html += "</html>";

        // The base URL gives relative links in the generated page the asset folder as their root.
        holder.questionWebView.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
    }

    /**
     * Hides the audio row until the new clip is ready, then loads the URL into the shared player
     * asynchronously.
     */
    private void prepareAudio(final ReviewViewHolder holder, String url) {
        holder.audioLayout.setVisibility(View.GONE);
        // reset returns the shared player to its idle state, which setDataSource requires, and
        // stops any clip another card was playing.
        mediaPlayer.reset();
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(url);
            Log.e("msg", "网络音频路径：" + url);
            // prepareAsync() returns at once. The duration is shown and the audio row revealed
            // only once the stream is ready. Only IOException is caught and logged.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    duration = mp.getDuration();
                    showAudioDuration(holder, duration);
                    holder.audioLayout.setVisibility(View.VISIBLE);
                    Log.e("msg", "音频时长：" + mp.getDuration());
                }
            });
            mediaPlayer.prepareAsync(); // 缓存准备，
        } catch (IOException e) {
            Log.e("msg", "播放异常：" + e);
        }
    }

    /**
     * Shows the total score and four sub-scores, each falling back to "0" when sub-scores are
     * missing. It then shows the summary and starts preparing the spoken comment if one has a URL.
     */
    private void bindSubScores(ReviewViewHolder holder, CompositionDetailBean detailBean) {
        holder.totalScoreText.setText(detailBean.getScore() + "分");
        if (detailBean != null && detailBean.getSubScore() != null) {
            String wordScore = detailBean.getSubScore().getWord() + "";//用词
            holder.wordScoreText.setText(wordScore);
        } else {
            holder.wordScoreText.setText("0");
        }
        if (detailBean != null && detailBean.getSubScore() != null) {
            String topicScore = detailBean.getSubScore().getTopic() + "";//立意
            holder.topicScoreText.setText(topicScore);
        } else {
            holder.topicScoreText.setText("0");
        }
        if (detailBean != null && detailBean.getSubScore() != null) {
            String grammarScore = detailBean.getSubScore().getGrammar() + "";//语法
            holder.grammarScoreText.setText(grammarScore);
        } else {
            holder.grammarScoreText.setText("0");
        }
        if (detailBean != null && detailBean.getSubScore() != null) {
            String structureScore = detailBean.getSubScore().getStructure() + "";//布局
            holder.structureScoreText.setText(structureScore);
        } else {
            holder.structureScoreText.setText("0");
        }

        if (detailBean.getComments() != null) {
            holder.subScoreSummaryText.setVisibility(View.VISIBLE);
            if (detailBean.getComments().getSummary() != null) {
                holder.subScoreSummaryText.setText(detailBean.getComments().getSummary());
            } else {
                holder.subScoreSummaryText.setText("系统无法自动批改这篇作文，请老师人工批改！");
            }
            if (detailBean.getComments().getSpeech_url() != null) {
                // Shown here, but prepareAudio hides it again until onPrepared reveals it.
                holder.audioLayout.setVisibility(View.VISIBLE);
                prepareAudio(holder, detailBean.getComments().getSpeech_url());
            } else {
                holder.audioLayout.setVisibility(View.GONE);
            }
        } else {
            holder.subScoreSummaryText.setVisibility(View.GONE);
            holder.audioLayout.setVisibility(View.GONE);
        }
    }
    /**
     * Frees the shared player and sets it to null. After that, play clicks are ignored because
     * that handler checks for null.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
