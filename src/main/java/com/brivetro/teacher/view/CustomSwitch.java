/*
 * Draws a pill-shaped on/off toggle whose white thumb slides between the rounded ends while the
 * track colour blends between the unchecked and checked colours and the two labels cross-fade. A
 * tap (finger up) flips checked, tells the listener at once, and starts two 500 ms animators. One
 * drives fraction, which places the thumb, sets label alpha and triggers redraws; the other only
 * updates currentColor. While the position animator runs, further taps are ignored, and setChecked
 * jumps straight to either end state without animating or notifying.
 */
package com.brivetro.teacher.view;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brivetro.teacher.R;

/**
 * Acts as its own listener for the position animator, so fraction updates and the animating flag
 * both come from that animator alone.
 */
public class CustomSwitch extends View implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener
{

    public interface CheckedChangeListener
    {
        void onCheckedChanged(boolean isChecked);
    }


    private int checkedColor = Color.GREEN;
    private int uncheckedColor = Color.GRAY;
    /**
     * Track colour used by drawTrack; changed by the colour animator or by setChecked.
     */
    private int currentColor = Color.GRAY;

    private Paint backgroundPaint; // 背景画笔
    private Paint thumbPaint; // 中心触点画笔
    private Paint textOnPaint; // 开启文字画笔
    private Paint textOffPaint;// 关闭文字画笔
    private String textOn; // 开启文字
    private String textOff; // 关闭文字
    private int width; // 视图宽
    private int height; // 视图高
    private boolean checked; // 开关状态
    /**
     * 0 when unchecked, 1 when checked, in between while animating; it sets the thumb position and
     * the label alpha.
     */
    private float fraction; // 动画进度
    /**
     * Set by the position animator's start and end callbacks; onTouchEvent drops taps while it is
     * true.
     */
    private boolean animating; // 动画进行中
    private ValueAnimator animator; // 动画对象

    private CheckedChangeListener listener;

    public CustomSwitch(Context context) {
        this(context, null);
    }

    public CustomSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // 自定义属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomSwitch);
        // Attributes are read by index within the CustomSwitch styleable; either label may come
        // back null, and drawTrack then skips it.
        textOn = typedArray.getString(3);
        textOff = typedArray.getString(1);
        checkedColor = typedArray.getColor(2, Color.GREEN);
        uncheckedColor = typedArray.getColor(0, Color.GRAY);
        currentColor = uncheckedColor;
        typedArray.recycle();


        initPaints();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height always follows width at 38 percent, whatever the height spec asks for; e.g. a
        // width of 200 px gives a height of 76 px.
        int height = (int) (width * 1.0f * 0.38f);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawTrack(canvas);

