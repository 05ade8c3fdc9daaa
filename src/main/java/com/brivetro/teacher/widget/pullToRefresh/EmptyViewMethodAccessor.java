package com.brivetro.teacher.widget.pullToRefresh;

import android.view.View;

/**
 * Implemented by a refreshable AdapterView: setEmptyView goes to the pull-to-refresh wrapper,
 * setEmptyViewInternal sets the view's own empty view.
 */
public interface EmptyViewMethodAccessor {

    void setEmptyView(View emptyView);

    void setEmptyViewInternal(View emptyView);
}
