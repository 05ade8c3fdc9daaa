// Small replacement for SmartRefreshLayout 1.x: a pull down at the top refreshes, a pull up at the bottom loads more; no header or footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshing, loading;
    private float downY;
    /**
     * A pull counts once it passes this distance between down and up, and nothing moves while
     * pulling, whereas SmartRefreshLayout drags the content with a header.
     */
    private final float pullDistance = 60 * getResources().getDisplayMetrics().density;

    public SmartRefreshLayout(Context context) { super(context); }

    public SmartRefreshLayout(Context context, AttributeSet attrs) { super(context, attrs); }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) { refreshListener = listener; return this; }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) { loadMoreListener = listener; return this; }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    /**
     * Only clears the flag here; SmartRefreshLayout also animates its header back.
     */
    public RefreshLayout finishRefresh() { refreshing = false; return this; }

    public RefreshLayout finishRefresh(int delayed) { postDelayed(this::finishRefresh, delayed); return this; }

    @Override public RefreshLayout finishLoadMore() { loading = false; return this; }

    public RefreshLayout finishLoadMore(int delayed) { postDelayed(this::finishLoadMore, delayed); return this; }

    @Override public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) downY = ev.getY();
        return ev.getActionMasked() == MotionEvent.ACTION_MOVE && pullDirection(ev.getY() - downY) != 0;
    }

    @Override public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            int direction = pullDirection(ev.getY() - downY);
            if (direction > 0 && refreshListener != null && !refreshing) {
                refreshing = true;
                refreshListener.onRefresh(this);
            } else if (direction < 0 && loadMoreListener != null && !loading) {
                loading = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    /** 1 for a long enough pull down with the content at its top, -1 for a pull up with it at its end, else 0. */
    private int pullDirection(float dy) {
        View content = getChildCount() > 0 ? getChildAt(0) : null;
        if (dy > pullDistance && (content == null || !content.canScrollVertically(-1))) return 1;
        if (dy < -pullDistance && (content == null || !content.canScrollVertically(1))) return -1;
        return 0;
    }
}
