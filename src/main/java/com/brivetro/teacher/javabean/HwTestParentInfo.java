/*
 * Plain mutable holder for one test's summary row: ids, name, an average level, two counts and a
 * spread flag. Nothing is computed here, and every value arrives through a setter.
 */
package com.brivetro.teacher.javabean;

public class HwTestParentInfo {

    private String testId;
    private String testOrder;
    private String testName;
    /**
     * There is no constructor, so unset ints read as 0 and unset Strings as null.
     */
    private int avgLevel;
    private int studentNum;
    private int getNum;
    /**
     * The bean property is named spread, with getter isSpread() and setter setSpread(), which
     * matters to anything that binds by JavaBean property names.
     */
    private boolean isSpread;

    public int getAvgLevel() {
        return avgLevel;
    }

    public int getGetNum() {
        return getNum;
    }

    public int getStudentNum() {
        return studentNum;
    }

    public String getTestId() {
        return testId;
    }

    public String getTestName() {
        return testName;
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

    public void setSpread(boolean spread) {
        isSpread = spread;
    }

    public void setStudentNum(int studentNum) {
        this.studentNum = studentNum;
    }

    public void setTestId(String testId) {
        this.testId = testId;
    }

    public void setTestName(String testName) {
        this.testName = testName;
    }

    public void setTestOrder(String testOrder) {
        this.testOrder = testOrder;
    }
}
