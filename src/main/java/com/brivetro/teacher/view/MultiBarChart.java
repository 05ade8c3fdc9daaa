/*
 * Draws a grouped bar chart in which each label gets three bars, coloured in turn from the
 * three-colour array and scaled on a fixed 0 to 100 percent axis. onSizeChanged fixes the plot
 * area, and setData replaces labels and values from MultipleBarBean items; both work out the group
 * and bar widths from the label count. onDraw paints the Y axis and ticks, then the X axis and
 * labels, then the bars. Until setData supplies data, six built-in labels show with no bars.
 */
package com.brivetro.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brivetro.teacher.javabean.MultipleBarBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiBarChart extends View {
    private Paint axisPaint;
    private Paint textPaint;
    private Paint barPaint;

    // 数据 (每个桩代表一个类别，每个类别对应3个值)
    private List<String> labels; // 桩的标签
    /**
     * Parallel to labels: entry i holds the three values for label i, in the order class level,
     * grade level, all level.
     */
    private List<List<Integer>> values; // 每组3个桩的值

    // 样式
    private int[] colors = {
            Color.parseColor("#63C2FF"), // 浅蓝色
            Color.parseColor("#FFC579"), // 橙色
            Color.parseColor("#5EDEB5")  // 绿色
    };

    private float leftX; // 左边距
    private float bottomY; // 底边距
    private float plotHeight; // 绘图区域高度
    private float plotWidth; // 绘图区域宽度
    /**
     * Layout values in pixels set by onSizeChanged, with the three width fields also reset by
     * setData; before the first size change they are 0.
     */
    private float groupWidth; // 每组的宽度
    private float barWidth; // 每个桩的宽度
    private float barGroupWidth; // 整组的宽度
    private float yStep; // Y轴步长

    public MultiBarChart(Context context) {
        this(context, null);
    }

    public MultiBarChart(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MultiBarChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        initData();
    }

    private void initPaints() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setColor(Color.LTGRAY);
        axisPaint.setStrokeWidth(dpToPx(1));
        axisPaint.setTextSize(spToPx(12));

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(spToPx(12));

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        labels = Arrays.asList("考单词", "考语法", "考单词", "练口语", "练听力", "练听力");
        values = new ArrayList<>();
    }

    /**
     * 设置数据
     */
    public void setData(List<MultipleBarBean> data) {
        // Null or empty input is ignored and the previous data stays on screen.
        if (data == null || data.isEmpty()) return;
        
        List<String> labels = new ArrayList<>();
        this.values = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            labels.add(data.get(i).getName());
            List<Integer> values = new ArrayList<>();
            values.add(data.get(i).getClassLevel());
            values.add(data.get(i).getGradeLevel());
            values.add(data.get(i).getAllLevel());
            // Groups are appended to this.values, which is reset above; drawBars pairs label
            // i with values.get(i).
            this.values.add(values);
        }
        
        this.labels = labels;
        
        // groupWidth and barWidth are worked out from labels.size() here and in onSizeChanged.
        groupWidth = plotWidth / labels.size();
        // If this runs before the first layout, plotWidth is still 0 and all three widths stay 0
        // until onSizeChanged works them out again.
        barGroupWidth = groupWidth * 0.7f; // 桩组占组宽度的70%
        barWidth = barGroupWidth / 3f; // 每个桩的宽度
        requestLayout();
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Margins: 40 dp left for the percent labels, 40 dp below for the X labels, and 20 dp at
        // top and right. E.g. at density 3 a 1080 by 600 view gives leftX 120, bottomY 480,
        // plotHeight 420 and plotWidth 900; with six labels groupWidth is 150, barGroupWidth 105
        // and barWidth 35.
        leftX = dpToPx(40);      // Y轴位置
        bottomY = h - dpToPx(40); // X轴位置
        plotHeight = bottomY - dpToPx(20); // 绘图区域高度
        plotWidth = w - leftX - dpToPx(20); // 绘图区域宽度
        
        // 根据实际数据计算组宽度和桩宽度
        yStep = plotHeight / 5; // 每个主刻度代表的高度
        
        // 每组的宽度根据标签数量来计算
        groupWidth = labels != null && labels.size() > 0 ? plotWidth / labels.size() : 0;
        barGroupWidth = groupWidth * 0.7f; // 桩组占组宽度的70%
        barWidth = barGroupWidth / 3f; // 每个桩的宽度
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 绘制Y轴
        drawAxes(canvas);

        // 绘制X轴标签
        drawLabels(canvas);

        // 绘制柱子
        drawBars(canvas);
    }

    /**
     * 绘制坐标轴
     */
    private void drawAxes(Canvas canvas) {
        // 绘制Y轴
        canvas.drawLine(leftX, bottomY, leftX, bottomY - plotHeight, axisPaint);
        
        // 绘制Y轴标签
        for (int i = 0; i <= 100; i+=20) {
            // Ticks run 0, 20 and so on up to 100 percent, each one yStep higher, so 100 percent
            // lands on the top of the plot area.
            float y = bottomY - (i / 20f) * yStep;
            // 刻度线
            canvas.drawLine(leftX - dpToPx(4), y, leftX, y, axisPaint);
            // 标签
            String label = i + "%";
            float textWidth = textPaint.measureText(label);
            // Labels are right-aligned 8 dp left of the axis and pushed 4 dp down to sit near
            // their tick.
            canvas.drawText(label, leftX - textWidth - dpToPx(8), y + dpToPx(4), textPaint);
        }
    }

    /**
     * 绘制坐标轴标签
     */
    private void drawLabels(Canvas canvas) {
        // 绘制X轴
        canvas.drawLine(leftX, bottomY, leftX + plotWidth, bottomY, axisPaint);

        // 绘制X轴标签
        if (labels == null || labels.isEmpty()) return;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i);
            float textWidth = textPaint.measureText(label);
            // Each label is centred in its group slot; text wider than the slot spills into its
            // neighbours.
            float x = leftX + i * groupWidth + (groupWidth - textWidth) / 2;
            canvas.drawText(label, x, bottomY + dpToPx(20), textPaint);
        }
    }

    /**
     * 绘制柱状图
     */
    private void drawBars(Canvas canvas) {
        if (labels == null || labels.isEmpty() || values == null || values.isEmpty()) return;
        
        // Values are read as percentages: 50 maps to half of plotHeight.
        float scale = plotHeight / 100f; // 按比例缩放
        
        // Groups past the shorter of labels and values are not drawn.
        int showNum = Math.min(labels.size(), values.size());
        
        // 绘制每组柱子
        for (int i = 0; i < showNum; i++) {
            List<Integer> groupValues = values.get(i);
            float groupX = leftX + i * groupWidth;
            // 计算实际桩组宽度
            float actualBarGroupWidth = barGroupWidth;
            // 居中显示
            float startX = groupX + (groupWidth - actualBarGroupWidth) / 2;
            
            // 绘制组内的3个桩
            for (int j = 0; j < 3; j++) {
                // A missing or short group draws zeros; negative values draw as 0 and values above
                // 100 are capped at the plot top.
                int value = groupValues != null && groupValues.size() > j ? groupValues.get(j) : 0;
                float barHeight = Math.max(value, 0) * scale; // 确保高度不为负
                float barHeightLimited = Math.min(barHeight, plotHeight); // 限制最大高度
                float barX = startX + j * barWidth;
                float barY = bottomY - barHeightLimited;
                
                // 绘制矩形
                RectF rect = new RectF(barX, barY, (j + 1) * barWidth + startX, bottomY);
                barPaint.setColor(colors[j]);
                canvas.drawRect(rect, barPaint);
            }
        }
    }

    /**
     * dp转px
     */
    private int dpToPx(float dp) {
        float density = getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g. 1 dp at density 2.625
        // becomes 3.
        return (int) (dp * density + 0.5f);
    }

    /**
     * sp转px
     */
    private int spToPx(float sp) {
        float scaledDensity = getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * scaledDensity + 0.5f);
    }
}
