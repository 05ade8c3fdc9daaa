/*
 * Handles the type-4 reply for the selected unit tests. It stores the converted test list on the
 * activity, then downloads the bean's media; UnitTestSaveListener emits the page content when the
 * download completes.
 */
package com.brivetro.teacher.activity.homework;

import android.widget.Toast;

import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.TestOrderInfo;

import io.reactivex.ObservableEmitter;

class UnitTestCallback implements WrittenPaperUtils.ZzOrZnPreviewCallback {

    final PreviewLoader loader;
    final ObservableEmitter emitter;

    UnitTestCallback(PreviewLoader loader, ObservableEmitter emitter) {
        this.loader = loader;
        this.emitter = emitter;
    }

    @Override
    public void onSuccess(final PaperHomeworkPreviewBean paperHomeworkPreviewBean) {
        TestOrderInfo order = loader.activity.testDataHelper.
                getTestData(paperHomeworkPreviewBean);
        // Must be stored before downloading, since UnitTestSaveListener reads testList from the
        // activity.
        loader.activity.testList = order.getTestList();
        //把bean的图片、音频等资源处理好
        new ResourceDownloader2(loader.activity).downloadPaperResources(
                paperHomeworkPreviewBean, new UnitTestSaveListener(this));

    }

    @Override
    public void onFail(String s) {
        Toast.makeText(loader.activity, s, Toast.LENGTH_SHORT).show();
        // Skipping onError after dispose keeps RxJava from routing it to the global error handler.
        if (!emitter.isDisposed()) {
            emitter.onError(new Exception(s));
        }
    }
}
