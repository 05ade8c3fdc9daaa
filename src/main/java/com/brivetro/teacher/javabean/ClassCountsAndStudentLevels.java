/*
 * Holds a class analysis response: a class flag, class-wide knowledge and maintype counts, student
 * knowledge and maintype scores, the student list, and update time with server ip and info. Gson
 * fills every part through @SerializedName. The outer class and each nested class implement
 * Serializable, so the whole object graph can be written with Java serialization. The knowledge
 * and maintype blocks share key names but differ in which fields are Strings and which are
 * Integers.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape; adding
 * or removing fields changes it, and earlier serialized copies can then no longer be read.
 */
public class ClassCountsAndStudentLevels implements Serializable {

    /**
     * Boxed Integer, so it is null when "class_flag" is absent.
     */
    @SerializedName("class_flag")
    private Integer classFlag;
    @SerializedName("class_knowledge")
    private ClassKnowledge classKnowledge;
    @SerializedName("class_maintype")
    private ClassMaintype classMaintype;
    @SerializedName("student_knowledge")
    private StudentKnowledge studentKnowledge;
    @SerializedName("student_maintype")
    private StudentMaintype studentMaintype;
    /**
     * Null when the "students" key is missing; each entry carries its own selection flag.
     */
    @SerializedName("students")
    private List<Students> students;
    @SerializedName("updateTime")
    private String updateTime;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;


    public Integer getClassFlag() {
        return classFlag;
    }

    public ClassKnowledge getClassKnowledge() {
        return classKnowledge;
    }

    public ClassMaintype getClassMaintype() {
        return classMaintype;
    }

    public String getIp() {
        return ip;
    }

    public String getServer() {
        return server;
    }

    public StudentKnowledge getStudentKnowledge() {
        return studentKnowledge;
    }

    public StudentMaintype getStudentMaintype() {
        return studentMaintype;
    }

    public List<Students> getStudents() {
        return students;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setClassFlag(Integer classFlag) {
        this.classFlag = classFlag;
    }

    public void setClassKnowledge(ClassKnowledge classKnowledge) {
        this.classKnowledge = classKnowledge;
    }

    public void setClassMaintype(ClassMaintype classMaintype) {
        this.classMaintype = classMaintype;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setStudentKnowledge(StudentKnowledge studentKnowledge) {
        this.studentKnowledge = studentKnowledge;
    }

    public void setStudentMaintype(StudentMaintype studentMaintype) {
        this.studentMaintype = studentMaintype;
    }

    public void setStudents(List<Students> students) {
        this.students = students;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Static nested and Serializable like the other parts, so it can be created without an outer
     * instance and serialized on its own.
     */
    public static class Students implements Serializable {
        @SerializedName("class_id")
        private String classId;
        @SerializedName("id")
        private String id;
        @SerializedName("name")
        private String name;
        @SerializedName("phone")
        private String phone;
        @SerializedName("qq")
        private String qq;
        private boolean isSelected;

        public boolean getSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }
        /**
         * username and weixin are declared after the selection accessors but are mapped like the
         * fields above.
         */
        @SerializedName("username")
        private String username;
        @SerializedName("weixin")
        private String weixin;

        public String getClassId() {
            return classId;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getQq() {
            return qq;
        }

        public String getUsername() {
            return username;
        }

        public String getWeixin() {
            return weixin;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setWeixin(String weixin) {
            this.weixin = weixin;
        }
    }

    /**
     * All three scores are Integers, unlike StudentKnowledge, where highest and lowest are
     * Strings.
     */
    public static class StudentMaintype implements Serializable {
        @SerializedName("average")
        private Integer average;
        @SerializedName("highest")
        private Integer highest;
        @SerializedName("lowest")
        private Integer lowest;

        public Integer getAverage() {
            return average;
        }

        public Integer getHighest() {
            return highest;
        }

        public Integer getLowest() {
            return lowest;
        }

        public void setAverage(Integer average) {
            this.average = average;
        }

        public void setHighest(Integer highest) {
            this.highest = highest;
        }

        public void setLowest(Integer lowest) {
            this.lowest = lowest;
        }
    }

    /**
     * average is an Integer while highest and lowest are Strings, so comparing them needs the two
     * Strings parsed first; a JSON number still fills a String field, because Gson reads it as
     * text.
     */
    public static class StudentKnowledge implements Serializable {
        @SerializedName("average")
        private Integer average;
        @SerializedName("highest")
        private String highest;
        @SerializedName("lowest")
        private String lowest;

        public Integer getAverage() {
            return average;
        }

        public String getHighest() {
            return highest;
        }

        public String getLowest() {
            return lowest;
        }

        public void setAverage(Integer average) {
            this.average = average;
        }

        public void setHighest(String highest) {
            this.highest = highest;
        }

        public void setLowest(String lowest) {
            this.lowest = lowest;
        }
    }

    /**
     * Every count here is an Integer, so after null checks masterCount and unmasterCount can be
     * added directly; for example, 12 and 3 give 15.
     */
    public static class ClassMaintype implements Serializable {
        @SerializedName("length")
        private Integer length;
        @SerializedName("master_count")
        private Integer masterCount;
        @SerializedName("total_count")
        private Integer totalCount;
        @SerializedName("unmaster_count")
        private Integer unmasterCount;

        public Integer getLength() {
            return length;
        }

        public Integer getMasterCount() {
            return masterCount;
        }

        public Integer getTotalCount() {
            return totalCount;
        }

        public Integer getUnmasterCount() {
            return unmasterCount;
        }

        public void setLength(Integer length) {
            this.length = length;
        }

        public void setMasterCount(Integer masterCount) {
            this.masterCount = masterCount;
        }

        public void setTotalCount(Integer totalCount) {
            this.totalCount = totalCount;
        }

        public void setUnmasterCount(Integer unmasterCount) {
            this.unmasterCount = unmasterCount;
        }
    }

    /**
     * Same keys as ClassMaintype, but master_count and total_count are Strings while length and
     * unmaster_count stay Integers. Mixing them, for example totalCount "15" minus unmasterCount
     * 3, needs Integer.parseInt first, which throws NumberFormatException on non-numeric text.
     */
    public static class ClassKnowledge implements Serializable {

        @SerializedName("length")
        private Integer length;
        @SerializedName("master_count")
        private String masterCount;
        @SerializedName("total_count")
        private String totalCount;
        @SerializedName("unmaster_count")
        private Integer unmasterCount;

        public Integer getLength() {
            return length;
        }

        public String getMasterCount() {
            return masterCount;
        }

        public String getTotalCount() {
            return totalCount;
        }

        public Integer getUnmasterCount() {
            return unmasterCount;
        }

        public void setLength(Integer length) {
            this.length = length;
        }

        public void setMasterCount(String masterCount) {
            this.masterCount = masterCount;
        }

        public void setTotalCount(String totalCount) {
            this.totalCount = totalCount;
        }

        public void setUnmasterCount(Integer unmasterCount) {
            this.unmasterCount = unmasterCount;
        }
    }
}
