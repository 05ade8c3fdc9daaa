/*
 * Receives the outcome of the COS form upload started by UploadCallbackHandler. A network failure
 * or a non-2xx reply hides the loading state and deletes the local file. A success hands the file
 * and this CosBean to the activity's saveImageAndUpload, with the OssBean slot null.
 */
package com.brivetro.teacher.activity.homework;

import android.util.Log;

import com.brivetro.teacher.javabean.CosBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * COS 上传请求的回调。
 */
class CosUploadCallback implements Callback {
    final UploadCallbackHandler handler;
    final CosBean bean;

    CosUploadCallback(UploadCallbackHandler outer, CosBean bean) {
        this.handler = outer;
        this.bean = bean;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        handler.activity.showLoading(false);

        // The delete runs while the log message is built, and its true/false result is appended;
        // dropping this line would leave the file on disk.
        Log.e("AssignmentReviewActivit", "SaveImgAndCos:onFailure: " + e.getMessage() + handler.file.delete());
    }

    /**
     * OkHttp calls onResponse for any HTTP status, so a non-2xx reply is handled here as a failure.
     */
    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() consumes the body, so it cannot be read again in this callback.
        Log.d("AssignmentReviewActivit", "SaveImgAndCos:onResponse: " + response.body().string());
        if (!response.isSuccessful()) {
            handler.activity.showLoading(false);
            Log.e("AssignmentReviewActivit", "SaveImgAndCos:onResponse: " + response.code() + handler.file.delete());
            return;
        }
        this.handler.activity.saveImageAndUpload(handler.file, null, bean);
    }
}
