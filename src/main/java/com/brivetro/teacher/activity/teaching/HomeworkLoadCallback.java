/*
 * Receives the result of loading a homework paper for preview in ShowActivity. On success it
 * stores the paper on the activity and starts downloading the paper's resources, passing a
 * TaskSaveCallback that carries on once they arrive. On failure it shows the error as a toast.
 */
package com.brivetro.teacher.activity.teaching;

import android.text.TextUtils;
import android.widget.Toast;

import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;

class HomeworkLoadCallback implements WrittenPaperUtils.PracticeTestsPreviewCallback {
    final String workId;
    final ShowActivity activity;
    HomeworkLoadCallback(ShowActivity activity, String workId) {
        this.activity = activity;
        this.workId = workId;
    }

    @Override
    public void onSuccess(PaperHomeworkPreviewBean paperBean) {
        // A null paper is dropped without any message, so nothing gets displayed.
        if (paperBean != null) {
            activity.testBean = paperBean;
            ResourceDownloader2 downloader2 = new ResourceDownloader2(activity);
            downloader2.downloadPaperResources(activity.testBean, new TaskSaveCallback(this));
        }
    }

    @Override
    public void onFail(String errorMsg) {
        // An empty or null message produces no toast, so the failure is silent.
        if (!TextUtils.isEmpty(errorMsg)) {
            Toast.makeText(activity, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }
}
