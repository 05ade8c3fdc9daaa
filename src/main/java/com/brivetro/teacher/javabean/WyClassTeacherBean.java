/*
 * Lists the teacher's classes as DataBean items with id, name, comment, term, grade, student
 * count, default flag and teachers. Only getters are offered.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of TeacherClass/getWytClasses: the teacher's classes. */
public class WyClassTeacherBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String name;
        private String comment;
        private String term;
        private String gradeName;
        private String stuNum;
        /**
         * The default flag is a boxed Integer, so it may be null, and unboxing it then throws.
         */
        private Integer isDefault;
        /**
         * Teachers are kept as untyped objects, so callers must cast each entry.
         */
        private List<Object> teachers;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getComment() { return comment; }
        public String getTerm() { return term; }
        public String getGradeName() { return gradeName; }
        public String getStuNum() { return stuNum; }
        public Integer getIsDefault() { return isDefault; }
        public List<Object> getTeachers() { return teachers; }
    }
}
