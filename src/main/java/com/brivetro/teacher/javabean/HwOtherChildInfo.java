/*
 * Holds one student's entry for a knowledge id: id, name, an int level and an isGet flag, through
 * plain accessors; level defaults to 0 and the flag to false.
 */
package com.brivetro.teacher.javabean;

public class HwOtherChildInfo {
    private String studentId;
    private String studentName;
    private String knowledgeId;
    private int level;
    private boolean isGet;

    public String getKnowledgeId() {
        return knowledgeId;
    }

    public int getLevel() {
        return level;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    /**
     * The isGet field is read with isGet() and written with setGet.
     */
    public boolean isGet() {
        return isGet;
    }

    public void setGet(boolean get) {
        isGet = get;
    }

    public void setKnowledgeId(String knowledgeId) {
        this.knowledgeId = knowledgeId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }
}
