package com.brivetro.teacher.javabean;

/** A class of the micro-lecture analysis, built by the app from the class list; checked marks the chosen ones. */
public class MicroPersonalAnalyzeClassBean {
    private String classId;
    private String className;
    private boolean checked;

    public String getClassId() { return classId; }
    public void setClassId(String classId) { this.classId = classId; }
    public String getClassName() { return className; }
    public void setClassName(String className) { this.className = className; }
    public boolean isChecked() { return checked; }
    public void setChecked(boolean checked) { this.checked = checked; }
}
