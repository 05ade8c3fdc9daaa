package com.brivetro.teacher.javabean;

/** Reply of getAiHomeworkCounts; the callers only log it, so it keeps no fields. */
public class GetAiHomeworkCountsBean {
}
