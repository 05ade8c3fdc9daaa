/*
 * Turns a Bitmap into a JPEG file named image.jpg in a composition folder under a storage root,
 * shrinks that file below 1 MB, and uploads it through HomeworkUtils while a spinner dialog is
 * shown. On upload success it checks the name the server returned and renames the file to it, then
 * reports the new path. recognizeText passes that key on to OCR. pickImage and captureImage only
 * start the picker or camera, so the hosting Activity must handle the results for request codes
 * 100 and 101 and feed the bitmap back in.
 */
package com.brivetro.teacher.Utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;

import com.brivetro.teacher.javabean.CompositionGeneralBasicOCRBean;
import com.brivetro.teacher.javabean.CompositionUploadTestImgBean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片选择上传
 */
public class ImageUploadHelper {
    private Context context;

    /**
     * Passed to StorageUtils.getStoragePath, presumably as the space the chosen root must offer;
     * 200 * 1024 * 1024 = 209715200 bytes.
     */
    public static long maxFileSize = 200 * 1024 * 1024; // 200MB

    // 存储根目录
    private String storageRoot;

    /**
     * Performs both the image upload and the OCR request; it is built from the same context in the
     * constructor.
     */
    private HomeworkUtils uploader;

    // 进度对话框
    private ProgressDialog progressDialog;

    // 上传回调接口
    public interface ImageUploadCallback {
        void onSuccess(CompositionUploadTestImgBean result,String testKey);
        void onError(String error);
    }

    // OCR识别结果回调接口
    public interface OcrResultCallback {
        void onSuccess(CompositionGeneralBasicOCRBean ocrResult);
        void onError(String error);
    }

    /**
     * context must be an Activity for pickImage and captureImage, which cast it.
     */
    public ImageUploadHelper(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        this.context = context;
        uploader = new HomeworkUtils(context);
        // Every path below is built by plain string concatenation, so storageRoot has to end with
        // a separator for composition to become a subfolder of it.
        storageRoot = StorageUtils.getStoragePath(maxFileSize);
    }

    // 创建进度对话框
    private void createProgressDialog() {
        // Built lazily; dismissProgress nulls the field, so each upload gets a fresh dialog.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setTitle("上传图片");
            progressDialog.setMessage("图片正在上传中...");
            // Not cancelable, so the spinner stays up until the upload callback dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
    }

