/*
 * Describes one holiday homework: its name, total score, needed time and a list of TestsBean, each
 * a test group's name and count.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of getVacationHomeworkDetail: one holiday homework with its score, time and tests. */
public class GetVacationHomeworkDetailBean {
    private DetailBean detail;

    public DetailBean getDetail() { return detail; }

    public static class DetailBean {
        private String name;
        /**
         * The score is a float and need_time an int, so both read 0 when not set.
         */
        private float score;
        private int need_time;
        private List<TestsBean> tests;

        public String getName() { return name; }
        public float getScore() { return score; }
        public int getNeed_time() { return need_time; }
        public List<TestsBean> getTests() { return tests; }

        /**
         * One group of tests: its name and how many tests it holds.
         */
        public static class TestsBean {
            private String name;
            private int count;

            public String getName() { return name; }
            public int getCount() { return count; }
        }
    }
}
