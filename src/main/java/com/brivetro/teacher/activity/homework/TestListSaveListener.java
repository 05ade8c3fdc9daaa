/*
 * Completes the isZNZY type-0 branch. After resources are saved it emits "1" for a missing or
 * empty list or the HTML built from that list; a download failure shows the message and ends the
 * stream.
 */
package com.brivetro.teacher.activity.homework;

import android.widget.Toast;

import com.brivetro.teacher.Utils.ImageSyncCallback;

class TestListSaveListener implements ImageSyncCallback {

    final TestListCallback callback;

    TestListSaveListener(TestListCallback callback) {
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
        if (callback.loader.activity.testList == null || callback.loader.activity.testList.size() <= 0) {
            // "1" makes PreviewActivity.showPage close the page with a notice that the paper is
            // not available.
            callback.emitter.onNext("1");
        } else {
            callback.emitter.onNext(callback.loader.activity.htmlUtils.getHtml(
                    callback.loader.activity.testList));
        }
    }
}
