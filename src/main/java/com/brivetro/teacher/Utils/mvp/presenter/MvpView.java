package com.brivetro.teacher.Utils.mvp.presenter;

/**
 * Contract every view passed to a presenter's attachView must implement; presenters call these
 * around slow work.
 */
public interface MvpView {
    /**
     * 开始加载数据，该方法用于显示 loading view
     * loading view 一般是在正在加载数据时向用户展示的视图
     */
    void showLoading();

    /**
     * 取消加载数据，该方法用于隐藏 loading view
     */
    void hideLoading();
}
