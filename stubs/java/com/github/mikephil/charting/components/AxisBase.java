// Stand-in for MPAndroidChart's AxisBase: stores the axis settings the app gives, draws nothing.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.ValueFormatter;

public abstract class AxisBase extends ComponentBase {
    protected float axisMinimum, axisMaximum, granularity, spaceMax;
    protected int axisLineColor, gridColor, labelCount;
    protected boolean drawGridLines = true, forceLabels;
    protected ValueFormatter valueFormatter;

    public void setAxisMinimum(float min) { axisMinimum = min; }

    public void setAxisMaximum(float max) { axisMaximum = max; }

    public void setAxisLineColor(int color) { axisLineColor = color; }

    public void setGridColor(int color) { gridColor = color; }

    public void setDrawGridLines(boolean enabled) { drawGridLines = enabled; }

    public void setGranularity(float granularity) { this.granularity = granularity; }

    public void setSpaceMax(float space) { spaceMax = space; }

    /**
     * MPAndroidChart clamps the count to 2–25 and resets forced labels here; this stub keeps any
     * count and forceLabels.
     */
    public void setLabelCount(int count) { labelCount = count; }

    public void setLabelCount(int count, boolean force) { labelCount = count; forceLabels = force; }

    public void setValueFormatter(ValueFormatter formatter) { valueFormatter = formatter; }
}
