/*
 * Holds a name with three int levels, AllLevel, gradeLevel and classLevel, each of which is 0
 * until set.
 */
package com.brivetro.teacher.javabean;

public class MultipleBarBean {

    /**
     * The field name starts with a capital letter, but getAllLevel and setAllLevel give a bean
     * property named allLevel. Field-based and property-based mapping therefore use different
     * names.
     */
    private int AllLevel;
    private int gradeLevel;
    private int classLevel;
    private String name;

    public int getAllLevel() {
        return AllLevel;
    }

    public int getClassLevel() {
        return classLevel;
    }

    public int getGradeLevel() {
        return gradeLevel;
    }

    public String getName() {
        return name;
    }

    public void setAllLevel(int AllLevel) {
        this.AllLevel = AllLevel;
    }

    public void setClassLevel(int classLevel) {
        this.classLevel = classLevel;
    }

    public void setGradeLevel(int gradeLevel) {
        this.gradeLevel = gradeLevel;
    }

    public void setName(String name) {
        this.name = name;
    }

}
