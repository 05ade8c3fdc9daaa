package com.brivetro.teacher.javabean;

/** A student of the micro-lecture analysis, built by the app from the class's students; checked marks the chosen one. */
public class MicroPersonalAnalyzeStuBean {
    private String stuId;
    private String stuName;
    private boolean checked;

    public String getStuId() { return stuId; }
    public void setStuId(String stuId) { this.stuId = stuId; }
    public String getStuName() { return stuName; }
    public void setStuName(String stuName) { this.stuName = stuName; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
