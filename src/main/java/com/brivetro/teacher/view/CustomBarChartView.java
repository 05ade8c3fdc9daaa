/*
 * Draws a single-series bar chart from a list of BarEntry2 items. It has five evenly spaced grid
 * lines labelled on the left, and each bar shows its integer value above it and its text below it.
 * setData swaps in the list and invalidates; onDraw then works out the vertical range from the
 * largest value and lays the bars out with equal gaps between them. With no entries it draws only
 * a centred placeholder message.
 */
package com.brivetro.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义柱状图视图
 */
public class CustomBarChartView extends View
{
    private List<BarEntry2> entries;
    /**
     * Floor for the Y range: onDraw raises it to the largest entry value and never lowers it, and
     * because it is a field a raised value carries over to later draws and later data sets.
     */
    private float maxValue = 25f;
    private float barWidth = 50f;
    private float paddingTop = 21f;
    private float paddingBottom = 21f;
    private float textSize = 25f;
    private List<LegendItem> legends;
    private Paint barPaint;
    private Paint textPaint;
    private Paint gridPaint;

    public CustomBarChartView(Context context) {
        this(context, null);
    }

    /**
     * 初始化画笔
     */
    private void initPaints() {
        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setTextSize(textSize);
        textPaint.setColor(Color.BLACK);
        gridPaint.setColor(Color.LTGRAY);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);

        entries = new ArrayList<>();
        legends = new ArrayList<>();
        legends.add(new LegendItem(Color.parseColor("#00FF00"), "90-100"));
        legends.add(new LegendItem(Color.parseColor("#FFC107"), "60-89"));
        legends.add(new LegendItem(Color.RED, "0-59"));
        legends.add(new LegendItem(Color.LTGRAY, "未提交"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();
        // Vertical space left for bars once top and bottom padding are removed; a value equal to
        // maxValue fills all of it.
        float chartHeight = height - paddingTop - paddingBottom;

        // 如果没有数据，则显示提示
        if (entries == null || entries.isEmpty()){
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("暂无数据", width / 2, paddingTop + chartHeight / 2, textPaint);
            // Align is put back to LEFT because the grid labels drawn on later passes rely on left
            // alignment.
            textPaint.setTextAlign(Paint.Align.LEFT);
            return;
        }

        // 计算最大值以适应图表
        for (int i = 0; i < entries.size(); i++) {
            float value = entries.get(i).value;
            if (value > maxValue) {
                maxValue = value;
            }
        }
        // Above 25 the range is rounded up to a multiple of ten, so a top value of 37 gives 40 and
        // grid steps of 8; at 25 or below it stays at 25, with steps of 5.
        if(maxValue > 25){
            maxValue = (float) (Math.ceil(maxValue/10)*10);
        }

        // 计算刻度
        float scale = maxValue / 5;

        // 绘制Y轴
        for (int i = 0; i <= 5; i++) {
            // Line i sits i fifths of the way up the chart area; e.g. with chartHeight 200 and
            // paddingTop 21, i = 0 gives y 221 and i = 5 gives y 21.
            float y = paddingTop + chartHeight - (i * scale) / maxValue * chartHeight;
            canvas.drawLine(0, y, width, y, gridPaint);
            canvas.drawText(String.valueOf((int) (i * scale)), 10, y, textPaint);
        }

        // 绘制柱子及X轴标签
        int itemCount = entries.size();
        // The width not taken by bars is split into itemCount + 1 equal gaps, one before each bar
        // and one after the last. E.g. width 600 and four bars of 50 give gaps of 80, so bars
        // start at 80, 210, 340 and 470.
        float groupWidth = (width - (itemCount * barWidth)) / (itemCount + 1);
        float barX = groupWidth;
        for (BarEntry2 entry : entries) {
            float barRight = barX + barWidth;
            float barBottom = paddingTop + chartHeight;
            float barY = barBottom - entry.value / maxValue * chartHeight;

            // 绘制柱子
            barPaint.setColor(entry.color);
            canvas.drawRect(new RectF(barX, barY, barRight, barBottom), barPaint);

            // 绘制标签
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Value text sits 10 px above the bar top and the label 30 px below the baseline, both
            // centred on the bar; values are cast to int, dropping any fraction.
            canvas.drawText(String.valueOf((int)entry.value), (barX + barRight) / 2, barY - 10, textPaint);
            canvas.drawText(entry.label, (barX + barRight) / 2, barBottom + 30, textPaint);
            textPaint.setTextAlign(Paint.Align.LEFT);

            barX += barWidth + groupWidth;
        }
    }

    /**
     * 设置数据
     */
    public void setData(List<BarEntry2> entries) {
        // The caller's list is stored by reference and drawn on the next pass; an empty list
        // brings back the placeholder message.
        this.entries = entries;
        invalidate();
    }

    public CustomBarChartView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomBarChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Paints, the empty entry list and the legend list are set up once here; the other two
        // constructors delegate to this one.
        initPaints();
    }

    // 自定义图例类
    public static class LegendItem {
        String label;
        public LegendItem(int color, String label) {
            this.label = label;
        }
    }

    // 自定义BarEntry类,用于存储标签、值和颜色
    public static class BarEntry2 {
        String label;
        float value;
        int color;
        public BarEntry2(String label, float value, int color) {
            this.label = label;
            this.value = value;
            this.color = color;
        }
    }
}
