package com.brivetro.teacher.javabean;

import java.io.Serializable;

/** One composition of a homework to review, built by the app: its practice and test records, score and who corrects it. */
public class CompositionReviewBean implements Serializable {
    private String practice_record_id;
    private String test_record_id;
    private String score;
    private boolean selfCorrect;

    public String getPractice_record_id() { return practice_record_id; }
    public void setPractice_record_id(String practice_record_id) { this.practice_record_id = practice_record_id; }
    public String getTest_record_id() { return test_record_id; }
    public void setTest_record_id(String test_record_id) { this.test_record_id = test_record_id; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public boolean isSelfCorrect() { return selfCorrect; }
    public void setSelfCorrect(boolean selfCorrect) { this.selfCorrect = selfCorrect; }
}
