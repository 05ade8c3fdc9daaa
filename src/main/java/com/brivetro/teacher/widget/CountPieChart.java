/*
 * Draws a ring-shaped pie chart with a legend to its right, and can animate one slice outward when
 * pressed. setData stores the elements and sums their values, then setValuesAndColors fills three
 * lists indexed like mElements: sweep angles, colors and percent strings. onSizeChanged derives
 * mRadius from the padded size and mode, so mode must be set before layout. onDraw moves the
 * origin to the pie center and draws slices clockwise from 12 o'clock, each followed by a white
 * 1-degree gap. It records each slice's angular range in `angles`, covers the middle with a white
 * circle, draws the title and then the legend. Touches go to a GestureDetector, and ValueAnimators
 * drive mCurrentLength, which setRect uses to enlarge the pressed slice.
 */
package com.brivetro.teacher.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.Display;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class CountPieChart extends View implements GestureDetector.OnGestureListener {
    /**
     * Sweep in degrees for each element, at the same index as mElements; rebuilt by
     * setValuesAndColors and read when drawing.
     */
    private List<Float> mAngles;
    /**
     * Color strings per element, passed to Color.parseColor in onDraw, so each must be in a form
     * that method accepts.
     */
    private List<String> mColors;
    /**
     * Picks the radius factor in onSizeChanged: 0 gives 0.8 of half the smaller side, 1 gives 0.6,
     * and any other value leaves mRadius as it was.
     */
    private int mode;

    public static final int CLICK_ANIM_LENGTH = 50; // 点击后扩大的区域
    private int mCurrentLength; // 当前动画的值,用于放大扇形区域,该值会从0增长到CLICK_ANIM_LENGTH

    // 用于类似图标中间为空的环形
    private float mInnerRadius;

    public static final int DURATION = 200; // 动画持续时间
    /**
     * Only read in onDraw; its default 0 means that, with the animation on, slice 0 is the one
     * enlarged by mCurrentLength.
     */
    private int mCurrentPressedPosition;// 当前点击的item在数据集合中的位置
    private GestureDetector mDetector;
    private boolean mIsAnimEnable; // 是否开启点击动画
    private int mWidth;
    private int mHeight;
    private float mRadius; // 半径
    private Paint mPiePaint; // 饼图画笔
    private Paint mLinePaint; // 直线画笔
    private Paint mTextPaint; // 文本画笔
    private Paint mLegendPaint;
    private Paint mBlankPaint; // 空隙画笔
    private RectF mPieRect; // 饼图绘制范围

    private OnItemClickListener mListener;

    private String mText; // 需要显示的文本
    private List<IPieElement> mElements;
    /**
     * Slice index to {start, end} in degrees clockwise from 12 o'clock, rebuilt on every onDraw;
     * getPosition matches touch angles against these ranges.
     */
    private SparseArray<double[]> angles ;
    /**
     * Sum of element values from setData; 0 (empty, null or all-zero data) makes
     * setValuesAndColors split the circle evenly.
     */
    private int totalValue ;
    private Path mPath;
    /**
     * Reused for legend text bounds so drawLegend does not need a new Rect per row.
     */
    private Rect rect;
    private boolean mShowLegend;
    /**
     * Each element's share of the total as a plain string with two decimals, e.g. "33.33".
     */
    private List<String> mPercents;

    /**
     * Sets OnItemClickListener.
     *
     * @param listener
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mListener = listener;
    }

    public CountPieChart(Context context) {
        this(context, null);
    }

    public CountPieChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountPieChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // 初始化字段
        mAngles = new ArrayList<>();
        mColors = new ArrayList<>();
        mPercents = new ArrayList<>();
        mText = "";
        angles = new SparseArray<>();
        mode = 0;
        totalValue = 0;
        mPath = new Path();
        rect = new Rect();
        mShowLegend = true;
        // init builds mPieRect, the paints and the detector; mPieRect stays zero-sized until
        // onSizeChanged calls resetRect.
        init();
    }

    private void init() {
        mDetector = new GestureDetector(getContext(), this);
        mDetector.setIsLongpressEnabled(false); // 禁止长按监听
        mPieRect = new RectF();
        // 初始化各种画笔
        mPiePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPiePaint.setColor(Color.RED);
        mBlankPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBlankPaint.setColor(Color.WHITE);
        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStrokeWidth(4f); // 线宽设置为4
        mLinePaint.setStyle(Paint.Style.STROKE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(30);
        mTextPaint.setColor(Color.BLACK);
        mLegendPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLegendPaint.setTextSize(30);
    }

    /**
     * 将饼图的绘制范围恢复为以原点为中心、半径为mRadius的正方形.
     */
    private void resetRect() {
        // Centered on the origin because onDraw has already translated the canvas to the pie
        // center.
        mPieRect.left = -mRadius;
        mPieRect.top = -mRadius;
        mPieRect.right = mRadius;
        mPieRect.bottom =  mRadius;
    }

    /**
     * 设置饼图的绘制范围,主要用来扩大或缩小饼图范围,当值为负数时为缩小,值为整数时为扩大,默认位置为原点
     *
     * @param startCurrent startCurrent
     * @param position    position
     * @param length      length,CLICK_ANIM_LENGTH
     */
    private void setRect(float startCurrent, int position, int length) {

        // Mid-angle of the slice in Android arc degrees (0 at 3 o'clock, clockwise, y down). The
        // rect is widened toward that direction rather than moved: start -90, sweep 90 gives -45,
        // shifted to 45, so with length 50 right grows by about 35.4 and top by about 35.4.
        float angle = startCurrent + mAngles.get(position) / 2;
        if (angle >= -90 && angle <= 0) {
            angle += 90;
            mPieRect.right += length * Math.sin(getRadian(angle));
            mPieRect.top -= length * Math.cos(getRadian(angle));
        } else if (angle > 0 && angle <= 90) {
            mPieRect.right += length * Math.cos(getRadian(angle));
            mPieRect.bottom += length * Math.sin(getRadian(angle));
        } else if (angle > 90 && angle <= 180) {
            angle -= 90;
            mPieRect.left -= length * Math.sin(getRadian(angle));
            mPieRect.bottom += length * Math.cos(getRadian(angle));
        } else {
            angle -= 180;
            mPieRect.left -= length * Math.cos(getRadian(angle));
            mPieRect.top -= length * Math.sin(getRadian(angle));
        }
    }

    /**
     * 将角度转化为弧度
     *
     * @param angle 角度
     * @return 弧度
     */
    private double getRadian(double angle) {
        // Degrees to radians, e.g. 90 gives π/2.
        return angle * 2 * Math.PI / 360;
    }

    /**
     * 对外提供接口,当数据更新时进行重绘
     *
     * @param datas character
     */
    public void setData(List<IPieElement> datas) {
        // The list itself is kept, so later changes to it show on the next draw without totalValue
        // or the angles being recomputed.
        mElements = datas;
        totalValue = 0;
        if(datas != null && datas.size() > 0){
            for (int i = 0; i < datas.size(); i++) {
                totalValue += datas.get(i).getValue();
            }
        }
        // Must run before invalidate so that onDraw sees angle and color lists that match the new
        // elements.
        setValuesAndColors();
        invalidate();
    }

    public void setMode(int mode){
        // Only read in onSizeChanged and neither invalidates nor relayouts, so it has to be called
        // before the view gets its size.
        this.mode = mode;
    }

    /**
     * 启用点击动画
     *
     * @param enable 点击后是否有动画
     */
    public void setAnimEnable(boolean enable) {
        mIsAnimEnable = enable;
    }

    /**
     * 设置中间文本
     *
     * @param text text
     */
    public void setTitleText(String text) {
        // Takes effect on the next draw; text must not be null because onDraw calls length() on
        // it.
        mText = text;
    }

    /**
     * 饼图的绘制范围必须计算准确
     *
     * @param canvas canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 平移画布
        canvas.save();
        // Origin goes to one third of the width (or one radius in, if that is further) and half
        // the height, which leaves the right side for the legend.
        canvas.translate(Math.max(mWidth / 3, mRadius), (mHeight ) / 2);

        // 调整好位置以灵活绘制。注意，开始角度有一个偏移量（或90）
        float startCurrent = -90;
        // Reset on every draw because measureText below shrinks the same paint.
        mTextPaint.setTextSize(30);
        // 绘制饼图
        for (int i = 0; null != mElements && mElements.size() > i; i++) {
            // Color and angle lists share their indexes with mElements, so they must stay the same
            // size as it.
            mPiePaint.setColor(Color.parseColor(mColors.get(i)));
            if (mIsAnimEnable && i == mCurrentPressedPosition) {
                setRect(startCurrent, i, mCurrentLength);
            }
            // useCenter true draws a wedge down to the center, which the inner circle later
            // covers.
            canvas.drawArc(mPieRect, startCurrent, mAngles.get(i), true, mPiePaint);

            // Returns the rect to its normal size so only the pressed slice is drawn enlarged.
            resetRect(); // 恢复原值

            // Shifted by 90 so that 0 is 12 o'clock, as in getPosition; a first slice of 90
            // degrees is stored as {0, 90}.
            angles.put(i,new double[]{startCurrent+90,(double) (startCurrent+90)+mAngles.get(i)});

            // Steps back 1 degree so the gap covers the slice's last degree. Start -90 with sweep
            // 90 gives -1, the gap spans -1 to 0, and the next slice starts at 0.
            startCurrent = startCurrent + mAngles.get(i) - 1;

            // 绘制饼图间隙
            // 当只有一项数据时,取消绘制间隙
            float value = mElements.get(0).getValue() / mElements.get(0).getTotalNum();
            // Checks element 0's value over its total on each pass; a ratio of exactly 0 or 1
            // skips the gap.
            if (value != 0 && value != 1) {
                canvas.drawArc(mPieRect, startCurrent, 1, true, mBlankPaint);
            }
            startCurrent = startCurrent + 1;

            // startCurrent is now the slice's end, so end minus half the sweep in getXCoordinate
            // gives the rim point at the slice's mid-angle; the path runs from there out to 1.2
            // times that point.
            float startX = getXCoordinate(mAngles.get(i), startCurrent);
            float startY = getYCoordinate(mAngles.get(i), startCurrent);

            mPath.reset();
            mPath.moveTo(startX , startY );
            mPath.lineTo((float) (startX * 1.2), (float) (startY * 1.2));
            mPath.reset();

            mPath.moveTo((float) (startX * 1.2), (float) (startY * 1.2));
        }
        mPath.close();
        // White disc of mInnerRadius (0.6 of mRadius) hides the wedge centers, turning the pie
        // into a ring.
        canvas.drawCircle(0, 0, mInnerRadius, mBlankPaint);

        // 绘制内圆中的文本
        int length = (int) Math.ceil(mText.length() / 2);
        int remainder = mText.length() % 3;
        String text = mText;
        // 计算文本画笔的字号,使其适应内圆
        calculateTextPaint(text);
        // Fitting may leave the size as high as 100, so it is capped at 44.
        mTextPaint.setTextSize(Math.min(44, mTextPaint.getTextSize()));
        mTextPaint.setColor(Color.parseColor("#808080"));
        mTextPaint.setTextAlign(Paint.Align.CENTER); // 居中对齐
        // The size was fitted to the full text, but only the first five characters plus "..." are
        // drawn, 30 px above the center.
        canvas.drawText(text.length() > 5? text.substring(0,5) + "...": text, 
                0, 
                -30, 
                mTextPaint);
        // Restored before the legend so drawLegend works in the view's own coordinates and not the
        // pie-centered ones.
        canvas.restore();
        if(mShowLegend) {
            drawLegend(canvas);
        }
    }

    /**
     * 根据内圆半径，文本应该尽量占据最大面积
     * 
     * @param text text
     */
    private void calculateTextPaint(String text) {
        // Empty or null text keeps the size of 30 set in onDraw.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // Starts at size 100 and shrinks from there.
        measureText(text, 100);
    }

    /**
     * 根据内圆半径,可画正方形,宽即为对角线,计算出文本可最大编写的大小
     * 
     * @param text text
     * @param i 初始化字号
     */
    private void measureText(String text, int i) {
        // Lowers the size by 1 per recursive call until the width fits within mInnerRadius·√2 and
        // 2.5 times the height does too. With mInnerRadius 150 the limit is about 212 px.
        mTextPaint.setTextSize(i);
        float length = getTextWidth(mTextPaint, text);
        float height = getTextHeight(mTextPaint, text);
        if (length > mInnerRadius * 1.41421) {
            measureText(text, i - 1);
        } else if (height * 2.5 > mInnerRadius * 1.41421) {
            measureText(text, i - 1);
        }
    }

    /**
     * 计算出文本的宽度
     * 
     * @param paint paint
     * @param str str
     * @return 文本的宽度
     */
    private float getTextWidth(Paint paint, String str) {
        // A local Rect, separate from the field rect that drawLegend uses.
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        // Width of the glyph bounds, which can be narrower than the advance width.
        return rect.width();
    }

    /**
     * 计算出文本的高度
     * 
     * @param paint paint
     * @param str str
     * @return 文本高度
     */
    private float getTextHeight(Paint paint, String str) {
        Rect rect = new Rect();
        paint.getTextBounds(str, 0, str.length(), rect);
        return rect.height();
    }

    private float getXCoordinate(float current, float startCurrent) {
        // Polar to x on the outer radius, where current is the sweep and startCurrent is the slice
        // end, both in degrees.
        double value = mRadius * Math.cos(Math.toRadians(startCurrent - current / 2));
        return (float) value;
    }

    private float getYCoordinate(float current, float startCurrent) {
        // Android's y axis points down, so a positive sine lands below the center.
        double value = mRadius * Math.sin(Math.toRadians(startCurrent - current / 2));
        return (float) value;
    }

    /**
     * 计算每段扇形所对应的角度以及每种颜色值
     */
    private void setValuesAndColors() {
        // Cleared first so the lists always match the current mElements, even when it is empty.
        mAngles.clear();
        mColors.clear();
        mPercents.clear();
        // With no elements all three lists stay empty, and onDraw then draws no slices.
        if (mElements == null || mElements.size() <= 0) {
            return;
        }
        // Summed again here as a float, separately from the int totalValue.
        float total = 0f;
        for (IPieElement element : mElements) {
            total += element.getValue();
            mColors.add(element.getColor());
        }
        BigDecimal decimal;
        BigDecimal angleNum;
        BigDecimal n;
        for (int i = 0; i < mElements.size(); i++) {
            IPieElement element = mElements.get(i);
            // Both branches give 360, so n is always a full circle.
            n = element.getValue() / element.getTotalNum() == 0 ? BigDecimal.valueOf(360) : BigDecimal.valueOf(360);
            // Going through String.valueOf keeps the float's short decimal form instead of its
            // exact binary expansion.
            decimal = new BigDecimal(String.valueOf(element.getValue()));
            angleNum = BigDecimal.valueOf(total);
            // Divides value by total to 5 decimals, half-up, then multiplies by 360. Values 1, 1
            // and 2 give 0.25000 → 90, 0.25000 → 90 and 0.50000 → 180.
            BigDecimal result = totalValue == 0? decimal.divide(BigDecimal.valueOf(360), 5, BigDecimal.ROUND_HALF_UP):decimal.divide(angleNum, 5, BigDecimal.ROUND_HALF_UP);
            result = result.multiply(n);
            // When all values are zero, slices are equal, e.g. 3 elements give 120 degrees each.
            if(totalValue == 0) {
                mAngles.add(360f / mElements.size());
            } else {
                mAngles.add(result.floatValue());
            }
            if (totalValue == 0) {
                // With a zero total the value is divided by 360, so a value of 0 becomes "0.00".
                mPercents.add(decimal.multiply(new BigDecimal(100)).divide(BigDecimal.valueOf(360), 2, BigDecimal.ROUND_HALF_UP).toPlainString());
            } else {
                // value·100/total rounded to 2 places: 1 of a total of 3 gives "33.33".
                mPercents.add(decimal.multiply(new BigDecimal(100)).divide(angleNum, 2, BigDecimal.ROUND_HALF_UP).toPlainString());
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // 饼形（圆）取小值,这样对于宽高相等的view,从不同的模式进入方法时,测量的尺寸是一样的
        int size = Math.min(widthMode == MeasureSpec.AT_MOST ? (int) getSize() : widthSize, (heightMode == MeasureSpec.AT_MOST ? (int) getSize() : heightSize));
        // Both sides take the smaller size; a wrap_content side uses the smaller screen dimension,
        // so exact width 1080 with wrap height becomes min(1080, screen minimum).
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Padding is removed before radius and translation are derived from these sizes.
        mWidth = w - getPaddingLeft() - getPaddingRight();
        mHeight = h - getPaddingTop() - getPaddingBottom();

        if(mode == 0) {
            // min/2 is integer division before scaling: a smaller side of 601 gives 300, then 240.
            mRadius = (float) (Math.min(mWidth, mHeight) / 2 * 0.8);
        } else if(mode == 1) {
            mRadius = (float) (Math.min(mWidth, mHeight) / 2 * 0.6);
        }

        // Must follow the radius update so the drawing rect matches it.
        resetRect();
        mInnerRadius = (float) (mRadius * 0.6);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true on down lets the detector's result claim the gesture, so the view keeps
        // getting the following events.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Taps are not consumed here and nothing is reported to mListener.
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touch handling is handed entirely to the detector, whose return value decides whether
        // the event is consumed.
        return mDetector.onTouchEvent(event);
    }

    /**
     * 无效区点击返回 -1
     *
     * @param e e
     * @return position
     */
    private int getPosition(MotionEvent e) {
        // Maps a touch to a slice index, or -1 outside the ring, taking the center as half the
        // view's width and height.
        float x = e.getX();
        float y = e.getY();
        float centerX = getWidth() / 2;
        float centerY = getHeight() / 2;

        // 是否越界
        if (Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2) < mInnerRadius * mInnerRadius) {
            // Inside the hole of the ring.
            return -1;
        }
        if (Math.pow(x - centerX, 2) + Math.pow(y - centerY, 2) > mRadius * mRadius) {
            // Beyond the outer radius.
            return -1;
        }
        // Angle clockwise from 12 o'clock, matching the ranges in `angles`; points exactly on an
        // axis through the center keep 0.
        double mAngle = 0;
        // 0-90
        if (x > centerX && y < centerY) {
            // Right of and above the center: dx 50, dy 50 gives atan(1) = 45°.
            mAngle = Math.toDegrees(Math.atan(Math.abs(x - centerX) / Math.abs(centerY - y)));
        } // 90-180
        else if (x > centerX && y > centerY) {
            mAngle = 90 + Math.toDegrees(Math.atan(Math.abs(y - centerY) / Math.abs(x - centerX)));
        } // 180-270
        else if (x < centerX && y > centerY) {
            mAngle = 180 + Math.toDegrees(Math.atan(Math.abs(x - centerX) / Math.abs(y - centerY)));
        } // 270-360
        else if (x < centerX && y < centerY) {
            mAngle = 270 + Math.toDegrees(Math.atan(Math.abs(centerY - y) / Math.abs(centerX - x)));
        }
        // Uses ranges from the last draw, so before any draw this returns -1; a shared boundary
        // goes to the lower index.
        for (int i = 0; i < angles.size(); i++) {
            double[] angle = angles.get(i);
            if (mAngle >= angle[0] && mAngle <= angle[1]) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 获取整个View的尺寸,当wrap_content界面时,默认为屏幕宽高的最小值
     * 
     * @return default size
     */
    private float getSize() {
        // Smaller of the default display's width and height in pixels, used for wrap_content
        // sizing.
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        float width = display.getWidth();
        float height = display.getHeight();
        return width < height ? width : height;
    }

    /**
     * 启动点中动画,
     * 一次从0-CLICK_ANIM_LENGTH的动画
     */
    private void startTouchDownAnim() {
        // Counts 0 to 50 over 200 ms, storing each frame in mCurrentLength and redrawing so the
        // pressed slice grows. Each call creates its own animator, and overlapping ones all write
        // the same field.
        ValueAnimator animator = ValueAnimator.ofInt(0, CLICK_ANIM_LENGTH); 
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentLength = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * 启动抬起动画,
     * 一次从CLICK_ANIM_LENGTH-0的动画
     */
    private void startTouchUpAnim() {
        // Counts back to 0 so the slice ends at its normal size.
        ValueAnimator animator = ValueAnimator.ofInt(CLICK_ANIM_LENGTH, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCurrentLength = (int) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.setDuration(DURATION);
        animator.start();
    }

    /**
     * item点击响应事件接口
     */
    public interface OnItemClickListener {

        /**
         * 响应回掉方法
         * 
         * @param position position
         */
        void onItemClick(int position);
    }

    private void drawLegend(Canvas canvas) {
        for (int i = 0; null != mElements && mElements.size() > i; i++) {
            mElements.get(i).getValue();
        }
        for (int i = 0; null != mElements && mElements.size() > i; i++) {
            IPieElement element = mElements.get(i);
            // The legend square uses the slice's own color.
            mLegendPaint.setColor(Color.parseColor(element.getColor()));
            // Bounds use the paint's current size, which is 30 from init on the first row of the
            // first draw and 36 after that.
            mLegendPaint.getTextBounds(element.getDescription(),0, element.getDescription().length(), rect);
            // The translate adds up across rows, so each row sits its text height plus 30 px below
            // the one before; square and label use fixed x positions of 720 and 800 px.
            canvas.translate(0, rect.height() + 30);
            mLegendPaint.setStrokeWidth(8);
            mLegendPaint.setTextSize(36);
            canvas.drawRoundRect(new RectF(720, 40, 753, 73), 6, 6, mLegendPaint);
            mLegendPaint.setColor(Color.parseColor("#666666"));
            String description = element.getDescription();
            if(description != null && description.length() > 5) {
                description = description.substring(0,5) + "...";
            }
            // The baseline is half the text height plus 57, lining the label up near the square's
            // middle (40 to 73, center 56.5).
            canvas.drawText(description, 800,  (rect.height() / 2) + 57, mLegendPaint);
        }
    }

    public void enableLegend(boolean show) {
        // Does not redraw; the change shows on the next draw.
        mShowLegend = show;
    }

}
