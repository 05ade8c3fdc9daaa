/*
 * Wraps the teacher's verification state in one VerifyBean, whose fields have getters only.
 */
package com.brivetro.teacher.javabean;

/** Reply of teacherVerifyInfo: {"verify": {"status", "msg", "src", "over_limit"}} (status "2" = verified). */
public class TeacherVerifyInfoBean {
    private VerifyBean verify;

    public VerifyBean getVerify() { return verify; }

    public static class VerifyBean {
        /**
         * The status is a String, so test it with equals("2"), not with a number.
         */
        private String status;
        private String msg;
        private String src;
        /**
         * A primitive boolean, so it reads false when not set.
         */
        private boolean over_limit;

        public String getStatus() { return status; }
        public String getMsg() { return msg; }
        public String getSrc() { return src; }
        public boolean isOver_limit() { return over_limit; }
    }
}
