package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * A drawing board laid over a page: the finger draws strokes with the pen set by setPaint, or
 * erases them after setEarser. The strokes are kept in a bitmap of the board's size.
 */
public class BrushView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private boolean viewChange;
    private float lastX, lastY;

    public BrushView(Context context) {
        this(context, null);
    }

    public BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        setPaint(Color.RED, 5);
    }

    /** Pen mode with this colour and width in pixels. */
    public void setPaint(int color, int width) {
        paint.setXfermode(null);
        paint.setColor(color);
        paint.setStrokeWidth(width);
    }

    /** Eraser mode: strokes drawn now clear what is under them. */
    public void setEarser() {
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        paint.setStrokeWidth(40);
    }

    /** Removes every stroke. */
    public void clear() {
        if (bitmap != null) {
            bitmap.eraseColor(Color.TRANSPARENT);
        }
        path.reset();
        invalidate();
    }

    /** Removes every stroke and resizes the board to width x height. */
    public void clearAll(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp != null) {
            lp.width = width;
            lp.height = height;
            setLayoutParams(lp);
        }
        newBitmap(width, height);
        path.reset();
        invalidate();
    }

    /** Marks that the layout under the board changed: the next draw starts on a fresh board. */
    public void setViewChange(boolean viewChange) {
        this.viewChange = viewChange;
        invalidate();
    }

    private void newBitmap(int width, int height) {
        if (width <= 0 || height <= 0) {
            return;
        }
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) {
            newBitmap(w, h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (viewChange) {
            viewChange = false;
            newBitmap(getWidth(), getHeight());
        }
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        if (paint.getXfermode() == null) {
            canvas.drawPath(path, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                path.reset();
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                if (paint.getXfermode() != null && bitmapCanvas != null) {
                    bitmapCanvas.drawPath(path, paint);
                }
                break;
            case MotionEvent.ACTION_UP:
                path.lineTo(x, y);
                if (bitmapCanvas != null) {
                    bitmapCanvas.drawPath(path, paint);
                }
                path.reset();
                break;
            default:
                return false;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
