/*
 * Draws a small circular download indicator: a filled disc with a thin rim, a clockwise progress
 * arc from twelve o'clock, and the rounded percentage followed by a smaller % sign.
 * setProgressValue stores a percentage as degrees, and start then requests a redraw and rebuilds
 * the label from those degrees, so callers use them in that order. onMeasure sets the diameter
 * that every drawing step centers on and offsets from.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivetro.teacher.R;

public class MicroDownloadCircle extends View {

    /**
     * 直径;
     */
    private int diameter;
    /**
     * 外半径
     */
    private int outerRadius = dp2px(20.0);
    /**
     * 内半径
     */
    private int innerRadius = dp2px(19.0);
    /**
     * 画笔
     */
    private Paint mCirclePaint, mArcPaint, mNumberPaint,mPercentPaint;
    /**
     * 圆形颜色
     */
    private int circleColor;

    /**
     * 背景颜色
     */
    private int bgColor;
    /**
     * 弧线颜色
     */
    private int arcColor;
    /**
     * 文字颜色
     */
    private int textColor;

    /**
     * 圆弧进度值
     */
    private float progressValue = 0;

    /**
     * 文字显示
     */
    private String text = "0";

    public MicroDownloadCircle(Context context) {
        this(context, null);
    }

    public MicroDownloadCircle(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MicroDownloadCircle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    private int dp2px(double dp) {
        // Adds 0.5 before truncating so the result rounds to the nearest pixel; at density 2.0, 20
        // dp gives 40 px and 19 dp gives 38 px.
        double density = getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }

    /**
     * 画圆弧
     *
     * @param canvas
     */
    private void drawArc(Canvas canvas) {
        //总长度 圆弧的宽度

        RectF rectF = new RectF(
                dp2px(3.0) / 2,
                dp2px(3.0) / 2,
                diameter - dp2px(3.0) / 2,
                diameter - dp2px(3.0) / 2);

        // The bounds are inset by half of 3 dp on every side. Sweeping progressValue degrees from
        // -90 runs clockwise from the top, so a value of 180 fills the right half.
        canvas.drawArc(rectF, -90, progressValue, false, mArcPaint);
    }

    /**
     * 画百分比
     *
     * @param canvas
     */
    private void drawText(Canvas canvas) {
        mNumberPaint.setTextSize(dp2px(14.0));
        // The start position depends on the label: "0" starts at a third of the diameter, "100" at
        // a fifth, and any other value at a fifth plus 3 dp. All share a baseline 3 dp above two
        // thirds of the diameter, so a 120 px view at density 2.0 gives 80 - 6 = 74 px.
        if ("0".equals(text)) {
            canvas.drawText(text, diameter / 3, diameter * 2 / 3-dp2px(3.0), mNumberPaint);
        } else if ("100".equals(text)) {
            canvas.drawText(text, diameter / 5, diameter * 2 / 3-dp2px(3.0), mNumberPaint);
        } else {
            canvas.drawText(text, diameter / 5 + dp2px(3.0), diameter * 2 / 3-dp2px(3.0), mNumberPaint);
        }
        // The digits' width at 14 dp places the 10 dp % sign directly after them, using the same
        // three-way start offset.
        float length = mNumberPaint.measureText(text, 0, text.length());
        mPercentPaint.setTextSize(dp2px(10.0));
        if ("0".equals(text)) {
            canvas.drawText("%", diameter / 3 + length, diameter * 2 / 3-dp2px(3.0), mPercentPaint);
        } else if ("100".equals(text)) {
            canvas.drawText("%", diameter / 5 + length, diameter * 2 / 3-dp2px(3.0), mPercentPaint);
        } else {
            canvas.drawText("%", diameter / 5 + length+ dp2px(3.0), diameter * 2 / 3-dp2px(3.0), mPercentPaint);
        }
    }

    /**
     * 初始化属性
     */
    private void init(Context context, AttributeSet attrs) {
        // Colors are read by styleable index: arc at 0, background at 1, circle at 2 and text at
        // 3, each defaulting to blue. initPaint must run afterwards because the arc and text
        // paints copy these colors when they are created.
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.MicroCircle, 0, 0);
        circleColor = mTypedArray.getColor(2, Color.BLUE);
        bgColor = mTypedArray.getColor(1, Color.BLUE);
        arcColor = mTypedArray.getColor(0, Color.BLUE);
        textColor = mTypedArray.getColor(3, Color.BLUE);
        mTypedArray.recycle();
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);

        mArcPaint = new Paint();
        mArcPaint.setAntiAlias(true);
        mArcPaint.setStrokeWidth(4);
        mArcPaint.setStrokeCap(Paint.Cap.ROUND);
        mArcPaint.setStyle(Paint.Style.STROKE);
        mArcPaint.setColor(arcColor);

        mNumberPaint = new Paint();
        mNumberPaint.setAntiAlias(true);
        mNumberPaint.setStyle(Paint.Style.STROKE);
        mNumberPaint.setColor(textColor);


        mPercentPaint = new Paint();
        mPercentPaint.setAntiAlias(true);
        mPercentPaint.setStyle(Paint.Style.STROKE);
        mPercentPaint.setColor(textColor);
    }

    /**
     * 设置显示的文字
     *
     * @param text
     */
    private void setText(String text) {
        this.text = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // One fill paint is recolored between draws: the 20 dp disc in circleColor, then the 19 dp
        // disc in bgColor on top, leaving a 1 dp rim. The radii are fixed and do not follow the
        // diameter.
        mCirclePaint.setColor(circleColor);
        canvas.drawCircle(diameter / 2, diameter / 2, outerRadius, mCirclePaint);
        mCirclePaint.setColor(bgColor);
        canvas.drawCircle(diameter / 2, diameter / 2, innerRadius, mCirclePaint);
        drawArc(canvas);
        drawText(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int mHeight = MeasureSpec.getSize(heightMeasureSpec);
        int mHeightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only the height decides the diameter, which is then used for both sides; an unspecified
        // height gives 0.
        switch (mHeightMode) {
            case MeasureSpec.AT_MOST:
                diameter = mHeight;
                break;
            case MeasureSpec.UNSPECIFIED:
                diameter = 0;
                break;
            case MeasureSpec.EXACTLY:
                diameter = mHeight;
                break;
        }
        setMeasuredDimension(diameter, diameter);
    }

    /**
     * 设置进度值（百分比）
     *
     * @param value
     */
    public void setProgressValue(float value) {
        // Converts a percentage to degrees, so 50 becomes 180; nothing is redrawn until start is
        // called.
        this.progressValue = value * 3.6f;
    }

    /**
     * 开始绘制
     */
    public void start() {
        //刷新
        invalidate();

        // Math.rint returns a double whose text ends in ".0", so dropping the last two characters
        // leaves the integer: 151.2 degrees gives "42.0" and then "42". invalidate only schedules
        // the draw, so the label set here is the one that gets painted.
        String percentStr = "" + Math.rint(progressValue / 360 * 100);
        percentStr = percentStr.substring(0, percentStr.length() - 2);//向下减2是丢弃小数点的
        setText(percentStr);
    }
}
