/*
 * Holds the parsed reply of refusing join applications as one list of application rows of String
 * fields, which no code here assigns, so only reflection fills them.
 */
package com.brivetro.teacher.widget;

import java.util.List;

/** Reply of refuseClassJoinApply: the changed application rows. */
public class TeacherRefuseClassJoinBean {
    private List<TsClassApplyBean> ts_class_apply;
    /**
     * Returns the stored list, or null when the key was absent, so callers check for null before
     * looping.
     */
    public List<TsClassApplyBean> getTs_class_apply() { return ts_class_apply; }
    public static class TsClassApplyBean {
        private String id;
        private String class_id;
        private String teacher_id;
        private String user_id;
        private String apply_time;
        private String status;
        private String temp1;
        private String temp2;
        private String temp3;
        public String getId() { return id; }
        public String getClass_id() { return class_id; }
        public String getTeacher_id() { return teacher_id; }
        public String getUser_id() { return user_id; }
        public String getApply_time() { return apply_time; }
        public String getStatus() { return status; }
        public String getTemp1() { return temp1; }
        public String getTemp2() { return temp2; }
        public String getTemp3() { return temp3; }
    }
}
