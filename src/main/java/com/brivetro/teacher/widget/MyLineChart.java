/*
 * Draws an animated chart of two series, one point per UnitMaster at its getMaster() value
 * (mPaint) and its getRatio() value (classPaint), over six labelled horizontal gridlines, with
 * each item's name along the bottom. The height is split into eight bands: value zero sits at
 * 7*eachHeight, and the gridline labels rise to 100/scale percent at 2*eachHeight. setMessage
 * stores the list, picks scale from its largest value and restarts the animator. The animator's
 * 0-to-1 progress in mPercent reveals both polylines step by step through onDraw. With more than
 * eight items, onMeasure widens the view to one eighth of the visible width per item, and touch
 * drags move it horizontally between minLeft and maxLeft.
 */
package com.brivetro.teacher.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brivetro.teacher.R;
import com.brivetro.teacher.Utils.UnitMaster;

import java.util.List;

/***
 * 折线图
 */
public class MyLineChart extends View implements ValueAnimator.AnimatorUpdateListener{
    private Paint paint;
    private Paint classPaint;//画折线的笔
    private Paint textColorPaint;//左边次数字体和底竖线颜色
    private Paint linePaint;



    private Paint mPaint;
    private Paint textPaint;
    private Paint numPaint;
    private String cColor;
private String mColor;
    /**
     * Animation progress from 0 to 1 gives the fraction of each polyline drawn, and circles appear
     * only once it is exactly 1.
     */
    private float mPercent = 0;
    /**
     * Vertical multiplier chosen by getScale; a value v is plotted v*scale/20 bands above the zero
     * line.
     */
    private float scale = 1;

    private ValueAnimator mAnimator = null;
    private int cricleRadius = 8;
    private Activity context;
    /**
     * Column width and band height are each one eighth of the measured visible size, and each
     * column holds one item.
     */
    private float eachWidth;
    private float eachHeight;
    private int showWidth;
    private int mWidth;
    private int mHeight;
    private List<UnitMaster> ums;
    private int cur_x = 0;//转变检测滑动标识符
    /**
     * maxLeft is the unscrolled left edge and minLeft the leftmost position a drag may reach; both
     * are set in onMeasure.
     */
    private int maxLeft;
    private int minLeft;

