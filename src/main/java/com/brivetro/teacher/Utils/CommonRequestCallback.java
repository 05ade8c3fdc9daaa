/*
 * xUtils request callback that only syncs cookies through HttpUtils.syncCookies on success.
 * Subclasses override the other hooks and call super.onSuccess first, as RegionDataLoader does.
 */
package com.brivetro.teacher.Utils;

import org.xutils.common.Callback;

public class CommonRequestCallback<ResultType> implements Callback.CommonCallback<ResultType> {
    @Override
    public void onSuccess(ResultType stringResponse) {
        HttpUtils.syncCookies();    //同步一次cookie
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
