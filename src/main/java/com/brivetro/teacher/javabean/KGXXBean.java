/*
 * Mutable holder of two titles, a float score, a subtype and a time value, with plain getters and
 * setters.
 */
package com.brivetro.teacher.javabean;

public class KGXXBean {
    /**
     * Fields have package access, so other classes in com.brivetro.teacher.javabean can read or
     * write them without the setters.
     */
    String title1;
    String title2;
    float score;
    int subType;
    int time;

    public float getScore() {
        return score;
    }

    public int getSubType() {
        return subType;
    }

    public int getTime() {
        return time;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSubType(int subType) {
        this.subType = subType;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }
}
