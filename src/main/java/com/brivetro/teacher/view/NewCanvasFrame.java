/*
 * Shows a student's page picture with the teacher's pen strokes drawn over it, and lets the frame
 * be pinch-zoomed and dragged. The frame holds one SignatureView and sets its own height to its
 * width times PenActivity.pageRatio. Pen points go to SignatureView.addPoint or drawStrokes; each
 * one is scaled from pen-page units to view pixels and added to one Path, and both bitmaps are
 * then redrawn. touchListener is not attached to any view here, so the owner must set it, and it
 * should call initSize first so panning has bounds.
 */
package com.brivetro.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.LinearLayout;

import com.brivetro.teacher.activity.blepen.PenActivity;
import com.minobex.blepenlib.data.CoordinateInfo;

import java.util.List;

/**
 * The page being reviewed with the smart pen: the student's page picture under the teacher's pen
 * strokes. Its height follows its width by PenActivity.pageRatio; pen coordinates up to PenActivity.penPageWidth
 * by PenActivity.penPageHeight map onto it. touchListener pinch-zooms and moves the frame.
 */
public class NewCanvasFrame extends LinearLayout {

    /**
     * Receives the clamped scale, from 1 to 3, after each pinch step.
     */
    public interface OnScaleListener {
        void onScale(float scale);
    }

    /**
     * Receives the ACTION_UP event of each gesture that reaches touchListener.
     */
    public interface OnFinishTouchListener {
        void onFinishTouch(MotionEvent event);
    }

    public SignatureView signature;
    public View.OnTouchListener touchListener;
    private OnScaleListener scaleListener;
    private OnFinishTouchListener finishTouchListener;
    /**
     * The current zoom starts at 1. It is shared by the pinch callback, which clamps it, and by
     * the drag code, which uses it to bound panning.
     */
    private float scale = 1f;
    /**
     * Both values stay 0 until initSize is called; the drag bounds then fall back to the frame's
     * own size through Math.max.
     */
    private int containerWidth, containerHeight;

