/*
 * Draws a bar chart on a 0 to 120 scale. Each draw takes the size saved by onMeasure, derives
 * pixels per unit and bar spacing in measure, and maps values to points in toGetXy. It then paints
 * dashed grid lines labelled 0 to 100 and, over them, a rounded bar per value with its number
 * above and its class name below. setNumList supplies the values and names, keeps both lists and
 * schedules the redraw.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

//学习报告柱状图的控件
public class StudyReportBarChart extends View {

    /**
     * Top-centre point of each bar, rebuilt by toGetXy on every draw; entry i belongs to dataList
     * entry i.
     */
    private ArrayList<PointF> xyList;
    private float smoothness = 0.24f;
    /**
     * Horizontal unit in pixels: a fifth of the width per value, and consecutive bars sit four
     * units apart.
     */
    private float oneWidth;
    /**
     * Pixels per data unit, so a value v rises v * oneHeight above the baseline.
     */
    private float oneHeight;
    private Paint linePaint;
    private Paint textPaint;
    private Paint circlePaint;
    private Paint circlePaint2;
    private float maxTime;
    private float sumHeight;
    private float sumWidth;
    private List<Integer> dataList = new ArrayList<>();
    private List<String> bottomText = new ArrayList<>();
    private String mPaintColor;
    private Paint baseShadow;
    private Path baseLinePath;
    private Paint shadowPaint;
    /**
     * Pixel strip kept free at the bottom for class names; the baseline sits this far above the
     * bottom edge.
     */
    private float buttomHeiht;
    private String type = "year";

    private Paint scorePaint;
    private Paint mPaint;
    private List<String> classNames = new ArrayList<>();

    public StudyReportBarChart(Context context) {
        this(context, null);
    }

    public StudyReportBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyReportBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = dataList != null ? dataList.size() : 0;
        // Shares the list given to setNumList rather than copying it, so later edits by the caller
        // show on the next draw.
        bottomText = classNames;
        maxTime = 120;
        // measure must run before toGetXy, which reads oneWidth and oneHeight, and the grid is
        // drawn before the bars so the bars cover it.
        measure();
        toGetXy();
        drawLine(canvas);
        toDrawLine(canvas);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        sumHeight = getMeasuredHeight();
        sumWidth = getMeasuredWidth();
    }

    private void initPaint() {
        linePaint = new Paint();
        // Nothing in this class assigns mPaintColor, so this grey default is what the paints get.
        if (mPaintColor == null || mPaintColor.equals("")) {
            mPaintColor = "#C4C9CC";
        }
        linePaint.setColor(Color.parseColor(mPaintColor));
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(dp2px(getContext(), 12));
        linePaint.setStrokeWidth(dp2px(getContext(), 1));


        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#CBF2ED"));
        shadowPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#C4C9CC"));
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(dp2px(getContext(), 11));

        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.parseColor(mPaintColor));
        circlePaint.setStrokeWidth(dp2px(getContext(), 2));
        circlePaint.setStyle(Paint.Style.STROKE);

        circlePaint2 = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint2.setColor(Color.WHITE);
        circlePaint2.setStyle(Paint.Style.FILL);

        baseShadow = new Paint();
        baseShadow.setAntiAlias(true);
        baseShadow.setColor(0x50FFFFFF);
        baseShadow.setStyle(Paint.Style.FILL);

        buttomHeiht = dp2px(20);

        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setColor(Color.parseColor(mPaintColor));
        mPaint.setStrokeWidth(dp2px(getContext(), 2));
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND); //设置圆角


        scorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        scorePaint.setStyle(Paint.Style.STROKE);
        scorePaint.setStrokeCap(Paint.Cap.ROUND); //设置圆角
        scorePaint.setColor(Color.parseColor("#DDDDDD")); //设置颜色
        scorePaint.setStrokeWidth(dp2px(0.5f)); //设置线宽


        baseLinePath = new Path();
    }

    private void measure() {
        Rect rect = new Rect();
        // The new Rect is empty, so rect.height() is 0 and this is (sumHeight - buttomHeiht) /
        // 120; e.g. 600 px tall with a 60 px strip gives 4.5 px per unit.
        oneHeight = (sumHeight - buttomHeiht - rect.height() * 2) / maxTime;
        if (dataList != null && dataList.size() > 0) {
            oneWidth = sumWidth / (dataList.size() * 5);
        } else {
            oneWidth = 50;
        }

    }

    private void toDrawLine(Canvas canvas) {
        if (xyList == null || xyList.size() <= 0) {
            return;
        }
        String[] colors = {"#FF8882", "#FFC082", "#82FFB7", "#82C9FF", "#BA82FF"};

        List<PointF> list = new ArrayList<>();
        list.addAll(xyList);
        baseLinePath.reset();
        baseLinePath.moveTo(list.get(0).x, list.get(0).y);
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                float x = list.get(i).x;
                float y = list.get(i).y;
                String text = String.valueOf(dataList.get(i).intValue());
                Rect rect = new Rect();
                linePaint.getTextBounds(text, 0, text.length(), rect);
                canvas.drawText(text, x - rect.width() / 2, y - dp2px(6), linePaint);

                RectF rectF = new RectF();
                // The left edge sits half the value text's width left of x and the right edge a
                // fixed 30 px right of it, so bar width follows the label width.
                rectF.left = x - rect.width() / 2;
                rectF.right = x + 30;
                rectF.bottom = sumHeight - buttomHeiht;
                rectF.top = y;
                // (i + 5) % 5 equals i % 5, so a sixth bar reuses the first color.
                int position = (i + 5) % 5;
                mPaint.setColor(Color.parseColor(colors[position]));
                canvas.drawRoundRect(rectF, 5, 5, mPaint);
                Rect rect2 = new Rect();
                // A non-empty label list must have an entry for every value, or get(i) throws
                // IndexOutOfBoundsException.
                if (bottomText != null && bottomText.size() > 0) {
                    textPaint.getTextBounds(bottomText.get(i), 0, bottomText.get(i).length(), rect2);
                    canvas.drawText(bottomText.get(i), x - rect2.width() / 2, sumHeight - dp2px(2), textPaint);
                }

            }
        }

    }

    private void drawLine(Canvas canvas) {
        Rect rect = new Rect();
        //计算时间的高度
        scorePaint.getTextBounds("0", 0, "0".length(), rect);
        canvas.drawText("0", 50, sumHeight - buttomHeiht - rect.height() / 2 + dp2px(4), textPaint);
        scorePaint.setPathEffect(null);
        canvas.drawLine(100, sumHeight - buttomHeiht, sumWidth, sumHeight - buttomHeiht, scorePaint);
        for (int i = 1; i < 6; i++) {
            String text = i * 20 + "";
            // Height of value 20 * i; with 4.5 px per unit, a 600 px view and a 60 px strip, i = 1
            // ends at 600 - 90 - 60 = 450. Labels stop at 100 though the scale reaches 120.
            float y = (sumHeight - 20 * oneHeight * i);
            canvas.drawText(text, 40, y - buttomHeiht - rect.height() / 2 - dp2px(4) + 25, textPaint);




            Path path = new Path();
            path.moveTo(100, y - buttomHeiht);
            path.lineTo(sumWidth, y - buttomHeiht);
            // The dash effect stays on scorePaint after this loop; the next draw clears it for the
            // solid baseline.
            DashPathEffect effect = new DashPathEffect(new float[]{16, 4}, 0);
            scorePaint.setPathEffect(effect);
            canvas.drawPath(path, scorePaint);
        }
    }

    //将x坐标点,y左表点计算出来
    private void toGetXy() {
        int x = dp2px(50);
        xyList = new ArrayList<>();
        if (dataList != null && dataList.size() > 0) {
            for (int i = 0; i < dataList.size(); i++) {
                float temp = oneWidth;
                // A value of 120 reaches y = 0 once the strip is subtracted; larger values go
                // above the view's top.
                float y = sumHeight - (oneHeight * dataList.get(i));
                // Bar i is centred at oneWidth * (1 + 4i) plus a 50 dp margin; with 50 px units
                // and a 150 px margin, bars fall at 200, 400 and 600.
                float x1 = temp + i * 4 * temp + x;
                xyList.add(new PointF(x1, y - buttomHeiht));
            }
        }
    }

    public int dp2px(float value) {
        // Adding 0.5 before the int cast rounds positive results to the nearest pixel.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dp2px(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Keeps both lists by reference, rebuilds the paints and schedules onDraw; classNames must be
     * empty or as long as dataList.
     */
    public void setNumList(List<Integer> dataList, List<String> classNames) {
        this.dataList = dataList;
        this.classNames = classNames;
        initPaint();
        invalidate();
    }

}
