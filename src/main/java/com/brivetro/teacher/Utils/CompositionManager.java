/*
 * Forwards composition detail and status requests to the shared CompositionService and relays each
 * callback result unchanged to the caller's listener. The service is a process-wide singleton, so
 * the Context given to the first manager ever built is the one every later manager's requests use
 * for the network check.
 */
package com.brivetro.teacher.Utils;

import android.content.Context;

import com.brivetro.teacher.javabean.CompositionDetailBean;
import com.brivetro.teacher.javabean.CompositionStatusBean;

/**
 * Thin adapter over the CompositionService singleton. It passes the service callbacks' outcomes on
 * to the listener methods.
 */
public class CompositionManager {

    private CompositionService service;

    /**
     * Every manager shares one service; after the first call, getInstance ignores the context
     * passed here.
     */
    public CompositionManager(Context context) {
        MyApplication myApplication = MyApplication.getInstance();
        service = CompositionService.getInstance(context);
    }

    /**
     * The listener is called without a null check, so it must be non-null; with no network it
     * receives onError before this method returns.
     */
    public void loadDetail(String testRecordId, int correct_mode, DetailListener listener) {
        service.loadDetail(testRecordId, correct_mode, new CompositionService.CompositionDetailCallback() {
            @Override
            public void onSuccess(CompositionDetailBean bean) {
                listener.onSuccess(bean);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }

    public void loadStatus(String practiceRecordId, StatusListener listener) {
        service.loadStatus(practiceRecordId, new CompositionService.CompositionStatusCallback() {
            @Override
            public void onSuccess(CompositionStatusBean bean) {
                listener.onSuccess(bean);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }

    public interface DetailListener {
        void onSuccess(CompositionDetailBean bean);
        void onError(String msg);
    }

    public interface StatusListener {
        void onSuccess(CompositionStatusBean bean);
        void onError(String msg);
    }
}