    public NewCanvasFrame(Context context, int width) {
        super(context);
        signature = new SignatureView(context);
        addView(signature, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The height follows the width, truncated to an int: a width of 1000 and a ratio of 1.4
        // give 1400.
        setLayoutParams(new LayoutParams(width, (int) (width * PenActivity.pageRatio)));
        touchListener = new ZoomTouchListener(context);
    }

    public void setOnScaleListener(OnScaleListener scaleListener) {
        this.scaleListener = scaleListener;
    }

    public void setOnFinishTouchListener(OnFinishTouchListener finishTouchListener) {
        this.finishTouchListener = finishTouchListener;
    }

    /** The size of the container the frame may be zoomed and moved in. */
    public void initSize(int width, int height) {
        containerWidth = width;
        containerHeight = height;
    }

    private class ZoomTouchListener implements View.OnTouchListener {
        private final ScaleGestureDetector detector;
        private float lastX, lastY;

        ZoomTouchListener(Context context) {
            detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                @Override
                public boolean onScale(ScaleGestureDetector d) {
                    // Multiplies the scale by the pinch factor and clamps it: from 2.5 with factor
                    // 1.4 you get 3.5, clamped to 3; from 2 with factor 0.3 you get 0.6, raised to
                    // 1.
                    scale = Math.max(1f, Math.min(3f, scale * d.getScaleFactor()));
                    // The scale is applied about the view's pivot, which defaults to its centre.
                    setScaleX(scale);
                    setScaleY(scale);
                    if (scaleListener != null) {
                        scaleListener.onScale(scale);
                    }
                    return true;
                }
            });
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The detector sees every event first, so isInProgress below reflects the current
            // pinch.
            detector.onTouchEvent(event);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    // Dragging works only with one finger, with no pinch under way, and when
                    // zoomed in; at scale 1 the frame cannot move.
                    if (!detector.isInProgress() && event.getPointerCount() == 1 && scale > 1f) {
                        // Scaling about the centre pushes the content out by size times (scale -
                        // 1) / 2 on each side: a width of 1000 at scale 2 allows 500 px either
                        // way.
                        float maxX = Math.max(containerWidth, getWidth()) * (scale - 1) / 2;
                        float maxY = Math.max(containerHeight, getHeight()) * (scale - 1) / 2;
                        // Adds the finger's movement since the last event to the current offset,
                        // then clamps the result to plus or minus maxX.
                        setTranslationX(Math.max(-maxX, Math.min(maxX, getTranslationX() + event.getX() - lastX)));
                        setTranslationY(Math.max(-maxY, Math.min(maxY, getTranslationY() + event.getY() - lastY)));
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (finishTouchListener != null) {
                        finishTouchListener.onFinishTouch(event);
                    }
                    break;
                default:
                    break;
            }
            // Updated after every action, including ACTION_DOWN, so the first move is measured
            // from the touch-down point.
            lastX = event.getX();
            lastY = event.getY();
            // Returning true consumes the event, so the rest of the gesture is delivered here.
            return true;
        }
    }

    /**
     * Draws the page picture and the pen strokes. backBitmap holds the strokes on white (what the
     * score recognition reads); frontBitmap holds the page picture with the strokes on it (what is
     * uploaded).
     */
    public class SignatureView extends View {
        /**
         * Strokes on plain white, rebuilt at the view's size on each render.
         */
        public Bitmap backBitmap;
        public Bitmap frontBitmap;
        /**
         * The page picture; it may be null, and when present it is stretched to the whole view.
         */
        private Bitmap signatureBitmap;
        /**
         * This canvas draws into backBitmap and is kept between renders; it is replaced only when
         * the bitmaps are recreated.
         */
        private Canvas backCanvas;
        private final Paint penPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        /**
         * All strokes collect in this one Path; nothing here clears it.
         */
        private final Path strokes = new Path();
        /**
         * While true, the next drawing point starts a new stroke with moveTo instead of joining
         * the last one.
         */
        private boolean penUp = true;

        public SignatureView(Context context) {
            super(context);
            // Strokes are drawn red, 3 px wide, with round joins and caps.
            penPaint.setStyle(Paint.Style.STROKE);
            penPaint.setStrokeJoin(Paint.Join.ROUND);
            penPaint.setStrokeCap(Paint.Cap.ROUND);
            penPaint.setColor(Color.RED);
            penPaint.setStrokeWidth(3);
        }

        public void setSignatureBitmap(Bitmap bitmap) {
            this.signatureBitmap = bitmap;
            // Re-renders so the new picture appears under the existing strokes.
            render();
        }

        /** One pen point: state 0 or 2 lifts the pen, any other state draws to the point. */
        public void addPoint(CoordinateInfo info) {
            if (info.state == 0 || info.state == 2) {
                penUp = true;
            } else {
                // Scales pen units to pixels: coordX 500 on a pen page 5000 wide, in a view 1000
                // px wide, gives x = 100. The view must be laid out first, because a point added
                // while the width is 0 lands at 0 and is never rescaled.
                float x = info.coordX * getWidth() / (float) PenActivity.penPageWidth;
                float y = info.coordY * getHeight() / (float) PenActivity.penPageHeight;
                // The first drawing point after a lift opens a new subpath.
                if (penUp) {
                    strokes.moveTo(x, y);
                    penUp = false;
                } else {
                    strokes.lineTo(x, y);
                }
            }
            // Renders after every point, lifts included.
            render();
        }

        /** Points of several strokes, in order, as addPoint takes them. */
        public void drawStrokes(List<CoordinateInfo> points) {
            for (CoordinateInfo info : points) {
                addPoint(info);
            }
            // Ends lifted, so later points start a new stroke even when the list stopped in the
            // middle of one.
            penUp = true;
        }

        /**
         * Redraws both bitmaps from the whole path on each call, so the work grows with the number
         * of strokes.
         */
        private void render() {
            int w = getWidth(), h = getHeight();
            // Before layout there is nothing to draw into; onSizeChanged renders again once a size
            // is known.
            if (w <= 0 || h <= 0) {
                invalidate();
                return;
            }
            // Both bitmaps are created together, so they always have the same size, and are
            // recreated only when the view size changes.
            if (backBitmap == null || backBitmap.getWidth() != w || backBitmap.getHeight() != h) {
                backBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                frontBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                backCanvas = new Canvas(backBitmap);
            }
            // Clearing to white first makes backBitmap show exactly the current path.
            backCanvas.drawColor(Color.WHITE);
            backCanvas.drawPath(strokes, penPaint);
            Canvas front = new Canvas(frontBitmap);
            front.drawColor(Color.WHITE);
            if (signatureBitmap != null) {
                // A null source rect draws the whole picture, stretched into the w by h rect.
                front.drawBitmap(signatureBitmap, null, new Rect(0, 0, w, h), null);
            }
            // Strokes go on last, so they sit above the picture.
            front.drawPath(strokes, penPaint);
            invalidate();
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            // Rebuilds the bitmaps at the new size; the path keeps its old pixel coordinates.
            render();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Only frontBitmap is shown; backBitmap stays off-screen.
            if (frontBitmap != null) {
                canvas.drawBitmap(frontBitmap, 0, 0, null);
            }
        }
    }
}
