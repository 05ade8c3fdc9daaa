/*
 * Holds one answer's text with two separate flags, correct and complete, each read and written
 * through a plain accessor with no checks; a fresh instance has null text and both flags false.
 */
package com.brivetro.teacher.activity.teaching;

public class AnswerState {
    private String text;
    private boolean correct;
    private boolean complete;

    public String getText() {
        return text;
    }

    public boolean isCorrect() {
        return correct;
    }

    public boolean isComplete() {
        return complete;
    }

    public void setCorrect(boolean correct) {
        this.correct = correct;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setText(String text) {
        this.text = text;
    }
}
