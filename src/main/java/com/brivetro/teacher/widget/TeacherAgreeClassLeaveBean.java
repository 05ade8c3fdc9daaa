/*
 * Holds the parsed reply of accepting a leave application, laid out field for field like
 * TeacherAgreeClassJoinBean: lists of membership, application and class rows. The nested types are
 * declared again here, so code written against the join bean cannot take this one even though
 * every field matches. No field is assigned in this class; reflection is the only way they get
 * values, and until then each getter returns null.
 */
package com.brivetro.teacher.widget;

import java.util.List;

/** Reply of agreeClassLeaveApply: the changed membership, application and class rows. */
public class TeacherAgreeClassLeaveBean {
    /**
     * Returned by reference, not copied; a missing key leaves this null, so callers check before
     * looping.
     */
    private List<TsClassUserBean> ts_class_user;
    private List<TsClassApplyBean> ts_class_apply;
    private List<TsOnlineClassBean> ts_online_class;
    public List<TsClassUserBean> getTs_class_user() { return ts_class_user; }
    public List<TsClassApplyBean> getTs_class_apply() { return ts_class_apply; }
    public List<TsOnlineClassBean> getTs_online_class() { return ts_online_class; }
    public static class TsClassUserBean {
        private String id;
        private String class_id;
        private String user_id;
        private String user_type;
        private String is_default;
        private String temp1;
        private String temp2;
        private String temp3;
        public String getId() { return id; }
        public String getClass_id() { return class_id; }
        public String getUser_id() { return user_id; }
        public String getUser_type() { return user_type; }
        public String getIs_default() { return is_default; }
        public String getTemp1() { return temp1; }
        public String getTemp2() { return temp2; }
        public String getTemp3() { return temp3; }
    }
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
        /**
         * apply_time is kept as an unparsed String; if it holds plain numbers, compareTo would put
         * "9" after "10", so parse it before ordering applications.
         */
        public String getApply_time() { return apply_time; }
        public String getStatus() { return status; }
        public String getTemp1() { return temp1; }
        public String getTemp2() { return temp2; }
        public String getTemp3() { return temp3; }
    }
    /**
     * Class rows changed by the leave; counts such as stu_num are Strings and must be parsed
     * before any arithmetic.
     */
    public static class TsOnlineClassBean {
        private String id;
        private String name;
        private String stu_num;
        private String grade_id;
        private String school_id;
        private String school_store_state;
        private String comment;
        private String term;
        private String temp1;
        private String temp2;
        private String temp3;
        public String getId() { return id; }
        public String getName() { return name; }
        public String getStu_num() { return stu_num; }
        public String getGrade_id() { return grade_id; }
        public String getSchool_id() { return school_id; }
        public String getSchool_store_state() { return school_store_state; }
        public String getComment() { return comment; }
        public String getTerm() { return term; }
        public String getTemp1() { return temp1; }
        public String getTemp2() { return temp2; }
        public String getTemp3() { return temp3; }
    }
}
