/*
 * Second step of a paper load: it parses the preview bean returned by the paper service into the
 * activity's testList. It then starts a resource download whose PaperDataCallback emits the HTML.
 * A failure shows the service message and errors the stream.
 */
package com.brivetro.teacher.activity;

import android.widget.Toast;

import com.brivetro.teacher.Utils.ResourceDownloader2;
import com.brivetro.teacher.Utils.WrittenPaperUtils;
import com.brivetro.teacher.javabean.PaperHomeworkPreviewBean;
import com.brivetro.teacher.javabean.TestOrderInfo;

import io.reactivex.ObservableEmitter;

// 解析试卷数据后下载试卷资源
class PaperCallback implements WrittenPaperUtils.PracticeTestsPreviewCallback {
    /**
     * PaperDataCallback reaches the activity and the emitter through these two fields.
     */
    final PaperLoader loader;
    final ObservableEmitter<String> emitter;

    PaperCallback(PaperLoader paperloader, ObservableEmitter<String> m)
    {
        loader = paperloader;
        emitter = m;
    }

    @Override
    public void onSuccess(PaperHomeworkPreviewBean paperhomeworkpreviewbean)
    {
        TestOrderInfo testorderinfo = loader.activity.testDataHelper.getTestData(paperhomeworkpreviewbean);
        // Must be set before the download finishes, because PaperDataCallback.onSucceed reads
        // testList to decide between HTML and the "1" marker.
        loader.activity.testList = testorderinfo.getTestList();
        ResourceDownloader2 resourcedownloader2 = new ResourceDownloader2(loader.activity);
        resourcedownloader2.downloadPaperResources(paperhomeworkpreviewbean, new PaperDataCallback(this));
    }

    @Override
    public void onFail(String s)
    {
        // The service's message is shown as is. The load ends in the
        // activity's error path, which closes its 数据加载中 dialog.
        Toast.makeText(loader.activity, s, Toast.LENGTH_SHORT).show();
        emitter.tryOnError(new Exception(s));
    }
}
