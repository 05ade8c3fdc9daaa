/*
 * Holds one page of double-teacher courses: the page count and a list of DoubleCourseBean, each
 * giving a lesson's title, class, begin and end time strings, status, recording address and
 * material files. Only getters are offered, so none of these values can be set through this
 * class's methods.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** The "lists" object of the double-teacher course reply: one page of courses and the page count. */
public class DoubleTeacherCourse {
    /**
     * A primitive int, so it reads 0 when the value was never set.
     */
    private int pages;
    private List<DoubleCourseBean> items;

    public int getPages() { return pages; }
    public List<DoubleCourseBean> getItems() { return items; }

    public static class DoubleCourseBean {
        private String lsonTitle;
        private String className;
        private String beginTimeStr;
        private String endTimeStr;
        private String status;
        private String recordUrl;
        /**
         * Each entry is a CourseMaterialBean; nothing here creates the list, so it stays null
         * unless the reply carries one.
         */
        private List<CourseMaterialBean> materialList;

        public String getLsonTitle() { return lsonTitle; }
        public String getClassName() { return className; }
        public String getBeginTimeStr() { return beginTimeStr; }
        public String getEndTimeStr() { return endTimeStr; }
        public String getStatus() { return status; }
        public String getRecordUrl() { return recordUrl; }
        public List<CourseMaterialBean> getMaterialList() { return materialList; }
    }
}