        // The thumb is drawn after the track so it sits on top; its centre runs from height/2 to
        // width - height/2 as fraction goes from 0 to 1, e.g. 38 to 162 for a 200 by 76 view, with
        // radius height/3.
        drawThumb(canvas);
    }

    /**
     * 绘制轨道
     */
    private void drawTrack(Canvas canvas) {
        // Track outline: a left half-circle whose diameter equals the height, then a right
        // half-circle at the far end, closed into a pill and filled with the current blended
        // colour.
        Path path = new Path();
        RectF rectF = new RectF(0, 0, height, height);
        path.arcTo(rectF, 90, 180);
        rectF.left = width - height;
        rectF.right = width;
        path.arcTo(rectF, 270, 180);
        path.close();

        backgroundPaint.setColor(currentColor);
        // 画路径
        canvas.drawPath(path, backgroundPaint);
        // 设置文字大小
        textOnPaint.setTextSize(height / 2);
        textOffPaint.setTextSize(height/2);

        Paint.FontMetrics fontMetrics = textOnPaint.getFontMetrics();
        float top = fontMetrics.top;
        float bottom = fontMetrics.bottom;
        // Baseline sits below the vertical centre by 30 percent of the font's full top-to-bottom
        // span, which roughly centres the glyphs.
        int baseLineY = (int) (height / 2 + (bottom - top) * 0.3);

        if(textOn != null && !"".equals(textOn)) {
            // The on label fades in as fraction goes to 1 and the off label fades out, so at rest
            // only the label for the current state shows.
            textOnPaint.setAlpha((int)(255*fraction));
            canvas.drawText(textOn, width * 0.4f, baseLineY, textOnPaint);
        }

        if(textOff != null && !"".equals(textOff)) {
            textOffPaint.setAlpha((int)((1 - fraction) * 255));
            canvas.drawText(textOff, width * 0.6f,baseLineY,textOffPaint);
        }
    }

    /**
     * 绘制中心触点
     */
    private void drawThumb(Canvas canvas) {
        //设置圆心 根据动画进度来动态设置位置
        canvas.drawCircle(height / 2 + (width - height) * fraction,height / 2, height / 3, thumbPaint);
    }


    // 初始化画笔
    private void initPaints() {
        backgroundPaint = new Paint();
        backgroundPaint.setAntiAlias(true); // 抗锯齿
        backgroundPaint.setDither(true); // 抖动
        backgroundPaint.setColor(Color.GRAY);

        textOnPaint = new Paint();
        textOnPaint.setAntiAlias(true);
        textOnPaint.setDither(true);
        textOnPaint.setStyle(Paint.Style.STROKE);
        textOnPaint.setColor(Color.WHITE);
        textOnPaint.setTextAlign(Paint.Align.CENTER);

        textOffPaint = new Paint();
        textOffPaint.setAntiAlias(true);
        textOffPaint.setDither(true);
        textOffPaint.setStyle(Paint.Style.STROKE);
        textOffPaint.setColor(Color.WHITE);
        textOffPaint.setTextAlign(Paint.Align.CENTER);

        thumbPaint = new Paint();
        thumbPaint.setColor(Color.WHITE);
        thumbPaint.setAntiAlias(true);
        thumbPaint.setDither(true);
    }

    // 手势响应
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Consuming DOWN is what makes the view receive the matching UP; a tap is decided
                // on UP alone, with no check of where the finger lifted.
                return true;
            case MotionEvent.ACTION_UP:
                if(animating) return true;
                // The animation starts before checked is flipped, because animateColor reads the
                // old value to choose its start colour.
                if(checked) {// 动画关闭
                    animateToUnchecked();
                    checked = false;
                    // The listener hears the new state at once, before the animation has finished.
                    if(listener != null) {
                        listener.onCheckedChanged(checked);
                    }
                } else {// 动画开启
                    animateToChecked();
                    checked = true;
                    if(listener != null) {
                        listener.onCheckedChanged(checked);
                    }
                }
                break;
            default:
                // Other actions such as MOVE and CANCEL go to the default View handling.
                return super.onTouchEvent(event);
        }


        return true;
    }

    /**
     * 开启动画
     */
    private void animateToChecked() {
        // A fresh animator is built for each tap, with this view as both update and lifecycle
        // listener.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(500);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
        animateColor();
    }

    /**
     * 关闭动画
     */
    private void animateToUnchecked() {
        animator = ValueAnimator.ofFloat(1, 0);
        animator.setDuration(500);
        animator.addUpdateListener(this);
        animator.addListener(this);
        animator.start();
        animateColor();
    }

    /**
     * 背景颜色渐变动画
     */
    private void animateColor() {
        // Runs while checked still holds the old state: turning on blends uncheckedColor to
        // checkedColor, and turning off blends the reverse.
        int startColor = checked? checkedColor: uncheckedColor;
        int endColor = checked? uncheckedColor : checkedColor;
        ValueAnimator colorAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), startColor, endColor);
        colorAnimator.setDuration(500);
        colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Only stores the blended colour; the redraw that shows it comes from the position
                // animator's invalidate, which runs over the same 500 ms.
                currentColor = (int) animation.getAnimatedValue();
            }
        });
        colorAnimator.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
        animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        animating = true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Each frame stores the animated position and redraws; the colour animator relies on these
        // redraws.
        fraction = (float) animation.getAnimatedValue();
        invalidate();
    }

    /**
     * 开关状态
     */
    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        // Sets state, colour and thumb position directly, with no animation and without calling
        // the listener.
        this.checked = checked;
        if(checked) {
            currentColor = checkedColor;
            fraction = 1;
        }else {
            currentColor = uncheckedColor;
            fraction = 0;
        }
        invalidate();
    }

    /**
     * 设置监听
     */
    public void setOnCheckedChangeListener(CheckedChangeListener listener) {
        this.listener = listener;
    }
}
