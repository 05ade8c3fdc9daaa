/*
 * Third step of the save chain: once upload parameters for the page snapshot image arrive, it
 * builds the signed form fields and passes the URL, the image file and those fields to
 * cosUploader.uploadFile, with FileUploadCallback taking the response. It reaches the activity and
 * the save's mode and target page through ImageUploadCallback and its SaveCallback. On mode 1 an
 * error still switches to the requested page.
 */
package com.brivetro.teacher.activity.exercisebook;

import android.util.Log;
import android.widget.Toast;

import com.brivetro.teacher.Utils.PenBookApi;
import com.brivetro.teacher.javabean.CosBean;
import com.brivetro.teacher.javabean.OssBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

class CosUploadCallback implements PenBookApi.OssConfCallback {
    final ImageUploadCallback imageCallback;
    final File file;

    CosUploadCallback(ImageUploadCallback imageCallback, File file) {
        this.imageCallback = imageCallback;
        this.file = file;
    }

    @Override
    public void onCosResult(CosBean result) {
        Log.d("ExerciseBookActivity", "onSuccessCos:initTxtandImg " + result);
        CosBean.Data data = result.getData();
        Map<String, String> fields = new HashMap<>();
        fields.put("key", data.getCosKey());
        fields.put("q-sign-algorithm", data.getQSignAlgorithm());
        fields.put("q-ak", data.getQAk());
        fields.put("q-key-time", data.getQKeyTime());
        fields.put("q-signature", data.getQSignature());
        fields.put("policy", data.getPolicy());
        // Kept on the activity because FileUploadCallback sends it as img_name in the practice
        // record.
        imageCallback.saveCallback.activity.imgFileName = data.getFileName();
        imageCallback.saveCallback.activity.cosUploader.uploadFile(data.getUrl(), file, file.getName(), fields, new FileUploadCallback(this));
    }

    /**
     * Only the signed-form result continues the chain; this result just closes the loading dialog.
     */
    @Override
    public void onOssResult(OssBean data) {
        imageCallback.saveCallback.activity.dismissLoading();
    }

    @Override
    public void onError(String msg) {
        if (imageCallback.saveCallback.mode == 1) {
            Toast.makeText(imageCallback.saveCallback.activity, "保存失败", Toast.LENGTH_SHORT).show();
            imageCallback.saveCallback.activity.switchToPage(imageCallback.saveCallback.page);
        }

        imageCallback.saveCallback.activity.dismissLoading();
    }
}
