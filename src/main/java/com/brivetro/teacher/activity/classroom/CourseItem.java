/*
 * Plain holder filled through setters. As a TwoLineItem it shows courseName as the title line and
 * endTime, a string used as given, as the detail line.
 */
package com.brivetro.teacher.activity.classroom;

/** A course (package) a student holds: shown with its name and end time. */
public class CourseItem implements TwoLineItem {
    /**
     * Kept for callers; it is not part of either displayed line.
     */
    private String courseId;
    private String courseName;
    private String endTime;

    public String getCourseId() { return courseId; }
    public void setCourseId(String courseId) { this.courseId = courseId; }
    public String getCourseName() { return courseName; }
    public void setCourseName(String courseName) { this.courseName = courseName; }
    public String getEndTime() { return endTime; }
    public void setEndTime(String endTime) { this.endTime = endTime; }

    @Override
    public String getTitle() { return courseName; }

    @Override
    public String getDetail() { return endTime; }
}
