/*
 * Each application pairs its own id with the applicant's userId and name, and lists the courses
 * concerned with their end times. The class has getters only, so nothing here changes after it is
 * filled.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of TeacherClass/getClassStudentApplys: the pending join or leave applications. */
public class ClassStudentApplyBean {
    private List<DataBean> data;
    public List<DataBean> getData() { return data; }
    public static class DataBean {
        /**
         * The application's own id, distinct from userId, which names the student.
         */
        private String id;
        private String userId;
        private String name;
        private List<CoursesBean> courses;
        public String getId() { return id; }
        public String getUserId() { return userId; }
        public String getName() { return name; }
        public List<CoursesBean> getCourses() { return courses; }
        public static class CoursesBean {
            private String courseId;
            private String courseName;
            /**
             * Kept as text; no date parsing happens in this class.
             */
            private String endTime;
            public String getCourseId() { return courseId; }
            public String getCourseName() { return courseName; }
            public String getEndTime() { return endTime; }
        }
    }
}
