/*
 * Shows learned and not-learned counts as a two-color ring, with small legend squares and count
 * labels beside it. setLearnAndUnLearnChange stores the counts and turns each into a share of 360
 * degrees. startAnimation then runs two parallel 400 ms animations that grow the drawn angles from
 * 0 to those shares, invalidating on each frame. onMeasure records the size and places the legend
 * squares, which onDraw needs; the ring bounds are fixed in init from dp values.
 */
package com.brivetro.teacher.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 学习情况
 */
public class MicroPersonalArcView extends View {
    /**
     * 控件宽度
     */
    private int mWidth = 0;
    private int mHeight = 0;

    private Paint mArcPaint;
    private RectF mRectF;

    private float mDensity;
    private Paint mRectPaint;
    /**
     * 百分比
     */
    private float mLearnPercent;
    private float mUnLearnPercent;

    /**
     * 角度值
     */
    private float mLearnValue;
    private float mUnLearnValue;
    private Paint mTextPaint;
    private RectF mRectFLearn, mRectFUnLearn;
    private float mLearnCount, mUnLearnCount;

    public MicroPersonalArcView(Context context) {
        this(context, null);
    }

    public MicroPersonalArcView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroPersonalArcView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mDensity = context.getResources().getDisplayMetrics().density;
        init();
    }

    /**
     * dp转px
     *
     * @param dip
     * @return
     */
    private int dip2px(float dip) {
        // Adds 0.5 before truncating to round to the nearest pixel; at density 2.0, 65 dp gives
        // 130 px.
        return (int) (dip * mDensity + 0.5f);
    }

    /**
     * 绘制小正方形
     *
     * @param canvas
     */
    private void drawRect(Canvas canvas) {
        mRectPaint.setColor(Color.parseColor("#7FC7AA"));
        // One paint is recolored for each square to match the learned and not-learned arc colors.
        // With a 5 dp stroke and FILL_AND_STROKE, each 6 dp square grows by half the stroke on
        // every side.
        canvas.drawRoundRect(mRectFLearn, dip2px(0.5f), dip2px(0.5f), mRectPaint);

        mRectPaint.setColor(Color.parseColor("#F07C78"));
        canvas.drawRoundRect(mRectFUnLearn, dip2px(0.5f), dip2px(0.5f), mRectPaint);
    }

    /**
     * 绘制文案
     */
    private void drawText(Canvas canvas) {
        // The labels sit 20 dp right of the squares. Their baselines at +6 dp and +30 dp line up
        // with the bottoms of the two squares placed in onMeasure, and the counts are cast to int
        // for display.
        canvas.drawText("已学习（" + (int) mLearnCount + "个）", mWidth / 2 + dip2px(20f), mHeight / 3 + dip2px(6f), mTextPaint);
        canvas.drawText("未学习（" + (int) mUnLearnCount + "个）", mWidth / 2 + dip2px(20f), mHeight / 3 + dip2px(30f), mTextPaint);
    }

    /**
     * 初始化
     */
    private void init() {
        int mRadius = dip2px(65f);
        mArcPaint = new Paint();
        /**
         * 抗锯齿
         */
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setStrokeWidth(dip2px(15f));

        // The ring bounds start 35 dp from the left and 10 dp from the top and are 65 dp square,
        // so at density 2.0 they span 70 to 200 by 20 to 150 px. The 15 dp stroke is centered on
        // this outline.
        mRectF = new RectF(dip2px(35f), dip2px(10f), dip2px(35f) + mRadius, dip2px(10f) + mRadius);

        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setStrokeWidth(dip2px(5f));
        mRectPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(Color.parseColor("#808080"));
        mTextPaint.setStyle(Paint.Style.STROKE);
        mTextPaint.setTextSize(dip2px(9f));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        /**
         * 绘制文案
         */
        drawRect(canvas);
        drawText(canvas);

        /**
         * 开始绘制百分比
         */
        mArcPaint.setColor(Color.parseColor("#7FC7AA"));
        // Negative sweeps run counter-clockwise from the top. The not-learned arc starts 2 degrees
        // back inside the learned arc's end and sweeps 4 degrees more than its share, so it
        // overlaps 2 degrees at each end. With 90 learned and 270 not learned, the first arc
        // covers -90 to -180 and the second runs from -178 to -452, which is -92.
        canvas.drawArc(mRectF, -90, -mLearnValue, false, mArcPaint);

        mArcPaint.setColor(Color.parseColor("#F07C78"));
        canvas.drawArc(mRectF, -88 - mLearnValue, -mUnLearnValue - 4f, false, mArcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mWidth = MeasureSpec.getSize(widthMeasureSpec);
        int mWidthMode = MeasureSpec.getMode(widthMeasureSpec);
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // An unspecified width gives 0. An unspecified height comes from the ring instead: the
        // bounds' bottom plus half the stroke, rounded up, so 150 + 15 = 165 px at density 2.0 and
        // the stroke is not cut off.
        switch (mWidthMode) {
            case MeasureSpec.AT_MOST:
                this.mWidth = mWidth;
                break;
            case MeasureSpec.UNSPECIFIED:
                this.mWidth = 0;
                break;
            case MeasureSpec.EXACTLY:
                this.mWidth = mWidth;
                break;
        }
        switch (mHeightMode) {
            case MeasureSpec.AT_MOST:
                this.mHeight = mHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                this.mHeight = (int) Math.ceil(mRectF.bottom + mArcPaint.getStrokeWidth() / 2);
                break;
            case MeasureSpec.EXACTLY:
                this.mHeight = mHeight;
                break;
        }
        setMeasuredDimension(this.mWidth, this.mHeight);
        // The legend squares are rebuilt from the measured size on every measure pass. They are 6
        // dp squares at half the width, one at a third of the height and the other 24 dp lower.
        mRectFLearn = new RectF(this.mWidth / 2, this.mHeight / 3, this.mWidth / 2 + dip2px(6f), this.mHeight / 3 + dip2px(6f));
        mRectFUnLearn = new RectF(this.mWidth / 2, this.mHeight / 3 + dip2px(24f), this.mWidth / 2 + dip2px(6f), this.mHeight / 3 + dip2px(30f));
    }

    /**
     * 设置比例
     *
     * @param learn
     * @param unLearn
     */
    public void setLearnAndUnLearnChange(float learn, float unLearn) {
        mLearnCount = learn;
        mUnLearnCount = unLearn;
        // Each count becomes its rounded share of 360 degrees, so 1 learned and 2 not learned give
        // 120 and 240. Nothing is drawn from these until startAnimation runs.
        float temp = learn + unLearn;
        mLearnPercent = (float) Math.rint(learn / temp * 360);
        mUnLearnPercent = (float) Math.rint(unLearn / temp * 360);
    }

    /**
     * 开始动画
     */
    public void startAnimation() {
        // Both animators start together and the ring regrows from empty on every call. Each frame
        // redraws with whatever value the other animator has reached.
        ValueAnimator animator = ValueAnimator.ofFloat(0, this.mLearnPercent);
        animator.setDuration(400);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mLearnValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();

        ValueAnimator animator2 = ValueAnimator.ofFloat(0, this.mUnLearnPercent);
        animator2.setDuration(400);
        animator2.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mUnLearnValue = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator2.start();
    }
}
