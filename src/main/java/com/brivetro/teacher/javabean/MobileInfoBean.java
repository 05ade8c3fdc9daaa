package com.brivetro.teacher.javabean;

/**
 * Reply of getUserMobile: {"mobile": {"mobile": "13800000001"}} when a number is bound.
 */
public class MobileInfoBean {
    private Mobile mobile;

    public Mobile getMobile() {
        return mobile;
    }

    public static class Mobile {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
