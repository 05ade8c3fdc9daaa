/*
 * Base fragment that inflates getLayoutId without attaching it to the container. In onViewCreated
 * it then wires the views, a presenter built from the host activity, and the data. The host
 * activity is held from onAttach until onDetach, and the presenter reference is cleared in
 * onDestroy.
 */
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
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the fragment is attached to a Context that is not an
        // Activity.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter = null;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Unlike the activity base, initData runs after the presenter is attached, so it can use
        // presenter.
        initView(activity,view);
        presenter = createPresenter(activity);
        if (presenter!=null){
            presenter.attachView((T) this);
        }
        initData();
    }
}
