/*
 * Base xUtils progress callback in which every hook is empty except onSuccess, which calls
 * HttpUtils.syncCookies after each successful request. Subclasses that override onSuccess should
 * call super to keep that sync.
 */
package com.brivetro.teacher.Utils;

import org.xutils.common.Callback;

public class CommonProgressCallback<ResultType> implements Callback.ProgressCallback<ResultType> {
    @Override
    public void onWaiting() {

    }

    @Override
    public void onStarted() {

    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {

    }

    @Override
    public void onSuccess(ResultType resultType) {
        HttpUtils.syncCookies();
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {
    }
}
