/*
 * First of the three type-2 replies. After the class test levels are saved it emits the marker
 * "-1"; on error it shows a long toast, only when the message is non-empty, and ends the stream.
 */
package com.brivetro.teacher.activity.homework;

import android.text.TextUtils;
import android.widget.Toast;

import com.brivetro.teacher.Utils.HomeworkUtils;

import io.reactivex.ObservableEmitter;

class RecordCallback implements HomeworkUtils.ClassTestLevelSaveCallback {

    final PreviewLoader loader;
    final ObservableEmitter emitter;

    RecordCallback(PreviewLoader loader, ObservableEmitter emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess() {
        emitter.onNext("-1");
    }

    @Override
    public void onError(String errMessage) {
        if (!TextUtils.isEmpty(errMessage)) {
            Toast.makeText(loader.activity, errMessage, Toast.LENGTH_LONG).show();
        }
        if (!emitter.isDisposed()) {
            // Skips onError once the subscription is disposed, so RxJava does not send it to its
            // global error handler.
            emitter.onError(new Exception(errMessage));
        }
    }
}
