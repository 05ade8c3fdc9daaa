/*
 * Holds one grade ranking row. It shares grade_id, index_id, level, type, unit_id and version_id
 * with BookClassRanks, but has a grade label, school id, school_store_state and term where that
 * class has class and rank fields. Fields follow the JSON key spelling directly, since no
 * annotations rename them.
 */
package com.brivetro.teacher.javabean;

public class BookGradeRanks {

    private String grade;
    private String grade_id;
    private String index_id;
    private int level;
    private String school_id;
    /**
     * Primitive, so an absent key reads as 0.
     */
    private int school_store_state;
    /**
     * term is an int here while AllClassesBean keeps term as a String, so the two need converting
     * before they can be compared.
     */
    private int term;
    private int type;
    private String unit_id;
    private String version_id;

    public String getGrade() {
        return grade;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public String getIndex_id() {
        return index_id;
    }

    public int getLevel() {
        return level;
    }

    public String getSchool_id() {
        return school_id;
    }

    public int getSchool_store_state() {
        return school_store_state;
    }

    public int getTerm() {
        return term;
    }

    public int getType() {
        return type;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public void setIndex_id(String index_id) {
        this.index_id = index_id;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public void setSchool_store_state(int school_store_state) {
        this.school_store_state = school_store_state;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }
}
