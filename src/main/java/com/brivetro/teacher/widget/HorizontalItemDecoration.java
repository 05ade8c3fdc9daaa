/*
 * Sets horizontal gaps between the items of a RecyclerView. The constructor converts space from dp
 * to pixels once, and getItemOffsets gives each item half of it on each inner side. The first
 * item's left edge and the last item's right edge get a fixed 20 px instead.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 横向列表的条目间距：第一个条目左边距为20，最后一个条目右边距为20，
 * 其余每个条目左右各留space/2，相邻条目之间合计space。
 */

public class HorizontalItemDecoration extends RecyclerView.ItemDecoration {
    private int space;

    public HorizontalItemDecoration(int space, Context context) {
        this.space = dip2px(space, context);

    }

    public int dip2px(float dpValue, Context context) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 10 dp at density 2.0 gives 20.0 + 0.5 = 20.5, which
        // truncates to 20, so inner items get 10 px on each side.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        int itemPosition = parent.getChildAdapterPosition(view);
        // Index of the last item; with a single item it equals 0 and the first branch wins, giving
        // left 20 and right space / 2.
        int totalCount = parent.getAdapter().getItemCount() - 1;
        if (itemPosition == 0) {
            rect.left = 20;
            rect.right = space / 2;
        } else if (itemPosition == totalCount) {
            rect.left = space / 2;
            rect.right = 20;
        } else {
            rect.left = space / 2;
            rect.right = space / 2;
        }
    }
}
