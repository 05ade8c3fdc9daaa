package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of the composition review status: per status entry, groups of tests with their review status ("0", "1", "2" = done). */
public class CompositionStatusBean {
    private List<StatusListBean> status_list;

    public List<StatusListBean> getStatus_list() { return status_list; }

    public static class StatusListBean {
        private List<List<TestListBean>> test_list;

        public List<List<TestListBean>> getTest_list() { return test_list; }

        public static class TestListBean {
            private String test_record_id;
            private String status;

            public String getTest_record_id() { return test_record_id; }
            public String getStatus() { return status; }
        }
    }
}
