/*
 * Shows a list of strings as rows with a title and a subtitle that, when visible, repeats the same
 * string, and reports taps by position to a caller-set listener. hideSubtitle is fixed at
 * construction and hides the subtitle on every row alike.
 */
package com.brivetro.teacher.adapter.teaching;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.UserBookPagesByBidBean;

import java.util.List;

public class TextListAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    /**
     * Called from each row tap with no null check, so it must be set before the first row is
     * tapped.
     */
    private OnTextClickListener listener;

    public interface OnTextClickListener {
        void onTextClick(int position);
    }

    public void setOnTextClickListener(OnTextClickListener listener) {
        this.listener = listener;
    }

    public void setPages(List<Bitmap> bitmaps, List<UserBookPagesByBidBean.Data.UserBookPage> subBitmapList){
    }

    private boolean hideSubtitle;  // 是否隐藏副标题

    public TextListAdapter(Context context, List<String> items, boolean hideSubtitle) {
        this.context = context;
        this.items = items;
        this.hideSubtitle = hideSubtitle;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextHolder holder;
        if (convertView == null) {
            // Passing parent with false applies the parent's layout params without attaching the
            // row, which the list does itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_text, parent, false);
            holder = new TextHolder();
            holder.titleView = convertView.findViewById(R.id.text_main);
            holder.subtitleView = convertView.findViewById(R.id.text_sub);
            // The holder keeps both TextViews on the tag so reused rows skip the view lookups.
            convertView.setTag(holder);
        } else {
            holder = (TextHolder) convertView.getTag();
        }

        // 每次绑定都更新点击位置，避免复用的视图回调旧位置
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onTextClick(position);
            }
        });

        // The same string fills both the title and, when shown, the subtitle.
        String text = items.get(position);
        holder.titleView.setText(text);

        // 控制副标题
        if (hideSubtitle) {
            holder.subtitleView.setVisibility(View.GONE);
        } else {
            // Visibility is set in both branches because a reused row may arrive hidden or shown
            // from another position.
            holder.subtitleView.setVisibility(View.VISIBLE);
            holder.subtitleView.setText(text);
        }
        return convertView;
    }

    private static class TextHolder {
        TextView titleView;
        TextView subtitleView;
    }
}
