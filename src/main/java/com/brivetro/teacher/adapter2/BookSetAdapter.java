/*
 * Shows notebook names in a RecyclerView, where an entry equal to the add-new label is drawn as an
 * action tile instead of a notebook. onBindViewHolder styles that tile differently and sends taps
 * on it to onAddBookClicked, while ordinary entries go to onItemClicked. A listener must be set
 * through setListener before the first tap. The adapter holds the caller's list by reference and
 * edits it when the add tile is tapped.
 */
package com.brivetro.teacher.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;

import java.util.List;

public class BookSetAdapter extends RecyclerView.Adapter<BookSetAdapter.BookSetViewHolder> {

    private Context context;
    private List<String> books;
    /**
     * Starts at 0 and only grows: each add-tile tap increments it before passing it on, so the
     * first tap reports 1 and the second reports 2.
     */
    private int selectedPosition = 0;
    public BookSetListener listener; // 监听接口

    public BookSetAdapter(Context context, List<String> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Swaps the list reference rather than copying it, so later edits by the add-tile handler land
     * in the caller's list.
     */
    public void setData(List<String> data) {
        this.books = data;
        notifyDataSetChanged();
    }

    public interface BookSetListener { // 监听接口
         void onItemClicked(View view, int position);
         void onAddBookClicked(View view, int position);
    }

    @Override
    public void onBindViewHolder(BookSetViewHolder holder, @SuppressLint ("RecyclerView") int position) {
        holder.badgeText.setText(books.get(position));
        // The test uses the item text itself, so a notebook with exactly this name would also be
        // drawn and handled as the add tile.
        if (books.get(position).equals("添加新本子")) {
            holder.badgeText.setVisibility(View.INVISIBLE); // 隐藏tv_badgeset
            // Alpha 0 hides the name text while the tile keeps its background.
            holder.nameText.setTextColor(Color.argb(0, 255, 255, 255)); // 透明色
            holder.nameText.setBackgroundResource(R.drawable.bg_white_left_top_right_bottom_10); // 设置背景
        } else {
            holder.nameText.setTextColor(Color.parseColor("#333333")); // 默认颜色
            holder.nameText.setBackgroundResource(R.drawable.qh); // 设置背景为qh
            holder.badgeText.setVisibility(View.VISIBLE); // 显示tv_badgeset
        }
        // The handler reads books.get(position) with the position captured at bind time, which the
        // lint suppression on the parameter allows.
        holder.nameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (books.get(position).equals("添加新本子")) {
                selectedPosition++;
                    listener.onAddBookClicked(v, selectedPosition);
                    // 将添加新本子的选项保持在最后一个位置
                    if (books.contains("添加新本子")) {
                        books.remove("添加新本子");
                    }
                    books.add("添加新本子");
                    notifyDataSetChanged();
                } else {
                    listener.onItemClicked(v, position);
                }
            }
        });
    }



    @Override
    public BookSetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookSetViewHolder(View.inflate(context, R.layout.item_bookset,null));
    }

    public class BookSetViewHolder extends RecyclerView.ViewHolder {
        private TextView badgeText;
        private TextView nameText;

        public BookSetViewHolder(final View itemView) {
            super(itemView);
            badgeText = itemView.findViewById(R.id.tv_badgeset);
            nameText = itemView.findViewById(R.id.tv_name);
        }
    }


    public void setListener(BookSetListener listener) { // 设置监听器
        this.listener = listener;
    }

}
