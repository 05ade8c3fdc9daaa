/*
 * Runs on the thread that NetworkCallback.onSuccess starts, handing the raw response and the
 * owner's tag, flag and callback to HttpApi.parseSyncResponse.
 */
package com.brivetro.teacher.Utils;

import android.util.Log;

/**
 * 解析数据线程
 */
class ProcessResultRunnable implements Runnable {
    final NetworkCallback owner;
    final String response;

    ProcessResultRunnable(NetworkCallback owner, String response) {
        this.owner = owner;
        this.response = response;
    }

    @Override
    public void run() {
        Log.e("1111", Thread.currentThread()+"");
        owner.http.parseSyncResponse(response, owner.tag, owner.flag, owner.callback);
    }

}
