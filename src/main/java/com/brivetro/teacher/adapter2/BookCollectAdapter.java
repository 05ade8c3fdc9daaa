/*
 * Lists interactive textbooks with a single-choice highlight, where row 0 starts as the selected
 * one. Each row shows the book name and, in its count view, the size of the whole book list.
 * Tapping a row moves selectedPosition, passes the view, position, book name and list size to the
 * optional listener, then redraws every row so the mark moves. When a holder is recycled its mark
 * is hidden, and the next bind shows it again if the position matches.
 */
package com.brivetro.teacher.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.BookForCollectBean;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 互动教材列表
 */
public class BookCollectAdapter extends RecyclerView.Adapter<BookCollectAdapter.BookViewHolder> {
    private Context context;
    private List<BookForCollectBean.DataBean> books; // 书本列表
    private Set<Integer> selectedPositionSet = new HashSet<>();
    /**
     * Starts at 0 so the first book is marked before any tap; with an empty list no row matches
     * it.
     */
    private int selectedPosition = 0;

    public void setListener(OnBookClickListener listener) {
        this.listener = listener;
    }

    public interface OnBookClickListener {
        void onItemClick(View view, int position, String name, int num);
    }

    public OnBookClickListener listener;

    public BookCollectAdapter(Context context, List<BookForCollectBean.DataBean> books) {
        this.context = context;
        this.books = books;
    }

    @Override
    public void onBindViewHolder(BookViewHolder holder, final int position) {
        final BookForCollectBean.DataBean book = books.get(position);
        holder.nameView.setText(book.getName());
        // Every row shows the same number; e.g. with 5 books each row reads "5". Concatenating
        // with "" turns the int into text, because setText with an int would look it up as a
        // string resource id.
        holder.countView.setText(books.size() + "");

        // Both branches set the mark and the background, so a reused holder does not keep another
        // row's state.
        if (position == selectedPosition) {
            holder.markIcon.setVisibility(View.VISIBLE);
            holder.rootLayout.setBackgroundColor(Color.parseColor("#F2F2F2"));
        } else {
            holder.markIcon.setVisibility(View.GONE);
            holder.rootLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 selectedPosition = position;
                // The listener is optional; without one a tap still moves the highlight.
                if (listener != null) {
                    listener.onItemClick(v, position, book.getName(), books.size());
                }
                // The refresh runs after the callback and redraws both the old and the new
                // selected row.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public BookViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BookViewHolder(View.inflate(context, R.layout.simple_unit_item, null));
    }

    public class BookViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView countView;
        private RelativeLayout rootLayout;
        private ImageView markIcon;

        public BookViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            countView = itemView.findViewById(R.id.tv_period);
            rootLayout = itemView.findViewById(R.id.rl_item);
            markIcon = itemView.findViewById(R.id.iv_chapter);
        }
    }

    @Override
    public void onViewRecycled(BookViewHolder holder) {
        // The hidden mark is shown again on the next bind when that position equals
        // selectedPosition.
        super.onViewRecycled(holder);
        // 当ViewHolder被回收时重置状态
        holder.markIcon.setVisibility(View.GONE);
    }


    @Override
    public int getItemCount() {
        return books.size();
    }
}
