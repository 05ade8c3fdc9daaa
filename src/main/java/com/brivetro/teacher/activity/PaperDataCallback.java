/*
 * Last step of a paper load: once resources are downloaded, it emits HTML built from the
 * activity's testList, or "1" when that list is null or empty. A download failure shows a
 * not-found toast and errors the stream.
 */
package com.brivetro.teacher.activity;

import android.widget.Toast;

import com.brivetro.teacher.Utils.ImageSyncCallback;

// 资源下载完成后生成html 并发送
class PaperDataCallback implements ImageSyncCallback {
    final PaperCallback callback;

    PaperDataCallback(PaperCallback paperCallback)
    {
        callback = paperCallback;
    }

    @Override
    public void onFail(String s)
    {
        Toast.makeText(callback.loader.activity, "没有查到该份试卷 请检查id", Toast.LENGTH_SHORT).show();
        // tryOnError does not throw if the subscription has already been disposed.
        callback.emitter.tryOnError(new Exception(s));
    }

    @Override
    public void onSucceed()
    {
        if (callback.loader.activity.testList != null && callback.loader.activity.testList.size() > 0)
            callback.emitter.onNext(callback.loader.activity.htmlUtils.getHtml(callback.loader.activity.testList));
        else
            callback.emitter.onNext("1");
    }
}
