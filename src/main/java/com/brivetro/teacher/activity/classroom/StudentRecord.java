package com.brivetro.teacher.activity.classroom;

/**
 * Plain holder for one student row. Score and type default to 0, selected to false. Remark can be
 * set but has no getter.
 */
public class StudentRecord {
    private String name;
    private int score;
    private String remark;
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
}
