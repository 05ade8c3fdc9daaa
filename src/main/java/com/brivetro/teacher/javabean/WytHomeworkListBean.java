/*
 * Lists the teacher's homework as HomeworksBean items, each with ids, title, type codes, times,
 * score figures, a config string and the classes it was set for. Almost every value is a String.
 * Only status, startTime and endTime have setters, so these three are the only values the app can
 * change after the reply is read.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of getWytHomeworkList: a page of the teacher's homework with its classes and score summary. */
public class WytHomeworkListBean {
    private List<HomeworksBean> homeworks;

    public List<HomeworksBean> getHomeworks() { return homeworks; }

    public static class HomeworksBean {
        private String id;
        private String title;
        /**
         * Status is writable, so the app can update an item in place without loading the list
         * again.
         */
        private String status;
        private String workType;
        private String practiceType;
        private String kind;
        /**
         * The practice time and the start and end times are Strings; parse them before comparing.
         */
        private String practiceTime;
        /**
         * The start and end times have setters, so an edited time can be written back into the
         * item.
         */
        private String startTime;
        private String endTime;
        /**
         * Every score figure is a String, so a missing one is null rather than 0.
         */
        private String score;
        private String highestScore;
        private String lowestScore;
        private String averageScore;
        /**
         * The getter is spelled getKNum.
         */
        private String kNum;
        private String config;
        /**
         * The classes the homework was set for, each a class id and name.
         */
        private List<ClassListBean> classList;

        public String getId() { return id; }
        public String getTitle() { return title; }
        public String getStatus() { return status; }
        public void setStatus(String status) { this.status = status; }
        public String getWorkType() { return workType; }
        public String getPracticeType() { return practiceType; }
        public String getKind() { return kind; }
        public String getPracticeTime() { return practiceTime; }
        public String getStartTime() { return startTime; }
        public void setStartTime(String startTime) { this.startTime = startTime; }
        public String getEndTime() { return endTime; }
        public void setEndTime(String endTime) { this.endTime = endTime; }
        public String getScore() { return score; }
        public String getHighestScore() { return highestScore; }
        public String getLowestScore() { return lowestScore; }
        public String getAverageScore() { return averageScore; }
        public String getKNum() { return kNum; }
        public String getConfig() { return config; }
        public List<ClassListBean> getClassList() { return classList; }

        public static class ClassListBean {
            private String classId;
            private String name;

            public String getClassId() { return classId; }
            public String getName() { return name; }
        }
    }
}
