/*
 * Base activity that sets up layout, data, presenter and views in a fixed order in onCreate. On
 * destroy it drops the presenter and pauses all FileDownloader tasks.
 */
package com.brivetro.teacher.Utils.mvp;

import android.os.Bundle;

import androidx.lifecycle.LifecycleObserver;

import com.liulishuo.filedownloader.FileDownloader;
import com.brivetro.teacher.Utils.mvp.presenter.MvpPresenter;
import com.brivetro.teacher.Utils.mvp.presenter.MvpView;
import com.brivetro.teacher.activity.teaching.ActivityManager;

/**
 * @description : 基类Activity
 */
public abstract class BaseMvpActivity <T extends MvpView,P extends MvpPresenter<T>>
        extends ActivityManager implements MvpView, LifecycleObserver {


    /**
     * 初始化布局
     */
    public abstract void initView();

    /**
     * 数据及相关操作
     */
    public abstract void initData();

    /**
     * 获取相关布局
     */
    public abstract int getLayoutId();

    /**
     * 抽象出来的P层部分
     */
    public abstract P createPresenter();


    protected P presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // initData runs before createPresenter, so presenter is still null here on first creation.
        initData();
        presenter = createPresenter();
        if (presenter!=null){
            // Unchecked cast: the subclass must itself implement the view type T.
            presenter.attachView((T) this);
        }
        FileDownloader.setup(getApplication());
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter = null;
        FileDownloader.getImpl().pauseAll();
    }
}
