// Stand-in for SmartRefreshLayout 1.x's OnRefreshLoadMoreListener: both pulls in one listener.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
