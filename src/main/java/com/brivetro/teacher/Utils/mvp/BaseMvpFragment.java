package com.brivetro.teacher.Utils.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.brivetro.teacher.Utils.mvp.presenter.MvpPresenter;
import com.brivetro.teacher.Utils.mvp.presenter.MvpView;

public abstract class BaseMvpFragment <T extends MvpView, P extends MvpPresenter<T>>
        extends Fragment implements MvpView {


    public abstract void initView(Activity activity,View v);

    public abstract void initData();

    public abstract int getLayoutId();

    public abstract P createPresenter(Activity activity);

    private Activity activity;

    protected P presenter;

    @Override
    public void F0(Context context) {
        super.F0(context);
        // Throws ClassCastException if the context is not an Activity.
        activity = (Activity) context;
    }

    @Override
    public View M0(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the inflated view is returned without being added to
        // container.
        View view = inflater.inflate(getLayoutId(), container, false);
        return view;
    }

    @Override
    public void N0() {
        super.N0();
        presenter = null;
    }

    @Override
    public void Q0() {
        super.Q0();
        activity = null;
    }

    @Override
    public void h1(View view, Bundle savedInstanceState) {
        super.h1(view, savedInstanceState);
        // This is the opposite order to BaseMvpActivity: initView runs before the presenter
        // exists, and initData runs after it is attached.
        initView(activity,view);
        presenter = createPresenter(activity);
        if (presenter!=null){
            presenter.attachView(this);
        }
        initData();
    }
}
