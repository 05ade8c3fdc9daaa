package com.brivetro.teacher.javabean;

/** One slice of PieViewComposition, built by the app: name and value; the view sets its colour, share and angle. */
public class PieData {
    private String name;
    private float value;
    private int color;
    private float percentage;
    private float angle;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public float getValue() { return value; }
    public void setValue(float value) { this.value = value; }
    public int getColor() { return color; }
    public void setColor(int color) { this.color = color; }
    public void setPercentage(float percentage) { this.percentage = percentage; }
    public float getAngle() { return angle; }
    public void setAngle(float angle) { this.angle = angle; }
}
