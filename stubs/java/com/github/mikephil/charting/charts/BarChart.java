// Stand-in for MPAndroidChart's BarChart: stores its settings and data, draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;

public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private BarData data;
    private String noDataText;
    private boolean scaleEnabled = true, doubleTapToZoomEnabled = true, touchEnabled = true;
    private final float[] extraOffsets = new float[4];
    private float visibleXMin, visibleXMax;

    public BarChart(Context context) { super(context); }

    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setNoDataText(String text) { noDataText = text; }

    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }

    public void setDoubleTapToZoomEnabled(boolean enabled) { doubleTapToZoomEnabled = enabled; }

    public void setTouchEnabled(boolean enabled) { touchEnabled = enabled; }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left; extraOffsets[1] = top; extraOffsets[2] = right; extraOffsets[3] = bottom;
    }

    public void setExtraTopOffset(float offset) { extraOffsets[1] = offset; }

    public void setVisibleXRange(float minXRange, float maxXRange) { visibleXMin = minXRange; visibleXMax = maxXRange; }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Description getDescription() { return description; }

    public Legend getLegend() { return legend; }

    /**
     * The MPAndroidChart chart recomputes its axes and legend from data it is given; this stub
     * only keeps the data, and nothing here reads it or noDataText back.
     */
    public void setData(BarData data) { this.data = data; }
}
