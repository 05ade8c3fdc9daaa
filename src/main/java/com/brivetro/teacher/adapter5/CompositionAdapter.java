/*
 * Binds a list of composition entries to ListView rows, reusing each inflated row through a view
 * holder stored in its tag. getView fills the time, title and hint, picks which title container is
 * visible from which of title text and title image are present, and toggles the published tag
 * against the first action area. It also attaches listeners to the three action areas, which
 * report to the caller's OnActionClickListener an action type of 0, 1 or 2 plus the row position.
 * The adapter keeps no selection or other per-row state between calls; everything shown comes from
 * the item.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.javabean.AutonomousCompositionBean;

import java.util.List;

public class CompositionAdapter extends BaseAdapter {

    private List<AutonomousCompositionBean.ListDTO> items;
    private LayoutInflater inflater;
    private OnActionClickListener actionListener;

    /**
     * Callback for the row actions: actionType is 0, 1 or 2 for the first, second and third action
     * area, and position is the adapter index of the row that was bound.
     */
    public interface OnActionClickListener {
        void onActionClick(int actionType, int position);
    }

    /**
     * The list is stored by reference, so later changes to it appear after notifyDataSetChanged;
     * the listener may be null because every click checks for it.
     */
    public CompositionAdapter(Context context,
                              List<AutonomousCompositionBean.ListDTO> items, OnActionClickListener actionListener) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
        this.actionListener = actionListener;

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int screenWidth = metrics.widthPixels;

    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested from getView, which reads items
        // without a null check.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not stay with an item when the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AutonomousCompositionBean.ListDTO item = items.get(position);
        CompositionViewHolder holder;
        if (convertView == null) {
            // Inflating with the parent but attachToRoot false gives the row the parent's layout
            // params without adding it; ListView adds the row itself.
            convertView = inflater.inflate(R.layout.fragment_autonomous_composition_item, parent, false);
            holder = new CompositionViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CompositionViewHolder) convertView.getTag();
        }

        holder.createTimeView.setText(item.getCreateTime());
        holder.titleView.setText(item.getTitle());
        // The hint is reset on every bind so a recycled row does not keep the empty-content text
        // left by an earlier row; only the last branch below overrides it.
        holder.hintView.setText("本作文题目通过图片上传，请进入详情 页面查看吧~");

        // 根据实际数据源进行条件判断
        if (!TextUtils.isEmpty(item.getTitleImg()) && !TextUtils.isEmpty(item.getTitle())) {
            // 既有图片又有文字标题
            holder.textTitleContainer.setVisibility(View.VISIBLE);
            // Whenever the title text is non-empty the text container wins, with or without an
            // image; TextUtils.isEmpty treats null and "" the same.
            holder.imageTitleContainer.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(item.getTitle())) {
            // 只有文字标题
            holder.textTitleContainer.setVisibility(View.VISIBLE);
            holder.imageTitleContainer.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(item.getTitleImg())) {
            // 只有图片标题
            holder.imageTitleContainer.setVisibility(View.VISIBLE);
            holder.textTitleContainer.setVisibility(View.GONE);
        } else {
            // 都没有
            holder.imageTitleContainer.setVisibility(View.VISIBLE);
            // With neither title nor image, the image container is still the one shown, and its
            // hint is swapped for 暂无内容.
            holder.textTitleContainer.setVisibility(View.GONE);
            holder.hintView.setText("暂无内容");
        }

        // 设置发布状态和显示
        if ("1".equals(item.getIsPublish())) {
            // Status "1" shows the published tag and hides the first action, "2" does the reverse;
            // any other value, including null, touches neither view, so a recycled row keeps what
            // the previous row set.
            holder.publishedTag.setVisibility(View.VISIBLE);
            holder.firstAction.setVisibility(View.GONE);
        } else if ("2".equals(item.getIsPublish())) {
            holder.publishedTag.setVisibility(View.GONE);
            holder.firstAction.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind so each one captures this row's position. The
        // onFastClick bodies are empty, so clicks that SafeClickListener routes there are dropped.
        holder.firstAction.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if(actionListener != null){
                    actionListener.onActionClick(0,position);
                }
            }

            @Override
            protected void onFastClick() {
            }
        });
        holder.secondAction.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if(actionListener != null){
                    actionListener.onActionClick(1,position);
                }
            }

            @Override
            protected void onFastClick() {
            }
        });
        holder.thirdAction.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if(actionListener != null){
                    actionListener.onActionClick(2,position);
                }
            }

            @Override
            protected void onFastClick() {
            }
        });
        return convertView;
    }

    /**
     * Looks up each child view once per inflated row, so later binds read these fields instead of
     * calling findViewById.
     */
    class CompositionViewHolder {
        TextView titleView;
        TextView publishedTag;
        TextView createTimeView;
        TextView hintView;
        LinearLayout firstAction;
        LinearLayout secondAction;
        LinearLayout thirdAction;

        LinearLayout imageTitleContainer;
        LinearLayout textTitleContainer;

        public CompositionViewHolder(View itemView) {
            publishedTag = itemView.findViewById(R.id.tv_published_tag);
            createTimeView = itemView.findViewById(R.id.tv_create_time);
            hintView = itemView.findViewById(R.id.tv_hint);
            titleView = itemView.findViewById(R.id.tv_title);
            firstAction = itemView.findViewById(R.id.ll_first_action);
            secondAction = itemView.findViewById(R.id.ll_second_action);
            thirdAction = itemView.findViewById(R.id.ll_third_action);

            imageTitleContainer = itemView.findViewById(R.id.ll_container_image_title);
            textTitleContainer = itemView.findViewById(R.id.ll_container_text_title);
        }
    }

}
