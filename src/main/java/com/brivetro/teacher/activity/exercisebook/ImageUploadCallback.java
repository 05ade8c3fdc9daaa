/*
 * Second step of the save chain: after the zip upload answers, it writes the current canvas
 * snapshot to a second image file named with the same stamp and asks for upload parameters for it,
 * continuing in CosUploadCallback. An HTTP error, a network failure or a failed image write ends
 * the chain with the loading dialog dismissed and, in mode 1, a switch to the requested page.
 */
package com.brivetro.teacher.activity.exercisebook;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import com.brivetro.teacher.Utils.FileUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

class ImageUploadCallback implements Callback {
    final SaveCallback saveCallback;

    ImageUploadCallback(SaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        Log.e("ExerciseBookActivity", "onFailure:initTxtandImg " + e.getMessage());
        if (saveCallback.mode == 1) {
            Toast.makeText(saveCallback.activity, "保存数据上传服务器失败", Toast.LENGTH_SHORT).show();
            saveCallback.activity.switchToPage(saveCallback.page);
        }
        saveCallback.activity.dismissLoading();
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        Log.d("ExerciseBookActivity", "onResponse:initTxtandImg " + saveCallback.file.getAbsolutePath());
        response.close();
        if (!response.isSuccessful()) {
            // onFailure toasts and switches page, so it runs on the main thread.
            saveCallback.activity.runOnUiThread(() -> onFailure(call, new IOException("HTTP " + response.code())));
            return;
        }
        // Named with the zip's stamp so both files of one save share it; the suffix keeps it apart
        // from the image already inside the zip.
        String imgFileName2 = "image" + saveCallback.timestamp + "_save.png";
        File imgFile2 = FileUtils.getFile(saveCallback.folder, imgFileName2);
        Log.d("ExerciseBookActivity", "initTxtandImg: " + imgFile2.getAbsolutePath() + (saveCallback.activity.canvasFrame.signatureView.saveBitmap != null) + imgFile2.exists());
        boolean b = saveCallback.activity.saveBitmap(saveCallback.activity.canvasFrame.signatureView.saveBitmap, imgFile2.getAbsolutePath(), Bitmap.CompressFormat.JPEG, 100);
        // Both the file and the compress result must hold before uploading; otherwise the chain
        // stops here.
        if (imgFile2.exists() && b) {
            Log.d("ExerciseBookActivity", "initTxtandImg:initTxtandImg " + FileUtils.getFileInfo(imgFile2.getAbsolutePath(), 3));
            saveCallback.activity.uploader.getOssConf(imgFile2.getName(), 0, 1, new CosUploadCallback(this, imgFile2));
        } else {
            if (saveCallback.mode == 1) {
                Toast.makeText(saveCallback.activity, "智慧本图片数据生成失败", Toast.LENGTH_SHORT).show();
                saveCallback.activity.switchToPage(saveCallback.page);
            }
            saveCallback.activity.dismissLoading();
        }
    }
}
