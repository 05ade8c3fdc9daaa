/*
 * Binds live-class entries into fixed-size cards, each showing a cover image, title, summary and a
 * status icon chosen by the entry's type. getView reuses rows through ClassViewHolder, resizes
 * each card from the screen width, and loads the cover with Glide or falls back to a default
 * image. Taps on the play icon, the replay area and the action area are forwarded to the single
 * OnItemActionListener as an action code plus the row position, and the adapter itself handles no
 * click.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.DensityUtil2;
import com.brivetro.teacher.Utils.RoundedCornerTransform;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.javabean.LiveClassBean;

import java.util.List;

public class LiveClassAdapter extends BaseAdapter {
    private List<LiveClassBean> classes;
    private Context context;
    private LayoutInflater inflater;
    private OnItemActionListener listener;
    /**
     * Read once in the constructor, so a later change of width is not picked up until a new
     * adapter is built.
     */
    private float screenWidth; // 屏幕宽度

    // 事件回调接口
    public interface OnItemActionListener {
        /**
         * actionType is 0 for the play icon, 1 or 2 for the replay area (1 only when the entry's
         * type is 1), and 3 for the action area; position is the row index given to getView.
         */
        void onItemAction(int actionType, int position);
    }

    public LiveClassAdapter(Context context, List<LiveClassBean> classes, OnItemActionListener listener) {
        this.context = context;
        this.classes = classes;
        this.inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    // 设置Item宽度和高度
    private void applyItemLayoutSize(RelativeLayout rlContainer) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        int margin = DensityUtil2.dpToPx(context, 15.0F); // 边距
        // Three cards per row with four margins: for a 1080 px width and a 40 px margin, (1080 -
        // 160) is cast to 920 and integer division gives 306, dropping the fraction.
        int widthPx = (int) (screenWidth -  margin*4)/3;// 宽度
        // Height is that same width plus 40 dp, so each card is taller than wide by a fixed strip.
        int heidht = (int) (screenWidth -  margin*4)/3 + DensityUtil2.dpToPx(context,40.0F);// 高度
        params.width = widthPx;
        params.height = heidht;
        rlContainer.setLayoutParams(params);
    }

    @Override
    public int getCount() {
        return classes == null ? 0 : classes.size();
    }

    @Override
    public Object getItem(int position) {
        return classes == null ? null : classes.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LiveClassBean bean = classes.get(position);
        ClassViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_live_class_new, parent, false);
            viewHolder = new ClassViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ClassViewHolder) convertView.getTag();
        }

        // Runs on every bind, replacing the container's layout params each time rather than only
        // when the row is first inflated.
        applyItemLayoutSize(viewHolder.rlContainer);

        if (!TextUtils.isEmpty(bean.getImage_url())) {
            com.bumptech.glide.DrawableRequestBuilder<String> requestBuilder = com.bumptech.glide.Glide.with(context)
                    .load(bean.getImage_url());
            requestBuilder.placeholder(R.mipmap.default_course_cover);
            requestBuilder.transform(new RoundedCornerTransform(context,5));
            requestBuilder.into(viewHolder.civCover);
        } else {
            // Cancels any Glide load still targeting this recycled ImageView, so an earlier row's
            // cover cannot arrive after the default is shown.
            com.bumptech.glide.Glide.clear(viewHolder.civCover);
            viewHolder.civCover.setImageDrawable(null);
            viewHolder.civCover.setBackgroundResource(R.mipmap.default_course_cover);
        }

        viewHolder.tvTitle.setText(bean.getTitle());
        viewHolder.tvSummary.setText(bean.getSummary());

        // 根据类型设置不同状态
        int type = bean.getType();
        // Only types 1, 2 and 3 are handled; any other value leaves the status icon, play icon
        // visibility, replay area and action text as the recycled row last had them.
        switch (type) {
            case 3:
                viewHolder.ivStatusIcon.setBackgroundResource(R.mipmap.liveclassended);
                viewHolder.ivPlayIcon.setVisibility(View.GONE);
                viewHolder.rlReplayLayout.setVisibility(View.VISIBLE);

                // An entry of type 3 with a play URL offers the 录播回放 label; without one it offers
                // the 查看详情 label that type 1 also uses.
                if (!TextUtils.isEmpty(bean.getPlay_url())) {
                    viewHolder.tvActionText.setText("录播回放");
                } else {
                    viewHolder.tvActionText.setText("查看详情");
                }
                break;
            case 2:
                viewHolder.ivStatusIcon.setBackgroundResource(R.mipmap.liveclassliving);
                viewHolder.ivPlayIcon.setVisibility(View.VISIBLE);
                viewHolder.rlReplayLayout.setVisibility(View.GONE);
                break;
            case 1:
                viewHolder.ivStatusIcon.setBackgroundResource(R.mipmap.liveclassnotstarted);
                viewHolder.ivPlayIcon.setVisibility(View.GONE);
                viewHolder.rlReplayLayout.setVisibility(View.VISIBLE);
                viewHolder.tvActionText.setText("查看详情");
                break;
        }

        // 点击播放图标
        viewHolder.ivPlayIcon.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if (listener != null) {
                    listener.onItemAction(0, position);
                }
            }

            @Override
            protected void onFastClick() {
            }
        });

        // 点击查看按钮
        viewHolder.rlReplayLayout.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if (listener != null) {
                    // Reads the type at click time from the captured bean, so type 1 entries
                    // report 1 and every other type reports 2.
                    if(bean.getType() == 1){
                        listener.onItemAction(1, position); // 1 表示查看详情
                    }else{
                        listener.onItemAction(2, position);
                    }

                }
            }

            @Override
            protected void onFastClick() {
            }
        });

        // 点击操作按钮
        viewHolder.rlActionButton.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if (listener != null) {
                    listener.onItemAction(3, position);
                }
            }

            @Override
            protected void onFastClick() {
            }
        });

        return convertView;
    }

    // ViewHolder
    class ClassViewHolder {
        RelativeLayout rlContainer;
        ImageView civCover;
        ImageView ivPlayIcon;
        RelativeLayout rlReplayLayout;
        TextView tvActionText;
        TextView tvTitle;
        TextView tvSummary;
        ImageView ivStatusIcon;
        RelativeLayout rlActionButton;

        public ClassViewHolder(View itemView) {
            rlContainer = itemView.findViewById(R.id.rlitem);
            civCover = itemView.findViewById(R.id.imageView14);
            ivPlayIcon = itemView.findViewById(R.id.imageView23);
            rlReplayLayout = itemView.findViewById(R.id.rl);
            tvActionText = itemView.findViewById(R.id.tv2);
            tvTitle = itemView.findViewById(R.id.tv1);
            tvSummary = itemView.findViewById(R.id.abstractTxt);
            ivStatusIcon = itemView.findViewById(R.id.imageView22);
            rlActionButton = itemView.findViewById(R.id.rl2);
        }
    }

}
