/*
 * Shared base for the presenters: it holds the view passed to attachView, which subclasses call
 * directly without null checks, and gathers their RxJava subscriptions into one
 * CompositeDisposable created on the first add.
 */
package com.brivetro.teacher.Utils.mvp.presenter;

import androidx.lifecycle.LifecycleObserver;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Description : 基类 Presenter
 */
public class BasePresenter<T extends MvpView> implements MvpPresenter<T>,LifecycleObserver{
    protected T view;
    private CompositeDisposable disposables;

    @Override
    public void attachView(T view) {
        this.view = view;
    }

    protected void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }
}
