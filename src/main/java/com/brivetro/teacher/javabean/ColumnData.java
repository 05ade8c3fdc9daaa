package com.brivetro.teacher.javabean;

/** One column of a bar chart, built by the app: its label (xName), its value and the text over it (yName). */
public class ColumnData {
    private String xName;
    private String yName;
    private float yValue;

    public String getxName() { return xName; }
    public void setxName(String xName) { this.xName = xName; }
    public String getyName() { return yName; }
    public void setyName(String yName) { this.yName = yName; }
    public float getyValue() { return yValue; }
    public void setyValue(float yValue) { this.yValue = yValue; }
}
