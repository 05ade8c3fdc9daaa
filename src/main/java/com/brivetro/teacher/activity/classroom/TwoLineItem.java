package com.brivetro.teacher.activity.classroom;

/** A row of SimpleListAdapter: a title line and a detail line. */
public interface TwoLineItem {
    String getTitle();

    String getDetail();
}
