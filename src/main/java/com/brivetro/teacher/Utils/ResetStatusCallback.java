/*
 * When the server accepts the modified record, sets the uploader's task status to "0". Failures do
 * nothing, so the status TaskStatusUploader wrote stays.
 */
package com.brivetro.teacher.Utils;

class ResetStatusCallback implements HttpApi.CodeMessageCallback {
    final TaskStatusUploader taskStatusUploader;

    ResetStatusCallback(TaskStatusUploader taskStatusUploader) {
        this.taskStatusUploader = taskStatusUploader;
    }

    @Override
    public void onSucceed(String message) {
        taskStatusUploader.manager.updateTaskStatus(taskStatusUploader.localId, "0");
    }

    @Override
    public void onFail(int code, String message) {

    }
}
