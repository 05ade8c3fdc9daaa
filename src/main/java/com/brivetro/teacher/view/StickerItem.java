package com.brivetro.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A picture pasted onto a page: the bitmap, where it is drawn (dstRect, through matrix) and how
 * far it was moved (mDx, mDy); while selected, a frame is drawn round it.
 */
public class StickerItem {

    public Bitmap bitmap;
    public RectF dstRect;
    public Matrix matrix;
    public float mDx;
    public float mDy;
    public boolean isDrawHelpTool;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerItem(Context context) {
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.BLUE);
        framePaint.setStrokeWidth(3);
    }

    /** Places the bitmap at half the view's width, centred in the view. */
    public void init(Bitmap bitmap, View parent) {
        float width = Math.max(1, parent.getWidth() / 2f);
        float height = width * bitmap.getHeight() / bitmap.getWidth();
        RectF dst = new RectF(0, 0, width, height);
        init(bitmap, parent, dst, (parent.getWidth() - width) / 2, (parent.getHeight() - height) / 2, 0, 1);
    }

    /** Places the bitmap in dst_tool, moved by (start_x, start_y), turned by degree, scaled by sx. */
    public void init(Bitmap bitmap, View parent, RectF dst_tool, float start_x, float start_y, float degree, float sx) {
        this.bitmap = bitmap;
        this.dstRect = new RectF(dst_tool);
        this.mDx = start_x;
        this.mDy = start_y;
        this.matrix = new Matrix();
        matrix.setRectToRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), dstRect, Matrix.ScaleToFit.FILL);
        matrix.postScale(sx, sx, dstRect.left, dstRect.top);
        matrix.postRotate(degree, dstRect.centerX(), dstRect.centerY());
        matrix.postTranslate(start_x, start_y);
        dstRect.offset(start_x, start_y);
        isDrawHelpTool = true;
    }

    /** Moves the sticker by (dx, dy). */
    void move(float dx, float dy) {
        matrix.postTranslate(dx, dy);
        dstRect.offset(dx, dy);
        mDx += dx;
        mDy += dy;
    }

    public void drawInCanvasFrame(Canvas canvas) {
        canvas.drawBitmap(bitmap, matrix, null);
        if (isDrawHelpTool) {
            canvas.drawRect(dstRect, framePaint);
        }
    }
}
