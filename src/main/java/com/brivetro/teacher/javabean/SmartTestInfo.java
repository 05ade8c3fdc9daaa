/*
 * Tracks a smart test's progress in memory with two int indexes and three booleans, which start at
 * 0 or false and change only through the setters; implementing Serializable lets the whole state
 * be written out with Java serialization.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;

public class SmartTestInfo implements Serializable {
    //此次智能测试的轮数，大题序号
    private int bigIndex;
    //第多少题
    private int questionIndex;
    //是否正在做测试题
    private boolean isTest;
    //此次测试是否作对
    private boolean isTrue;
    //是否签到了
    private boolean isSign;

    public int getBigIndex() {
        return bigIndex;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public boolean isSign() {
        return isSign;
    }

    public boolean isTest() {
        return isTest;
    }

    public boolean isTrue() {
        return isTrue;
    }

    public void setBigIndex(int bigIndex) {
        this.bigIndex = bigIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public void setSign(boolean sign) {
        isSign = sign;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    public void setTrue(boolean aTrue) {
        isTrue = aTrue;
    }
}
