/*
 * Handles the type-5 reply requested with the "workId" extra. It converts the bean into the
 * activity's test list and downloads its images and audio; WorkSaveListener emits the result
 * afterwards.
 */
package com.brivetro.teacher.activity.homework;

import android.widget.Toast;

import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.TestOrderInfo;

import io.reactivex.ObservableEmitter;

class WorkCallback implements WrittenPaperUtils.PracticeTestsPreviewCallback {

    final PreviewLoader loader;
    final ObservableEmitter emitter;

    WorkCallback(PreviewLoader loader, ObservableEmitter emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(final PaperHomeworkPreviewBean paperHomeworkPreviewBean) {
        TestOrderInfo order = loader.activity.testDataHelper.
                getTestData(paperHomeworkPreviewBean);
        // Written before the download, because WorkSaveListener reads this list once resources are
        // saved.
        loader.activity.testList = order.getTestList();
        //把bean的图片、音频等资源处理好
        new ResourceDownloader2(loader.activity).
                downloadPaperResources(paperHomeworkPreviewBean, new WorkSaveListener(this));

    }

    @Override
    public void onFail(String s) {
        Toast.makeText(loader.activity, s, Toast.LENGTH_SHORT).show();
        // The error consumer in PreviewActivity dismisses the dialog; the guard skips disposed
        // streams.
        if (!emitter.isDisposed()) {
            emitter.onError(new Exception(s));
        }
    }
}
