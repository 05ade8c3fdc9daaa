/*
 * Lists micro-lectures with title, tags, frequency, core and difficulty badges and a play count,
 * plus two buttons. The play button opens the lecture online through MicroLectureVideoActivity.
 * The analysis button collects study data for every list entry sharing the tapped lecture's id and
 * passes it to the presenter's analysis popup. Both buttons use SafeClickListener with an empty
 * onFastClick, so only onSingleClick acts.
 */
package com.brivetro.teacher.adapter7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.Utils.mvp.microhomework.MicroLecturePresenter;
import com.brivetro.teacher.activity.me.MicroLectureVideoActivity;
import com.brivetro.teacher.javabean.MicroAnalyzeDetailContent;
import com.brivetro.teacher.javabean.MicroLecturePreviewData;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课列表，可查看视频和学习分析
 */

public class StatisticsAdapter extends RecyclerView.Adapter<BaseHolder> {
    /**
     * Used only to start the video activity and to build the presenter.
     */
    private Context context;
    /**
     * Held by reference; the analysis button rereads it at tap time, so later changes by the
     * caller show in the popup.
     */
    private List<MicroLecturePreviewData> lectures;
    private int layoutId;
    /**
     * One presenter per adapter, created with the adapter's context, shows every analysis popup
     * from this list.
     */
    private MicroLecturePresenter presenter;

    public StatisticsAdapter(Context context, List<MicroLecturePreviewData> lectures, int layoutId) {
        this.context = context;
        this.lectures = lectures;
        this.layoutId = layoutId;
        presenter = new MicroLecturePresenter(context);
    }

    @Override
    public int getItemCount() {
        return lectures.size();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // getItemViewType returns the position, so a holder is only ever rebound to its own row.
        // That row can hold another lecture once the caller edits the list, so a frequency tag
        // hidden for one lecture is shown again for the next.
        final MicroLecturePreviewData lecturePreviewData = lectures.get(position);
        //标题
        holder.setText(R.id.tv_mcSA_item_title, lecturePreviewData.getTitle());
        //标签
        holder.setText(R.id.tv_mcSA_item_tag, lecturePreviewData.getTags());
        //词频
        if(lecturePreviewData.getWordFrequency()== 0){
            // Values 1 and 2 set their label below; any other nonzero value keeps the view's
            // current text with the highlighted drawable.
            holder.setVisibility(R.id.tv_mcSA_item_frequency,View.GONE);
        }else{
            holder.setVisibility(R.id.tv_mcSA_item_frequency,View.VISIBLE);
            if(lecturePreviewData.getWordFrequency() == 1){
                holder.setText(R.id.tv_mcSA_item_frequency, "高频");
            }else if(lecturePreviewData.getWordFrequency() == 2){
                holder.setText(R.id.tv_mcSA_item_frequency, "中频");
            }
            holder.setDrawable(R.id.tv_mcSA_item_frequency, R.mipmap.microhomework_remindertrue);
        }

        // When core is 0 the text goes back to the layout's empty text. The same holds for
        // difficult below.
        if(lecturePreviewData.getCore() == 0){
            holder.setText(R.id.tv_mcSA_item_core, "");
            holder.setDrawable(R.id.tv_mcSA_item_core, R.mipmap.microhomework_remindercenter);
        }else{
            holder.setText(R.id.tv_mcSA_item_core,"核心");
            holder.setDrawable(R.id.tv_mcSA_item_core, R.mipmap.microhomework_remindertrue);
        }

        if(lecturePreviewData.getDifficult() == 0){
            holder.setText(R.id.tv_mcSA_item_difficult, "");
            holder.setDrawable(R.id.tv_mcSA_item_difficult, R.mipmap.microhomework_remindercenter);
        }else{
            holder.setText(R.id.tv_mcSA_item_difficult,"难点");
            holder.setDrawable(R.id.tv_mcSA_item_difficult,R.mipmap.microhomework_remindertrue);
        }
        //播放次数
        if(lecturePreviewData.getMicroPlayCount() != 0){
            holder.setText(R.id.tv_mcSA_item_viewCount, lecturePreviewData.getMicroPlayCount() + "次播放");
        } else {
            holder.setText(R.id.tv_mcSA_item_viewCount, "0次播放");
        }
        //查看视频
        holder. setOnclickListener(R.id.rl_mcSA_fast_flay, new SafeClickListener(  ) {
            @Override
            protected void onSingleClick() {
                MicroLectureVideoActivity.startOnline(context, lecturePreviewData.getMd5(), lecturePreviewData.getTitle(), lecturePreviewData.getId());
            }

            @Override
            protected void onFastClick() {

            }
        } );

        //查看分析
        holder.setOnclickListener(R.id.rl_mcSA_fast_analyse, new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                // microAnalyzeDetailContents gets one entry per matching lecture, each with its
                // own copy of that lecture's view list; viewListBeans1 gathers all those copies
                // into one list.
                List<MicroAnalyzeDetailContent> microAnalyzeDetailContents = new ArrayList<>();
                List<MicroAnalyzeDetailContent.ViewListBean> viewListBeans1 = new ArrayList<>();
                if(lectures != null){
                    for(int a = 0; a < lectures.size(); a++){
                        // Usually only the tapped lecture matches. If two entries share an id and
                        // have 2 and 3 views, the popup gets two contents and a combined list of 5
                        // beans.
                        if (lectures.get(a).getId() == lecturePreviewData.getId()) {
                            MicroAnalyzeDetailContent microAnalyzeDetailContent1 = new MicroAnalyzeDetailContent();
                            microAnalyzeDetailContent1.setIsstudy(lectures.get(a).getIsstudy());
                            microAnalyzeDetailContent1.setNostudy(lectures.get(a).getNostudy());
                            List<MicroAnalyzeDetailContent.ViewListBean> viewListBeans2 = new ArrayList<>();
                            for (int b = 0; b < lectures.get(a).getViewList().size(); b++) {
                                // New beans carry only name and count, so the popup's lists are
                                // separate from the lecture's own view list.
                                MicroAnalyzeDetailContent.ViewListBean viewListBean = new MicroAnalyzeDetailContent.ViewListBean();
                                viewListBean.setName(lectures.get(a).getViewList().get(b).getName());
                                viewListBean.setCount(lectures.get(a).getViewList().get(b).getCount());
                                viewListBeans2.add(viewListBean);
                            }
                            // The combined list holds the same bean objects as each content's
                            // list, not further copies.
                            viewListBeans1.addAll(viewListBeans2);
                            microAnalyzeDetailContent1.setViewList(viewListBeans2);
                            microAnalyzeDetailContents.add(microAnalyzeDetailContent1);
                        }
                    }
                }
                // Title and study counts come from the tapped lecture, while the lists come from
                // the loop; with no match, both lists are empty.
                presenter.showMicroAnalysisPopup(lecturePreviewData.getTitle(), lecturePreviewData.getIsstudy(), lecturePreviewData.getNostudy(), microAnalyzeDetailContents, viewListBeans1);
            }

            @Override
            protected void onFastClick() {

            }
        });
    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses layoutId.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }


}
