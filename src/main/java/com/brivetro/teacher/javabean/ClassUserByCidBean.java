/*
 * Same shape as the application reply, but each student also carries a courseStatus string and a
 * checked flag. Only checked has a setter, so it is the one value that can change after the reply
 * is filled.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of TeacherClass/getClassUsersByCid: the students of a class with their courses. */
public class ClassUserByCidBean {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        private String userId;
        private String name;
        private String courseStatus;
        private List<CoursesBean> courses;
        /**
         * Local state rather than reply data: it starts false for every student and lives only as
         * long as this object.
         */
        private boolean checked;
        public String getUserId() { return userId; }
        public String getName() { return name; }
        public String getCourseStatus() { return courseStatus; }
        public List<CoursesBean> getCourses() { return courses; }
        public boolean isChecked() { return checked; }
        public void setChecked(boolean checked) { this.checked = checked; }
        public static class CoursesBean {
            private String courseId;
            private String courseName;
            private String endTime;
            public String getCourseId() { return courseId; }
            public String getCourseName() { return courseName; }
            public String getEndTime() { return endTime; }
        }
    }
}
