/*
 * Holds one school's fields, all as strings, including counts and ids that look numeric. There is
 * a getter and a setter for each, with no conversion or checks.
 */
package com.brivetro.teacher.widget;

public class SchoolBean {

    /**
     * class_num and grade_num are strings, so callers must parse them before doing arithmetic, and
     * that parse throws on null or non-digit text.
     */
    private String class_num;
    private String bshow;
    private String city_id;
    private String name;
    private String zone_id;
    /**
     * id is compared as text, so two ids that differ only by leading zeros count as different
     * values.
     */
    private String id;
    private String grade_num;
    private String school_type;
    private String province_id;

    public String getBshow() {
        return bshow;
    }

    public String getCity_id() {
        return city_id;
    }

    public String getClass_num() {
        return class_num;
    }

    public String getGrade_num() {
        return grade_num;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public String getSchool_type() {
        return school_type;
    }

    public String getZone_id() {
        return zone_id;
    }

    public void setBshow(String bshow) {
        this.bshow = bshow;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public void setClass_num(String class_num) {
        this.class_num = class_num;
    }

    public void setGrade_num(String grade_num) {
        this.grade_num = grade_num;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public void setSchool_type(String school_type) {
        this.school_type = school_type;
    }

    public void setZone_id(String zone_id) {
        this.zone_id = zone_id;
    }
}
