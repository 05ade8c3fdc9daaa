/*
 * Completes the type-5 branch. When the resources are saved it emits "1" for an empty list or the
 * HTML from htmlUtils.getHtml; a failure shows the message and ends the stream with an error.
 */
package com.brivetro.teacher.activity.homework;

import android.widget.Toast;

import com.brivetro.teacher.Utils.ImageSyncCallback;

class WorkSaveListener implements ImageSyncCallback {

    final WorkCallback callback;

    WorkSaveListener(WorkCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFail(String s) {
        Toast.makeText(callback.loader.activity, s, Toast.LENGTH_SHORT).show();
        if (!callback.emitter.isDisposed()) {
            callback.emitter.onError(new Exception(s));
        }
    }

    @Override
    public void onSucceed() {
        if (callback.loader.activity.testList == null
                || callback.loader.activity.testList.size() <= 0) {
            callback.emitter.onNext("1");
        } else {
            // The one-argument getHtml builds the page from the test list alone, without records.
            callback.emitter.onNext(callback.loader.activity.htmlUtils.getHtml(
                    callback.loader.activity.testList));
        }
    }
}
