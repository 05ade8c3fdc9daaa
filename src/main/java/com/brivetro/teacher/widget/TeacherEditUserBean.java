package com.brivetro.teacher.widget;

/** Reply of editing the teacher's profile; the callers only take it as the sign of success, so it keeps no fields. */
public class TeacherEditUserBean {
}
