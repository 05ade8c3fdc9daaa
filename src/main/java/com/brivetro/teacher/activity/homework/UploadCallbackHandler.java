/*
 * Receives the upload credentials from PenBookApi and starts the upload of one file. onError hides
 * the loading state and deletes the file. onCosResult and onOssResult copy the signed fields from
 * their bean into a form-field map. They pass it, with the target URL, the file and its name, to
 * the activity's uploader. The matching Cos or Oss upload callback gets this handler, which shares
 * file and activity with it.
 */
package com.brivetro.teacher.activity.homework;

import android.util.Log;

import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.javabean.CosBean;
import com.brivetro.teacher.javabean.OssBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 获取上传凭证后，组装表单参数并上传文件的回调。
 */
class UploadCallbackHandler implements PenBookApi.OssConfCallback {
    /**
     * Shared with the upload callbacks, which delete it on any failure.
     */
    final File file;
    final String name;
    final AssignmentReviewActivity activity;

    UploadCallbackHandler(AssignmentReviewActivity activity, File file, String name) {
        this.activity = activity;
        this.file = file;
        this.name = name;
    }

    @Override
    public void onError(String info) {
        activity.showLoading(false);
        // As in the upload callbacks, the delete happens inside the log message.
        Log.e("AssignmentReviewActivit", "SaveTxtAndOss:onFailure:info " + info + file.delete());
    }

    @Override
    public void onCosResult(CosBean bean) {
        CosBean.Data data = bean.getData();
        // The field names are fixed; the values come straight from the bean's data.
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("key", data.getCosKey());
        paramsMap.put("q-sign-algorithm", data.getQSignAlgorithm());
        paramsMap.put("q-ak", data.getQAk());
        paramsMap.put("q-key-time", data.getQKeyTime());
        paramsMap.put("q-signature", data.getQSignature());
        paramsMap.put("policy", data.getPolicy());

        activity.uploader.uploadFile(data.getUrl(), file, name, paramsMap, new CosUploadCallback(this, bean));
    }

    @Override
    public void onOssResult(OssBean bean) {
        Log.d("AssignmentReviewActivit", "SaveTxtAndOss:OssBean " + bean);
        OssBean.DataBean data = bean.getData();

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("OSSAccessKeyId", data.getOSSAccessKeyId());
        paramsMap.put("key", data.getKey());
        paramsMap.put("policy", data.getPolicy());
        paramsMap.put("signature", data.getSignature());
        paramsMap.put("expire", data.getExpire());

        activity.uploader.uploadFile(data.getUrl(), file, name, paramsMap, new OssUploadCallback(this, bean));
    }
}
