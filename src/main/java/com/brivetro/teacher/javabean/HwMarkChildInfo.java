/*
 * Holds one student's practice result: the answer record id and student id, two float scores, four
 * score parts as text, a practice time, an int submitStatus and an int p_score. Members are plain
 * accessors with no checks and no conversions between the fields.
 */
package com.brivetro.teacher.javabean;

public class HwMarkChildInfo {
    private String practiceRecordId;//答案ID
    private String studentId;
    /**
     * score and aScore are floats stored independently; nothing here derives one from the other or
     * rounds them.
     */
    private float score;    // 总成绩结果
    private float aScore; // 原始分
    /**
     * These four scores are Strings, unlike the float total, so summing or comparing them needs
     * parsing and a null check.
     */
    private String spokenScore; //口语成绩
    private String listenScore; //听力成绩
    private String isScore; //知识成绩
    private String bsScore; //笔试成绩
    private String practiceTime;

    private int submitStatus;
    /**
     * p_score is an int kept apart from the float score; setting one never updates the other.
     */
    private int p_score;

    public String getBsScore() {
        return bsScore;
    }

    public String getIsScore() {
        return isScore;
    }

    public String getListenScore() {
        return listenScore;
    }

    public int getP_score() {
        return p_score;
    }

    public String getPracticeRecordId() {
        return practiceRecordId;
    }

    public String getPracticeTime() {
        return practiceTime;
    }

    public float getScore() {
        return score;
    }

    public String getSpokenScore() {
        return spokenScore;
    }

    public String getStudentId() {
        return studentId;
    }

    public int getSubmitStatus() {
        return submitStatus;
    }

    /**
     * The aScore accessors are getaScore and setaScore, keeping the lower-case a from the field
     * name.
     */
    public float getaScore() {
        return aScore;
    }

    public void setBsScore(String bsScore) {
        this.bsScore = bsScore;
    }

    public void setIsScore(String isScore) {
        this.isScore = isScore;
    }

    public void setListenScore(String listenScore) {
        this.listenScore = listenScore;
    }

    public void setP_score(int p_score) {
        this.p_score = p_score;
    }

    public void setPracticeRecordId(String practiceRecordId) {
        this.practiceRecordId = practiceRecordId;
    }

    public void setPracticeTime(String practiceTime) {
        this.practiceTime = practiceTime;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSpokenScore(String spokenScore) {
        this.spokenScore = spokenScore;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setSubmitStatus(int submitStatus) {
        this.submitStatus = submitStatus;
    }

    public void setaScore(float aScore) {
        this.aScore = aScore;
    }
}
