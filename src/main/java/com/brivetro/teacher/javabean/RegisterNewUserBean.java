package com.brivetro.teacher.javabean;

/** The account a phone registration creates, sent like a login reply; the caller only needs to know it came. */
public class RegisterNewUserBean {
    private String uid;
    private String token;
}
