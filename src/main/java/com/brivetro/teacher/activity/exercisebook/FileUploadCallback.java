/*
 * Fourth step of the save chain: after the snapshot image upload answers, it assembles the
 * practice record for the current page and submits it through the activity's ExercisesUtils, with
 * SaveRecordCallback handling the reply. The record has two parts: a file entry keyed by the page
 * address that names the uploaded zip and image, and a list of item values taken from the page's
 * config JSON. Failures close the loading dialog and, in mode 1, still switch to the requested
 * page.
 */
package com.brivetro.teacher.activity.exercisebook;

import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.brivetro.teacher.javabean.PenPagePrsBean;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

class FileUploadCallback implements Callback {
    final CosUploadCallback cosCallback;

    FileUploadCallback(CosUploadCallback cosCallback) {
        this.cosCallback = cosCallback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        cosCallback.imageCallback.saveCallback.activity.dismissLoading();
        Log.d("ExerciseBookActivity", "onFailure: IOException" + e.getMessage());
        if (cosCallback.imageCallback.saveCallback.mode == 1) {
            Toast.makeText(cosCallback.imageCallback.saveCallback.activity, "上传数据保存失败", Toast.LENGTH_SHORT).show();
            cosCallback.imageCallback.saveCallback.activity.switchToPage(cosCallback.imageCallback.saveCallback.page);
        }
    }

    @Override
    public void onResponse(Call call, final Response response) throws IOException {
        try {
            Log.d("ExerciseBookActivity", "onResponse:initTxtandImg " + cosCallback.file.getAbsolutePath());
            if (!response.isSuccessful()) {
                // onFailure shows a toast and switches page, so it is run on the main thread
                // rather than on the response thread.
                cosCallback.imageCallback.saveCallback.activity.runOnUiThread(() -> onFailure(call, new IOException("HTTP " + response.code())));
                return;
            }
            // All values are read from the activity now, when the response arrives, so they
            // describe whatever page is current at that moment; imgFileName and dataFileName were
            // stored by CosUploadCallback and SaveCallback.
            JSONObject fileData = new JSONObject();
            JSONObject dataA1_06 = new JSONObject();
            dataA1_06.put("bookId", cosCallback.imageCallback.saveCallback.activity.penBookId);
            dataA1_06.put("pageId", cosCallback.imageCallback.saveCallback.activity.pageId);
            dataA1_06.put("pa", cosCallback.imageCallback.saveCallback.activity.pageAddress);
            dataA1_06.put("page", cosCallback.imageCallback.saveCallback.activity.pageNumber);
            dataA1_06.put("img_name", cosCallback.imageCallback.saveCallback.activity.imgFileName);
            dataA1_06.put("file_name", cosCallback.imageCallback.saveCallback.activity.dataFileName);
            fileData.put(cosCallback.imageCallback.saveCallback.activity.pageAddress, dataA1_06);
            JSONArray prsDataArray = new JSONArray();
            // penPage's config is a JSON string; a parse failure lands in the catch below and ends
            // the chain.
            JSONObject pocketJson = new JSONObject(cosCallback.imageCallback.saveCallback.activity.penPage.getConfig());
            Gson gson = new Gson();
            PenPagePrsBean penPagePrsBean = gson.fromJson(pocketJson.toString(), PenPagePrsBean.class);
            Log.d("ExerciseBookActivity", "onResponse:initTxtandImg " + penPagePrsBean);
            for (PenPagePrsBean.Mpts mpt : penPagePrsBean.getMpts()) {
                // Items with tid -1 or no points are left out; for the rest only the first point's
                // type and value are sent. Example: tid 5 with points (a,1) and (b,2) gives {tid:
                // 5, type: a, value: 1}.
                if (mpt.getTid().equals("-1") || mpt.getPts() == null || mpt.getPts().size() <= 0) {
                    continue;
                }
                JSONObject prsData = new JSONObject();
                prsData.put("tid", mpt.getTid());
                prsData.put("type", mpt.getPts().get(0).getType());
                prsData.put("value", mpt.getPts().get(0).getValue());
                prsDataArray.put(prsData);
            }
            cosCallback.imageCallback.saveCallback.activity.apiClient.submitPracticeRecord(cosCallback.imageCallback.saveCallback.activity.bookId, cosCallback.imageCallback.saveCallback.activity.studentId, cosCallback.imageCallback.saveCallback.activity.penBookId, fileData, prsDataArray, "0", new SaveRecordCallback(this));
        } catch (Exception e) {
            if (cosCallback.imageCallback.saveCallback.mode == 1) {
                Toast.makeText(cosCallback.imageCallback.saveCallback.activity, "保存失败，数据异常", Toast.LENGTH_SHORT).show();
                cosCallback.imageCallback.saveCallback.activity.switchToPage(cosCallback.imageCallback.saveCallback.page);
            }
            Log.d("ExerciseBookActivity", "onResponse: " + e.getMessage());
            cosCallback.imageCallback.saveCallback.activity.dismissLoading();
        } finally {
            // Closed here on every path, including the early return for a failed HTTP status.
            response.close();
        }
    }
}
