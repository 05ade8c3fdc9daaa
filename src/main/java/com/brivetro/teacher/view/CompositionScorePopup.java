/*
 * Builds a text summary from the nested score counts and shows it in an alert dialog. If any
 * object on the way to the counts is null, the dialog shows the no-data text instead.
 */
package com.brivetro.teacher.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.brivetro.teacher.javabean.CompositionScoreDataBean;

/** The composition score summary of a class: how many compositions were poor, fair and excellent. */
public class CompositionScorePopup {
    private final Context context;
    private final CompositionScoreDataBean scoreData;

    public CompositionScorePopup(Context context, CompositionScoreDataBean scoreData) {
        this.context = context;
        this.scoreData = scoreData;
    }

    public void show(Activity activity) {
        // This fallback stays the message unless every level of the data below is present.
        String message = "暂无数据";
        // Each level is checked in turn, because a null at any level would otherwise throw on the
        // next call.
        if (scoreData != null && scoreData.getData() != null && scoreData.getData().getCompositionData2() != null
                && scoreData.getData().getCompositionData2().getData() != null) {
            CompositionScoreDataBean.CountsBean counts = scoreData.getData().getCompositionData2().getData();
            // The three counts fill the poor, fair and excellent lines in that order; counts 3, 5
            // and 2 give three lines reading 3, 5 and 2 articles.
            message = "待提高：" + counts.get$1() + "篇\n良好：" + counts.get$2() + "篇\n优秀：" + counts.get$3() + "篇";
        }
        // The dialog is built on the activity passed in; a null button listener just closes the
        // dialog.
        new AlertDialog.Builder(activity).setTitle("作文评分").setMessage(message).setPositiveButton("确定", null).show();
    }
}
