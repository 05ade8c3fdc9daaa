/*
 * Continues the homework preview once the paper's resources have downloaded. Success builds the
 * task XML from the stored paper into currentText and shows the fragment for the activity's
 * status. Failure toasts the message.
 */
package com.brivetro.teacher.activity.teaching;

import android.widget.Toast;

import com.brivetro.teacher.Utils.ImageSyncCallback;

class TaskSaveCallback implements ImageSyncCallback {
    final HomeworkLoadCallback loadCallback;
    TaskSaveCallback(HomeworkLoadCallback loadCallback){
        this.loadCallback = loadCallback;
    }

    @Override
    public void onFail(String Msg) {
        Toast.makeText(loadCallback.activity, Msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSucceed() {
        loadCallback.activity.currentText = loadCallback.activity.buildTaskXml(loadCallback.workId);
        loadCallback.activity.showFragment(loadCallback.activity.status);
    }
}
