/*
 * Shows a page of pen strokes over a background bitmap and lets the user pan, pinch-zoom or erase
 * it by touch. The frame is a LinearLayout that hosts one SignatureView and keeps a Matrix plus
 * translate and scale fields, and its onDraw concatenates that matrix onto the canvas.
 * MatrixTouchListener, a View.OnTouchListener built by createTouchHelper, turns drags and pinches
 * into a working matrix that it hands back through setMatrix after every event outside eraser
 * mode. In eraser mode it instead records an erase path in content coordinates. SignatureView
 * turns pen coordinates given in source units into cubic paths scaled to its own size, and draws
 * them and the erase path over the background and into an output bitmap.
 */
package com.brivetro.teacher.view;

import android.content.Context;
import android.graphics.Bitmap;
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
import android.os.Handler;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.minobex.blepenlib.data.CoordinateInfo;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * Overrides View's getMatrix, getScaleX/Y and setScaleX/Y without calling super, so they read and
 * write this class's own fields and leave the view's render properties untouched.
 */
public class NewSetPageCanvasFrame extends LinearLayout {
    private Context context;
    private OnFinishTouchListener finishTouchListener;
    private OnScaleListener scaleListener;

    /**
     * Created only by the size-taking constructor; the two AttributeSet constructors leave it
     * null, and onTouch reads it on every event.
     */
    public SignatureView signatureView;
    public MatrixTouchListener touchHelper;
    /**
     * After the first non-eraser touch event this is the same object as the touch helper's
     * workMatrix, because setMatrix keeps the reference it is given.
     */
    public Matrix matrix = new Matrix();

    /**
     * Written by centerContent with the translation it settles on; onDraw does not use these, only
     * matrix.
     */
    public float translateX = 0.0f;
    public float translateY = 0.0f;

    public float scaleX = 1.0f;
    public float scaleY = 1.0f;

    /**
     * Size of the pen's coordinate space; scalePoint maps coordinates in this range onto the
     * SignatureView's pixels.
     */
    public int sourceWidth;
    public int sourceHeight;

    public static String logTag = "CanvasFrame_tag";

    //构造函数
    public NewSetPageCanvasFrame(Context paramContext, int width, int sourceWidth,
                                 int sourceHeight)
    {
        super(paramContext);
        this.context = paramContext;
        initSignatureView();

        this.sourceHeight  = sourceHeight;
        this.sourceWidth  = sourceWidth;
        WindowManager wm = (WindowManager) paramContext
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);