    public MyLineChart(Context context) {
        this(context,null);
    }
    public MyLineChart(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The context must be an Activity, since init reads display metrics through its window
        // manager; any other context fails this cast.
        this.context = (Activity) context ;
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.MyLineChart);
        // Index 1 of the styleable array gives the color of the getMaster() line and index 0 that
        // of the getRatio() line; either may be null, and init then keeps the default colors. init
        // must run after these reads because it applies them.
        mColor = a.getString(1);
        cColor = a.getString(0);
        a.recycle();
        init();
    }

    /***
     * 画折线图的圆圈
     * @param canvas
     */
    private void drawCricle (Canvas canvas) {
        int paddingLeft = ((View) getParent()).getPaddingLeft();
        int left = getLeft();

        Paint paint = new Paint(numPaint);
        paint.setTextSize(18);

        Rect rect = new Rect();
        paint.getTextBounds("班级平均熟练度", 0, 7, rect);

        int width  = rect.width();
        int height = rect.height();
    }

    /***
     * 画折线图的线
     * @param canvas
     */
    private void drawLine(Canvas canvas){
        // Six gridlines spaced eachHeight apart: y = 7*eachHeight for i = 0 up to
        // y = 2*eachHeight for i = 5.
        for (int i = 0; i < 6; i++) {
            float startY = (7-i)*eachHeight;
            canvas.drawLine(0,startY,mWidth,startY,linePaint);
            int value=i*100;
            // The label for gridline i is i*100/(int)scale/5 in integer division: scale 1 gives
            // 0,20,...,100% and scale 20 gives 0,1,...,5%.
            canvas.drawText(value/((int)scale)/5+"%",0,startY, numPaint);
            Log.e("comdz","scale=="+scale+"ssss"+value/scale/5f);
        }
        Log.e("comdz","eachHeight == "+eachHeight);

    }

    private void  drawLineChart(Canvas canvas) {

        // Nothing is drawn for a null or empty list.
        if (ums != null && ums.size()>0) {

            Paint mMyPaint = new Paint(mPaint);
            mMyPaint.setStyle(Paint.Style.STROKE);
            mMyPaint.setStrokeWidth(2);

            Paint classY = new Paint(classPaint);
            classY.setStyle(Paint.Style.STROKE);
            classY.setStrokeWidth(2);

            Path mPath = new Path();
            Path mRatioPath = new Path();

            //画折线上的圆圈并生成路径
            for (int i = 0; i < ums.size(); i++) {
                UnitMaster um = ums.get(i);
                // Middle of column i; for example, with eachWidth 90, item 2 is centred at x 225.
                float centerX = i * eachWidth + eachWidth / 2;

                // The name is written in the bottom band, half a band above the bottom edge,
                // starting a third of the way into its column.
                canvas.drawText(um.getName(), i * eachWidth + eachWidth / 3,
                        mHeight - eachHeight *0.5f, textPaint);

                // Example with eachHeight 100 and scale 20: a value of 5 gives 700 - 5*100*20/20 =
                // 200, the top gridline, which is labelled 5%.
                float myLineY = eachHeight * 7 - um.getMaster() * eachHeight * scale / 20;
                float classLineY = eachHeight * 7 - um.getRatio() * eachHeight * scale / 20;

                Log.e("comdz","eachHeight=="+eachHeight+"scaleHeight=="+scale);


                // Circles are drawn only when the animator has reached its end value, so they
                // appear after the lines finish growing.
                if (mPercent == 1) {
                    canvas.drawCircle(centerX, myLineY, cricleRadius, mPaint);
                    canvas.drawCircle(centerX, classLineY, cricleRadius, classPaint);

                }
                // The first item starts each path and later items extend it, so points are joined
                // in list order.
                if (i == 0) {
                    mPath.moveTo(centerX, myLineY);
                    mRatioPath.moveTo(centerX,classLineY);

                } else {
                    mPath.lineTo(centerX, myLineY);
                    mRatioPath.lineTo(centerX, classLineY);
                }
            }
            PathMeasure aPathMeasure = new PathMeasure();

            PathMeasure mPathMeasure = new PathMeasure();

            Path endPath = new Path();
            Path ratioEndPath = new Path();
            endPath.lineTo(0, 0);
            ratioEndPath.lineTo(0, 0);
                // forceClosed false measures only the open polyline, without a closing edge back
                // to the first point.
                aPathMeasure.setPath(mPath, false);
                mPathMeasure.setPath(mRatioPath, false);
            // getSegment appends the first mPercent of the path's length to endPath, starting with
            // a moveTo because the last argument is true; at mPercent 0.5, half of each line is
            // drawn.
            aPathMeasure.getSegment(0, mPercent * aPathMeasure.getLength(), endPath, true);
            mPathMeasure.getSegment(0, mPercent * mPathMeasure.getLength(), ratioEndPath, true);
            //按动画进度画折线
            canvas.drawPath(endPath, mMyPaint);
            canvas.drawPath(ratioEndPath,classY);
        }
    }

    /**
     * Picks the largest multiplier whose top gridline value, 100/scale, still covers max; for
     * example, max 8 gives scale 10, so the top line reads 10% and 8 plots 4 bands above zero.
     */
    private void getScale(float max){

        if (max<=5f){
            scale=20f;
        }else if (max<=10f){
            scale=10f;
        }else if (max<=20f){
            scale=5f;
        }else if (max<=50f){
            scale=2f;
        }else{
            scale=1f;
        }

        Log.e("comdz","max=="+max+"scale="+scale);

        setScale(scale);
    }

    /**
     * Every paint copies one anti-aliased fill paint, and the two series default to yellow and
     * blue unless the styled color strings are set.
     */
    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        mPaint = new Paint(paint);
        mPaint.setColor(Color.YELLOW);
        classPaint = new Paint(paint);
        classPaint.setColor(Color.BLUE);
        linePaint = new Paint(paint);
        linePaint.setColor(Color.GRAY);

        if (!TextUtils.isEmpty(mColor)){
            mPaint.setColor(Color.parseColor(mColor));
        }

        if (!TextUtils.isEmpty(cColor)){
            classPaint.setColor(Color.parseColor(cColor));
        }

        DisplayMetrics dm = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Text sizes follow screen width: 1080 pixels gives 90, so item names use 45 and gridline
        // labels 30.
        float textSize = (dm.widthPixels * 1f)/ 12;


        textPaint = new Paint(paint);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize / 2);
        textColorPaint = new Paint(paint);
        textColorPaint.setColor(Color.parseColor("#666666"));

        numPaint = new Paint(textColorPaint);

        numPaint.setTextSize(textSize/3);

        // The reveal animation starts as soon as the view is built; each update sets mPercent and
        // redraws.
        mAnimator = ValueAnimator.ofFloat(0, 1);
        mAnimator.setDuration(1000);
        mAnimator.start();
        mAnimator.addUpdateListener(this);
    }

    /***
     * 水平移动视图，限制在minLeft和maxLeft之间
     * @param dx
     * @param dy
     */
    public void moveView(int dx, int dy) {

        if (dx == 0 && dy == 0){
            return;
        }
        // The candidate left edge is clamped: with minLeft -355 and getLeft() -300, a dx of -100
        // is reduced to -55, so the view stops exactly at minLeft.
        int left = getLeft()+dx;

        if (left<minLeft){
            dx = minLeft-getLeft();
        }else if (left>maxLeft){
            dx=maxLeft-getLeft();
        }
        //等同于位置的移动
        layout(getLeft() + dx, getTop(), getRight() + dx, getBottom());
        invalidate();
    }
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        mPercent = (float) animation.getAnimatedValue();
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawLine(canvas);
        drawCricle(canvas);
        drawLineChart(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        mWidth = MeasureSpec.getSize(widthMeasureSpec);
        mHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Without a size constraint, the current width or height is used, which is 0 before the
        // first layout.
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            mWidth = this.getWidth();
        }
        if (heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = this.getHeight();
        }
        // showWidth keeps the visible width from before any widening, and columns stay one eighth
        // of it.
        eachWidth = (showWidth=mWidth) / 8;
        eachHeight = mHeight / 8;
        maxLeft = getLeft();
        if (ums != null && ums.size()>8) {
            // Example: width 720 with 12 items gives columns of 90, a widened width of 1080 and
            // minLeft 355 pixels left of the start, so the last columns can be dragged into view.
            minLeft = getLeft()-(mWidth / 8)*(ums.size()-8)+5;
            mWidth = (mWidth / 8)*ums.size();
        }else {
            minLeft = getLeft();
        }
        setMeasuredDimension(mWidth, mHeight);
    }

    // 表示事件消耗 && 只能接收到down 因此要重写onTouch
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a list longer than eight items is draggable; with eight or fewer, every event is
        // left to the parent.
        if (ums != null && ums.size()>8) {
        int rawX;
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen X is used because the view itself moves while dragging, which would
                // shift view-relative coordinates.
                cur_x = (int) event.getRawX();
                break;
            case MotionEvent.ACTION_MOVE:
                rawX = (int) event.getRawX();
                int dX = rawX - cur_x;
                moveView(dX, 0);
                // Storing the new position makes each move delta incremental.
                cur_x = rawX;
                break;
        }

        return true;
        }else {
            return false ;
        }
    }

    /**
     * Restarting the animator redraws the lines from nothing with the new duration.
     */
    public void setAnimatorTime(int time) {
        mAnimator.setDuration(time);
        mAnimator.start();
    }

    /**
     * Restarting the animator redraws the chart from nothing so the new radius shows on
     * completion.
     */
    public void setCricleRadiud(int radiud) {
        this.cricleRadius = radiud;
        mAnimator.start();
    }

    public void setMessage(List<UnitMaster> item){
        // Resets to the unscrolled position maxLeft while keeping the current width; requestLayout
        // then lets onMeasure recompute width and drag bounds for the new list.
        layout(maxLeft,getTop(),getRight()-getLeft()+maxLeft,getBottom());
        ums=item;
        requestLayout();
        // The item must be non-null; the scan takes the larger of master and ratio over all items,
        // and since maxdata starts at 0, an empty list gets scale 20.
        float maxdata=0;


        for (UnitMaster um : ums){
            float temp;
            if (um.getMaster()>um.getRatio()){
                temp=um.getMaster();
            }else {
                temp=um.getRatio();
            }
            if (temp>maxdata){
                maxdata=temp;
            }
        }
        getScale(maxdata);
        mAnimator.start();
    }

    /**
     * Both strings must be parseable by Color.parseColor, which throws IllegalArgumentException
     * otherwise.
     */
    public void setPaintColor(String mColor,String cColor ){
        mPaint.setColor(Color.parseColor(mColor));
        classPaint.setColor(Color.parseColor(cColor));
        mAnimator.start();
    }
    public void setScale(float scale){
        this.scale=scale;
        invalidate();
    }

}
