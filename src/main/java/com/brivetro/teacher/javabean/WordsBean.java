/*
 * Pairs a word with a RectF. Both are set in the constructor and can be replaced later through
 * setters.
 */
package com.brivetro.teacher.javabean;

import android.graphics.RectF;

public class WordsBean {
    private String word;
    private RectF rectF;

    public WordsBean(String word, RectF rectF) {
        this.word = word;
        // The RectF reference is kept as passed, so later edits to that object show through
        // getRectF.
        this.rectF = rectF;
    }

    public RectF getRectF() {
        return rectF;
    }

    public String getWord() {
        return word;
    }

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }

    public void setWord(String word) {
        this.word = word;
    }

    @Override
    public String toString() {
        return "WordBean{" +
                "word='" + word + '\'' +
                ", rectF=" + rectF +
                '}';
    }
}
