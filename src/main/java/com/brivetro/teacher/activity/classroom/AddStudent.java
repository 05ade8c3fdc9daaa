package com.brivetro.teacher.activity.classroom;

/** A student row of the add/apply lists (Menu): name, class tag and the ts_class_apply id. */
public class AddStudent {
    private String stuName;
    private String class_tag;
    private int ts_class_apply_id;

    public String getStuName() { return stuName; }
    public void setStuName(String stuName) { this.stuName = stuName; }
    public void setClass_tag(String class_tag) { this.class_tag = class_tag; }
    public void setts_class_apply_id(int ts_class_apply_id) { this.ts_class_apply_id = ts_class_apply_id; }
}
