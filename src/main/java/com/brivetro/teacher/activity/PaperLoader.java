/*
 * Observable source for one paper id. Each subscription starts a new preview request, and the
 * PaperCallback it passes in holds this loader and the emitter for the later steps.
 */
package com.brivetro.teacher.activity;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

// 请求指定id 的试卷数据
class PaperLoader implements ObservableOnSubscribe<String> {
    final FindExamPaperActivity activity;
    final String paperId;

    PaperLoader(FindExamPaperActivity findexampaperactivity, String s)
    {
        activity = findexampaperactivity;
        paperId = s;
    }

    /**
     * Runs on the io scheduler set in loadPaperHtml. The arguments "3", "" and false are passed
     * unchanged to the paper service.
     */
    @Override
    public void subscribe(final ObservableEmitter<String> emitter)
        throws Exception
    {
        activity.paperService.getPracticeTestsForPreview("3", paperId, "", false, new PaperCallback(this, emitter));
    }
}
