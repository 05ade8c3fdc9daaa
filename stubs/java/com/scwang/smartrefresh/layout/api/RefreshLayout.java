// Stand-in for SmartRefreshLayout 1.x's RefreshLayout: what a listener may call back on.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
    RefreshLayout finishLoadMore();
}
