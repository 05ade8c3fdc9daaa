/*
 * Serializable holder for a title, an index array, an integer list and two float scores; the
 * accessors store and return references as given.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;
import java.util.List;

public class ListViewInfo implements Serializable {
    /**
     * setIndex keeps the caller's array and getIndex returns that same array, so changing its
     * elements changes this bean.
     */
    private int[] index;
    private float score;
    private List<Integer> smartIndexList;
    /**
     * The accessors are getaScore and setaScore, which keep the lowercase a of the field name.
     */
    private float aScore;
    private String title;

    public int[] getIndex() {
        return index;
    }

    public float getScore() {
        return score;
    }

    public List<Integer> getSmartIndexList() {
        return smartIndexList;
    }

    public String getTitle() {
        return title;
    }

    public float getaScore() {
        return aScore;
    }

    public void setIndex(int[] index) {
        this.index = index;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSmartIndexList(List<Integer> smartIndexList) {
        this.smartIndexList = smartIndexList;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setaScore(float aScore) {
        this.aScore = aScore;
    }
}
