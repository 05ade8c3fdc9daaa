/*
 * Last step of the save chain: it reacts to the practice-record submission by showing a toast,
 * switching to the requested page when the save came from navigation (mode 1), and closing the
 * loading dialog in both outcomes.
 */
package com.brivetro.teacher.activity.exercisebook;

import android.widget.Toast;

import com.brivetro.teacher.Utils.ExercisesUtils;
import com.brivetro.teacher.javabean.SubmitPracticeRecordBean;

class SaveRecordCallback implements ExercisesUtils.SubmitPracticeRecordCallback {
    final FileUploadCallback fileCallback;

    SaveRecordCallback(FileUploadCallback fileCallback) {
        this.fileCallback = fileCallback;
    }

    @Override
    public void onSuccess(SubmitPracticeRecordBean result) {
        // The success toast shows in both modes; only the page switch depends on mode.
        Toast.makeText(fileCallback.cosCallback.imageCallback.saveCallback.activity, "保存成功", Toast.LENGTH_SHORT).show();
        if (fileCallback.cosCallback.imageCallback.saveCallback.mode == 1) {
            fileCallback.cosCallback.imageCallback.saveCallback.activity.switchToPage(fileCallback.cosCallback.imageCallback.saveCallback.page);
        }
        fileCallback.cosCallback.imageCallback.saveCallback.activity.dismissLoading();
    }

    @Override
    public void onFailure(String errorMessage) {
        if (fileCallback.cosCallback.imageCallback.saveCallback.mode == 1) {
            Toast.makeText(fileCallback.cosCallback.imageCallback.saveCallback.activity, "保存失败", Toast.LENGTH_SHORT).show();
            fileCallback.cosCallback.imageCallback.saveCallback.activity.switchToPage(fileCallback.cosCallback.imageCallback.saveCallback.page);
        }
        fileCallback.cosCallback.imageCallback.saveCallback.activity.dismissLoading();
    }
}
