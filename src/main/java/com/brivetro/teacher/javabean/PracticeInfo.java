/*
 * Holds a record id, a time string, a float score and a submit flag behind plain accessors.
 */
package com.brivetro.teacher.javabean;

public class PracticeInfo {

    private String practiceRecordId;

    private String practiceTime;

    private float score;

    /**
     * The field is isSubmit but the accessors are isSubmit and setSubmit, so accessor-based tools
     * see a property named submit while field-based ones see isSubmit.
     */
    private boolean isSubmit;

    public String getPracticeRecordId() {
        return practiceRecordId;
    }

    public String getPracticeTime() {
        return practiceTime;
    }

    public float getScore() {
        return score;
    }

    public boolean isSubmit() {
        return isSubmit;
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

    public void setSubmit(boolean submit) {
        isSubmit = submit;
    }
}
