package com.brivetro.teacher.widget;

/** The answer of one listening question: option number(s), answer text and its extra text. */
public class ListenHtmlResult {
    private String answerNo;
    private String answerStr;
    private String answerExtStr;

    public String getAnswerNo() { return answerNo; }
    public void setAnswerNo(String answerNo) { this.answerNo = answerNo; }
    public String getAnswerStr() { return answerStr; }
    public void setAnswerStr(String answerStr) { this.answerStr = answerStr; }
    public String getAnswerExtStr() { return answerExtStr; }
    public void setAnswerExtStr(String answerExtStr) { this.answerExtStr = answerExtStr; }
}
