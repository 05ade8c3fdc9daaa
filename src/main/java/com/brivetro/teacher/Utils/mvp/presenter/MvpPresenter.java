/*
 * Presenter contract with one method, attachView, which hands the presenter its view.
 */
package com.brivetro.teacher.Utils.mvp.presenter;

public interface MvpPresenter<T extends MvpView> {

    /**
     * 绑定 View
     */
    void attachView(T view);
}
