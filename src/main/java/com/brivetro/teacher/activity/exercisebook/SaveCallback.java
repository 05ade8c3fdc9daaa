/*
 * First callback of the save chain started by saveRecording. It receives the upload parameters
 * returned for the zip (key, signature fields, policy, target URL and server file name), builds
 * the form fields and uploads the zip, passing itself to ImageUploadCallback. Its fields carry the
 * save's context, such as mode, target page, stamp and folder, which the later callbacks read
 * through this object.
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

class SaveCallback implements PenBookApi.OssConfCallback {
    final File file;
    final int mode;
    final Integer page;
    final String timestamp;
    final String folder;
    final File imageFile;
    final ExerciseBookActivity activity;

    SaveCallback(ExerciseBookActivity activity, File file, int mode, Integer page, String timestamp, String folder, File imageFile) {
        this.activity = activity;
        this.file = file;
        this.mode = mode;
        this.page = page;
        this.timestamp = timestamp;
        this.folder = folder;
        this.imageFile = imageFile;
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
        // Kept on the activity and sent later by FileUploadCallback as file_name.
        activity.dataFileName = data.getFileName();
        activity.cosUploader.uploadFile(data.getUrl(), file, file.getName(), fields, new ImageUploadCallback(this));
    }

    @Override
    public void onOssResult(OssBean data) {
        activity.dismissLoading();
    }

    /**
     * Mode 1 means the save came from page navigation, so the target page is still shown after the
     * failure; page is non-null only in that mode.
     */
    @Override
    public void onError(String msg) {
        if (mode == 1) {
            Toast.makeText(activity, "保存失败", Toast.LENGTH_SHORT).show();
            activity.switchToPage(page);
        }

        activity.dismissLoading();
    }
}
