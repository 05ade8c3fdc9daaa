/*
 * Draws a fixed-layout bar chart on a Canvas: a y-axis title at the top, y and x axes with an
 * arrowhead, an x-axis title, a row of legend swatches under the plot, an optional total string,
 * and one bar per data entry whose height is its yValue divided by sum. init reads colors and text
 * sizes from styled attributes, and callers supply content through setData, setLegends, setColors,
 * setTotalStr, setXName and setYName. onDraw draws nothing until dataList is non-empty. The height
 * that drawYText returns is added into every later vertical coordinate, so the title must be drawn
 * first. textPaint and legendLinePaint are shared by all draw methods, and each method sets their
 * size, color or stroke width before using them.
 */
package com.brivetro.teacher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.brivetro.teacher.R;
import com.brivetro.teacher.javabean.ColumnData;

import java.util.List;

/**
 * Draws a bar chart of three or four columns with matching legend swatches, axes, axis titles and
 * an optional total. It needs at least three entries in dataList and colors (and in legends, when
 * set), and a fourth of each when legends has four.
 */
public class ColumnView extends View {

    /**
     * Reused for every text draw. Callers set its size and color right before measuring with
     * getTextBounds, because the measured bounds depend on the size.
     */
    private Paint textPaint;
    private Paint linePaint;
    /**
     * Created and anti-aliased in init. The draw methods in this class draw all text with
     * textPaint and all bars and swatches with legendLinePaint.
     */
    private Paint legendTextPaint;
    private Paint legendLinePaint;
    private int yColor, xColor, yTextColor, xTextColor, xValueTextColor, yValueTextColor, background, columnColor, legendTextColor;
    private float yTextSize, xTextSize, xValueTextSize, yValueTextSize, legendTextSize;
    private String yText = "Y轴", xText = "X轴", totalStr;
    /**
     * Set only by setData. Entry i is drawn in column i with colors[i].
     */
    private List<ColumnData> dataList;
    /**
     * Its length picks the column count: exactly 4 draws a fourth column and swatch, and any other
     * non-empty array draws three.
     */
    private String[] legends;

    /**
     * Parsed with Color.parseColor on every draw, so each string used must be a format that method
     * accepts, or drawing throws IllegalArgumentException.
     */
    private String[] colors = {"#54af5f", "#ffb810", "#ff7e7e", "#e6e6e6"};//图例的颜色，必须是四个

    //边距
    private float marrageLeft = dip2px(20);
    /**
     * All sizes here are pixels, converted from dp when the view is constructed. For example, 20dp
     * at density 2 gives 40px.
     */
    private float marrageTop = dip2px(10);
    private float marrageRight = dip2px(20);
    private float marrageBottom = dip2px(10);

    //x，y轴的最大长度和宽度
    //y轴的最大高度，x轴的最大长度

    private int width, height, sum;
    /**
     * Height of the y axis. Bars scale against yMax minus 10dp, so a bar with yValue equal to sum
     * stops 10dp below the axis top, which leaves room for its value label. The width, height and
     * sum fields declared just above hold the measured size and the divisor for bar heights.
     */
    private float yMax = dip2px(110);
    private float xMax = dip2px(150);
    /**
     * Horizontal gap between neighbouring bars. drawLegend declares a local of the same name
     * (10dp) that hides this one.
     */
    private float jianGe = dip2px(16);

    float jianGe1 = dip2px(3);//文字跟x轴间隔
    private float jianGe2 = dip2px(3);//y轴标题跟y轴顶端的间隔
    /**
     * Added to the value label's baseline, which moves each label 2dp down toward its bar top.
     */
    private float jianGe3 = dip2px(2);


    /**
     * Every constructor calls init(), which creates the paints that onDraw uses.
     */
    public ColumnView(Context context) {
        // Passes a null AttributeSet, so init reads only the default values from the TypedArray.
        this(context, null);
    }

