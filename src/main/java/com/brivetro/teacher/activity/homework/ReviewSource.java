/*
 * Observable source for one-key review: when subscribed, it sends the mark request for its workId
 * and the activity's classId, handing the result to a ReviewEmitter that pushes a message string.
 */
package com.brivetro.teacher.activity.homework;

import com.brivetro.teacher.Utils.MyApplication;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * 提交一键批阅请求
 */
class ReviewSource implements ObservableOnSubscribe<String> {
    final HomeworkDetailActivity activity;
    final String workId;

    ReviewSource(HomeworkDetailActivity activity, String workId) {
        this.activity = activity;
        this.workId = workId;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        MyApplication.getDataManager().markHomework(workId, activity.classId, new ReviewEmitter(this, emitter));
    }
}
