// Stand-in for MPAndroidChart's ComponentBase: stores the settings the app gives, draws nothing.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    protected boolean enabled = true;
    protected int textColor;
    protected float textSize, yOffset;

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public void setTextColor(int color) { textColor = color; }

    public void setTextSize(float size) { textSize = size; }

    public void setYOffset(float offset) { yOffset = offset; }
}