    // 显示进度对话框
    private void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    // 取消进度对话框
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Clearing the field lets createProgressDialog build a new dialog for the next upload.
            progressDialog = null;
        }
    }

    // 判断文件是否位于指定目录之内
    private static boolean isInsideFolder(File folder, File file) {
        // Canonical paths resolve ".." and symlinks before the prefix test. For example, with the
        // folder /s/composition and a name of ../x.jpg, the path becomes /s/x.jpg and the test
        // fails.
        try {
            String base = folder.getCanonicalPath();
            String path = file.getCanonicalPath();
            // The appended separator keeps the folder itself, or a sibling such as
            // /s/compositionX, from counting as inside.
            return path.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    // 缩放bitmap的辅助方法
    private Bitmap scaleBitmap(Bitmap bitmap, int rectWidth, int rectHeight, ByteArrayOutputStream os, int quality) {
        // Draws the whole source stretched into a new rectWidth x rectHeight ARGB bitmap. It then
        // recycles the source, so callers must use only the returned bitmap afterwards.
        Bitmap tempBitmap = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tempBitmap);
        Rect rect = new Rect(0, 0, tempBitmap.getWidth(), tempBitmap.getHeight());
        canvas.drawBitmap(bitmap, null, rect, null);
        if (!bitmap.isRecycled()) {
            bitmap.recycle();
        }

        // The JPEG bytes are appended to os, so callers reset os before each new pass.
        tempBitmap.compress(Bitmap.CompressFormat.JPEG, quality, os);
        return tempBitmap;
    }

    // 上传bitmap的方法
    public void uploadBitmap(Bitmap bitmap, final ImageUploadCallback callback) {
        // save the bitmap to a file
        File file = saveBitmapToFile(bitmap, "composition");
        // Compression runs before the existence check. Both saveBitmapToFile and compressToSize
        // delete the file when writing fails, so either failure ends in the error callback here.
        compressToSize(file, 1024 * 1024);
        if (!file.exists()) {
            callback.onError("图片保存失败！");
            return;
        }

        // 创建并显示进度对话框
        createProgressDialog();
        showProgress();

        // upload the bitmap
        uploader.uploadTestImage(file, new HomeworkUtils.UploadTestImgCallback() {
            @Override
            public void onSuccess(CompositionUploadTestImgBean result) {
                // 取消进度对话框
                dismissProgress();

                // rename the file to the name returned by the server
                String name = result.getFile();
                // Rebuilds the path that saveBitmapToFile wrote for the name composition instead
                // of reusing file; the two must stay in step.
                File oldFile = new File(storageRoot  + "composition/image.jpg");
                File newFile = new File(storageRoot  + "composition/" + name);

                // The four checks run in order: same name, name escaping the folder, source
                // missing, target already present. The first one that fails reports an error and
                // leaves the file as it is.
                if ("image.jpg".equals(name)) {
                    callback.onError("新文件名和旧文件名相同...");
                    return;
                }

                if (!isInsideFolder(new File(storageRoot + "composition"), newFile)) {
                    callback.onError(name + "文件名无效！");
                    return;
                }

                if (!oldFile.exists()) {
                    callback.onError(oldFile.getName() + "不存在！");
                    return;
                }

                if (newFile.exists()) {
                    callback.onError(name + "已经存在！");
                    return;
                }

                // rename the file
                oldFile.renameTo(newFile);

                // call the callback
                callback.onSuccess(result,newFile.getPath());
            }

            @Override
            public void onError(String error) {
                // 取消进度对话框
                dismissProgress();

                // The dialog is closed before the error is passed on, so the UI is not stuck
                // behind the non-cancelable spinner.
                callback.onError(error);
            }
        });
    }

	// 压缩bitmap的方法
    public void compressToSize(File bitmapFile,long fileSize_ToCompress) {
        long targetFileSize = fileSize_ToCompress;
        Log.e("msg",String.format("compressBmpFileToTargetSize start file.length():%d",bitmapFile.length()));
        // Files already at or below the target are left untouched.
        if (bitmapFile.length() > targetFileSize) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // The options are not set to bounds-only, so the full image is decoded and
            // outWidth/outHeight hold its real size.
            Bitmap bitmap = BitmapFactory.decodeFile(bitmapFile.getAbsolutePath(),option);
            //计算需要缩放到长宽具体数值
            int rectWidth = option.outWidth / 2;
            int rectHeight = option.outHeight / 2;
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            // Example: a 4000x3000 image becomes 2000x1500. If that JPEG is still over 1 MB, the
            // loop tries 1000x750, then 500x375, and so on.
            bitmap = scaleBitmap(bitmap,rectWidth,rectHeight,os,100); //第一次按长宽的1/2压缩且质量填充100
            int qua = 0;

            //当bitmap压缩后还是比特定值大，且缩放次数还在允许范围内，继续缩小
            while (os.size() > targetFileSize && qua <= 10) {
                rectWidth = rectWidth / 2;
                rectHeight = rectHeight / 2;
                qua++;
                os.reset();
                bitmap = scaleBitmap(bitmap,rectWidth,rectHeight, os, 100);
            }

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(bitmapFile);
                fos.write(os.toByteArray());
                fos.flush();
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                // On a failed write the partial file is removed, which uploadBitmap then sees as a
                // missing file.
                bitmapFile.delete();
            }
        }
        Log.e("msg",String.format("compressBmpFileToTargetSize end file.length():%d",bitmapFile.length()));
    }



    // Ocr识别方法
    public void recognizeText(String testImgKey, final OcrResultCallback callback) {
        // Forwards the key unchanged; on success that is the stored path passed to
        // ImageUploadCallback.onSuccess, and both outcomes are relayed to the caller.
        uploader.getCompositionOcr(testImgKey, new HomeworkUtils.CompositionOcrCallback() {
            @Override
            public void onSuccess(CompositionGeneralBasicOCRBean result) {
                callback.onSuccess(result);
            }

            @Override
            public void onError(String error) {
                callback.onError(error);
            }
        });
    }

    // bitmap转文件
    public File saveBitmapToFile(Bitmap bitmap, String name) {
        // Quality 100 keeps the first encoding at full quality; size reduction is left to
        // compressToSize.
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // compress bitmap to jpeg
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);

        // create the storage root
        File root = new File(storageRoot);
        if (!root.exists()) {
            root.mkdirs();
        }

        // create the storage dir
        File dir = new File(storageRoot + name);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // create the file
        File file = new File(storageRoot + name + "/image.jpg");
        try {
            // createNewFile leaves an existing file alone, and the FileOutputStream opened next
            // truncates it.
            file.createNewFile();
            FileOutputStream fos = new FileOutputStream(file);
            try {
                // Copies the in-memory JPEG to disk in 100 KB chunks; the finally block closes the
                // stream even if a write fails.
                byte[] buffer = new byte[100 * 1024]; // 100kb
                int len = 0;
                InputStream is = new ByteArrayInputStream(os.toByteArray());
                while ((len = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }

        // The File is returned even when writing failed and it was deleted, so callers must check
        // exists(), as uploadBitmap does.
        return file;
    }

    public void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        ((Activity)context).startActivityForResult(intent, 100);
    }

    public void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ((Activity)context).startActivityForResult(intent, 101);
    }
}