        // Height-to-width ratio rounded to three decimals, e.g. sourceWidth 2000 and sourceHeight
        // 2828 give 1.414, so width 1000 yields height 1414; sourceWidth must be non-zero, since
        // BigDecimal cannot hold the infinite quotient.
        float ifloat = BigDecimal.valueOf(Double.valueOf(sourceHeight) / sourceWidth).setScale(3,
                BigDecimal.ROUND_HALF_UP).floatValue();
        LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(width,
                (int) (width * ifloat));
        setLayoutParams(localLayoutParams);
        // A LinearLayout skips onDraw by default; without this the matrix concat in onDraw would
        // never run.
        setWillNotDraw(false);
        setLayerType(View.LAYER_TYPE_NONE, null);
    }
    //构造函数
    public NewSetPageCanvasFrame(Context paramContext,
                              AttributeSet paramAttributeSet)
    {
        // Unlike the size-taking constructor, this creates no SignatureView, sets no layout params
        // and leaves sourceWidth and sourceHeight at zero.
        super(paramContext, paramAttributeSet);
        this.context = paramContext;

        setWillNotDraw(false);
    }

    //构造函数
    public NewSetPageCanvasFrame(Context paramContext,
                              AttributeSet paramAttributeSet, int paramInt) {
        super(paramContext, paramAttributeSet, paramInt);
        this.context = paramContext;

        setWillNotDraw(false);
    }

    private void initSignatureView(){
        signatureView = new SignatureView(context);
        addView(signatureView);
    }

    /**
     * Build this after the frame has been measured: the helper copies getMeasuredWidth/Height as
     * the content size in its constructor, and zero there makes constrainX/Y return 0 for every
     * drag. viewWidth and viewHeight are the visible area that panning is clamped to.
     */
    public void createTouchHelper(int viewWidth,int viewHeight){
        touchHelper = new MatrixTouchListener(viewWidth,viewHeight);
    }


    /**
     * Returns the live object, not a copy; startDrag and the pointer-down case copy it with set()
     * before editing.
     */
    @Override
    public Matrix getMatrix()
    {
        return this.matrix;
    }

    @Override
    public float getScaleX() {
        return scaleX;
    }

    @Override
    public float getScaleY() {
        return scaleY;
    }

    public float getmTranslateX() {
        return translateX;
    }

    public float getmTranslateY() {
        return translateY;
    }

    protected void onDraw(Canvas paramCanvas)
    {
        super.onDraw(paramCanvas);
        // Leaves the matrix concatenated on the canvas when this returns, so drawing done on the
        // same canvas afterwards is transformed by it.
        paramCanvas.concat(this.matrix);
    }

    public void setMatrix(Matrix paramMatrix)
    {
        this.matrix = paramMatrix;
        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one; the redraw then happens on a later pass of that looper, not inside the touch
        // event.
        new Handler().post(new Runnable() {
            public void run() {
                NewSetPageCanvasFrame.this.postInvalidate();
            }
        });
    }

    public void setOnFinishTouchListener(OnFinishTouchListener paramOnFinishTouchListener)
    {
        this.finishTouchListener = paramOnFinishTouchListener;
    }

    public void setOnScaleListener(OnScaleListener onScaleListener)
    {
        this.scaleListener = onScaleListener;
    }


    public void setOnMoveDragListener(NewSetPageCanvasFrame.OnMoveDragListener dragListener)
    {
    }
    public void setOnPaintModeLinstener(OnPaintModeListener paint)
    {
    }

    /**
     * Only stores the value; the view's own scale and rendering stay as they are.
     */
    @Override
    public void setScaleX(float paramFloat) {
        this.scaleX = paramFloat;
    }

    @Override
    public void setScaleY(float paramFloat) {
        this.scaleY = paramFloat;
    }

    public void setmTranslateX(float paramFloat) {
        this.translateX = paramFloat;
    }

    public void setmTranslateY(float paramFloat) {
        this.translateY = paramFloat;
    }

    public interface OnScaleListener
    {
        public abstract void onScale(float paramFloat);
    }
    public interface OnFinishTouchListener
    {
        public abstract void onTouchFinished(MotionEvent paramMotionEvent);
    }
    public interface OnPaintModeListener
    {
    }
    public interface OnMoveDragListener
    {
    }

    /**
     * touchMode is 0 when idle, 1 for a one-finger drag and 2 for a pinch. Each move rebuilds
     * workMatrix from savedMatrix, the snapshot taken when the gesture started, and applies the
     * whole offset or ratio since then, so rounding does not build up across events.
     */
    public class MatrixTouchListener implements View.OnTouchListener{
        //处理拖动事件
        private Matrix workMatrix = new Matrix();
        /**
         * Copy of the frame matrix at ACTION_DOWN or at the second finger's down; every move
         * starts again from it.
         */
        private Matrix savedMatrix = new Matrix();

        private int touchMode = 0;

        // 用于记录开始时候的坐标位置
        private PointF startPoint = new PointF();

        /**
         * Fixed when the second finger goes down; every pinch step scales around this point, not
         * around the fingers' current midpoint.
         */
        private PointF midPoint ;

        /**
         * A multiplier, not an absolute scale: startDrag sets baseScale to minScale times this, so
         * the upper zoom limit is 300 times the first-touch scale.
         */
        private float maxScale = 300;
        private float baseScale = 1.0f;
        /**
         * Used only until the first non-eraser ACTION_DOWN, when startDrag replaces it with the
         * matrix's X scale at that moment, so the page never shrinks below that scale.
         */
        private float minScale = 0.21774194f;

        // 用于记录两个触点的距离
        private float oldDistance;
        private int viewWidth , viewHeight;
        private int contentWidth,contentHeight;
        private boolean initialized = false;
        /**
         * scaled is set by limitScale when a pinch hits minScale, scaleSettled when two pinch
         * steps in a row give the same truncated scale, and zoomingIn when the finger-spacing
         * ratio is below 1; centering during a pinch needs all three.
         */
        private boolean scaled = false;
        private boolean scaleSettled = false;
        private boolean zoomingIn = false;

        /**
         * Translation and scale last recorded by centerContent; toContentX/Y invert them, so
         * eraser points follow the transform as of the last centering, not of the last move.
         */
        private float mTranslateX = 0.0f;
        private float mTranslateY = 0.0f;

        private float  mScaleX = 1.0f;
        private float  mScaleY = 1.0f;
        /**
         * Truncated scale of the previous pinch step, compared with the current one to detect that
         * the scale has stopped changing.
         */
        double lastScaleX = 1;
        double lastScaleY = 1;

        public MatrixTouchListener(int viewWidth,int viewHeight) {
            super();
            this.viewWidth = viewWidth;
            this.viewHeight = viewHeight;
            // Measured size of the outer frame at construction time, used as the unscaled content
            // size.
            contentWidth = getMeasuredWidth();
            contentHeight = getMeasuredHeight();
        }

        /**
         * Clamps a drag so MTRANS_X stays in [-(contentWidth*scale - viewWidth), 0]. Example:
         * content 1000 at scale 2 gives 2000 in an 800 view, range [-1200, 0]; trans -100 with dx
         * 300 becomes dx 100, and trans -1100 with dx -300 becomes dx -100. Content narrower than
         * the view cannot be panned at all.
         */
        private float constrainX(float[] imgValue, float dx) {

            float finalDx = dx;
            float viewWidth = this.viewWidth;

            if (contentWidth * imgValue[Matrix.MSCALE_X] < viewWidth) {
                return 0;
            }
            if (imgValue[Matrix.MTRANS_X] + dx > 0) {
                finalDx = -imgValue[Matrix.MTRANS_X];
            } else if (imgValue[Matrix.MTRANS_X] + dx < -(contentWidth
                    * imgValue[Matrix.MSCALE_X] - viewWidth)) {
                finalDx = -(contentWidth * imgValue[Matrix.MSCALE_X] - viewWidth)
                        - imgValue[Matrix.MTRANS_X];
            }
            return finalDx;
        }

        /**
         * Same clamp as constrainX on the vertical axis, using contentHeight and viewHeight.
         */
        private float constrainY(float[] imgValue, float dy) {
            float finalDy = dy;
            float viewHeight = this.viewHeight;

            if (contentHeight * imgValue[Matrix.MSCALE_Y] < viewHeight) {
                return 0;
            }

            if (imgValue[Matrix.MTRANS_Y] + dy > 0) {
                finalDy = -imgValue[Matrix.MTRANS_Y];
            } else if (imgValue[Matrix.MTRANS_Y] + dy < -(contentHeight
                    * imgValue[Matrix.MSCALE_Y] - viewHeight)) {
                finalDy = -(contentHeight * imgValue[Matrix.MSCALE_Y] - viewHeight)
                        - imgValue[Matrix.MTRANS_Y];
            }
            return finalDy;
        }

        /**
         * Turns a pinch ratio into one whose result stays within [minScale, baseScale]. Example:
         * current scale 1.0, minScale 1.0, ratio 0.5 gives 0.5 below the floor, so the ratio
         * becomes 1.0 and scaled is set; hitting the ceiling does not set scaled.
         */
        private float limitScale(float scale, float[] imgValue) {
            if (imgValue[Matrix.MSCALE_X] * scale > baseScale) {
                scale = baseScale / imgValue[Matrix.MSCALE_X];
            }

            if (imgValue[Matrix.MSCALE_X] * scale < minScale) {
                scale = minScale / imgValue[Matrix.MSCALE_X];
                scaled = true;
            }
            return scale;
        }


        /**
         * Euclidean distance between pointers 0 and 1, e.g. (0,0) and (30,40) give 50.
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(1) - event.getX(0);
            float y = event.getY(1) - event.getY(0);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Expects the current values of workMatrix and posts corrections onto it. On an axis where
         * the scaled content is smaller than the view, it is centred; where it is larger, a gap at
         * the top or left is removed and a gap at the bottom or right is closed.
         */
        private void centerContent(float[] imgValue){
            float finalHeight = imgValue[Matrix.MSCALE_Y] * contentHeight;
            float finalWidth = imgValue[Matrix.MSCALE_X] * contentWidth;

            float extraY =0;
            float extraX =0;

            float transY = imgValue[Matrix.MTRANS_Y];
            float transX = imgValue[Matrix.MTRANS_X];


            float finalY = transY + finalHeight;
            float finalX = transX + finalWidth;

            if(finalHeight<viewHeight){
                // Moves the content so its top lands at half the spare space, e.g. viewHeight
                // 1000, finalHeight 600, transY 50 gives extraY 150 and a final top of 200.
                extraY = (viewHeight - finalHeight)/2 - transY;
                workMatrix.postTranslate(0, extraY);
            }

            if(finalWidth<viewWidth){
                extraX = (viewWidth - finalWidth)/2 - transX;
                workMatrix.postTranslate(extraX, 0);
            }

            // 图片的高度大于窗口高度
            if(finalHeight>=viewHeight){
                if(transY>0){
                    workMatrix.postTranslate(0, -transY);
                }
                if(finalY<viewHeight){
                    extraY = viewHeight - finalY;
                    workMatrix.postTranslate(0, extraY);
                }
            }

            if(finalWidth >=viewWidth){

                if(transX>0){
                    workMatrix.postTranslate(-transX, 0);
                }

                if(finalX <viewWidth){
                    extraX = viewWidth - finalX;
                    workMatrix.postTranslate(extraX, 0);
                }
            }

            // Scale is taken from the values before the corrections, which only translate, so it
            // equals the corrected scale.
            mScaleX = imgValue[Matrix.MSCALE_X];
            mScaleY = imgValue[Matrix.MSCALE_Y];


            // The values recorded here include the corrections posted above;
            // toContentX/toContentY use them.
            float[] correctedValue = new float[9];
            workMatrix.getValues(correctedValue);
            mTranslateX = correctedValue[Matrix.MTRANS_X];
            mTranslateY = correctedValue[Matrix.MTRANS_Y];

            setmTranslateX(mTranslateX);
            setmTranslateY(mTranslateY);
            setScaleX(mScaleX );
            setScaleY(mScaleY );
        }

        /**
         * 计算两个触摸点的中点
         */
        private PointF midPointOf(MotionEvent event) {
            float x = event.getX(1) + event.getX(0);
            float y = event.getY(1) + event.getY(0);
            return new PointF(x / 2, y / 2);
        }

        /**
         * 单点触摸按下动作
         */
        private void startDrag(MotionEvent event) {
            // Only ACTION_DOWN outside eraser mode calls this, which is why minScale is set from
            // the first such touch.
            touchMode = 1;
            // 保存单点按下的初始点
            savedMatrix.set(getMatrix());
            startPoint.set(event.getX(), event.getY());

            workMatrix.set(savedMatrix);

            // Runs once per listener; later touches keep the first limits even if the matrix has
            // changed since.
            if (!initialized) {
                float[] imgValue = new float[9];
                workMatrix.getValues(imgValue);
                minScale =  imgValue[Matrix.MSCALE_X];
                baseScale = minScale * maxScale;
                initialized = true;
            }

        }

        /**
         * Inverse of scale-then-translate, e.g. x 500 with mTranslateX 100 and mScaleX 2 maps to
         * 200 in content space.
         */
        private float toContentX(float x){
            return (x - mTranslateX)/mScaleX;
        }
        private float  toContentY(float y){
            return (y - mTranslateY)/mScaleY;
        }

        public boolean onTouch(View v, MotionEvent event) {

            // The erase path may be reset to null elsewhere, so it is recreated before any moveTo
            // or quadTo.
            if(signatureView.currentPath==null)
            signatureView.currentPath = new Path();

            float touchX = event.getX();
            float touchY = event.getY();


            // Masking drops the pointer index bits so pointer-down and pointer-up events match
            // their cases whichever finger caused them.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    // Erasing starts a new subpath at the touch point in content coordinates, so
                    // the erase stroke stays on the same page spot whatever the zoom.
                    if(signatureView.eraser){
                        signatureView.needsRedraw = false;

                        signatureView.lastX =  toContentX(touchX);
                        signatureView.lastY =  toContentY(touchY);
                        signatureView.currentPath.moveTo(toContentX(touchX),toContentY(touchY));

                    }else{
                        startDrag(event);
                    }
                    break;

                case MotionEvent.ACTION_MOVE:
                    if(signatureView.eraser) {
                        //如果使用quadTo，默认情况下会画两点之间的曲线，没有平滑处理
                        //如果need平滑，可以把每次手指移动的点的坐标和上次移动的坐标处理后作为控制点,这样画出来的effect就会比较平滑
                        signatureView.currentPath.quadTo(signatureView.lastX, signatureView.lastY, (toContentX(touchX) + signatureView.lastX) / 2, (toContentY(touchY) + signatureView.lastY) / 2);
                        // Redraws only the SignatureView; the frame matrix is left unchanged in
                        // eraser mode.
                        signatureView.invalidate();
                        signatureView.lastX = toContentX(touchX);
                        signatureView.lastY = toContentY(touchY);
                    }else  if (touchMode == 1) { // 单指滑动事件

                            // Offsets are measured from the down point, not from the previous
                            // move, which is why the matrix is reset to savedMatrix just below.
                            float dx = event.getX() - startPoint.x;
                            float dy = event.getY() - startPoint.y;

                            workMatrix.set(savedMatrix);

                            float[] imgValue = new float[9];
                            workMatrix.getValues(imgValue);
                            dx = constrainX(imgValue, dx);
                            dy = constrainY(imgValue, dy);

                            workMatrix.postTranslate(dx, dy);

                    }else if (touchMode == 2) { // 双指滑动事件
                        float newDist = spacing(event);
                        // Ignores spacings of 10 px or less, where dividing by a tiny distance
                        // would give wild ratios.
                        if (newDist > 10f) {
                            float scale = newDist / oldDistance;
                            workMatrix.set(savedMatrix);

                            // Set when the fingers have come closer than at the start of the
                            // pinch, i.e. the ratio is below 1.
                            if(scale<1){
                                zoomingIn = true;
                            }else{
                                zoomingIn = false;
                            }

                            float[] imgValue = new float[9];
                            workMatrix.getValues(imgValue);
                            scale = limitScale(scale, imgValue);

                            // The listener receives the ratio after limitScale, relative to
                            // savedMatrix, not the resulting absolute scale.
                            if (scaleListener != null)
                                scaleListener.onScale(scale);
                            workMatrix.postScale(scale, scale, midPoint.x , midPoint.y );

                            workMatrix.getValues(imgValue);
                            // Truncates to six decimals so tiny float drift does not hide a stable
                            // scale, e.g. 0.9999996 becomes 0.999999.
                            double sX = Math.floor(imgValue[Matrix.MSCALE_X] * 1000000f) / 1000000.0f;
                            double sY = Math.floor(imgValue[Matrix.MSCALE_Y] * 1000000f) / 1000000.0f;

                            if (sX == lastScaleX && sY == lastScaleY) {
                                scaleSettled = true;
                            }
                            lastScaleX = sX;
                            lastScaleY = sY;

                            // Once a shrinking pinch has hit minScale and the scale holds steady,
                            // the content is recentred while the fingers are still down.
                            if (scaled && scaleSettled && zoomingIn) {
                                workMatrix.getValues(imgValue);
                                centerContent(imgValue);
                            }
                        }
                    }

                    break;

                case MotionEvent.ACTION_UP:
                    if(signatureView.eraser){
                        signatureView.needsRedraw=true;
                    }else{
                        // Clears the pinch flags so the next gesture starts unsettled;
                        // scaleSettled stays true if it was set during a gesture that was not
                        // shrinking at the limit.
                        if (scaled && scaleSettled && zoomingIn) {
                            scaleSettled = false;
                        }
                        scaled = false;
                        zoomingIn = false;
                        // 手指几乎没有移动时视为点击，调用视图的点击监听
                        if (Math.abs(event.getX() - startPoint.x) < 10 && Math.abs(event.getY() - startPoint.y) < 10) {
                            // Because onTouch returns true, the view's own onTouchEvent does not
                            // run and fires no click, so a tap within 10 px of the down point
                            // calls the click listener read from View's private fields by
                            // reflection. Any reflection failure lands in the empty catch and no
                            // click is sent.
                            try {
                                Field mListenerInfoField = View.class.getDeclaredField("mListenerInfo");
                                mListenerInfoField.setAccessible(true);   //设置访问权限
                                Object mListenerInfo = mListenerInfoField.get(v);

                                Field mOnClickListenerField = mListenerInfo.getClass().getDeclaredField("mOnClickListener");
                                mOnClickListenerField.setAccessible(true);

                                Object mOnClickListener = mOnClickListenerField.get(mListenerInfo);

                                if (null != mOnClickListener && mOnClickListener instanceof View.OnClickListener) {
                                    ((View.OnClickListener) mOnClickListener).onClick(v);
                                }
                            } catch (Exception k) {
                            }
                        }
                    }
                // The up case has no break, so lifting the last finger also runs this: recentring,
                // the finish callback and resetting touchMode.
                case MotionEvent.ACTION_POINTER_UP:{
                    if(!signatureView.eraser){
                        float[] imgValue = new float[9];
                        workMatrix.getValues(imgValue);
                        // Snaps the final position into bounds after every drag or pinch ends, so
                        // the content cannot stay off-centre or leave a gap.
                        centerContent(imgValue);
                        if (finishTouchListener != null)
                            finishTouchListener.onTouchFinished(event);
                        touchMode = 0;
                    }
                    break;
                }

                case MotionEvent.ACTION_POINTER_DOWN: {
                    if(!signatureView.eraser ){

                        // A second finger starts a pinch only when the two fingers are more than
                        // 10 px apart; otherwise touchMode stays as it was.
                        oldDistance = spacing(event);

                        if (oldDistance > 10f) {
                            touchMode = 2;
                            midPoint = midPointOf(event);
                            // Snapshot taken now, not at ACTION_DOWN, so the pinch ratio applies
                            // to any drag already done.
                            savedMatrix.set(getMatrix());
                        }
                    }
                    break;
                }
            }

            // Hands workMatrix itself to the frame, so the frame's matrix and this listener's
            // working matrix become one object.
            if(!signatureView.eraser)
            // 设置回图片
            setMatrix(workMatrix);

            // Consumes every event, so the view's own touch handling never runs.
            return true;
        }
    }

    /**
     * Holds finished strokes in paths, the stroke being written in currentStroke and the eraser
     * trail in currentPath, all drawn on top of signatureBitmap.
     */
    public class SignatureView extends View {
        private float penWidth = 2;
        private float eraserWidth = 40;
        public float lastX, lastY;

        /**
         * When true, touches draw the erase path and the frame matrix is left alone.
         */
        private boolean eraser = false; //是否启用橡皮擦
        /**
         * Background page; onDraw draws nothing at all while it is null.
         */
        public Bitmap signatureBitmap=null;
        /**
         * Rebuilt on every onDraw as a scaled copy of the background with strokes and erasing
         * composited on it.
         */
        public Bitmap saveBitmap = null;

        /**
         * Rebuilt on every onDraw with strokes and erasing but no background.
         */
        public Bitmap mLayerBitmap = null;
        public Paint penPaint;//笔的画笔
        public Paint highlightPaint;
        public Paint clearPaint;
        /**
         * Coordinates are in content space, as computed by toContentX/Y in the touch helper.
         */
        public Path currentPath;//画笔的路径
        private Paint eraserPaint;//橡皮的画笔

        /**
         * Finished strokes, drawn in order before currentStroke.
         */
        public ArrayList<Stroke> paths;
        public Stroke currentStroke;
        public Canvas saveCanvas;
        public Canvas layerCanvas;

        private boolean highlightMode;

        private RectF dirtyRect;

        private boolean needsRedraw;


        public SignatureView(Context paramContext) {
            super(paramContext);
            new ArrayList<>();
            new ArrayList<>();
            penPaint = new Paint();
            currentPath = new Path();
            highlightPaint = new Paint();
            clearPaint = new Paint();
            new Paint();
            eraserPaint = new Paint();
            eraser = false;
            paths = new ArrayList<>();
            currentStroke = new Stroke();
            new Paint();
            new Paint();
            new Point(0, 0);
            new RectF(2012.0F, 108.0F, 2107.0F, 190.0F);
            new RectF(2170.0F, 108.0F, 2245.0F, 190.0F);
            new RectF(1379.0F, 108.0F, 1492.0F, 187.0F);
            new RectF(1529.0F, 108.0F, 1639.0F, 187.0F);
            new RectF(1678.0F, 108.0F, 1783.0F, 187.0F);
            new RectF(1823.0F, 108.0F, 1904.0F, 187.0F);
            init(paramContext);
        }

        private void init(Context paramContext) {
            setWillNotDraw(false);
            initPenPaint();
            initEraserPaint();
            initHighlightPaint();
            initClearPaint();
            new ArrayList<>();
            new ArrayList<>();
        }

        public void setEraser(boolean eraser) {
            this.eraser = eraser;
        }

        /**
         * One pen stroke: raw coordinates in points and a Path grown from them in batches,
         * starting at lastIndex each time.
         */
        public class Stroke {
            public ArrayList<CoordinateInfo> points = null;
            public Path path;
            /**
             * Only index 0 is read or written, as the previous raw point; the other three entries
             * are never used.
             */
            public ArrayList<ScaledPoint> controlPoints;
            /**
             * Index of the first point not yet added to path.
             */
            public int lastIndex;

            public Stroke() {
                points = new ArrayList<CoordinateInfo>();
                controlPoints = new ArrayList<ScaledPoint>();
                for (int i = 0; i < 4; i++) {
                    controlPoints.add(new ScaledPoint(0, 0));
                }
            }

            private void buildBezierPath(int viewWidth, int viewHeight, int startIndex, int endIndex) {
                try {
                    // Before layout the view size is zero; returning early leaves lastIndex
                    // unchanged, so a later call with a real size picks up the same points.
                    if (viewWidth == 0 || viewHeight == 0) {
                        return;
                    }
                    if (this.getPoints() != null && this.getPoints().size() > 0) {
                        if (path == null) {
                            path = new Path();
                        }
                        for (int i = startIndex; i < endIndex; i++) {
                            CoordinateInfo coord = getPoints().get(i);
                            ScaledPoint point = scalePoint(coord.coordX, coord.coordY, viewWidth, viewHeight);
                            Log.d(logTag, "buildBezierPath: "+point.x+"::"+point.y);
                            // Tests the absolute index, so moveTo only happens for the stroke's
                            // first point; later batches continue from the previous batch's last
                            // point.
                            if (i == 0) {
                                controlPoints.set(0, point);
                                path.moveTo(controlPoints.get(0).x, controlPoints.get(0).y);
                            } else {
                                float xx = point.x - controlPoints.get(0).x;
                                float yy = point.y - controlPoints.get(0).y;
                                // Each segment starts where the path currently ends and ends two
                                // thirds of the way from the previous raw point to the new one.
                                // Example: previous (0,0), new (30,0) gives controls (0,0) and
                                // (10,0) and end (20,0); the next segment then starts from (20,0).
                                path.cubicTo(
                                        controlPoints.get(0).x ,
                                        controlPoints.get(0).y ,
                                        controlPoints.get(0).x + xx / 3,
                                        controlPoints.get(0).y + yy / 3,
                                        controlPoints.get(0).x + xx * 2 / 3,
                                        controlPoints.get(0).y + yy * 2 / 3
                                );
                                controlPoints.set(0, point);
                            }
                        }
                        // Marks every point before endIndex as built, even if the loop added
                        // nothing.
                        this.lastIndex = endIndex;
                    }
                } catch (Exception k) {
                    k.printStackTrace();
                }

            }

            private ArrayList<CoordinateInfo> getPoints() {
                return this.points;
            }



            /**
             * Maps source coordinates to view pixels and pins values at or beyond the source size
             * to the view edge. Example: sourceWidth 2000, viewWidth 1000, x 500 gives 250 and x
             * 2500 gives 1000.
             */
            public ScaledPoint scalePoint(int x, int y, int viewWidth, int viewHeight) {
                float newX = x;
                float newY = y;
                if (newX >= sourceWidth) {
                    newX = viewWidth;
                } else {
                    newX = newX * (viewWidth / (float) sourceWidth);
                }
                if (newY >= sourceHeight) {
                    newY = viewHeight;
                } else {
                    newY = newY * (Float.valueOf(viewHeight) / Float.valueOf(sourceHeight));
                }
                return new ScaledPoint(newX, newY);
            }

            public boolean addPoint(CoordinateInfo ZCoord) {
                this.points.add(ZCoord);
                return true;
            }

            /**
             * Appends every point from lastIndex to the end of points onto path.
             */
            public void buildPath(int viewWidth, int viewHeight) {
                buildBezierPath(viewWidth, viewHeight, lastIndex, this.points.size());
            }


            public class ScaledPoint {
                public float x;
                public float y;

                public ScaledPoint(float x, float y) {
                    this.x = x;
                    this.y = y;
                }
            }
        }
        /**
         * state 1 adds a point, state 0 ends the stroke and starts a new one, and state 2 builds
         * all pending points; any other state only triggers a redraw.
         */
        public void addCoordinate(CoordinateInfo coordInfo) {
            if (coordInfo.state == 1) {
                // 笔落下
                if (isPenUp) {
                    isPenUp = false;
                    currentStroke.addPoint(coordInfo);
                } else {
                    currentStroke.addPoint(coordInfo);
                }
                // Builds the path in batches of three points; up to two points can wait unbuilt
                // until the next batch or a state 2 event.
                if (currentStroke.points.size() % 3 == 0) {
                    currentStroke.buildPath(this.getWidth(), this.getHeight());
                }
            } else if (coordInfo.state == 0) {
                // 抬笔
                isPenUp = true;
                // 将笔画添加进笔划列表
                paths.add(currentStroke);
                // 并新建笔画
                currentStroke = new Stroke();
            } else if (coordInfo.state == 2) {
                // Builds any points left since the last batch so the stroke's tail is drawn.
                currentStroke.buildPath(this.getWidth(), this.getHeight());
            }
            invalidate();
        }

        /**
         * Appends loaded strokes to paths rather than replacing them; a trailing stroke with no
         * state 0 stays as currentStroke. With zero width or height no path gets built, and
         * finished strokes keep a null path that onDraw skips.
         */
        public void loadCoordinates(List<CoordinateInfo> coordInfos) {
            currentStroke = new Stroke();
            for (int i = 0; i < coordInfos.size(); i++) {
                CoordinateInfo coordInfo = coordInfos.get(i);
                if (coordInfo.state == 1) {
                    currentStroke.addPoint(coordInfo);
                    // Builds after every point, so each call adds just the one new point to the
                    // path.
                    currentStroke.buildPath(this.getWidth(), this.getHeight());
                } else if (coordInfo.state == 0) {
                    paths.add(currentStroke);
                    currentStroke = new Stroke();
                }
            }
            invalidate();
        }

        /**
         * Drops all strokes; currentPath and the bitmaps are left as they are.
         */
        public void clear() {
            paths = new ArrayList<>();
            currentStroke = new Stroke();
            invalidate();
        }


        /**
         * Set by state 0 and cleared by the next state 1 point; both branches of addCoordinate add
         * the point the same way.
         */
        boolean isPenUp;


        //放大或缩小Bitmap
        public Bitmap scaleBitmap(Bitmap origin, int newWidth, int newHeight) {
            int width = origin.getWidth();
            int height = origin.getHeight();
            Log.d(logTag, "getNewBitmap: "+width+"::"+height);
            Matrix matrix = new Matrix();
            // Separate X and Y factors stretch to exactly the requested size, e.g. 500x400 to
            // 1000x800 gives 2 and 2; the last argument turns on bitmap filtering.
            matrix.postScale( (float)newWidth/width, (float)newHeight/height);// 使用后乘
            return Bitmap.createBitmap(origin, 0, 0,width,height,matrix, true);
        }
        /**
         * 获取用于保存的bitmap
         */
        public Bitmap getSaveBitmap() {
            return saveBitmap;
        }


        /**
         * Fill paint with CLEAR mode, used to wipe the rectangle in onDraw when dirtyRect is set
         * and highlightMode is off.
         */
        public void initClearPaint() {
            clearPaint.setAntiAlias(true); //抗锯齿
            clearPaint.setColor(Color.TRANSPARENT);
            clearPaint.setStyle(Paint.Style.FILL);
            clearPaint.setStrokeJoin(Paint.Join.ROUND);
            clearPaint.setStrokeCap(Paint.Cap.ROUND);
            clearPaint.setStrokeWidth(eraserWidth); //橡皮的粗细
            clearPaint.setDither(true);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        //橡皮的画笔
        public void initEraserPaint() {
            // Stroke paint with CLEAR mode: drawing currentPath with it makes pixels transparent
            // in the current layer rather than painting a colour.
            eraserPaint.setAntiAlias(true); //抗锯齿
            eraserPaint.setColor(Color.TRANSPARENT);
            eraserPaint.setStyle(Paint.Style.STROKE);
            eraserPaint.setStrokeJoin(Paint.Join.ROUND);
            eraserPaint.setStrokeCap(Paint.Cap.ROUND);
            eraserPaint.setStrokeWidth(eraserWidth); //橡皮的粗细
            eraserPaint.setDither(true);
            eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        //笔的画笔
        public void initPenPaint() {
            penPaint.setAntiAlias(true);
            penPaint.setColor(Color.BLACK);
            penPaint.setStyle(Paint.Style.STROKE);
            penPaint.setStrokeJoin(Paint.Join.ROUND);
            penPaint.setStrokeCap(Paint.Cap.ROUND);
            penPaint.setStrokeWidth(penWidth);
            penPaint.setDither(true);
        }

        public void initHighlightPaint() {
            highlightPaint.setAntiAlias(true);
            // Semi-transparent fill drawn over dirtyRect when highlightMode is on.
            highlightPaint.setColor(Color.parseColor("#D9FFCB16"));
            highlightPaint.setStyle(Paint.Style.FILL);
            highlightPaint.setStrokeJoin(Paint.Join.ROUND);
            highlightPaint.setStrokeCap(Paint.Cap.ROUND);
            highlightPaint.setStrokeWidth(penWidth);
            highlightPaint.setDither(true);
        }
        @Override
        protected void onDraw(Canvas canvas) {
            // Without a background nothing is drawn, not even strokes.
            if (signatureBitmap == null) {
                return;
            }
            // Both output bitmaps are allocated anew on every draw, sized to the view.
            mLayerBitmap= Bitmap.createBitmap(this.getWidth(), this.getHeight(), Bitmap.Config.ARGB_4444);
            saveBitmap = signatureBitmap.copy(Bitmap.Config.ARGB_4444, true);
            // The copy is stretched to the view's size so stroke coordinates, scaled by scalePoint
            // to this view, line up with it.
            saveBitmap = scaleBitmap(saveBitmap,this.getWidth(),this.getHeight());
            saveCanvas = new Canvas(saveBitmap);

            layerCanvas = new Canvas(mLayerBitmap);
            Log.d(logTag, "比例: "+this.getWidth()+":"+this.getHeight());

            if(this.signatureBitmap!=null) {
                Rect dst = new Rect(0, 0, this.getWidth(), this.getHeight());
                // The background is drawn before the layers are saved, so the CLEAR-mode eraser
                // below only removes stroke pixels and leaves the background showing through.
                canvas.drawBitmap(signatureBitmap, null, dst, null);
            }

            // Each canvas gets an offscreen layer; strokes and erasing happen in it and are
            // composited over what lies below on restore.
            canvas.saveLayer(0,0,this.getWidth(), this.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            saveCanvas.saveLayer(0,0,saveCanvas.getWidth(), saveCanvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            layerCanvas.saveLayer(0,0,layerCanvas.getWidth(), layerCanvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);


            for (int i = 0; i < paths.size(); i++) {
                if (paths.get(i).path != null) {

                    canvas.drawPath(paths.get(i).path, penPaint);
                    saveCanvas.drawPath(paths.get(i).path, penPaint);
                    layerCanvas.drawPath(paths.get(i).path, penPaint);
                }
            }
            if (currentStroke.path != null) {

                canvas.drawPath(currentStroke.path, penPaint);
                saveCanvas.drawPath(currentStroke.path, penPaint);
                layerCanvas.drawPath(currentStroke.path, penPaint);
            }

            if (currentPath != null) {

                // Drawn after all strokes so the erase path clears them, in each of the three
                // targets.
                canvas.drawPath(currentPath, eraserPaint);
                saveCanvas.drawPath(currentPath, eraserPaint);
                layerCanvas.drawPath(currentPath, eraserPaint);
            }

            if(dirtyRect!=null && highlightMode){
                canvas.drawRect(dirtyRect,highlightPaint);
            }
            if(dirtyRect!=null && !highlightMode){
                canvas.drawRect(dirtyRect,clearPaint);
            }

            //刷新
            canvas.restore();
            // Each restore pops the layer saved above and composites it, so saveBitmap ends up
            // holding the background with the erased strokes on top.
            saveCanvas.restore();
            layerCanvas.restore();
        }

        /**
         * Whatever is set here is replaced by the next onDraw.
         */
        public void setSaveBitmap(Bitmap bit) {
            this.saveBitmap = bit;
        }
        /**
         * Invalidates so onDraw runs with the new background.
         */
        public void setSignatureBitmap(Bitmap bit) {
            this.signatureBitmap = bit;
            this.invalidate();
        }
        //设置橡皮的大小
        public void setmEraserWidth(float width) {
            // A width of 0 becomes 1; only eraserPaint is updated, clearPaint keeps its width.
            if (width == 0) {
                width = 1;
            }
            this.eraserWidth = width;
            eraserPaint.setStrokeWidth(width);
        }

    }

}
