/*
 * Receives the homework detail for a type-2 preview. It stores the bean on the activity for the
 * final page build and emits the marker "-3", which the subscriber counts toward three.
 */
package com.brivetro.teacher.activity.homework;

import android.text.TextUtils;
import android.widget.Toast;

import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;

import io.reactivex.ObservableEmitter;

/**
 * Third type-2 result. A failure ends the stream with an error, so the page is not built.
 */
class PreviewBeanCallback implements WrittenPaperUtils.PracticeTestsPreviewCallback {

    final PreviewLoader loader;
    final ObservableEmitter emitter;

    PreviewBeanCallback(PreviewLoader loader, ObservableEmitter emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(PaperHomeworkPreviewBean preview) {
        // Stored before emitting, so the bean is present when the third marker triggers the build.
        loader.activity.previewBean = preview;
        emitter.onNext("-3");

    }

    @Override
    public void onFail(String s) {
        // An empty message skips the toast, but the stream still ends with an error.
        if (!TextUtils.isEmpty(s)) {
            Toast.makeText(loader.activity, s, Toast.LENGTH_SHORT).show();
        }
        if (!emitter.isDisposed()) {
            emitter.onError(new Exception(s));
        }
    }
}
