/*
 * Adds spacing after each RecyclerView item and, when a colour is given, paints that spacing.
 * getItemOffsets reserves the gap, below the item for orientation 0 and to its right otherwise.
 * onDraw fills that same gap with the paint.
 */
package com.brivetro.teacher.widget.MyRecyclerView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Space between the items of a list: either a blank gap, or a line of a colour below each item
 * (orientation 0, a vertical list) or right of each item (any other orientation).
 */
public class MyItemDecoration extends RecyclerView.ItemDecoration {

    private final int orientation;
    private final int size;
    private final Paint paint;

    /**
     * Blank gap only: no paint is created, so onDraw draws nothing, and the gap goes below each
     * item.
     */
    public MyItemDecoration(int space) {
        this.orientation = 0;
        this.size = space;
        this.paint = null;
    }

    public MyItemDecoration(Context context, int orientation, int height, int color) {
        this.orientation = orientation;
        // height is the thickness of the line, used both as the reserved offset and as the drawn
        // width.
        this.size = height;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == 0) {
            // Every item, including the last one, gets the gap.
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (paint == null) {
            return;
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (orientation == 0) {
                // The line spans the list's width inside its padding and covers exactly the gap
                // reserved below each child.
                c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(),
                        child.getBottom() + size, paint);
            } else {
                // In the other orientation the line runs the child's full height in the gap to its
                // right.
                c.drawRect(child.getRight(), child.getTop(), child.getRight() + size, child.getBottom(), paint);
            }
        }
    }
}
