/*
 * Holds one student's summary with the same id, name, score, aScore, practiceTimes and submitTime
 * fields as HwMarkInfo, plus an int style, an int submitStatus and two flags, isSpread and isOpen.
 * Every member is a plain accessor, so ints start at 0, floats at 0.0, strings at null and flags
 * at false.
 */
package com.brivetro.teacher.javabean;

public class HwMarkParentInfo {
    private String studentId;
    private String studentName;
    private float score;    // 总成绩结果
    private float aScore; // 原始分
    private int practiceTimes;
    private String submitTime;
    /**
     * style is a plain int with no range check, so any value can be stored.
     */
    private int style;
    private boolean isSpread;
    private boolean isOpen;
    private int submitStatus;

    public int getPracticeTimes() {
        return practiceTimes;
    }

    public float getScore() {
        return score;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public int getStyle() {
        return style;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    public String getSubmitTime() {
        return submitTime;
    }

    public float getaScore() {
        return aScore;
    }

    /**
     * The isOpen flag is read with isIsOpen and written with setOpen; look for both names when
     * tracing where it changes.
     */
    public boolean isIsOpen() {
        return isOpen;
    }

    public boolean isSpread() {
        return isSpread;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPracticeTimes(int practiceTimes) {
        this.practiceTimes = practiceTimes;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSpread(boolean spread) {
        isSpread = spread;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setaScore(float aScore) {
        this.aScore = aScore;
    }
}
