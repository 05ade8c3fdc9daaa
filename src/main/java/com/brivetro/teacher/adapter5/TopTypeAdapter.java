/*
 * Shows a RecyclerView of type labels from DetailTopTypeBean names and reports label taps by
 * position. Each label is styled as selected or not from the bean's own isCurrent flag. The
 * adapter keeps no selection of its own and never changes isCurrent or notifies itself. A caller
 * reacting to a tap must therefore update the beans and notify the adapter before the styling
 * changes. A null list shows no items.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.DetailTopTypeBean;

import java.util.List;

public class TopTypeAdapter extends RecyclerView.Adapter<TopTypeAdapter.TopTypeViewHolder> {

    private Context context;
    private List<DetailTopTypeBean> items;
    private OnItemClickListener listener = null;

    public TopTypeAdapter(Context context, List<DetailTopTypeBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void onBindViewHolder(TopTypeViewHolder holder, int pos) {

        holder.label.setText(items.get(pos).getName());

        // A current item gets the two_yixuanzhong background and #1F9FF8 text, and others get
        // two_weixuanzhong with #999999 text. More than one bean can be current, and each of them
        // is styled this way.
        if (items.get(pos).isCurrent()) {
            holder.label.setBackgroundResource(R.drawable.two_yixuanzhong);
            holder.label.setTextColor(Color.parseColor("#1F9FF8"));
        } else {
            holder.label.setBackgroundResource(R.drawable.two_weixuanzhong);
            holder.label.setTextColor(Color.parseColor("#999999"));
        }

        // Taps report the position captured at bind time and are ignored while no listener is set.
        holder.label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemClick(pos);
                }
            }
        });

    }

    @Override
    public TopTypeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View cardView = LayoutInflater.from(context).inflate(R.layout.four_yuwentongbu_top_item, parent, false);
        return new TopTypeViewHolder(cardView);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public class TopTypeViewHolder extends RecyclerView.ViewHolder {
        private TextView label;

        public TopTypeViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
