/*
 * Binds message categories into a RecyclerView, each row showing a logo, type name, summary and an
 * unread badge. A tap on a row reports its bind-time position and the category's type id to
 * OnTypeClickListener; when no listener was given, no click handler is attached.
 */
package com.brivetro.teacher.adapter6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.MessageTypeBean;

import java.util.List;

public class MessageTypeAdapter extends RecyclerView.Adapter<MessageTypeAdapter.TypeViewHolder> {
    private List<MessageTypeBean> items;
    private Context context;
    private LayoutInflater inflater;
    private OnTypeClickListener listener;

    public interface OnTypeClickListener {
        void onTypeClick(int position, int typeId);
    }

    public MessageTypeAdapter(Context context, List<MessageTypeBean> items, OnTypeClickListener listener) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public TypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_message_type, parent, false);
        return new TypeViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TypeViewHolder holder, int position) {
        // Captured once so both the list lookups and the click handler use the index the holder
        // had when bound.
        final int currentPosition = holder.getAdapterPosition();

        // 使用Glide加载图片
        com.bumptech.glide.DrawableRequestBuilder<String> requestBuilder = com.bumptech.glide.Glide.with(context)
                .load(items.get(holder.getAdapterPosition()).getLogoUrl());
        // The head_icon resource is shown while the logo loads.
        requestBuilder.placeholder(R.mipmap.head_icon);
        requestBuilder.into(holder.logoView);

        holder.summaryText.setText(items.get(currentPosition).getSummary());

        // A zero count hides the badge, so a recycled row that showed one is cleared.
        if (items.get(currentPosition).getShowBadgeNum() != 0) {
            holder.badgeText.setVisibility(View.VISIBLE);
            Integer badgeNum = items.get(holder.getAdapterPosition()).getShowBadgeNum();
            // Counts below 99 are shown as the number, so 5 becomes "5"; 99 and above, such as 99
            // or 150, collapse to "99+". Negative counts also pass the first test and show as
            // written.
            if (badgeNum < 99) {
                holder.badgeText.setText("" + badgeNum);
            } else {
                holder.badgeText.setText("99+");
            }
        } else {
            holder.badgeText.setVisibility(View.GONE);
        }

        holder.typeNameText.setText(items.get(currentPosition).getTypeName());

        if (listener != null) {
            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // typeId is read from the list when clicked, so it reflects whatever item sits
                    // at the captured index at that moment.
                    listener.onTypeClick(currentPosition, items.get(currentPosition).getTypeId());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class TypeViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageView logoView;
        TextView badgeText;
        TextView typeNameText;
        TextView summaryText;

        TypeViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.llitem);
            logoView = itemView.findViewById(R.id.ivlogo);
            badgeText = itemView.findViewById(R.id.badge);
            typeNameText = itemView.findViewById(R.id.tv1);
            summaryText = itemView.findViewById(R.id.unread_count);
        }
    }
}
