/*
 * Mutable student row filled through setters with no validation: numeric fields start at 0 and
 * strings at null until set.
 */
package com.brivetro.teacher.activity.classroom;

public class StudentRecord {
    private String name;
    private int score;
    private String remark;
    /**
     * selected and checked are separate flags; setting one leaves the other unchanged.
     */
    private boolean selected;
    private String number;
    private int type;

    public String getNumber() {
        return number;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setScore(int score) {
        this.score = score;
    }
    /**
     * id and userId are ints, unlike number, which is a String, so an unset id reads as 0 rather
     * than null.
     */
    private int id;
    private int userId;
    /**
     * Free text; nothing here limits which status values it can hold.
     */
    private String courseStatus;
    private boolean checked;
    public int getId() {
        return id;
    }
    public void setId(int id) {
        this.id = id;
    }
    public int getUserId() {
        return userId;
    }
    public void setUserId(int userId) {
        this.userId = userId;
    }
    public String getCourseStatus() {
        return courseStatus;
    }
    public void setCourseStatus(String courseStatus) {
        this.courseStatus = courseStatus;
    }
    public boolean isChecked() {
        return checked;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    private int applyId;
    private String className;
    public void setApplyId(int applyId) {
        this.applyId = applyId;
    }
    public void setClassName(String className) {
        this.className = className;
    }
}
