/*
 * Data holder with ten fields: String ids for unit, version, grade, school and index, a separate
 * grade String, and ints for school_store_state, term, type and level. Unlike BookClassRanks,
 * level is an int here, and there is no class_id or rank data. Getters and setters do no checks.
 */
package com.brivetro.teacher.widget;

public class BookGradeRanks {
    private String unit_id;
    private String version_id;
    private String grade_id;
    private String school_id;
    private int school_store_state;
    private int term;
    private String grade;
    private String index_id;
    private int type;
    private int level;

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getGrade_id() {
        return grade_id;
    }

    public void setGrade_id(String grade_id) {
        this.grade_id = grade_id;
    }

    public String getIndex_id() {
        return index_id;
    }

    public void setIndex_id(String index_id) {
        this.index_id = index_id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getSchool_id() {
        return school_id;
    }

    public void setSchool_id(String school_id) {
        this.school_id = school_id;
    }

    public int getSchool_store_state() {
        return school_store_state;
    }

    public void setSchool_store_state(int school_store_state) {
        this.school_store_state = school_store_state;
    }

    public int getTerm() {
        return term;
    }

    public void setTerm(int term) {
        this.term = term;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnit_id() {
        return unit_id;
    }

    public void setUnit_id(String unit_id) {
        this.unit_id = unit_id;
    }

    public String getVersion_id() {
        return version_id;
    }

    public void setVersion_id(String version_id) {
        this.version_id = version_id;
    }

	@Override
	public String toString() {
		// Prints all ten fields in declaration order.
		return "BookGradeRanks [unit_id=" + unit_id + ", version_id=" + version_id + ", grade_id=" + grade_id
				+ ", school_id=" + school_id + ", school_store_state=" + school_store_state + ", term=" + term
				+ ", grade=" + grade + ", index_id=" + index_id + ", type=" + type + ", level=" + level + "]";
	}

	/**
	 * Parameter order matches field order and starts with unit_id, not version_id as in
	 * BookClassRanks. Seven parameters are Strings, so a misordered call still compiles.
	 */
	public BookGradeRanks(String unit_id, String version_id, String grade_id, String school_id, int school_store_state,
			int term, String grade, String index_id, int type, int level) {
		super();
		this.unit_id = unit_id;
		this.version_id = version_id;
		this.grade_id = grade_id;
		this.school_id = school_id;
		this.school_store_state = school_store_state;
		this.term = term;
		this.grade = grade;
		this.index_id = index_id;
		this.type = type;
		this.level = level;
	}

	/**
	 * Leaves the Strings null and the ints 0 until setters run.
	 */
	public BookGradeRanks() {
		super();
	}
}
