/*
 * Shows a page that can be dragged and pinch-zoomed, with pen strokes, an eraser and stickers
 * drawn on it. CanvasFrame holds one SignatureView child. Its TouchHandler checks
 * SignatureView.eraserMode on every event. In eraser mode, touches extend
 * SignatureView.currentPath in content coordinates. Otherwise drag and pinch gestures edit a
 * matrix, which setMatrix stores and onDraw concatenates onto the canvas. SignatureView turns
 * CoordinateInfo streams into Bezier paths on Stroke objects, draws them with the eraser path
 * cleared out of them, and filters or replays coordinate lists against that same eraser path.
 */
package com.brivetro.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.brivetro.teacher.R;
import com.brivetro.teacher.activity.blepen.PenActivity;
import com.brivetro.teacher.javabean.EraserBean;
import com.minobex.blepenlib.data.CoordinateInfo;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * A LinearLayout whose drawing transform comes from a matrix held in transformMatrix. Its
 * getMatrix, getScaleX, getScaleY, setScaleX and setScaleY overrides only read and write fields of
 * this class and never call super, so the View's own matrix and scale properties are left
 * untouched.
 */
public class CanvasFrame extends LinearLayout {
    /**
     * Created only by the first two constructors. With the layout-inflation constructors it stays
     * null, and TouchHandler.onTouch would fail on its first access.
     */
    public SignatureView signatureView;
    private Context context;
    private OnFinishTouchListener finishTouchListener;
    private OnScaleListener scaleListener;
    /**
     * After the first setMatrix call this refers to the TouchHandler's own currentMatrix object.
     * Later gesture edits therefore reach onDraw without another assignment.
     */
    public Matrix transformMatrix=new Matrix();
    public static String TAG = "CanvasFrame_tag";


