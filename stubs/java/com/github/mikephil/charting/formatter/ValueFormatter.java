// Stand-in for MPAndroidChart's ValueFormatter: the label for an axis value, overridden by the app.
package com.github.mikephil.charting.formatter;

public abstract class ValueFormatter {
    public String getFormattedValue(float value) { return String.valueOf(value); }
}
