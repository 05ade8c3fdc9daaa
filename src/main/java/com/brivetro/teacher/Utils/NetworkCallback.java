/*
 * Receives the outcome of one string request for HttpApi: cancellation calls onComplete on the
 * optional callback, and an error sends it a failure message. A successful response is parsed on a
 * new thread by ProcessResultRunnable, using the stored tag and flag.
 */
package com.brivetro.teacher.Utils;

import org.xutils.common.Callback;

class NetworkCallback extends CommonRequestCallback<String> {
    final HttpApi http;
    final String tag;
    final boolean flag;
    final HttpApi.ExerciseSyncCallback callback;

    NetworkCallback(HttpApi http, String tag, boolean flag, HttpApi.ExerciseSyncCallback callback) {
        this.http = http;
        this.tag = tag;
        this.flag = flag;
        this.callback = callback;
    }

    @Override
    public void onCancelled(Callback.CancelledException e) {
        super.onCancelled(e);
        if (callback != null) {
            callback.onComplete();
        }
    }

    @Override
    public void onError(Throwable e, boolean b) {
        super.onError(e, b);
        e.printStackTrace();
        if (callback != null) {
            http.notifyError(callback, "获取数据失败，请检查网络0x106");
        }
        // Cleared on every error, whether or not a callback was given.
        http.retryEnabled = false;
    }

    @Override
    public void onSuccess(String s) {
        super.onSuccess(s);

        new Thread(new ProcessResultRunnable(this, s)).start();
    }
}