    /**
     * Sizes the frame to the full display width. Its height is that width times
     * PenActivity.pageRatio.
     */
    public CanvasFrame(Context paramContext) {
        super(paramContext);
        this.context=paramContext;
        initSignatureView();
        WindowManager wm = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Height follows width by the factor PenActivity.pageRatio. For example, width 1080 with pageRatio at
        // 1.5 gives 1620.
        int height = (int) (width * PenActivity.pageRatio);
        // The layout params are fixed at construction, so the parent lays the frame out at exactly
        // this size.
        this.setLayoutParams(new LayoutParams(width, height));
        this.setWillNotDraw(false);
        // No offscreen layer is requested, so the frame's drawing goes straight to the canvas it
        // is given.
        setLayerType(View.LAYER_TYPE_NONE, null);
    }
    /**
     * Same as the display-width constructor, except that the caller supplies the width. For
     * example, w 800 with pageRatio 1.5 gives a height of 1200.
     */
    public CanvasFrame(Context paramContext, int w) {
        super(paramContext);
        this.context=paramContext;
        initSignatureView();
        int width = w;
        float s3 = PenActivity.pageRatio;
        WindowManager wm = (WindowManager) paramContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int height = (int) (width * PenActivity.pageRatio);
        this.setLayoutParams(new LayoutParams(width, height));
        this.setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_NONE, null);
    }
    /**
     * Neither inflation constructor creates a SignatureView or sets layout params; only
     * setWillNotDraw(false) is applied, so that onDraw is called.
     */
    public CanvasFrame(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context=paramContext;
        this.setWillNotDraw(false);
    }
    public CanvasFrame(Context paramContext, AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context=paramContext;
        this.setWillNotDraw(false);
    }
    private void initSignatureView() {
        signatureView = new SignatureView(this.context);
        this.addView(signatureView);
    }
    public TouchHandler touchHandler;
    /**
     * TouchHandler reads the frame's measured size in its constructor. Call this after the frame
     * has been measured; before measuring, the content size is 0 by 0 and the bounds logic treats
     * the content as smaller than the view.
     */
    public void initTouchHandler(int viewwidth,int viewheight) {
        touchHandler = new TouchHandler(viewwidth,viewheight);
    }

    /**
     * Gesture handler, installed by its owner as an OnTouchListener. The mode field selects the
     * behaviour: 0 means idle, 1 means single-finger drag and 2 means two-finger pinch. Each move
     * rebuilds currentMatrix from savedMatrix, so the drag offset and pinch factor always measure
     * from where the gesture started.
     */
    public class TouchHandler implements OnTouchListener {
        private PointF startPoint = new PointF();
        private Matrix currentMatrix = new Matrix();
        private Matrix savedMatrix = new Matrix();
        /**
         * Set to 1 by startDrag, to 2 by a pointer-down whose fingers are more than 10 px apart,
         * and back to 0 when any pointer lifts outside eraser mode.
         */
        private int mode = 0;
        /**
         * maxScale is recomputed as minScale times this ratio on the first non-eraser touch.
         */
        private float maxScaleRatio = 300.0f;
        private float maxScale = 1.0f;
        /**
         * These starting limits apply only until startDrag's first call. That call replaces
         * minScale with the matrix's current X scale.
         */
        private float minScale = 0.21774194F;
        private boolean initialized = false;
        private int viewWidth;
        private int viewHeight;
        private int contentWidth;
        private int contentHeight;
        /**
         * These three flags together decide when a pinch that has been clamped at minScale and
         * stopped changing is re-bounded while the fingers are still down. ACTION_UP clears
         * scaledBelowMin and scalingDown.
         */
        private boolean scaledBelowMin = false;
        private boolean scaleStable = false;
        private boolean scalingDown = false;
        /**
         * Translation and scale as last settled by applyBounds. toContentX and toContentY use them
         * to map touch points into content space, so eraser points follow the last settled
         * transform rather than one still being dragged.
         */
        private float offsetX = 0;
        private float offsetY = 0;
        private float scaleXValue = 1;
        private float scaleYValue = 1;
        /**
         * The pinch pivot. It is captured once at pointer-down and kept for the whole pinch, so
         * the zoom centre does not drift as the fingers move.
         */
        private PointF pinchCenter;

        /**
         * Clamps a horizontal drag delta so the scaled content's left edge never moves right of 0
         * and its right edge never moves left of the view's edge. Index 0 of the array is the X
         * scale and index 2 is the X translation.
         */
        private float limitTranslateX(float[] paramArrayOfFloat, float paramFloat3) {
            float width1 = viewWidth + 0.0F;
            float width2 = contentWidth * paramArrayOfFloat[0];
            // If the scaled content is narrower than the view, horizontal dragging is cancelled
            // outright. Example: view 1000 wide, content 800 at scale 2 gives 1600. With a
            // translation of -100 and a delta of +300, the sum 200 is above 0, so the delta
            // becomes 100 and the left edge lands exactly at 0.
            if (width2 < width1)
                paramFloat3 = 0.0F;
            else if (paramArrayOfFloat[2] + paramFloat3 > 0.0F)
                paramFloat3 = -paramArrayOfFloat[2];
            else if (paramArrayOfFloat[2] + paramFloat3 < -(width2 - width1))
                paramFloat3 = -(width2 - width1) - paramArrayOfFloat[2];
            return paramFloat3;
        }

        /**
         * Vertical counterpart of limitTranslateX. It uses the Y scale at index 4 and the Y
         * translation at index 5 against viewHeight and contentHeight.
         */
        private float limitTranslateY(float[] paramArrayOfFloat, float paramFloat3) {
            float height1 = viewHeight + 0.0F;
            float height2 = contentHeight * paramArrayOfFloat[4];
            if (height2 < height1)
                paramFloat3 = 0.0F;
            else if (paramArrayOfFloat[5] + paramFloat3 > 0.0F)
                paramFloat3 = -paramArrayOfFloat[5];
            else if (paramArrayOfFloat[5] + paramFloat3 < -(height2 - height1))
                paramFloat3 = -(height2 - height1) - paramArrayOfFloat[5];
            return paramFloat3;
        }

        /**
         * Turns a requested scale factor into one that keeps the total scale (current X scale
         * times factor) within [minScale, maxScale]. Example: current 0.5, max 1.0, factor 3 gives
         * 1.5, so the factor becomes 1.0 / 0.5 = 2. The minimum is checked second, so it wins if
         * the two limits ever cross.
         */
        private float limitScale(float paramFloat, float[] paramArrayOfFloat) {
            float f = paramArrayOfFloat[0] * paramFloat;
            if (f > this.maxScale)
                paramFloat = this.maxScale / paramArrayOfFloat[0];
            f = paramArrayOfFloat[0] * paramFloat;
            // Hitting the lower bound is recorded in scaledBelowMin. ACTION_MOVE combines that
            // flag with scaleStable and scalingDown to decide on re-bounding.
            if (f < this.minScale) {
                paramFloat = this.minScale / paramArrayOfFloat[0];
                this.scaledBelowMin = true;
            }
            return paramFloat;
        }

        /**
         * Straight-line distance between pointers 0 and 1, so the event must carry at least two
         * pointers. Example: a 3 px by 4 px separation gives 5.
         */
        private float spacing(MotionEvent paramMotionEvent) {
            float f1 = paramMotionEvent.getX(1) - paramMotionEvent.getX(0);
            float f2 = paramMotionEvent.getY(1) - paramMotionEvent.getY(0);
            return (float) Math.sqrt(f1 * f1 + f2 * f2);
        }

        /**
         * Content smaller than the view on an axis is centred on that axis. Larger content has any
         * gap at the top or left, or at the bottom or right, pulled shut. The scales stored at the
         * end come from the array passed in; the offsets include these translations.
         */
        private void applyBounds(float[] paramArrayOfFloat) {
            float f1 = contentHeight * paramArrayOfFloat[4];
            float f2 = contentWidth * paramArrayOfFloat[0];
            float f3 = paramArrayOfFloat[5];
            float f4 = paramArrayOfFloat[2];
            float f5 = f3 + f1;
            float f6 = f4 + f2;
            // Example: viewHeight 2000, scaled height 1000, current Y translation 300. The shift
            // is (2000 - 1000) / 2 - 300 = 200, so the content's top ends at 500 and the content
            // is centred.
            if (f1 < viewHeight)
                currentMatrix.postTranslate(0.0F, (viewHeight - f1) / 2.0F - f3);
            if (f2 < viewWidth)
                currentMatrix.postTranslate((viewWidth - f2) / 2.0F - f4, 0.0F);
            // Edge snapping uses the positions from the array passed in. The centring above and
            // the snapping here never both run on the same axis, because each pair of conditions
            // is mutually exclusive.
            if (f1 >= viewHeight) {
                if (f3 > 0.0F)
                    currentMatrix.postTranslate(0.0F, -f3);
                if (f5 < viewHeight)
                    currentMatrix.postTranslate(0.0F, viewHeight - f5);
            }
            if (f2 >= viewWidth) {
                if (f4 > 0.0F)
                    currentMatrix.postTranslate(-f4, 0.0F);
                if (f6 < viewWidth)
                    currentMatrix.postTranslate(viewWidth - f6, 0.0F);
            }
            this.scaleXValue = paramArrayOfFloat[0];
            this.scaleYValue = paramArrayOfFloat[4];
            // The offsets are read back from currentMatrix after the translations, unlike the
            // scales, which come from the array passed in.
            float[] corrected = new float[9];
            currentMatrix.getValues(corrected);
            this.offsetX = corrected[Matrix.MTRANS_X];
            this.offsetY = corrected[Matrix.MTRANS_Y];
            // These copies let other code read the settled transform through getmTranslateX,
            // getmTranslateY, getScaleX and getScaleY.
            CanvasFrame.this.setmTranslateX(this.offsetX);
            CanvasFrame.this.setmTranslateY(this.offsetY);
            CanvasFrame.this.setScaleX(this.scaleXValue);
            CanvasFrame.this.setScaleY(this.scaleYValue);
        }

        /**
         * Midpoint of pointers 0 and 1 in view coordinates. It is used as the fixed pivot for
         * postScale during a pinch.
         */
        private PointF midPoint(MotionEvent paramMotionEvent) {
            float f1 = (paramMotionEvent.getX(1) + paramMotionEvent.getX(0)) / 2.0F;
            float f2 = (paramMotionEvent.getY(1) + paramMotionEvent.getY(0)) / 2.0F;
            return new PointF(f1, f2);
        }

        /**
         * Starts a drag from the frame's current transform. It also runs on every non-eraser
         * ACTION_DOWN, so a pinch always has savedMatrix and startPoint set before its second
         * finger arrives.
         */
        private void startDrag(MotionEvent paramMotionEvent) {
            this.mode = 1;
            this.savedMatrix.set(CanvasFrame.this.getMatrix());
            this.startPoint.set(paramMotionEvent.getX(), paramMotionEvent.getY());
            this.currentMatrix.set(this.savedMatrix);
            // Runs once per TouchHandler. The scale at the first touch becomes the zoom floor, and
            // 300 times it becomes the ceiling. Example: a first scale of 0.5 gives a range of 0.5
            // to 150.
            if (!this.initialized) {
                float[] f = new float[9];
                this.currentMatrix.getValues(f);
                this.minScale = f[Matrix.MSCALE_X];
                this.maxScale = this.minScale * this.maxScaleRatio;
                this.initialized = true;
            }
        }

        /**
         * Inverse of the settled transform. Example: offsetX 100 and scaleXValue 2 map a touch at
         * x 500 to content x 200.
         */
        private float toContentX(float paramFloat) {
            return (paramFloat - this.offsetX) / this.scaleXValue;
        }

        private float toContentY(float paramFloat) {
            return (paramFloat - this.offsetY) / this.scaleYValue;
        }

        /**
         * Previous pinch scale, floored to six decimals. These values persist across gestures, so
         * the first move of a new pinch is compared against the last value of the previous one.
         */
        double lastScaleX = 1d;
        double lastScaleY = 1d;

        /**
         * Always returns true, so every event in the gesture stays with this listener.
         */
        public boolean onTouch(View view, MotionEvent event) {
            // undo sets currentPath to null. Recreating it here means an eraser stroke after an
            // undo starts a fresh path instead of failing.
            if (signatureView.currentPath == null) {
                signatureView.currentPath = new Path();
            }
            float x = event.getX();
            float y = event.getY();
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // An eraser gesture starts a new eraserBeans list and sets eraseCompleted to
                    // false, then begins the eraser path at the touch point converted to content
                    // space.
                    if (signatureView.eraserMode) {
                        //擦除模式
                        signatureView.eraserBeans = new ArrayList<EraserBean>();
                        signatureView.eraseCompleted = false;
                        signatureView.lastX = toContentX(x);
                        signatureView.lastY = toContentY(y);
                        EraserBean e = new EraserBean(signatureView.lastX, signatureView.lastY, 0.0F, 0.0F,
                                MotionEvent.ACTION_DOWN, signatureView.eraserWidth);
                        signatureView.eraserBeans.add(e);
                        signatureView.currentPath.moveTo(toContentX(x), toContentY(y));
                    } else {
                        startDrag(event);
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    // Pinch starts only outside eraser mode and only when the fingers are more
                    // than 10 px apart. Otherwise mode stays 1 and the first finger's drag
                    // continues.
                    if (!signatureView.eraserMode) {
                        startDistance = spacing(event);
                        if (startDistance > 10f) {
                            mode = 2;
                            this.pinchCenter = midPoint(event);
                            savedMatrix.set(CanvasFrame.this.getMatrix());
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (signatureView.eraserMode) {
                        signatureView.eraseCompleted = true;
                    } else {
                        // A pinch that ended clamped at the minimum while shrinking clears
                        // scaleStable, so the next pinch has to settle again before it is
                        // re-bounded mid-gesture.
                        if (scaledBelowMin && scaleStable && scalingDown)
                            scaleStable = false;
                        scaledBelowMin = false;
                        scalingDown = false;
                        // Movement under 10 px on both axes counts as a tap. Example: down at
                        // (100, 100) and up at (105, 92) qualifies.
                        if ((Math.abs(event.getX() - this.startPoint.x) < 10)
                                && (Math.abs(event.getY() - this.startPoint.y) < 10)) {
                            // Because this listener consumes every event, the view's own click
                            // handling is not reached. The click listener is therefore read
                            // reflectively from View's listener info and called directly. If
                            // anything in the lookup throws, the exception is swallowed and no
                            // click is delivered.
                            try {
                                //通过反射取出视图上设置的点击监听并调用
                                Field mListenerInfo = View.class.getDeclaredField("mListenerInfo");
                                mListenerInfo.setAccessible(true);
                                Object ob = mListenerInfo.get(view);
                                Field mOnClickListener = ob.getClass().getDeclaredField("mOnClickListener");
                                mOnClickListener.setAccessible(true);
                                Object obj = mOnClickListener.get(ob);
                                if (obj != null && obj instanceof OnClickListener) {
                                    ((OnClickListener) obj).onClick(view);
                                }
                            } catch (Exception e) {
                            }
                        }
                    }
                    // 继续执行 ACTION_POINTER_UP 的处理
                case MotionEvent.ACTION_POINTER_UP:
                    // Reached both when the last finger lifts (through the fall-through) and when
                    // any one finger of several lifts. Each time, the matrix is bounded, the
                    // finish listener is told and mode returns to 0. A finger left on the screen
                    // after a pinch therefore does not drag until the next ACTION_DOWN.
                    if (!signatureView.eraserMode) {
                        float[] v = new float[9];
                        this.currentMatrix.getValues(v);
                        applyBounds(v);
                        if (finishTouchListener != null)
                            finishTouchListener.onTouchFinished(event);
                        this.mode = 0;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (signatureView.eraserMode) {
                        //擦除模式
                        EraserBean e = new EraserBean(signatureView.lastX, signatureView.lastY,
                                (toContentX(x) + signatureView.lastX) / 2, (toContentY(y) + signatureView.lastY) / 2,
                                MotionEvent.ACTION_MOVE, signatureView.eraserWidth);
                        // Each move records a bean from the last point to the midpoint between the
                        // last and new points. This matches the quadTo segment added to the path
                        // below.
                        signatureView.eraserBeans.add(e);
                        // Ending each quadratic at the midpoint, with the previous point as
                        // control, smooths the eraser path. Example: last (10, 10) and new (20,
                        // 30) give a segment ending at (15, 20).
                        signatureView.currentPath.quadTo(signatureView.lastX, signatureView.lastY, (toContentX(x) + signatureView.lastX) / 2, (toContentY(y) + signatureView.lastY) / 2);
                        signatureView.invalidate();
                        // lastX and lastY move to the actual new point rather than the midpoint,
                        // so the next segment uses it as its control point.
                        signatureView.lastX = toContentX(x);
                        signatureView.lastY = toContentY(y);
                    } else {
                        if (mode == 1) {
                            float f1 = event.getX() - this.startPoint.x;
                            float f2 = event.getY() - this.startPoint.y;
                            // The drag delta is measured from startPoint and applied to a fresh
                            // copy of savedMatrix. Repeated moves therefore replace the offset
                            // instead of adding to it.
                            this.currentMatrix.set(this.savedMatrix);
                            float[] arrayOfFloat = new float[9];
                            this.currentMatrix.getValues(arrayOfFloat);
                            f1 = limitTranslateX(arrayOfFloat, f1);
                            f2 = limitTranslateY(arrayOfFloat, f2);
                            this.currentMatrix.postTranslate(f1, f2);
                        } else if (mode == 2) {
                            float f1 = spacing(event);
                            if (f1 > 10f) {
                                // The factor is the current finger distance over the distance at
                                // pointer-down. Example: 300 px now against 200 px at the start
                                // gives 1.5, applied to savedMatrix.
                                float scale = f1 / this.startDistance;
                                this.currentMatrix.set(this.savedMatrix);
                                if (scale >= 1) {
                                    scalingDown = false;
                                } else {
                                    scalingDown = true;
                                }
                                float[] arrayOfFloat = new float[9];
                                this.currentMatrix.getValues(arrayOfFloat);
                                // The listener receives the clamped factor for this gesture
                                // relative to savedMatrix, not the total scale.
                                scale = limitScale(scale, arrayOfFloat);
                                if (CanvasFrame.this.scaleListener != null) {
                                    CanvasFrame.this.scaleListener.onScale(scale);
                                }
                                this.currentMatrix.postScale(scale, scale, this.pinchCenter.x, this.pinchCenter.y);
                                this.currentMatrix.getValues(arrayOfFloat);
                                // Flooring to six decimals lets two consecutive moves that are
                                // clamped to the same scale compare equal despite float noise.
                                double scalex = Math.floor(arrayOfFloat[Matrix.MSCALE_X] * 1000000) / 1000000;
                                double scaley = Math.floor(arrayOfFloat[Matrix.MSCALE_Y] * 1000000) / 1000000;
                                if (scalex == lastScaleX && scaley == lastScaleY) {
                                    scaleStable = true;
                                }
                                lastScaleX = scalex;
                                lastScaleY = scaley;
                                // While the fingers are still down and shrinking, a pinch clamped
                                // at the minimum whose scale has stopped changing is re-bounded at
                                // once. That pulls in gaps or recentres the content instead of
                                // waiting for the lift.
                                if (scaledBelowMin && scaleStable && scalingDown) {
                                    this.currentMatrix.getValues(arrayOfFloat);
                                    applyBounds(arrayOfFloat);
                                }
                            }
                        }
                    }
                    break;
            }
            // The matrix is republished after every non-eraser event. Eraser gestures leave the
            // frame's transform alone and only invalidate the SignatureView.
            if (!signatureView.eraserMode) {
                CanvasFrame.this.setMatrix(this.currentMatrix);
            }
            return true;
        }

        /**
         * Content size is taken from the frame's measured size at this moment. It is not updated
         * later.
         */
        public TouchHandler(int viewwidth,int viewheight) {
            super();
            this.viewWidth = viewwidth;
            this.viewHeight = viewheight;
            contentWidth = CanvasFrame.this.getMeasuredWidth();
            contentHeight = CanvasFrame.this.getMeasuredHeight();
        }
        /**
         * Finger distance recorded at pointer-down. Pinch moves divide by it, and it is only set
         * when it exceeds 10, so it is never 0 while mode is 2.
         */
        private float startDistance;
    }

    public float scaleXValue =1;
    public float scaleYValue =1;

    /**
     * Overrides View.getMatrix to return the stored gesture matrix. startDrag and pinch start copy
     * their starting transform from here.
     */
    public Matrix getMatrix() {
        return this.transformMatrix;
    }

    public float getScaleX() {
        return this.scaleXValue;
    }

    public float getScaleY() {
        return this.scaleYValue;
    }

    public float mTranslateX = 0.0F;

    public float getmTranslateX() {
        return this.mTranslateX;
    }

    public float mTranslateY = 0.0F;

    public float getmTranslateY() {
        return this.mTranslateY;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The matrix is concatenated after the frame's own drawing. It stays on the canvas for the
        // child drawing that follows in the same draw pass.
        canvas.concat(this.transformMatrix);
    }


    /**
     * Stores the reference without copying it. The redraw is posted through a Handler created on
     * the calling thread, so that thread must have a Looper, as the UI thread does.
     */
    public void setMatrix(Matrix paramMatrix) {
        this.transformMatrix = paramMatrix;
        new Handler().post(new Runnable() {
            public void run() {
                CanvasFrame.this.postInvalidate();
            }
        });
    }
    public void setOnScaleListener(OnScaleListener paramOnScaleListener) {
        this.scaleListener = paramOnScaleListener;
    }

    public void setScaleX(float paramFloat) {
        this.scaleXValue = paramFloat;
    }

    public void setScaleY(float paramFloat) {
        this.scaleYValue = paramFloat;
    }

    public void setmTranslateX(float paramFloat) {
        this.mTranslateX = paramFloat;
    }

    public void setmTranslateY(float paramFloat) {
        this.mTranslateY = paramFloat;
    }

    public void noOp() {
    }

    /**
     * Child view that holds the pen strokes, the eraser path, an optional background bitmap and
     * the stickers. It is also used by TouchHandler as shared state.
     */
    public class SignatureView extends View {

        public Canvas bufferCanvas;
        public ArrayList<Path> paths = new ArrayList<>();
        boolean penUp;
        /**
         * Finished strokes. A stroke is moved here when a state-0 coordinate arrives.
         */
        public ArrayList<Stroke> strokes;
        public Stroke currentStroke;
        /**
         * The eraser path in content coordinates. onDraw clears it out of the strokes, and
         * hitTestEraser uses it to decide which coordinates are erased.
         */
        public Path currentPath;
        /**
         * Holds the eraser path taken by undo. redo restores it from here, and only one level is
         * kept.
         */
        public Path undonePath;
        private Paint eraserPaint;
        private float eraserWidth = 40f;
        /**
         * Read by TouchHandler on every event to choose between erasing and panning or zooming.
         */
        private boolean eraserMode;
        private boolean eraseCompleted;
        private Bitmap eraserBitmap;
        public Bitmap signatureBitmap = null;
        public Bitmap cachedBitmap = null;
        private float penWidth = 2f;
        public float lastX;
        public float lastY;
        public Paint penPaint;
        /**
         * Per-gesture record of eraser segments. A new list is started on each eraser ACTION_DOWN.
         */
        public ArrayList<EraserBean> eraserBeans;

        public SignatureView(Context paramContext) {
            super(paramContext);
            new ArrayList<Path>();
            this.penPaint = new Paint();
            this.currentPath = new Path();
            new Paint();
            this.eraserPaint = new Paint();
            this.eraserBeans = new ArrayList<>();
            this.eraserMode = false;
            this.strokes = new ArrayList<>();
            this.currentStroke = new Stroke();
            new Paint();
            new Paint();
            new Point(0, 0);
            new RectF(2012.0F, 108.0F, 2107.0F, 190.0F);
            new RectF(2170.0F, 108.0F, 2245.0F, 190.0F);
            new RectF(1379.0F, 108.0F, 1492.0F, 187.0F);
            new RectF(1529.0F, 108.0F, 1639.0F, 187.0F);
            new RectF(1678.0F, 108.0F, 1783.0F, 187.0F);
            new RectF(1823.0F, 108.0F, 1904.0F, 187.0F);
            // init must run last, because it configures penPaint and eraserPaint, which are
            // created above.
            init(paramContext);
        }

        /**
         * Returns a new list of strokes in which each coordinate hit by the eraser path is
         * replaced by a freshly built CoordinateInfo. That replacement keeps only pageAddress and
         * time, with the other values fixed as shown. The result then passes through
         * splitNonEmpty. Unlike clearDots, state-0 coordinates are hit-tested too, and the input
         * lists are not modified.
         */
        public ArrayList<ArrayList<CoordinateInfo>> filterErasedStrokes(ArrayList<ArrayList<CoordinateInfo>> coordstrokes) {
            ArrayList<ArrayList<CoordinateInfo>> coordlists = new ArrayList<>();
            if (coordstrokes != null && coordstrokes.size() > 0) {
                for (int i = 0; i < coordstrokes.size(); i++) {
                    ArrayList<CoordinateInfo> coords = new ArrayList<>();
                    List<CoordinateInfo> coordupdates = coordstrokes.get(i);
                    for (int j = 0; j < coordupdates.size(); j++) {
                        CoordinateInfo coord = coordupdates.get(j);
                        if (currentStroke.hitTestEraser(this.getWidth(), this.getHeight(), coord)) {
                            coords.add(new CoordinateInfo(1, 0, coord.pageAddress, 0, 0, 480, 0, coord.time, false, 8, 8));
                        } else {
                            coords.add(coord);
                        }
                    }
                    coordlists.add(coords);
                }
            }
            // Splitting drops lists made only of state 0 or 2 and cuts the rest at those markers.
            // The returned list can therefore have more or fewer strokes than the input.
            coordlists = splitNonEmpty(coordlists);
            return coordlists;
        }
        /**
         * Keeps each list that has at least one coordinate whose state is neither 0 nor 2, and
         * splits it with splitByPenUp.
         */
        private ArrayList<ArrayList<CoordinateInfo>> splitNonEmpty(ArrayList<ArrayList<CoordinateInfo>> coordStrokes){
            ArrayList<ArrayList<CoordinateInfo>> coords = new ArrayList<>();
            for(ArrayList<CoordinateInfo> coordupdates : coordStrokes){
                if (!isEmptyStrokeList(coordupdates)){
                    ArrayList<ArrayList<CoordinateInfo>> coordListSubs = splitByPenUp(coordupdates);
                    coords.addAll(coordListSubs);
                }
            }
            return coords;
        };
        /**
         * True for null, for empty lists and for lists in which every coordinate has state 0 or 2.
         */
        private boolean isEmptyStrokeList(ArrayList<CoordinateInfo> coordupdates){
            if (coordupdates == null||coordupdates.size()==0){
                return true;
            }
            int emptyCount = 0;
            for (CoordinateInfo coordinateInfo: coordupdates){
                if (!(coordinateInfo.state==0||coordinateInfo.state==2)) {
                    continue;
                }else {
                    emptyCount+=1;
                }
            }
            Log.d(TAG, "isEmptyList: "+emptyCount+".."+coordupdates.size());
            if(emptyCount == coordupdates.size()){
                return true;
            } else {
                return  false;
            }
        };
        /**
         * Returns the runs strictly between consecutive state-0 or state-2 markers. Points before
         * the first marker and after the last are dropped, and so are empty runs. Example: states
         * [0, 1, 1, 2, 1, 0] give markers at 0, 3 and 5, and runs at indexes 1 to 2 and 4. A list
         * with fewer than two markers yields nothing.
         */
        private ArrayList<ArrayList<CoordinateInfo>> splitByPenUp(ArrayList<CoordinateInfo> coordStrokes) {
            ArrayList<ArrayList<CoordinateInfo>> coords = new ArrayList<>();
            ArrayList<Integer> penups = new ArrayList<>();
            int start = 0;
            int end = coordStrokes.size();
            for (int j = start; j < end; j++) {
                if (coordStrokes.get(j).state == 0||coordStrokes.get(j).state == 2) {
                    penups.add(j);
                }
            }
            for (int i = 0; i < penups.size() - 1; i++) {
                // The sublist view is copied into a new ArrayList, so later changes to the source
                // list do not affect the result.
                List<CoordinateInfo> tempCoords = coordStrokes.subList(penups.get(i) + 1, penups.get(i + 1));
                ArrayList<CoordinateInfo> tempCoords2 = new ArrayList<>();
                tempCoords2.addAll(tempCoords);
                if (tempCoords2.size()>0){
                    coords.add(tempCoords2);
                }
            }
            return coords;
        }
        /**
         * A LinkedHashMap keeps insertion order, so onDraw paints stickers in the order they were
         * added, with later ones on top.
         */
        private LinkedHashMap<Integer,StickerItem> stickers = new LinkedHashMap<>();
        private int stickerCounter;

        /**
         * The selected sticker's help tool is turned off before the new sticker is stored under
         * the next counter value. Keys start at 1 and are never reused.
         */
        public void addSticker(Bitmap bitmap) {
            StickerItem localObject = new StickerItem(this.getContext());
            localObject.init(bitmap, this);
            StickerItem localObject2 = this.selectedSticker;
            if (localObject2 != null) {
                localObject2.isDrawHelpTool = false;
            }
            this.stickers.put(++this.stickerCounter,localObject);
            invalidate();
        }
        /**
         * Same as addSticker, but the sticker is placed with the given destination rectangle,
         * start point, rotation and scale.
         */
        public void addPositionedSticker(Bitmap bitmap, RectF dst_tool, float start_x, float start_y, float degree, float sx){
            StickerItem localObject = new StickerItem(this.getContext());
            localObject.init(bitmap, this, dst_tool,start_x,start_y,degree,sx);
            StickerItem localObject2 = this.selectedSticker;
            if (localObject2 != null) {
                localObject2.isDrawHelpTool = false;
            }
            this.stickers.put(++this.stickerCounter,localObject);
            invalidate();
        }
        private StickerItem selectedSticker;
        /**
         * Returns the live map, so changes made by the caller are what onDraw paints.
         */
        public LinkedHashMap<Integer, StickerItem> getBank(){
            return this.stickers;
        }

        /**
         * Feeds one live pen coordinate into currentStroke. State 1 appends the point, state 0
         * files the stroke and starts a new one, and state 2 builds any points not yet drawn. Each
         * call triggers a redraw.
         */
        public void onCoordinate(CoordinateInfo coordinate) {
            if (coordinate.state == 1) {
                // Both branches append the point the same way. The only difference is that the
                // first point after a state 0 clears penUp.
                if (this.penUp) {
                    this.penUp = false;
                    this.currentStroke.addCoord(coordinate);
                } else {
                    this.currentStroke.addCoord(coordinate);
                }
                // The path is extended on every third point, for example at sizes 3, 6 and 9.
                // Points in between are drawn when the next multiple or a state-2 coordinate
                // arrives.
                if (currentStroke.coords.size()%3==0){
                    this.currentStroke.buildPath(this.getWidth(), this.getHeight());
                }
            } else if (coordinate.state == 0) {
                // The stroke is filed as it stands. Any points added since the last build stay
                // unbuilt in its path.
                this.penUp = true;
                this.strokes.add(this.currentStroke);
                this.currentStroke = new Stroke();
            } else if (coordinate.state == 2) {
                this.currentStroke.buildPath(this.getWidth(), this.getHeight());
            }
            invalidate();

        }

        /**
         * Rebuilds strokes from a flat list of coordinates. State 1 points are appended and built
         * at once, state 0 files the current stroke, and state 2 is ignored. Points after the last
         * state 0 stay in currentStroke.
         */
        public void replayCoordinates(List<CoordinateInfo> coordinates) {
            // Only currentStroke is reset. strokes is not cleared here, so replayed strokes are
            // appended after any already held.
            this.currentStroke = new Stroke();
            for (int i = 0; i < coordinates.size(); i++) {
                CoordinateInfo coordinate = coordinates.get(i);
                if (coordinate.state == 1) {
                    currentStroke.addCoord(coordinate);
                    currentStroke.buildPath(this.getWidth(), this.getHeight());
                } else if (coordinate.state == 0) {
                    this.strokes.add(currentStroke);
                    this.currentStroke = new Stroke();
                }
            }
            invalidate();
        }

        /**
         * Drops all strokes by replacing both collections with new ones. The eraser path and
         * stickers are left as they are.
         */
        public void resetStrokes() {
            this.strokes = new ArrayList<>();
            this.currentStroke = new Stroke();
            invalidate();
        }

        /*把被橡皮擦擦到的点替换为空点，然后重新绘制*/
        public ArrayList<CoordinateInfo> clearDots(ArrayList<CoordinateInfo> coords) {
            // Replaces, in place, every coordinate whose state is not 0 and that the eraser path
            // hits, then replays the whole list into strokes. The same list is returned.
            if (this.paths == null) {
                return null;
            }
            int clearedCount = 0;
            if (coords != null && coords.size() > 0) {
                for (int i = 0; i < coords.size(); i++) {
                    CoordinateInfo coord = coords.get(i);
                    if (coord.state != 0 && currentStroke.hitTestEraser(this.getWidth(), this.getHeight(), coord)) {
                        // The replacement keeps only pageAddress and time from the original
                        // coordinate.
                        coords.set(i, new CoordinateInfo(1, 0, coord.pageAddress, 0, 0, 480, 0, coord.time, false, 8, 8));
                        clearedCount++;
                    }
                }
            }
            Log.d(TAG, "clearDots: " + clearedCount + "::" + coords.size());
            // Replay only appends, so strokes already held stay in the list alongside the replayed
            // ones.
            replayCoordinates(coords);
            return coords;
        }

        /**
         * Empties the sticker map and redraws. The strokes and the eraser path are kept.
         */
        public void clearStickers(){
            stickers.clear();
            invalidate();
        }
        /**
         * The eraser paints with CLEAR inside the layer saved in onDraw, so it removes the stroke
         * pixels under its path without touching the background bitmap.
         */
        public void initEraserPaint() {
            this.eraserPaint.setAntiAlias(true);
            this.eraserPaint.setColor(Color.TRANSPARENT);
            this.eraserPaint.setStyle(Paint.Style.STROKE);
            this.eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            this.eraserPaint.setStrokeCap(Paint.Cap.ROUND);
            this.eraserPaint.setStrokeWidth(this.eraserWidth);
            this.eraserPaint.setDither(true);
            this.eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            // eraserBitmap must already be decoded when this runs, which is why init decodes it
            // first.
            this.eraserBitmap = Bitmap.createScaledBitmap(this.eraserBitmap, 100, 100, true);
        }


        public void initPenPaint() {
            this.penPaint.setAntiAlias(true);
            this.penPaint.setColor(Color.BLACK);
            this.penPaint.setStyle(Paint.Style.STROKE);
            this.penPaint.setStrokeJoin(Paint.Join.ROUND);
            this.penPaint.setStrokeCap(Paint.Cap.ROUND);
            this.penPaint.setStrokeWidth(this.penWidth);
            this.penPaint.setDither(true);
        }

        /**
         * Order matters here: the bitmap is decoded before initEraserPaint, which rescales it to
         * 100 by 100.
         */
        private void init(Context paramContext) {
            setWillNotDraw(false);
            this.eraserBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.brushicon);
            initPenPaint();
            initEraserPaint();
            new ArrayList<>();

        }

        public void setEraser(boolean paramBoolean) {
            this.eraserMode = paramBoolean;
        }

        public void setSignatureBitmap(Bitmap paramBitmap) {
            this.signatureBitmap = paramBitmap;
            invalidate();
        }

        /**
         * A width of 0 becomes 1. The width sets the eraser paint's stroke and is also the
         * half-size of the square that hitTestEraser tests around each point.
         */
        public void setmEraserWidth(float paramFloat) {
            if (paramFloat == 0) {
                paramFloat = 1.0F;
            }
            this.eraserWidth = paramFloat;
            this.eraserPaint.setStrokeWidth(this.eraserWidth);
        }

        public boolean isEraserMode() {
            return this.eraserMode;
        }

        /**
         * Also makes sure an eraser path exists, because undo may have set it to null.
         */
        public void enterEraserMode() {
            Log.d(TAG, "EraserMode: ");
            this.eraserMode = true;
            if (this.currentPath == null) {
                this.currentPath = new Path();
            }
        }
        /**
         * Turns eraser mode off, so TouchHandler goes back to panning and zooming. The eraser path
         * is kept.
         */
        public void enterPreviewMode() {
            Log.d(TAG, "PreviewMode: ");
            this.eraserMode = false;
        }
        public void clearCurrentPath() {
            this.currentPath = new Path();
            invalidate();
        }

        /**
         * Restores the eraser path that undo set aside. It then runs clearDots on a flattened copy
         * of all coordinate lists, which replaces hit points in that copy and replays them. The
         * lists passed in keep their own entries. Without a saved path, only a toast is shown.
         */
        public void redo(ArrayList<ArrayList<CoordinateInfo>> coordsCurrent) {
            Toast.makeText(context, "正在回退请稍等", Toast.LENGTH_SHORT).show();
            if (this.undonePath != null) {
                this.currentPath = this.undonePath;
                this.undonePath = null;
                ArrayList<CoordinateInfo> coords = new ArrayList<>();
                for(ArrayList<CoordinateInfo> coordinateInfoList: coordsCurrent) {
                    coords.addAll(coordinateInfoList);
                }
                coords = clearDots(coords);
                Toast.makeText(context, "回退成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "已经回退成功", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Moves the current eraser path into undonePath and replays all coordinates unfiltered.
         * With currentPath null, onDraw draws no eraser path.
         */
        public void undo(ArrayList<ArrayList<CoordinateInfo>> coords) {
            if (this.currentPath != null) {
                this.undonePath = this.currentPath;
                this.currentPath = null;
                ArrayList<CoordinateInfo> coordInfoList = new ArrayList<>();
                for(ArrayList<CoordinateInfo> coordinateInfoList: coords) {
                    coordInfoList.addAll(coordinateInfoList);
                }
                // replayCoordinates does not clear strokes. Whatever strokes were already held are
                // still drawn alongside the replayed ones.
                replayCoordinates(coordInfoList);
                Toast.makeText(context, "撤销成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(context, "已经撤销成功", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Returns a new bitmap scaled independently on each axis to exactly newWidth by newHeight.
         * Example: 500 by 250 to 1000 by 1000 uses factors 2 and 4.
         */
        public  Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
            int width = origin.getWidth();
            int height = origin.getHeight();
            Log.d(TAG, "getNewBitmap: "+width+"::"+height);

            Matrix matrix = new Matrix();
            matrix.postScale((float)newWidth/width,(float)newHeight/height);
            return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true);
        }
        /**
         * One pen stroke. It holds the raw coordinates, a Path built from them incrementally, and
         * drawnIndex, which marks how many coordinates the path already covers.
         */
        public class Stroke {
            public Path path;
            public int drawnIndex;
            /**
             * Four slots are allocated, but buildBezierPath only reads and writes slot 0, which
             * holds the previous drawn point.
             */
            public ArrayList<ControlPoint> controlPoints;
            public ArrayList<CoordinateInfo> coords = null;

            public Stroke() {
                this.coords = new ArrayList<>();
                this.controlPoints = new ArrayList<>();
                for (int j = 0; j < 4; j++) {
                    this.controlPoints.add(new ControlPoint(0.0F, 0.0F));
                }
            }

            /**
             * Appends Bezier segments for coordinates from start up to, but not including, end. If
             * the screen size is 0 or there are no coordinates, it returns before drawnIndex
             * moves, so a later call covers the same range again.
             */
            private void buildBezierPath(int screenWidth, int screenHeight, int start, int end) {
                try {
                    if (screenWidth == 0 || screenHeight == 0 || this.getCoords() == null || this.getCoords().size() <= 0) {
                        return;
                    }
                    if (this.path == null)
                        this.path = new Path();
                    for (int i = start; i < end; i++) {
                        CoordinateInfo coord = this.getCoords().get(i);
                        // 对点坐标做偏移和缩放修正
                        ControlPoint coordpoint2 = toDrawnPoint(coord, screenWidth, screenHeight);
                        Log.d(TAG, "buildBezierPath: "+coordpoint2.x+"::"+coordpoint2.y);
                        // Only the stroke's first coordinate starts a subpath. Later calls carry
                        // on from slot 0, which holds the last point of the previous call.
                        if (i == 0) {
                            this.controlPoints.set(0, coordpoint2);
                            this.path.moveTo(this.controlPoints.get(0).x, this.controlPoints.get(0).y);
                            continue;
                        }
                        float tempX = coordpoint2.x - this.controlPoints.get(0).x;
                        float tempY = coordpoint2.y - this.controlPoints.get(0).y;

                        // The segment runs from the previous point with control points at one
                        // third and two thirds of the way, and it ends at the two-thirds point,
                        // not at the new point. Example: previous (0, 0) and new (30, 60) give a
                        // segment ending at (20, 40).
                        this.path.cubicTo(this.controlPoints.get(0).x, this.controlPoints.get(0).y, tempX / 3.0f + this.controlPoints.get(0).x, tempY / 3.0f + this.controlPoints.get(0).y, tempX * 2.0F / 3.0f + this.controlPoints.get(0).x, tempY * 2.0F / 3.0f + this.controlPoints.get(0).y);
                        this.controlPoints.set(0, coordpoint2);
                    }
                    // Updated only after the loop finishes. If an exception is thrown, it is
                    // printed and drawnIndex keeps its old value.
                    this.drawnIndex = end;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            /**
             * Pen coordinates below PenActivity.penPageWidth/penPageHeight scale linearly to the view size. Larger
             * coordinates map to the view's edge.
             */
            public ControlPoint toScreenPoint(int coordX, int coordY,int screenWidth, int screenHeight) {
                float canvasWidth = PenActivity.penPageWidth;
                float canvasHeight = PenActivity.penPageHeight;
                // Example: if penPageWidth were 5000 and screenWidth 1000, coordX 2500 would map
                // to 500, and any coordX of 5000 or more would map to 1000.
                float x = coordX < canvasWidth ? (float)coordX * (screenWidth / canvasWidth) : screenWidth;
                float y = coordY < canvasHeight ? (float)coordY * (screenHeight / canvasHeight) : screenHeight;
                return new ControlPoint(x, y);
            }

            /**
             * The pen point where its ink is drawn: toScreenPoint, then an offset and a ratio to
             * the page width 2264. A ratio within (0.9, 1.1) is snapped to 1. Example: screenWidth
             * 1080 gives 1080/2264 = 0.477, which is kept.
             */
            private ControlPoint toDrawnPoint(CoordinateInfo coord, int screenWidth, int screenHeight) {
                ControlPoint coordpoint = toScreenPoint(coord.coordX, coord.coordY, screenWidth, screenHeight);
                float sx = BigDecimal.valueOf(Double.valueOf(screenWidth)/(2264))
                        .setScale(3, BigDecimal.ROUND_HALF_UP)
                                .floatValue();
                // The height divisor is 2264 times pageRatio, truncated to an int. Both ratios are
                // rounded to three decimals half-up before the snap below.
                float sy = BigDecimal.valueOf(Double.valueOf(screenHeight)/((double)(int)(2264.0f * PenActivity.pageRatio)))
                        .setScale(3, BigDecimal.ROUND_HALF_UP)
                                .floatValue();
                sx = (sx>0.9F&&sx<1.1F)?1:sx;
                sy = (sy>0.9F&&sy<1.1F)?1:sy;
                // Example: a screen point (100, 200) with both ratios snapped to 1 becomes (70,
                // 212.4).
                return new ControlPoint((coordpoint.x-30)*sx, (coordpoint.y*1.037f + 5)*sy);
            }

            private ArrayList<CoordinateInfo> getCoords() {
                return this.coords;
            }

            public boolean addCoord(CoordinateInfo coord) {
                this.coords.add(coord);
                return true;
            }

            /**
             * Builds only the coordinates added since the last successful build. onCoordinate and
             * replayCoordinates can therefore call it repeatedly without redrawing earlier
             * segments.
             */
            public void buildPath(int width, int height) {
                buildBezierPath(width, height, this.drawnIndex, this.coords.size());
            }

            /*是否擦到笔迹*/
            public  boolean hitTestEraser(int width, int height, CoordinateInfo coord) {
                // Uses the SignatureView's currentPath and eraserWidth, not anything of this
                // stroke, so the result is the same whichever Stroke it is called on. The point
                // goes through toDrawnPoint, the same mapping used for drawing. If the size is 0
                // or the eraser path is empty, the result is false.
                boolean selected =false;
                if (width != 0 && height != 0) {
                    ControlPoint coordpoint = toDrawnPoint(coord, width, height);
                    int n3 = (int)coordpoint.x;
                    int n4 = (int)coordpoint.y;
                    if (!currentPath.isEmpty()) {
                        RectF localRectF = new RectF();
                        currentPath.computeBounds(localRectF, true);
                        Region re = new Region();
                        // The region is the eraser path clipped to its own bounds, truncated to
                        // ints.
                        re.setPath(currentPath, new Region((int) localRectF.left, (int) localRectF.top, (int) localRectF.right, (int) localRectF.bottom));
                        // A point inside the region is a hit. If it is outside, the test is
                        // whether a square of side twice eraserWidth centred on the point overlaps
                        // the region; Region.op returns true when the result is not empty.
                        if (re.contains(n3, n4)) {
                            selected = true;
                            Log.d(TAG, "getClearDots: " + coord);
                        }else {
                            //点不在橡皮擦区域内时，以点为中心、橡皮擦宽度为半径的矩形与橡皮擦区域取交集
                            selected =re.op(new Rect((int)(n3-eraserWidth), (int)(n4-eraserWidth), (int)(n3+eraserWidth), (int)(n4+eraserWidth)), Region.Op.INTERSECT);
                            if (selected) {
                                Log.d(TAG, "getClearDots2: " + coord);
                            }
                        }

                    }
                }
                return selected;
            }

            /**
             * Plain mutable point holding float x and y. Used both for stroke drawing positions
             * and for the previous-point slot.
             */
            public class ControlPoint  {
                public float x;
                public float y;

                public ControlPoint(float x, float y) {
                    this.x = x;
                    this.y = y;
                }
            }
        }

        /**
         * Painting order: the background bitmap, then a saved layer holding the finished strokes,
         * the current stroke, the eraser path (which clears) and the stickers, and finally the
         * layer is restored. Stickers are drawn after the eraser, so they are never erased.
         */
        protected void onDraw(Canvas  paramCanvas) {
            // 转换成 Bitmap 对象
            if (this.signatureBitmap != null) {
                // Every frame makes a new ARGB_4444 copy of the background and scales it to the
                // view size. bufferCanvas draws onto that copy, so the copy carries the same
                // strokes and eraser result as the screen.
                this.cachedBitmap = this.signatureBitmap.copy(Bitmap.Config.ARGB_4444, true);
                cachedBitmap = scaleBitmap(cachedBitmap,getWidth(),getHeight());
                // 转换成 Canvas 对象
                bufferCanvas = new Canvas(cachedBitmap);
            } else {
                // With no background, bufferCanvas has no bitmap behind it.
                bufferCanvas = new Canvas();
            }
            Log.d(TAG, "比例: "+getWidth()+":"+getHeight());
            if (this.signatureBitmap != null) {
                // The background is stretched into the view bounds before the layer is saved. That
                // keeps it out of reach of the eraser's CLEAR mode.
                paramCanvas.drawBitmap(this.signatureBitmap, null, new Rect(0, 0, this.getWidth(), this.getHeight()), null);
            }
            // Strokes, eraser and stickers go into this offscreen layer. CLEAR removes only what
            // is inside the layer, and the layer is composited over the background on restore.
            paramCanvas.saveLayer(0, 0, this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            bufferCanvas.saveLayer(0, 0, bufferCanvas.getWidth(), bufferCanvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            for (int i = 0; i < this.strokes.size(); i++) {
                if (this.strokes.get(i).path != null) {
                    paramCanvas.drawPath(this.strokes.get(i).path, this.penPaint);
                    bufferCanvas.drawPath(this.strokes.get(i).path, penPaint);
                }
            }

            if (this.currentStroke.path != null) {
                paramCanvas.drawPath(this.currentStroke.path, this.penPaint);
                bufferCanvas.drawPath(this.currentStroke.path, this.penPaint);
            }
            // currentPath is null after undo, and then no eraser clearing is drawn.
            if (this.currentPath != null) {
                paramCanvas.drawPath(this.currentPath, this.eraserPaint);
                bufferCanvas.drawPath(this.currentPath, this.eraserPaint);
            }
            if (this.stickers.keySet() != null && this.stickers.keySet().size() > 0) {
                for(Integer key:this.stickers.keySet()) {
                    stickers.get(key).drawInCanvasFrame(paramCanvas);
                }
            }
            paramCanvas.restore();
            bufferCanvas.restore();
        }
}
    /**
     * The listener is called when a non-eraser gesture ends or a pointer lifts, after applyBounds
     * has run.
     */
    public void setOnFinishTouchListener(OnFinishTouchListener paramOnFinishTouchListener) {
        this.finishTouchListener = paramOnFinishTouchListener;
    }

    public void setOnMoveDragListener(OnMoveDragListener paramOnMoveDragListener) {
    }

    public void setOnPaintModeLinstener(OnPaintModeListener paramOnPaintModeListener) {
    }

    /**
     * Receives the event that ended a non-eraser gesture or lifted one pointer.
     */
    public interface OnFinishTouchListener {
        void onTouchFinished(MotionEvent paramMotionEvent);
    }

    public interface OnMoveDragListener {
    }

    public interface OnPaintModeListener {
    }

    /**
     * Receives the clamped per-gesture scale factor on each pinch move.
     */
    public interface OnScaleListener {
        void onScale(float paramFloat);
    }
}
