// Stand-in for MPAndroidChart's BarDataSet: holds the entries, label and value styling.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarDataSet {
    private final List<BarEntry> entries;
    private final String label;
    private List<Integer> colors;
    private int valueTextColor;
    private float valueTextSize;

    /**
     * This stub only keeps the list; MPAndroidChart also computes its value range.
     */
    public BarDataSet(List<BarEntry> entries, String label) { this.entries = entries; this.label = label; }

    public void setColors(List<Integer> colors) { this.colors = colors; }

    public void setValueTextColor(int color) { valueTextColor = color; }

    public void setValueTextSize(float size) { valueTextSize = size; }
}
