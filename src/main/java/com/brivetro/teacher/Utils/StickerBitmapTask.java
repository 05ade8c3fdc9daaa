/*
 * Composites sticker overlays onto a bitmap off the main thread. The background step copies the
 * source bitmap into a mutable ARGB_8888 bitmap and inverts the sticker view's transform. It then
 * hands a canvas on the copy, plus that inverse, to the subclass's drawOverlay. The composite
 * replaces the bitmap in the same params object, which onResult then receives on the main thread.
 */
package com.brivetro.teacher.Utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Build;

import com.brivetro.teacher.activity.teaching.MySmartNotebookActivity;
import com.brivetro.teacher.view.StickerItem;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class StickerBitmapTask extends AsyncTask<StickerBitmapTask.BitmapTaskParams, Void, StickerBitmapTask.BitmapTaskParams> {

    private MySmartNotebookActivity activity;

    public StickerBitmapTask(MySmartNotebookActivity activity) {
        this.activity = activity;
    }

    @Override
    protected BitmapTaskParams doInBackground(BitmapTaskParams... bs) {
        //1.获取贴纸视图的变换矩阵
        Matrix m = activity.stickerView.getMatrix();
        //2.创建空bitmap
        Bitmap bitmap = bs[0].bitmap;
        Bitmap tempBitmap = Bitmap.createBitmap(
                bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        //3.合成图片
        Bitmap rsBitmap = Bitmap.createBitmap(bs[0].bitmap).copy(Bitmap.Config.ARGB_8888, true);
        // Drawing goes onto rsBitmap, the mutable copy, so nothing is drawn onto the caller's
        // source bitmap.
        Canvas tempCanvas = new Canvas(rsBitmap);
        float[] values = new float[9];
        // Android matrices hold 9 floats in row-major 3x3 order; Matrix3 inverts them and the
        // result is loaded back into an Android Matrix.
        m.getValues(values);
        Matrix3 matrix3 = new Matrix3(values);
        Matrix3 invert = matrix3.invert();
        Matrix matrix = new Matrix();
        matrix.setValues(invert.getMatrix());
        // Subclasses draw with the inverse of the sticker view's transform rather than the
        // transform itself.
        drawOverlay(tempCanvas, matrix);


        // Only the first params object is read or returned; any further arguments to execute are
        // ignored.
        bs[0].bitmap = rsBitmap;
        return bs[0];
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    protected void onCancelled(BitmapTaskParams bitmapParams) {
        super.onCancelled(bitmapParams);
    }

    @Override
    protected void onPostExecute(BitmapTaskParams params) {
        super.onPostExecute(params);
        // Runs on the main thread after doInBackground, so subclasses may touch views here.
        onResult(params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (activity.isFinishing()) {
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    public abstract void drawOverlay(Canvas rsCanvas, Matrix transFormMatrix);

    public abstract void onResult(BitmapTaskParams params);

    public static class BitmapTaskParams {
        Bitmap bitmap;
        String path;
        LinkedHashMap<Integer, StickerItem> stickers;

        /**
         * Left null by the three-argument constructor.
         */
        List<File> files;

        public BitmapTaskParams(Bitmap bitmap, String path, LinkedHashMap<Integer, StickerItem> stickers) {
            this.bitmap = bitmap;
            this.path = path;
            this.stickers = stickers;
        }

        public BitmapTaskParams(Bitmap bitmap, String path, LinkedHashMap<Integer, StickerItem> stickers, List<File> files) {
            this.bitmap = bitmap;
            this.path = path;
            this.stickers = stickers;
            this.files = files;
        }

        public LinkedHashMap<Integer, StickerItem> getStickers() {
            return stickers;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public List<File> getFiles() {
            return files;
        }

        public String getPath() {
            return path;
        }
    }
}
