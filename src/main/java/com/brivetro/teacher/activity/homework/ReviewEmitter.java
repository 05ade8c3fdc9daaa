/*
 * Turns the mark-homework HTTP callback into RxJava emissions. An error forwards the server text,
 * while success first marks the class's users as commented through the activity's helper, then
 * emits a fixed success message.
 */
package com.brivetro.teacher.activity.homework;

import com.brivetro.teacher.Utils.HttpApi;

import io.reactivex.ObservableEmitter;

/**
 * 一键批阅请求的回调，把结果发给 emitter
 */
class ReviewEmitter implements HttpApi.ReviewCallback {
    final ReviewSource source;
    final ObservableEmitter emitter;

    ReviewEmitter(ReviewSource source, ObservableEmitter emitter) {
        this.source = source;
        this.emitter = emitter;
    }

    @Override
    public void OnHttpError(String t) {
        emitter.onNext(t);
    }

    @Override
    public void onSucceed() {
        source.activity.helper.markUsersCommented(source.workId, source.activity.classId);
        emitter.onNext("一键批阅成功");
    }
}
