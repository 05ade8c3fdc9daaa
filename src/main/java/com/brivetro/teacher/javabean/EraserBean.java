package com.brivetro.teacher.javabean;

/** One step of an eraser gesture on the canvas: from (x1, y1) toward (x2, y2), the touch action and the eraser width. */
public class EraserBean {
    public float x1, y1, x2, y2;
    public int action;
    public float width;

    public EraserBean(float x1, float y1, float x2, float y2, int action, float width) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.action = action;
        this.width = width;
    }
}
