/*
 * Binds one micro-lecture analysis entry per row from the bean's view list, showing its name,
 * tags, frequency, core and difficulty badges and a play count, and opens the online player for
 * that entry when its row is tapped. The caller supplies the item layout. Rows are made by
 * inflating that layout into a BaseHolder, whose setter helpers update views by id. Both the row
 * count and the row data read getViewList() on each call, so the list must not be null and must
 * not change without notifying the adapter.
 */
package com.brivetro.teacher.adapter7;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.activity.me.MicroLectureVideoActivity;
import com.brivetro.teacher.javabean.PersonalMicroAnalyzeBean;
import com.brivetro.teacher.widget.MyRecyclerView.BaseHolder;

public class PersonalMicroAnalyzeAdapter extends RecyclerView.Adapter<BaseHolder> {
    private Context context;
    private PersonalMicroAnalyzeBean analyzeBean;
    private int itemLayoutId;

    public PersonalMicroAnalyzeAdapter(Context context, PersonalMicroAnalyzeBean analyzeBean, int itemLayoutId) {
        this.context = context;
        this.analyzeBean = analyzeBean;
        this.itemLayoutId = itemLayoutId;
    }

    @Override
    public int getItemCount() {
        return analyzeBean.getViewList().size();
    }

    @Override
    public void onBindViewHolder(BaseHolder holder, int position) {
        // The position comes from the same list that getItemCount sizes, so it is in range only
        // while that list and the adapter stay in step.
        PersonalMicroAnalyzeBean.ViewListBean viewBean = analyzeBean.getViewList().get(position);

        holder.setText(R.id.tv_microLectureName, viewBean.getFile_name());
        holder.setText(R.id.tv_microLectureTag, viewBean.getTags());

        // Word frequency "1" shows 高频 and "2" shows 中频. Any other code that is not "0" keeps the
        // text already in the view but still shows the enabled badge. Only "0" hides the badge.
        if (!"0".equals(viewBean.getWord_frequency())) {
            if (viewBean.getWord_frequency().equals("1")) {
                holder.setText(R.id.tv_gaoPinCiFu, "高频");
            } else if (viewBean.getWord_frequency().equals("2")) {
                holder.setText(R.id.tv_gaoPinCiFu, "中频");
            }
            holder.setDrawable(R.id.tv_gaoPinCiFu, R.drawable.bg_microlecture_tip_enable);
            holder.setVisibility(R.id.tv_gaoPinCiFu, View.VISIBLE);
        } else {
            holder.setVisibility(R.id.tv_gaoPinCiFu,View.GONE);
        }

        // Unlike the frequency badge, the core and difficulty badges are never hidden. For "0"
        // only the background switches to disabled, and the text stays as the layout or an earlier
        // bind left it.
        if(!"0".equals(viewBean.getCore())){
            holder.setText(R.id.tv_hexifu, "核心");
            holder.setDrawable(R.id.tv_hexifu, R.drawable.bg_microlecture_tip_enable);
        }else {
            holder.setDrawable(R.id.tv_hexifu, R.drawable.bg_microlecture_tip_disable);
        }

        if(!"0".equals(viewBean.getDifficult())){
            holder.setText(R.id.tv_nandian, "难点");
            holder.setDrawable(R.id.tv_nandian, R.drawable.bg_microlecture_tip_enable);
        }else {
            holder.setDrawable(R.id.tv_nandian, R.drawable.bg_microlecture_tip_disable);
        }

        // A count of 12 shows 12次播放, and a count of zero shows 0次播放.
        if(viewBean.getView_count() != 0){
            holder.setText(R.id.tv_microLectureAnalyzeNum, viewBean.getView_count() + "次播放");
        }else {
            holder.setText(R.id.tv_microLectureAnalyzeNum, "0次播放");
        }

        //微课学情分析，跳转到播放详情页
        holder.setOnclickListener(R.id.rl_microLectureHorizontal, new SafeClickListener() {
            @Override
            protected void onFastClick() {

            }

            @Override
            protected void onSingleClick() {
                // file_id must parse as a decimal int, or parseInt throws when the row is tapped.
                // The fast-click callback above is empty, so only the single-click callback opens
                // the player.
                MicroLectureVideoActivity.startOnline(context,viewBean.getMd5(),viewBean.getFile_name(),Integer.parseInt(viewBean.getFile_id()));
            }
        });

    }

    @Override
    public BaseHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(itemLayoutId, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type. RecyclerView then reuses a
        // holder only at the same position, so a recycled holder never carries another row's
        // state.
        return position;
    }
}
