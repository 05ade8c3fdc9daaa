/*
 * Renders MineModeBean entries as tappable tiles with a title, an icon and an optional badge, and
 * reports the tapped entry's type id to a ModeClickListener. Clicks go through SafeClickListener:
 * onSingleClick forwards the id and onFastClick does nothing.
 */
package com.brivetro.teacher.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.SafeClickListener;
import com.brivetro.teacher.javabean.MineModeBean;

import java.util.List;

public class MineModeAdapter extends RecyclerView.Adapter<MineModeAdapter.MineModeViewHolder> {
    private Context context;
    private List<MineModeBean> modes;
    private ModeClickListener modeClickListener;

    public MineModeAdapter(Context context, List<MineModeBean> modes) {
        this.context = context;
        this.modes = modes;
    }

    @Override
    public MineModeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent, so the attributes beginning with layout_ on the layout's root
        // are ignored.
        return new MineModeViewHolder(View.inflate(context, R.layout.item_mine_mode, null));
    }

    @Override
    public void onBindViewHolder(final MineModeViewHolder holder, final int position) {
        holder.titleText.setText(modes.get(position).getModeName());
        holder.iconView.setImageResource(modes.get(position).getDrawable());
        // The badge shows only when the entry asks for one and has a non-empty number; for
        // example, isShowBadge true with an empty number hides it. Every other path sets it GONE,
        // so a recycled holder never keeps an earlier entry's badge.
        if (modes.get(position).isShowBadge()){
            if (!TextUtils.isEmpty(modes.get(position).getNum())){

                holder.badgeText.setText(modes.get(position).getNum());
                holder.badgeText.setVisibility(View.VISIBLE);
            }else {
                holder.badgeText.setVisibility(View.GONE);
            }

        }else {
            holder.badgeText.setVisibility(View.GONE);
        }

        holder.container.setOnClickListener(new SafeClickListener() {
            @Override
            protected void onSingleClick() {
                if (modeClickListener != null) {
                    // When the click arrives, reads the entry at the position captured at bind
                    // time, and does nothing if no listener is set.
                    modeClickListener.onModeClick(modes.get(position).getTypeId());
                }
            }

            @Override
            protected void onFastClick() {

            }
        });
    }

    @Override
    public int getItemCount() {
        return modes.size();
    }

    public class MineModeViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private TextView titleText, badgeText;
        private ImageView iconView;


        public MineModeViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.container_mode);
            titleText = (TextView) itemView.findViewById(R.id.tv_mode_title);
            iconView = (ImageView) itemView.findViewById(R.id.iv_mode_icon);
            badgeText = (TextView) itemView.findViewById(R.id.tv_badge);
            ImageView item_img = (ImageView) itemView.findViewById(R.id.item_img);
        }
    }

    public interface ModeClickListener {
        void onModeClick(int typeId);
    }

    /**
     * May be called after binding, since the field is read on each click.
     */
    public void setModeClickListener(ModeClickListener modeClickListener) {
        this.modeClickListener = modeClickListener;
    }
}
