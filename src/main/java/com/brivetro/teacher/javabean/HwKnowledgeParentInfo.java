/*
 * Holds one record of counts and identifiers under a knowledge id and name, plus an isSpread flag.
 * Every member is a plain getter or setter, so ints default to 0, strings to null and the flag to
 * false.
 */
package com.brivetro.teacher.javabean;

public class HwKnowledgeParentInfo {
    /**
     * The field getNum is read with getGetNum and written with setGetNum, since the bean accessors
     * prefix the field name.
     */
    private int getNum;
    private int avgLevel;
    private int knowledgeType;
    private String testId;
    /**
     * testId and testOrder are Strings, so ordering records by testOrder compares text: "10" sorts
     * before "9" unless the values are parsed first.
     */
    private String testOrder;
    private String knowledgeId;
    private String knowledgeName;
    private int studentNum;

    private boolean isSpread;

    public int getAvgLevel() {
        return avgLevel;
    }

    public int getGetNum() {
        return getNum;
    }

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public String getKnowledgeName() {
        return knowledgeName;
    }

    public int getKnowledgeType() {
        return knowledgeType;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public String getTestId() {
        return testId;
    }

    public String getTestOrder() {
        return testOrder;
    }

    public boolean isSpread() {
        return isSpread;
    }

    public void setAvgLevel(int avgLevel) {
        this.avgLevel = avgLevel;
    }

    public void setGetNum(int getNum) {
        this.getNum = getNum;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setKnowledgeName(String knowledgeName) {
        this.knowledgeName = knowledgeName;
    }

    public void setKnowledgeType(int knowledgeType) {
        this.knowledgeType = knowledgeType;
    }

    public void setSpread(boolean spread) {
        isSpread = spread;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTestOrder(String testOrder) {
        this.testOrder = testOrder;
    }
}
