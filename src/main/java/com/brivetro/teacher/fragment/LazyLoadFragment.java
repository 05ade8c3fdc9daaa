/*
 * Base fragment that defers work until it is first visible: lazyLoad runs once per created
 * instance, and onVisibilityChanged reports shown and hidden transitions. Visibility comes from
 * setUserVisibleHint once a view exists, or from onViewCreated when the hint was set earlier.
 * resetFlags in onCreate and onDestroy re-arms the one-time load. onDestroyView clears only the
 * view and the shown state, so a recreated view does not load again.
 */
package com.brivetro.teacher.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public class LazyLoadFragment extends Fragment {
    private static final String TAG = LazyLoadFragment.class.getSimpleName();

    /**
     * True only between a shown report and its matching hidden report.
     */
    private boolean isShownToUser;
    private boolean useSavedView;
    /**
     * Cleared after the first lazyLoad, so later visible hints skip the load.
     */
    private boolean needsLoad;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resetFlags();
    }

    /**
     * Called from onCreate and onDestroy, so the next view created triggers a fresh load.
     */
    private void resetFlags() {
        needsLoad = true;
        isShownToUser = false;
        rootView = null;
        useSavedView = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        resetFlags();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        super.setUserVisibleHint(visible);
        // Changes before a view exists are dropped, and onViewCreated checks getUserVisibleHint() instead.
        if (rootView == null) {
            return;
        }

        // The load runs before the shown report, so lazyLoad always comes before the first
        // onVisibilityChanged(true).
        if (needsLoad && visible) {
            lazyLoad();
            needsLoad = false;
        }
        if (visible) {
            onVisibilityChanged(true);
            isShownToUser = true;
        } else {
            // Hidden is reported only after shown; for example, a false hint on a fresh view
            // reports nothing.
            if (isShownToUser) {
                isShownToUser = false;
                onVisibilityChanged(false);
            }
        }
    }

    /**
     * 首次对用户可见时调用一次
     */
    protected void lazyLoad() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The view is cached until onDestroyView or resetFlags clears it.
        if (rootView == null) {
            rootView = view;
            if (getUserVisibleHint()) {
                if (needsLoad) {
                    lazyLoad();
                    needsLoad = false;
                }
                onVisibilityChanged(true);
                isShownToUser = true;
            }
        }
        // useSavedView is only ever set true, so the superclass receives the cached view.
        super.onViewCreated(useSavedView ? rootView : view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        isShownToUser = false;
    }

    /**
     * 对用户的可见状态变化时回调
     *
     * @param isVisible 当前是否可见
     */
    protected void onVisibilityChanged(boolean isVisible) {

    }
}