    public ColumnView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ColumnView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    /**
     * Reads styled attributes by raw position in R.styleable.ColumnView, so each index depends on
     * the order in which the attributes are declared. Text sizes fall back to the
     * column_view_text_size dimension, truncated to int.
     */
    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColumnView, 0, 0);
        yColor = ta.getColor(10, Color.BLACK);
        xColor = ta.getColor(4, Color.BLACK);

        // getString returns null when the attribute is absent, which replaces the field
        // initializers. drawYText and drawXText restore the defaults when the title is null or
        // empty.
        yText = ta.getString(11);
        xText = ta.getString(5);

        yTextSize = ta.getDimensionPixelSize(13,
                (int) getResources().getDimension(R.dimen.column_view_text_size));
        xTextSize = ta.getDimensionPixelSize(7,
                (int) getResources().getDimension(R.dimen.column_view_text_size));

        yTextColor = ta.getColor(12, Color.BLACK);
        xTextColor = ta.getColor(6, Color.BLACK);

        yValueTextSize = ta.getDimensionPixelSize(15,
                (int) getResources().getDimension(R.dimen.column_view_text_size));
        xValueTextSize = ta.getDimensionPixelSize(9,
                (int) getResources().getDimension(R.dimen.column_view_text_size));

        yValueTextColor = ta.getColor(14, Color.BLACK);
        xValueTextColor = ta.getColor(8, Color.BLACK);

        background = ta.getColor(0, Color.BLACK);
        columnColor = ta.getColor(1, Color.BLACK);

        legendTextSize = ta.getDimensionPixelSize(3,
                (int) getResources().getDimension(R.dimen.column_view_text_size));
        legendTextColor = ta.getColor(2, Color.BLACK);
        // Recycled once all reads are done, because the TypedArray must not be used after
        // recycle().
        ta.recycle();

        textPaint = new Paint();
        linePaint = new Paint();
        legendTextPaint = new Paint();
        legendLinePaint = new Paint();

        textPaint.setAntiAlias(true);
        linePaint.setAntiAlias(true);
        legendTextPaint.setAntiAlias(true);
        legendLinePaint.setAntiAlias(true);
    }

    /**
     * Rounds to the nearest pixel by adding 0.5 before truncating. For example, 20dp at density
     * 2.0 gives 40.5, which becomes 40.
     */
    public int dip2px(double dpValue) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        if (dataList != null && dataList.size() > 0) {

            // The y title goes first, because its returned text height pushes the axes, bars and
            // legend down by that amount.
            drawTotalStr(canvas);

            int y_text_Height = drawYText(canvas);

            drawY(canvas, y_text_Height);

            drawX(canvas, y_text_Height);

            drawXArow(canvas, y_text_Height);

            int x_text_Height = drawXText(canvas, y_text_Height);

            drawLegend(canvas, x_text_Height, y_text_Height);

            // Bars are drawn last, so they paint over the axis lines they touch.
            drawColumn(canvas, y_text_Height);

        }
    }

    /**
     * 绘制柱状条
     *
     * @param canvas
     */
    private void drawColumn(Canvas canvas, int y_text_Height) {
        // At density 2 these are 32px and 36px. With jianGe at 32px and marrageLeft at 40px, bar i
        // is centred at 40 + 32 + i*(36 + 32) + 18, which gives 90px, 158px and 226px.
        float spaceTop = dip2px(16);
        float columnWidth = dip2px(18);

        if (dataList != null && dataList.size() > 0) {
            ColumnData data = dataList.get(0);
            Rect r = new Rect();
            textPaint.setTextSize(xValueTextSize);
            textPaint.setColor(xValueTextColor);
            textPaint.getTextBounds(data.getxName(), 0, data.getxName().length(), r);
            // Centres the x label under the bar. Its baseline sits one text height plus jianGe1
            // below the axis line.
            canvas.drawText(data.getxName(), marrageLeft + spaceTop + columnWidth / 2 - r.width() / 2,
                    marrageTop + y_text_Height + jianGe2 + yMax + r.height() + jianGe1, textPaint);

            legendLinePaint.setColor(Color.parseColor(colors[0]));
            // A line whose stroke width equals the column width, running from the axis baseline up
            // by y, draws a filled bar. The default butt cap keeps its ends at exactly those
            // points.
            legendLinePaint.setStrokeWidth(columnWidth);
            // Bar height in pixels is the entry's share of sum times the usable height, yMax minus
            // 10dp.
            float y = (data.getyValue() / sum) * (yMax - dip2px(10));
            canvas.drawLine(marrageLeft + spaceTop + columnWidth / 2, marrageTop + y_text_Height + jianGe2 + yMax,
                    marrageLeft + spaceTop + columnWidth / 2, marrageTop + y_text_Height + jianGe2 + yMax - y,
                    legendLinePaint);
            Rect r1 = new Rect();
            textPaint.setTextSize(yValueTextSize);
            textPaint.setColor(yValueTextColor);
            textPaint.getTextBounds(data.getyName(), 0, data.getyName().length(), r1);
            // Places the value label above the bar top: its baseline is one text height above it,
            // plus jianGe3.
            canvas.drawText(data.getyName(), marrageLeft + spaceTop + columnWidth / 2 - r1.width() / 2,
                    marrageTop + y_text_Height + jianGe2 + jianGe3 + yMax - y - r1.height(), textPaint);


            data = dataList.get(1);
            r = new Rect();
            textPaint.setTextSize(xValueTextSize);
            textPaint.setColor(xValueTextColor);
            textPaint.getTextBounds(data.getxName(), 0, data.getxName().length(), r);
            // Same steps as the first bar, shifted right by one column width plus jianGe.
            canvas.drawText(data.getxName(), marrageLeft + spaceTop + columnWidth + jianGe + columnWidth / 2 - r.width() / 2,
                    marrageTop + y_text_Height + jianGe2 + yMax + r.height() + jianGe1, textPaint);
            legendLinePaint.setColor(Color.parseColor(colors[1]));
            legendLinePaint.setStrokeWidth(columnWidth);
            y = (data.getyValue() / sum) * (yMax - dip2px(10));
            canvas.drawLine(marrageLeft + spaceTop + columnWidth + jianGe + columnWidth / 2, marrageTop + y_text_Height + jianGe2 + yMax,
                    marrageLeft + spaceTop + columnWidth + jianGe + columnWidth / 2, marrageTop + y_text_Height + jianGe2 + yMax - y,
                    legendLinePaint);
            r1 = new Rect();
            textPaint.setTextSize(yValueTextSize);
            textPaint.setColor(yValueTextColor);
            textPaint.getTextBounds(data.getyName(), 0, data.getyName().length(), r1);
            canvas.drawText(data.getyName(), marrageLeft + spaceTop + columnWidth + jianGe + columnWidth / 2 - r1.width() / 2,
                    marrageTop + y_text_Height + jianGe2 + jianGe3 + yMax - y - r1.height(), textPaint);


            data = dataList.get(2);
            r = new Rect();
            textPaint.setTextSize(xValueTextSize);
            textPaint.setColor(xValueTextColor);
            textPaint.getTextBounds(data.getxName(), 0, data.getxName().length(), r);
            canvas.drawText(data.getxName(), marrageLeft + spaceTop + columnWidth * 2 + jianGe * 2 + columnWidth / 2 - r.width() / 2,
                    marrageTop + y_text_Height + jianGe2 + yMax + r.height() + jianGe1, textPaint);
            legendLinePaint.setColor(Color.parseColor(colors[2]));
            legendLinePaint.setStrokeWidth(columnWidth);
            y = (data.getyValue() / sum) * (yMax - dip2px(10));
            canvas.drawLine(marrageLeft + spaceTop + columnWidth * 2 + jianGe * 2 + columnWidth / 2, marrageTop + y_text_Height + jianGe2 + yMax,
                    marrageLeft + spaceTop + columnWidth * 2 + jianGe * 2 + columnWidth / 2, marrageTop + y_text_Height + jianGe2 + yMax - y,
                    legendLinePaint);
            r1 = new Rect();
            textPaint.setTextSize(yValueTextSize);
            textPaint.setColor(yValueTextColor);
            textPaint.getTextBounds(data.getyName(), 0, data.getyName().length(), r1);
            canvas.drawText(data.getyName(), marrageLeft + spaceTop + columnWidth * 2 + jianGe * 2 + columnWidth / 2 - r1.width() / 2,
                    marrageTop + y_text_Height + jianGe2 + jianGe3 + yMax - y - r1.height(), textPaint);


            // The fourth column is drawn only when four legends are set, and dataList then needs a
            // fourth entry. Without legends three columns are drawn, as drawLegend draws none.
            if (legends != null && legends.length == 4) {
                data = dataList.get(3);
                r = new Rect();
                textPaint.setTextSize(xValueTextSize);
                textPaint.setColor(xValueTextColor);
                textPaint.getTextBounds(data.getxName(), 0, data.getxName().length(), r);
                canvas.drawText(data.getxName(), marrageLeft + spaceTop + columnWidth * 3 + jianGe * 3 + columnWidth / 2 - r.width() / 2,
                        marrageTop + y_text_Height + jianGe2 + yMax + r.height() + jianGe1, textPaint);
                legendLinePaint.setColor(Color.parseColor(colors[3]));
                legendLinePaint.setStrokeWidth(columnWidth);
                y = (data.getyValue() / sum) * (yMax - dip2px(10));
                canvas.drawLine(marrageLeft + spaceTop + columnWidth * 3 + jianGe * 3 + columnWidth / 2, marrageTop + y_text_Height + jianGe2 + yMax,
                        marrageLeft + spaceTop + columnWidth * 3 + jianGe * 3 + columnWidth / 2, marrageTop + y_text_Height + jianGe2 + yMax - y,
                        legendLinePaint);
                r1 = new Rect();
                textPaint.setTextSize(yValueTextSize);
                textPaint.setColor(yValueTextColor);
                textPaint.getTextBounds(data.getyName(), 0, data.getyName().length(), r1);
                canvas.drawText(data.getyName(), marrageLeft + spaceTop + columnWidth * 3 + jianGe * 3 + columnWidth / 2 - r1.width() / 2,
                        marrageTop + y_text_Height + jianGe2 + jianGe3 + yMax - y - r1.height(), textPaint);
            }

        }


    }

    /**
     * 绘制图例
     *
     * @param canvas
     */
    private void drawLegend(Canvas canvas, int x_text_Height, int y_text_Height) {

        // The swatches are 8dp tall, and the row starts 25dp below the x axis.
        float rectHeight = dip2px(8);
        float rectWidth = dip2px(20);
        float jianGe = dip2px(10);
        float top = marrageTop + y_text_Height + jianGe2 + yMax + dip2px(25);
        float bottom = top + rectHeight;
        float left_jianGe = dip2px(3);

        if (legends != null && legends.length > 0) {
            //第一个
            Rect r0 = new Rect();
            textPaint.setTextSize(legendTextSize);
            textPaint.setColor(legendTextColor);
            textPaint.getTextBounds(legends[0], 0, legends[0].length(), r0);
            int w0 = r0.width();

            //第二个
            Rect r1 = new Rect();
            textPaint.setTextSize(legendTextSize);
            textPaint.setColor(legendTextColor);
            textPaint.getTextBounds(legends[1], 0, legends[1].length(), r1);
            int w1 = r1.width();

            //第三个
            Rect r2 = new Rect();
            textPaint.setTextSize(legendTextSize);
            textPaint.setColor(legendTextColor);
            textPaint.getTextBounds(legends[2], 0, legends[2].length(), r2);
            int w2 = r2.width();

            //第四个（有第四个时，文字高度取第四个的）
            int w3 = 0;
            // With four legends, r2 is remeasured on legends[3]. Every label baseline below then
            // uses the fourth label's height instead of the third's.
            if (legends.length == 4) {
                r2 = new Rect();
                textPaint.setTextSize(legendTextSize);
                textPaint.setColor(legendTextColor);
                textPaint.getTextBounds(legends[3], 0, legends[3].length(), r2);
                w3 = r2.width();
            }


            // A first legend of "###" keeps its swatch and spacing, which still come from the
            // width measured for "###", but draws an empty string in place of its text.
            if (legends[0].equals("###")) {
                // Labels are arranged around width/2, the width set in onMeasure: legends[1] ends
                // jianGe/2 left of centre, legends[2] starts jianGe/2 right of it, and legends[0]
                // and legends[3] sit one further jianGe outward. Every baseline is 3dp plus one
                // text height below the swatch bottom.
                canvas.drawText("", width / 2 - w1 - jianGe / 2 - jianGe - r0.width(), left_jianGe + bottom + r2.height(), textPaint);
            }else {
                canvas.drawText(legends[0], width / 2 - w1 - jianGe / 2 - jianGe - r0.width(), left_jianGe + bottom + r2.height(), textPaint);
            }

            canvas.drawText(legends[1], width / 2 - w1 - jianGe / 2, left_jianGe + bottom + r2.height(), textPaint);


            canvas.drawText(legends[2], width / 2 + jianGe / 2, left_jianGe + bottom + r2.height(), textPaint);

            if (legends.length == 4) {
                canvas.drawText(legends[3], width / 2 + jianGe / 2 + w2 + jianGe, left_jianGe + bottom + r2.height(), textPaint);
            }

            //第一个
            legendLinePaint.setColor(Color.parseColor(colors[0]));
            legendLinePaint.setStrokeWidth(rectHeight);
            // Each swatch's x is its label's start plus half the label's width, which centres the
            // swatch above its label.
            canvas.drawLine(width / 2 - w1 - jianGe - jianGe / 2 - w0 / 2, top, width / 2 - w1 - jianGe - jianGe / 2 - w0 / 2, bottom, legendLinePaint);

            //第二个
            legendLinePaint.setColor(Color.parseColor(colors[1]));
            legendLinePaint.setStrokeWidth(rectHeight);
            canvas.drawLine(width / 2 - w1 / 2 - jianGe / 2, top, width / 2 - w1 / 2 - jianGe / 2, bottom, legendLinePaint);

            //第三个
            legendLinePaint.setColor(Color.parseColor(colors[2]));
            legendLinePaint.setStrokeWidth(rectHeight);
            canvas.drawLine(width / 2 + jianGe / 2 + w2 / 2, top, width / 2 + jianGe / 2 + w2 / 2, bottom, legendLinePaint);

            //第四个
            if (legends.length == 4) {
                legendLinePaint.setColor(Color.parseColor(colors[3]));
                legendLinePaint.setStrokeWidth(rectHeight);
                canvas.drawLine(width / 2 + jianGe / 2 + w2 + jianGe + w3 / 2, top, width / 2 + jianGe / 2 + w2 + jianGe + w3 / 2, bottom, legendLinePaint);
            }


        }

    }

    /**
     * 绘制总值
     *
     * @param canvas
     */
    private void drawTotalStr(Canvas canvas) {
        // Drawn only when totalStr is non-empty, using the legend text size and color.
        if (!TextUtils.isEmpty(totalStr)) {
            Rect r = new Rect();
            textPaint.setTextSize(legendTextSize);
            textPaint.setColor(legendTextColor);
            textPaint.getTextBounds(totalStr, 0, totalStr.length(), r);
            // Right-aligns the text to the view's full width, marrageLeft + xMax + marrageRight.
            // Its baseline is at marrageTop, so the glyphs rise into the top margin.
            canvas.drawText(totalStr, marrageLeft + xMax + marrageRight - r.width(), marrageTop, textPaint);

        }
    }

    /**
     * 绘制x轴标题
     *
     * @param canvas
     */
    private int drawXText(Canvas canvas, int y_text_Height) {

        // Handles a null title left by init as well as an empty string set with setXName.
        if (TextUtils.isEmpty(xText))
            xText = "X轴";

        Rect r = new Rect();
        textPaint.setTextSize(xTextSize);
        textPaint.setColor(xTextColor);
        textPaint.getTextBounds(xText, 0, xText.length(), r);
        // Centres the title on the axis end at marrageLeft + xMax, with its baseline one text
        // height plus 2dp below the axis.
        canvas.drawText(xText, marrageLeft + xMax - r.width() / 2,
                marrageTop + y_text_Height + jianGe2 + yMax + r.height() + dip2px(2), textPaint);

        return r.height();
    }


    /**
     * 绘制x轴箭头
     *
     * @param canvas
     */
    private void drawXArow(Canvas canvas, int y_text_Height) {
        linePaint.setColor(xColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
        // Two 2dp strokes run back from the axis tip, one up and one down, and form the arrowhead.
        // The stroke width of 2 is in raw pixels, not dp.
        canvas.drawLine(marrageLeft + xMax, marrageTop + y_text_Height + jianGe2 + yMax,
                marrageLeft + xMax - dip2px(2), marrageTop + y_text_Height + jianGe2 + yMax - dip2px(2), linePaint);

        canvas.drawLine(marrageLeft + xMax, marrageTop + y_text_Height + jianGe2 + yMax,
                marrageLeft + xMax - dip2px(2), marrageTop + y_text_Height + jianGe2 + yMax + dip2px(2), linePaint);
    }


    /**
     * 绘制X轴
     *
     * @param canvas
     */
    private void drawX(Canvas canvas, int y_text_Height) {
        linePaint.setColor(xColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
        // The axis sits at marrageTop + title height + jianGe2 + yMax, the same baseline that
        // every bar and label position uses.
        canvas.drawLine(marrageLeft, marrageTop + y_text_Height + jianGe2 + yMax,
                marrageLeft + xMax, marrageTop + y_text_Height + jianGe2 + yMax, linePaint);
    }

    /**
     * 绘制y轴
     *
     * @param canvas
     */
    private void drawY(Canvas canvas, int y_text_Height) {
        linePaint.setColor(yColor);
        linePaint.setAntiAlias(true);
        linePaint.setStrokeWidth(2);
        // Runs from jianGe2 below the title down to the x-axis baseline, a length of exactly yMax.
        canvas.drawLine(marrageLeft, marrageTop + y_text_Height + jianGe2,
                marrageLeft, marrageTop + y_text_Height + jianGe2 + yMax, linePaint);
    }

    /**
     * 绘制y轴标题
     *
     * @param canvas
     */
    private int drawYText(Canvas canvas) {

        if (TextUtils.isEmpty(yText))
            yText = "Y轴";

        Rect r = new Rect();
        textPaint.setTextSize(yTextSize);
        textPaint.setColor(yTextColor);
        textPaint.getTextBounds(yText, 0, yText.length(), r);
        // With its baseline one text height below marrageTop, the top of the title lines up near
        // marrageTop.
        canvas.drawText(yText, marrageLeft, marrageTop + r.height(), textPaint);

        return r.height();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // The width comes only from the margins and xMax and ignores widthMeasureSpec. For
        // example, at density 2 it is 40 + 300 + 40 = 380px.
        width = (int) (marrageLeft + xMax + marrageRight);

        // Takes the parent's height for EXACTLY and AT_MOST. UNSPECIFIED gives a height of 0.
        if (heightMode == MeasureSpec.EXACTLY || heightMode == MeasureSpec.AT_MOST) {
            height = heightSize;
        } else {
            height = 0;
        }

        setMeasuredDimension(width, height);
    }

    public void setData(List<ColumnData> dataList, int sum) {
        // A sum of 0 is replaced by the entry count. For example, four entries passed with sum 0
        // give sum = 4. A null or empty list keeps sum at 0, and onDraw then draws nothing.
        if (sum == 0 && dataList != null && dataList.size() > 0) {
            sum = dataList.size();
        }
        this.sum = sum;
        this.dataList = dataList;
        postInvalidate();
        postInvalidate();
    }

    /**
     * Does not invalidate, so new colors appear on the next redraw. Each bar and swatch drawn
     * needs its index present in this array.
     */
    public void setColors(String[] colors) {
        this.colors = colors;
    }

    /**
     * Setting the legends redraws the view, and the array's length decides whether the fourth
     * column is drawn.
     */
    public void setLegends(String[] legends) {
        this.legends = legends;
        postInvalidate();
    }

    /**
     * Does not invalidate, so the text appears on the next redraw.
     */
    public void setTotalStr(String totalStr) {
        this.totalStr = totalStr;
    }

    /**
     * A null or empty name falls back to the default title when drawn. Like setYName, it waits for
     * the next redraw.
     */
    public void setXName(String xName){
        this.xText = xName;
    }

    public void setYName(String yName){
        this.yText = yName;
    }
}
