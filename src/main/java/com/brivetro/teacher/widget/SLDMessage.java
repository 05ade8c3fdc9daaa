/*
 * Value holder for a name and three float scores, mySLD, classSLD and gradeSLD, with plain
 * accessors, an all-field constructor and an empty one.
 */
package com.brivetro.teacher.widget;

public class SLDMessage {
    private String name;
    private float mySLD;
    private float classSLD;
    private float gradeSLD;

    public float getClassSLD() {
        return classSLD;
    }

    public float getGradeSLD() {
        return gradeSLD;
    }

    public float getMySLD() {
        return mySLD;
    }

    public String getName() {
        return name;
    }

    public void setClassSLD(float classSLD) {
        this.classSLD = classSLD;
    }

    public void setGradeSLD(float gradeSLD) {
        this.gradeSLD = gradeSLD;
    }

    public void setMySLD(float mySLD) {
        this.mySLD = mySLD;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Prints every field; after the empty constructor it shows name=null and each score as 0.0.
     */
    @Override
    public String toString() {
        return "SLDMessage [name=" + name + ", mySLD=" + mySLD + ", classSLD=" + classSLD + ", gradeSLD=" + gradeSLD
                + "]";
    }

    public SLDMessage(String name, float mySLD, float classSLD, float gradeSLD) {
        this.name = name;
        this.mySLD = mySLD;
        this.classSLD = classSLD;
        this.gradeSLD = gradeSLD;
    }

    public SLDMessage() {
    }
}
