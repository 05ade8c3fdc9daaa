/*
 * Holds one class ranking row: class, grade, index, unit and version ids as Strings, and int
 * level, type, rank and count values at area and school scope. No @SerializedName is present, so a
 * name-matching JSON mapper fills each field from the key spelled the same way.
 */
package com.brivetro.teacher.javabean;

public class BookClassRanks {

    private String class_id;
    private String grade_id;
    private String index_id;
    private int level;
    /**
     * The area and school values come in rank and num pairs. Each is a primitive int, so a missing
     * key reads as 0 and cannot be told from a real zero.
     */
    private int num_area;
    private int num_school;
    private int rank_area;
    private int rank_school;
    /**
     * type and level are raw ints with no meaning defined in this class.
     */
    private int type;
    private String unit_id;
    private String version_id;

    public String getClass_id() {
        return class_id;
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

    public int getNum_area() {
        return num_area;
    }

    public int getNum_school() {
        return num_school;
    }

    public int getRank_area() {
        return rank_area;
    }

    public int getRank_school() {
        return rank_school;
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

    public void setClass_id(String class_id) {
        this.class_id = class_id;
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

    public void setNum_area(int num_area) {
        this.num_area = num_area;
    }

    public void setNum_school(int num_school) {
        this.num_school = num_school;
    }

    public void setRank_area(int rank_area) {
        this.rank_area = rank_area;
    }

    public void setRank_school(int rank_school) {
        this.rank_school = rank_school;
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
