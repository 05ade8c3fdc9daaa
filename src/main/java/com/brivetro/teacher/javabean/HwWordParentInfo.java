/*
 * Mutable holder for one word's summary row, with text, id, average level, two counts and a spread
 * flag. It has the same shape and accessor naming as HwTestParentInfo but carries word fields in
 * place of test fields.
 */
package com.brivetro.teacher.javabean;

public class HwWordParentInfo {

    private String wordText;
    private String wordId;
    private int avgLevel;
    private int studentNum;
    private int getNum;
    /**
     * Defaults to false, as the int counts default to 0, and holds whatever the last setter call
     * stored.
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

    public String getWordId() {
        return wordId;
    }

    public String getWordText() {
        return wordText;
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

    public void setWordId(String wordId) {
        this.wordId = wordId;
    }

    public void setWordText(String wordText) {
        this.wordText = wordText;
    }
}
