package com.brivetro.teacher.javabean;

/** Reply of getAiHomeworkAnswerSheetTests; the callers only log it, so it keeps no fields. */
public class GetAiHomeworkAnswerSheetTestsBean {
}
