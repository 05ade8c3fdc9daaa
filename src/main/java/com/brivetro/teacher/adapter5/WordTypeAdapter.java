/*
 * Shows word-type categories in a RecyclerView as name and count tiles. The item whose isCurrent
 * flag is set gets the blue_border background and #1F9FF8 text, while the rest use gray_border
 * with grey text. Taps on a tile's name go to an optional OnItemClickListener as the item's
 * position; the adapter never changes isCurrent, so the caller updates the flags and refreshes to
 * move the highlight.
 */
package com.brivetro.teacher.adapter5;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.AIWordsTypeDetailBean;

import java.util.List;

public class WordTypeAdapter extends RecyclerView.Adapter<WordTypeAdapter.WordTypeViewHolder> {
    /**
     * Null until setOnItemClickListener is called; taps are ignored while it is null.
     */
    private OnItemClickListener itemClickListener = null;
    private Context context;
    private List<AIWordsTypeDetailBean> items;

    public WordTypeAdapter(Context context, List<AIWordsTypeDetailBean> items) {
        this.context = context;
        this.items = items;
    }

    @NonNull
    @Override
    public WordTypeAdapter.WordTypeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.word_type_item, parent, false);
        return new WordTypeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WordTypeAdapter.WordTypeViewHolder holder, int position) {
        holder.nameView.setText(items.get(position).getName());
        holder.numberView.setText(items.get(position).getNum());
        // Both branches set the background and both text colours, so a recycled holder never keeps
        // the previous item's highlight.
        if(items.get(position).isCurrent()){
            holder.itemBackground.setBackgroundResource(R.drawable.blue_border);
            holder.nameView.setTextColor(Color.parseColor("#1F9FF8"));
            holder.numberView.setTextColor(Color.parseColor("#1F9FF8"));
        }else{
            holder.itemBackground.setBackgroundResource(R.drawable.gray_border);
            holder.nameView.setTextColor(Color.parseColor("#666666"));
            holder.numberView.setTextColor(Color.parseColor("#999999"));
        }

        // Only the name view is clickable, not the whole tile. The position is captured at bind
        // time and matches the item only until the list changes without this row being bound
        // again.
        holder.nameView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, though onBindViewHolder reads it without a check.
        return items == null ? 0 : items.size();
    }

    public class WordTypeViewHolder extends RecyclerView.ViewHolder{
        private TextView nameView;//单词类型
        private TextView numberView;//单词类型数量
        private LinearLayout itemBackground;//单词类型背景

        public WordTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            numberView = itemView.findViewById(R.id.tv_number);
            itemBackground = itemView.findViewById(R.id.ll_wordTypeItem);
        }
    }

    /**
     * Receives the adapter position of the tapped name.
     */
    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    /**
     * Replaces any earlier listener; passing null turns tap reporting off.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        itemClickListener = listener;
    }
}
