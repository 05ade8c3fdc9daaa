/*
 * Downloads a file through HttpUtils.download while a non-cancelable progress dialog is shown,
 * then reports the saved File or a fixed error text through DownloadCallback. One dialog is
 * created lazily and reused for later downloads by the same FileDownloader, and a null callback is
 * allowed.
 */
package com.brivetro.teacher.Utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import java.io.File;

import org.xutils.common.Callback;

public class FileDownloader {
    private static final String TAG = FileDownloader.class.getName();
    private Context context;
    private ProgressDialog progressDialog;

    public FileDownloader(Context context) {
        this.context = context;
    }

    public interface DownloadCallback {
        void onSuccess(File file);
        void onError(String errorMessage);
    }
    /**
     * The isShowing check lets an outcome handler and onFinished both call this; the second call
     * does nothing.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Title and message are set on every call, so a reused dialog always shows the same text.
     */
    private void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setTitle("请稍等");
        progressDialog.setMessage("文档加载中……");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }
    public void download(final String pdfUrl, final String saveFileName, final DownloadCallback callback) {
        // 在下载之前先显示进度窗
        showProgress();

        HttpUtils.download(pdfUrl, saveFileName, new Callback.CommonCallback<File>() {
            @Override
            public void onSuccess(File file) {
                // 下载成功之后取消进度窗并返回文件结果
                dismissProgress();
                Log.i(TAG, "onSuccess: "+file.toString());
                if (callback != null) {
                    callback.onSuccess(file);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                // 下载失败之后取消进度窗并返回错误信息
                dismissProgress();
                // The Throwable is not passed on; callers get only this fixed text.
                if (callback != null) {
                    callback.onError("加载失败，请重新加载！");
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                // 下载取消之后取消进度窗并返回错误信息
                dismissProgress();
                if (callback != null) {
                    callback.onError("加载取消！");
                }
            }

            @Override
            public void onFinished() {
                // 下载结束之后取消进度窗
                dismissProgress();
            }
        });
    }
}
