/*
 * Holds one student's summary: id, name, float score and aScore, an int practiceTimes count, a
 * submitTime string and an isSpread flag, all through plain accessors with no checks.
 */
package com.brivetro.teacher.javabean;

/**
 * 听说核查作业的子条内容
 */
public class HwMarkInfo {
    private String studentId;
    private String studentName;
    private float score;    // 总成绩结果
    private float aScore; // 原始分
    private int practiceTimes;
    /**
     * submitTime is kept as text; parsing or formatting it is left to callers.
     */
    private String submitTime;

    /**
     * The flag defaults to false and changes only through setSpread, independent of the scores.
     */
    private boolean isSpread;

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

    public String getSubmitTime() {
        return submitTime;
    }

    public float getaScore() {
        return aScore;
    }

    public boolean isSpread() {
        return isSpread;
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

    public void setSubmitTime(String submitTime) {
        this.submitTime = submitTime;
    }

    public void setaScore(float aScore) {
        this.aScore = aScore;
    }
}
