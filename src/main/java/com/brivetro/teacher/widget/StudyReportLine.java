/*
 * Draws a smoothed line chart on a 0 to 120 scale. setNumList hands over the values, line color
 * and label mode; in the "year" and "month" modes the first draw after it removes zeros from the
 * caller's list while building month or week labels for the values kept. Each draw then derives
 * pixels per unit and spacing from the size saved in onMeasure, maps values to points, strokes a
 * cubic Bézier curve through them with markers, value text and bottom labels, fills the area under
 * it, and paints dashed grid lines labelled 0 to 100 last. One path serves the curve stroke and
 * then the fill.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

//平滑曲线图的控件
public class StudyReportLine extends View {

    /**
     * Point for each value still in dataList after zero removal, rebuilt by toGetXy on each draw.
     */
    private ArrayList<PointF> xyList;
    /**
     * Share of the spread between a point's neighbours used as its Bézier handle length; 0 gives
     * straight segments.
     */
    private float smoothness = 0.24f;
    private float oneWidth;
    private float oneHeight;
    private Paint linePaint;
    private Paint textPaint;
    private Paint circlePaint;
    private Paint circlePaint2;
    private float maxTime;
    private float sumHeight;
    private float sumWidth;
    private List<Integer> dataList = new ArrayList<>();
    /**
     * Owned by the view; empty means the labels for the current list are not yet built, which is
     * what lets onDraw strip zeros.
     */
    private List<String> bottomText = new ArrayList<>();
    private String mPaintColor;
    private Paint baseShadow;
    private Path baseLinePath;
    private Paint shadowPaint;
    private float buttomHeiht;
    private Paint mPaint;
    /**
     * "year" gives month labels and "month" gives week labels; any other value keeps zeros and
     * draws no bottom labels.
     */
    private String type = "year";

    private Paint scorePaint;

    public StudyReportLine(Context context) {
        this(context, null);
    }

    public StudyReportLine(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StudyReportLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int size = dataList != null ? dataList.size() : 0;


        // Zero values are removed from dataList itself, which is the caller's list. Each kept
        // value gets a label from its original 1-based position, so [5, 0, 7] becomes [5, 7] with
        // labels 1月 and 3月. The labels are built once for each list that setNumList gives, while
        // its zeros still hold the positions; later draws keep them.
        if (bottomText.isEmpty() && dataList != null && dataList.size() != 0
                && type.equals("year")) {
            int monthTime = 0;
            // The caller's list must support Iterator.remove; an unmodifiable list throws
            // UnsupportedOperationException when a zero is found.
            Iterator<Integer> it = dataList.iterator();
            while (it.hasNext()) {
                ++monthTime;
                Integer value = it.next();
                if (value != 0) {

                    bottomText.add(monthTime + "月");
                } else {
                    it.remove();
                }
            }

        } else if (bottomText.isEmpty() && dataList != null && dataList.size() != 0
                && type.equals("month")) {
            int weekTime = 0;
            Iterator<Integer> it = dataList.iterator();
            while (it.hasNext()) {
                ++weekTime;
                Integer value = it.next();
                if (value != 0) {

                    bottomText.add("第" + weekTime + "周");
                } else {

                    it.remove();
                }
            }
        }


        maxTime = 120;

        // measure then toGetXy: the points need oneWidth and oneHeight from this draw's size.
        measure();
        toGetXy();
        toDrawLine(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        sumHeight = getMeasuredHeight();
        sumWidth = getMeasuredWidth();
    }

    /**
     * Rebuilds the paints without invalidate, so the new color shows at the next redraw;
     * Color.parseColor throws IllegalArgumentException on text it cannot parse.
     */
    public void setLineColor(String color) {
        this.mPaintColor = color;
        initPaint();
    }

    private void initPaint() {
        linePaint = new Paint();
        if (mPaintColor == null || mPaintColor.equals("")) {
            mPaintColor = "#505CFF";
        }
        linePaint.setColor(Color.parseColor(mPaintColor));
        linePaint.setAntiAlias(true);
        linePaint.setTextSize(dp2px(getContext(), 12));
        linePaint.setStrokeWidth(dp2px(getContext(), 1));


        shadowPaint = new Paint();
        shadowPaint.setColor(Color.parseColor("#CBF2ED"));
        shadowPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(Color.parseColor("#999999"));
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
        mPaint.setStyle(Paint.Style.STROKE); //设置空心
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
        // rect is empty, so this is (sumHeight - buttomHeiht) / maxTime, e.g. (600 - 60) / 120 =
        // 4.5 px per unit.
        oneHeight = (sumHeight - buttomHeiht - rect.height() * 2) / maxTime;
        if (dataList != null && dataList.size() > 0) {
            oneWidth = sumWidth / (dataList.size() * 5);
        } else {
            oneWidth = 50;
        }

    }

    private void toDrawLine(Canvas canvas) {
        if (xyList != null && xyList.size() > 0) {
            List<PointF> list = new ArrayList<>();
            list.addAll(xyList);
            baseLinePath.reset();
            baseLinePath.moveTo(list.get(0).x, list.get(0).y);
            float pre_c1_x = 0;
            float pre_c1_y = 0;
            for (int i = 1; i < list.size(); i++) {
                PointF currentPot = list.get(i);
                PointF prePot = list.get(i - 1);
                // First control point: the previous point pushed forward by the handle computed
                // for it in the last pass; on the first pass that handle is zero, so c1 is the
                // start point.
                float c1_x = pre_c1_x + prePot.x;
                float c1_y = pre_c1_y + prePot.y;
                float c2_x;
                float c2_y;

                int nextIndex = i + 1;
                if (nextIndex >= list.size()) {
                    // At the last point there is no next one, so its tangent uses itself and the
                    // previous point.
                    nextIndex = i;
                }
                PointF nextPot = list.get(nextIndex);

                // Handle for the current point from its neighbours; with x at 200, 400, 600 and
                // smoothness 0.24, at i = 1 it is 0.24 * 400 / 2 = 48, giving c2_x = 352 and, in
                // the next pass, c1_x = 448, so both sides of the joint share one direction.
                pre_c1_x = smoothness * ((nextPot.x - prePot.x) / 2);
                pre_c1_y = smoothness * ((nextPot.y - prePot.y) / 2);
                c2_x = currentPot.x - pre_c1_x;
                // If the first handle already ends at the target height, the second is kept there
                // too, so the segment stays level.
                c2_y = c1_y == currentPot.y ? c1_y : currentPot.y - pre_c1_y;
                baseLinePath.cubicTo(c1_x, c1_y, c2_x, c2_y, currentPot.x, currentPot.y);
            }
            // Stroked before drawArea appends the closing edges to the same path.
            canvas.drawPath(baseLinePath, mPaint);

            //画点
            for (int i = 0; i < list.size(); i++) {
                float x = list.get(i).x;
                float y = list.get(i).y;
                String text = String.valueOf(dataList.get(i).intValue());
                Rect rect = new Rect();
                linePaint.getTextBounds(text, 0, text.length(), rect);
                canvas.drawText(text, x - rect.width() / 2, y - dp2px(6), linePaint);
                // A 3 dp ring with a 2 dp white disc inside makes a hollow marker.
                canvas.drawCircle(x, y, dp2px(3), circlePaint);
                canvas.drawCircle(x, y, dp2px(2), circlePaint2);
                Rect rect2 = new Rect();
                if (bottomText != null && bottomText.size() > 0) {
                    textPaint.getTextBounds(bottomText.get(i), 0, bottomText.get(i).length(), rect2);
                    canvas.drawText(bottomText.get(i), x - rect2.width() / 2, sumHeight - dp2px(2), textPaint);
                }
            }
            //阴影
            drawArea(canvas, list);
        }

        // Drawn after the fill so grid lines show on top, and drawn even when there are no points.
        drawLine(canvas);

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
            // Height of value 20 * i before the strip is subtracted; labels stop at 100 though the
            // scale reaches 120.
            float y = (sumHeight - 20 * oneHeight * i);
            canvas.drawText(text, 40, y - buttomHeiht - rect.height() / 2 - dp2px(4) + 25, textPaint);




            Path path = new Path();
            path.moveTo(100, y - buttomHeiht);
            path.lineTo(sumWidth, y - buttomHeiht);
            DashPathEffect effect = new DashPathEffect(new float[]{16, 4}, 0);
            scorePaint.setPathEffect(effect);
            canvas.drawPath(path, scorePaint);
        }
    }

    //将x坐标点,y左表点计算出来
    private void toGetXy() {
        int x = dp2px(50);
        xyList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            float temp = oneWidth;
            float y = sumHeight - (oneHeight * dataList.get(i));
            // Point i sits at oneWidth * (1 + 4i) + 50 dp: with 50 px units and a 150 px margin, x
            // = 200, 400, 600.
            float x1 = temp + i * 4 * temp + x;
            xyList.add(new PointF(x1, y - buttomHeiht));
        }
    }

    private void drawArea(Canvas canvas, List<PointF> list) {
        LinearGradient linearGradient = null;
        // Only these two line colors get a gradient; any other leaves the shader null, and the
        // fill is the plain translucent white of baseShadow.
        if (mPaintColor != null && mPaintColor.equals("#505CFF")) {
            // The gradient spans the whole view height: the first color down to half height,
            // blending to the last color at 85%.
            linearGradient = new LinearGradient(0, 0, 0,
                    getMeasuredHeight(), new int[]{Color.parseColor("#757eff"),
                    Color.parseColor("#adb2ff"),
                    Color.parseColor("#dee0ff")},
                    new float[]{0.5f, 0.65f, 0.85f}, Shader.TileMode.REPEAT);
        } else if (mPaintColor != null && mPaintColor.equals("#FFBB50")) {

            linearGradient = new LinearGradient(0, 0, 0,
                    getMeasuredHeight(), new int[]{Color.parseColor("#ffc467"),
                    Color.parseColor("#ffd697"),
                    Color.parseColor("#ffe5bc")},
                    new float[]{0.5f, 0.65f, 0.85f}, Shader.TileMode.REPEAT);

        }
        baseShadow.setShader(linearGradient);
        if (list != null && list.size() > 0) {
            if (xyList != null && xyList.size() > 0) {
                // From the curve's last point drop to the baseline, run back to the first point's
                // x and close, giving the region under the curve.
                baseLinePath.lineTo(xyList.get(list.size() - 1).x, sumHeight - buttomHeiht);
                baseLinePath.lineTo(xyList.get(0).x, sumHeight - buttomHeiht);
                baseLinePath.close();
                canvas.drawPath(baseLinePath, baseShadow);
            }
        }
    }

    public float sp2px(Resources resources, float sp) {
        final float scale = resources.getDisplayMetrics().scaledDensity;
        return sp * scale;
    }

    public float dp2px(Resources resources, float dp) {
        final float scale = resources.getDisplayMetrics().density;
        return dp * scale + 0.5f;
    }

    public int dp2px(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public int dp2px(Context context, float value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Keeps dataList by reference and clears bottomText so the next draw rebuilds labels and
     * strips zeros from this list; color must be parseable by Color.parseColor.
     */
    public void setNumList(List<Integer> dataList, String color, String type) {
        this.dataList = dataList;
        bottomText.clear();
        this.mPaintColor = color;
        this.type = type;
        initPaint();
        invalidate();
    }

}
