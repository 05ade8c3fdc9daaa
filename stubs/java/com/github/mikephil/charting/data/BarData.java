// Stand-in for MPAndroidChart's BarData: holds the data sets and the bar width.
package com.github.mikephil.charting.data;

public class BarData {
    private final BarDataSet[] dataSets;
    private float barWidth = 0.85f;

    public BarData(BarDataSet... dataSets) { this.dataSets = dataSets; }

    public void setBarWidth(float width) { barWidth = width; }
}
