/*
 * Pairs a label string with an integer width and height, stored exactly as given with no range
 * check or unit conversion; until set, the label is null and both sizes are 0.
 */
package com.brivetro.teacher.activity.teaching;

public class LabelSize {
    private String label;
    private int width;
    private int height;

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public String getLabel() {
        return label;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
