// Stand-in for MPAndroidChart's XAxis: stores its position besides the AxisBase settings.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) { this.position = position; }
}
