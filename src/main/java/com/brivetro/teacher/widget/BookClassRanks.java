/*
 * Data holder with eleven fields: String ids for version, grade, unit, index and class, an int
 * type, a float level, and int rank and num pairs for school and area. Every field has a plain
 * getter and setter with no checks.
 */
package com.brivetro.teacher.widget;

public class BookClassRanks {
	private String version_id;
	private String grade_id;
	private String unit_id;
	private int type;
	private String index_id;
	private String class_id;
	private float level;
	private int rank_school;
	private int num_school;
	private int rank_area;
	private int num_area;

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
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

	public float getLevel() {
		return level;
	}

	public void setLevel(float level) {
		this.level = level;
	}

	public int getNum_area() {
		return num_area;
	}

	public void setNum_area(int num_area) {
		this.num_area = num_area;
	}

	public int getNum_school() {
		return num_school;
	}

	public void setNum_school(int num_school) {
		this.num_school = num_school;
	}

	public int getRank_area() {
		return rank_area;
	}

	public void setRank_area(int rank_area) {
		this.rank_area = rank_area;
	}

	public int getRank_school() {
		return rank_school;
	}

	public void setRank_school(int rank_school) {
		this.rank_school = rank_school;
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
		// Prints all eleven fields in declaration order.
		return "BookClassRanks [version_id=" + version_id + ", grade_id=" + grade_id + ", unit_id=" + unit_id
				+ ", type=" + type + ", index_id=" + index_id + ", class_id=" + class_id + ", level=" + level
				+ ", rank_school=" + rank_school + ", num_school=" + num_school + ", rank_area=" + rank_area
				+ ", num_area=" + num_area + "]";
	}

	/**
	 * Arguments follow field declaration order. Neighbouring parameters often share a type, so a
	 * swapped pair such as rank_school and num_school still compiles; match the order exactly.
	 */
	public BookClassRanks(String version_id, String grade_id, String unit_id, int type, String index_id, String class_id, float level, int rank_school, int num_school, int rank_area, int num_area) {
		super();
		this.version_id = version_id;
		this.grade_id = grade_id;
		this.unit_id = unit_id;
		this.type = type;
		this.index_id = index_id;
		this.class_id = class_id;
		this.level = level;
		this.rank_school = rank_school;
		this.num_school = num_school;
		this.rank_area = rank_area;
		this.num_area = num_area;
	}

	/**
	 * Leaves the Strings null, the ints 0 and level 0.0f until setters fill them.
	 */
	public BookClassRanks() {
		super();
	}
}
