/*
 * Shows collection entries as rows with a name and an optional count subtitle, and reports row
 * taps by position to one listener set by the caller. The constructor keeps the given list by
 * reference, and hideSubtitle, fixed at construction, applies to every row alike.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.UserCollectsForAddBean;

import java.util.List;

public class CollectAdapter extends BaseAdapter {
    private Context context;
    private List<UserCollectsForAddBean.Data> collects;

    /**
     * Called from each row tap with no null check, so it must be set before the first row is
     * tapped.
     */
    private OnCollectClickListener listener;

    public interface OnCollectClickListener {
        void onCollectClick(int position);
    }

    public void setOnCollectClickListener(OnCollectClickListener listener) {
        this.listener = listener;
    }

    private boolean hideSubtitle;  // 是否隐藏副标题

    public CollectAdapter(Context context, List<UserCollectsForAddBean.Data> collects, boolean hideSubtitle) {
        this.context = context;
        this.collects = collects;
        this.hideSubtitle = hideSubtitle;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than failing.
        return collects != null ? collects.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return collects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CollectHolder holder;
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // row, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
            holder = new CollectHolder();
            holder.nameView = convertView.findViewById(R.id.text_main);
            holder.numView = convertView.findViewById(R.id.text_sub);
            // The holder keeps both TextViews on the tag so reused rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (CollectHolder) convertView.getTag();
        }

        // 每次绑定都更新点击位置，避免复用的视图回调旧位置
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCollectClick(position);
            }
        });

        UserCollectsForAddBean.Data collect = collects.get(position);
        // A null entry is skipped, so nothing is written to the row's views for that position.
        if (collect != null) {
            holder.nameView.setText(collect.getName());
            // 控制副标题
            if (hideSubtitle) {
                holder.numView.setVisibility(View.GONE);
            } else {
                // Visibility is set in both branches because a reused row may arrive in either
                // state from another position.
                holder.numView.setVisibility(View.VISIBLE);
                holder.numView.setText(collect.getNum());
            }
        }
        return convertView;
    }

    private static class CollectHolder {
        TextView nameView;
        TextView numView;
    }
}
