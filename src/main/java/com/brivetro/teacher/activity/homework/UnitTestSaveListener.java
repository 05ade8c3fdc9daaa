/*
 * Completes the type-4 branch. Once the media are saved it emits either "1" or the HTML from the
 * stored list, and on a download failure it shows the message and ends the stream with an error.
 */
package com.brivetro.teacher.activity.homework;

import android.widget.Toast;

import com.brivetro.teacher.Utils.ImageSyncCallback;

class UnitTestSaveListener implements ImageSyncCallback {

    final UnitTestCallback callback;

    UnitTestSaveListener(UnitTestCallback callback) {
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
            // An absent or empty list sends the sentinel that closes the preview page.
            callback.emitter.onNext("1");
        } else {
            callback.emitter.onNext(callback.loader.activity.htmlUtils.getHtml(
                    callback.loader.activity.testList));
        }
    }
}
