package com.brivetro.teacher.Utils;

/**
 * Reports the local save result back to the caller: onLoaded runs only from onSuccess, a failure
 * reaches onError, and start is silent.
 */
class HomeworkDispatchCallback implements TeacherDataSyncManager.HomeworkPublishCallback {

    final HomeworkDispatchRunnable runnable;

    HomeworkDispatchCallback(HomeworkDispatchRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFinish() {

    }

    @Override
    public void onSuccess() {
        runnable.handler.callback.onLoaded(runnable.bean);
    }

    @Override
    public void onError() {
        runnable.handler.callback.onError("发布失败");
    }
}
