/*
 * Stores four String fields with plain getters and setters and a toString that prints them;
 * nothing validates or parses the start and end values, so comparing them is left to the caller.
 */
package com.brivetro.teacher.javabean;

public class PublishVacationHomeworkBean {
    private String id;  //假期作业ID
    private String startTime;   //开始时间
    private String endTime;     //结束时间
    private String homeworkName;    //假期作业名称


    public String getEndTime() {
        return endTime;
    }

    public String getHomeworkName() {
        return homeworkName;
    }

    public String getId() {
        return id;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHomeworkName(String homeworkName) {
        this.homeworkName = homeworkName;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Concatenation turns a null field into the text null, so a bean with only id set to "7"
     * prints PublishVacationHomeworkBean{id='7', startTime='null', endTime='null',
     * homeworkName='null'}.
     */
    @Override
    public String toString() {
        return "PublishVacationHomeworkBean{" +
                "id='" + id + '\'' +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", homeworkName='" + homeworkName + '\'' +
                '}';
    }
}
