/*
 * Supplies the two edge tests that the base class's pullDistance asks before a pull counts, and
 * forwards list setup calls to the wrapped view.
 */
package com.brivetro.teacher.widget.pullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A pull-to-refresh wrapper around a list or grid: it is ready to pull at the first row's top
 * and at the last row's bottom; the adapter, item clicks and the empty view go to the list.
 */
public abstract class PullToRefreshAdapterViewBase<T extends AbsListView> extends PullToRefreshBase<T> {

    public PullToRefreshAdapterViewBase(Context context) {
        super(context);
    }

    public PullToRefreshAdapterViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode) {
        super(context, mode);
    }

    public PullToRefreshAdapterViewBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context, mode, animStyle);
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    public final void setEmptyView(View emptyView) {
        T view = getRefreshableView();
        // An EmptyViewMethodAccessor routes its own setEmptyView back here, so calling it would
        // recurse forever; setEmptyViewInternal reaches the list's real empty view instead.
        if (view instanceof EmptyViewMethodAccessor) {
            ((EmptyViewMethodAccessor) view).setEmptyViewInternal(emptyView);
        } else {
            view.setEmptyView(emptyView);
        }
    }

    @Override
    protected boolean isReadyForPullStart() {
        T view = getRefreshableView();
        // && binds before ||: an empty adapter is always ready; otherwise the first row must be on
        // screen with its top not above the top padding.
        return view.getCount() == 0 || view.getFirstVisiblePosition() == 0
                && view.getChildAt(0) != null && view.getChildAt(0).getTop() >= view.getPaddingTop();
    }

    @Override
    protected boolean isReadyForPullEnd() {
        T view = getRefreshableView();
        View last = view.getChildAt(view.getChildCount() - 1);
        // Same test at the end: with 10 rows, last visible position 9, height 500 and bottom
        // padding 20, the last child's bottom must be at most 480.
        return view.getCount() == 0 || view.getLastVisiblePosition() == view.getCount() - 1
                && last != null && last.getBottom() <= view.getHeight() - view.getPaddingBottom();
    }
}
