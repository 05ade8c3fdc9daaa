/*
 * Receives the test records for the practice record id in a type-2 preview. It converts them with
 * testDataHelper into a map stored on the activity and emits the marker "-2" toward the count of
 * three.
 */
package com.brivetro.teacher.activity.homework;

import android.text.TextUtils;
import android.widget.Toast;

import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.javabean.TestsRecordByPracticeidsBean;

import io.reactivex.ObservableEmitter;

/**
 * Second type-2 result. A failure ends the stream with an error.
 */
class RecordMapCallback implements WrittenPaperUtils.TestsRecordByPracticeidsCallback {

    final PreviewLoader loader;
    final ObservableEmitter emitter;

    RecordMapCallback(PreviewLoader loader, ObservableEmitter emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(TestsRecordByPracticeidsBean test) {
        // Stored before emitting, so the map is present when the third marker triggers the
        // four-argument getHtml.
        loader.activity.testRecordMap = loader.activity.testDataHelper.getTsTestRecordMap(test);
        emitter.onNext("-2");
    }

    @Override
    public void onFail(String s) {
        if (!TextUtils.isEmpty(s)) {
            Toast.makeText(loader.activity, s, Toast.LENGTH_SHORT).show();
        }
        // Guarded so a disposed stream does not get an error.
        if (!emitter.isDisposed()) {
            emitter.onError(new Exception(s));
        }
    }
}
