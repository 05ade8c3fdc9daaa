/*
 * Models the class-list response: a list of class records with class, grade and term ids and
 * names, display name, default flag, counts and a selection flag, wrapped with update time and
 * server ip and info. No @SerializedName is used, so a name-matching mapper such as Gson binds
 * each JSON key to the field spelled the same way. That is why the fields keep snake_case and
 * leading underscores, and renaming one silently stops it from being filled.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/**
 * 获取所有班级，包括学校，版本等信息
 */
public class AllClassesBean {

    /**
     * Null, not empty, when the response has no "classes" key, so check for null before iterating.
     */
    private List<ClassesBean> classes;
    private String updateTime;
    private String _ip;
    private String _server;

    /**
     * Static nested, so a mapper can create it without an enclosing AllClassesBean.
     */
    public static class ClassesBean {
        private String id;
        private String name;
        private String class_id;
        private String class_name;
        private String grade_id;
        private String grade_name;
        private String term_id;
        /**
         * term, term_id and term_name are three separate keys; none is derived from another here.
         */
        private String term;
        private String term_name;
        private String create_time;
        private String comment;
        /**
         * Kept as a String, so the default flag is compared as text, not as a boolean.
         */
        private String is_default;
        private String show_name;
        /**
         * Primitive counts default to 0 when their key is absent, so a missing value cannot be
         * told from a real zero; stu_num is a String and stays null instead.
         */
        private int teach_num;
        private int work_count;
        private String stu_num;
        /**
         * Starts false on each new instance and is changed through setSelected; its accessors are
         * named getSelected and setSelected, not isSelected.
         */
        private boolean isSelected;

        public boolean getSelected() {
            return isSelected;
        }

        public void setSelected(boolean selected) {
            isSelected = selected;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getClass_id() {
            return class_id;
        }

        public void setClass_id(String class_id) {
            this.class_id = class_id;
        }

        public String getClass_name() {
            return class_name;
        }

        public void setClass_name(String class_name) {
            this.class_name = class_name;
        }

        public String getGrade_id() {
            return grade_id;
        }

        public void setGrade_id(String grade_id) {
            this.grade_id = grade_id;
        }

        public String getGrade_name() {
            return grade_name;
        }

        public void setGrade_name(String grade_name) {
            this.grade_name = grade_name;
        }

        public String getTerm_id() {
            return term_id;
        }

        public void setTerm_id(String term_id) {
            this.term_id = term_id;
        }

        public String getTerm() {
            return term;
        }

        public void setTerm(String term) {
            this.term = term;
        }

        public String getTerm_name() {
            return term_name;
        }

        public void setTerm_name(String term_name) {
            this.term_name = term_name;
        }

        public String getCreate_time() {
            return create_time;
        }

        public void setCreate_time(String create_time) {
            this.create_time = create_time;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getIs_default() {
            return is_default;
        }

        public void setIs_default(String is_default) {
            this.is_default = is_default;
        }

        public String getShow_name() {
            return show_name;
        }

        public void setShow_name(String show_name) {
            this.show_name = show_name;
        }

        public int getTeach_num() {
            return teach_num;
        }

        public void setTeach_num(int teach_num) {
            this.teach_num = teach_num;
        }

        public int getWork_count() {
            return work_count;
        }

        public void setWork_count(int work_count) {
            this.work_count = work_count;
        }

        public String getStu_num() {
            return stu_num;
        }

        public void setStu_num(String stu_num) {
            this.stu_num = stu_num;
        }
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String get_ip() {
        return _ip;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public String get_server() {
        return _server;
    }

    public void set_server(String _server) {
        this._server = _server;
    }
}
