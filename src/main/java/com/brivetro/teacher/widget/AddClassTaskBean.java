package com.brivetro.teacher.widget;

import java.util.List;

/** Reply of adding a teaching task: the stored task row and its link rows, each with the local id it was sent with. */
public class AddClassTaskBean {
    private TsClassTask ts_class_task;
    private List<TsClassTaskLink> ts_class_task_link;

    public TsClassTask getTs_class_task() { return ts_class_task; }
    public List<TsClassTaskLink> getTs_class_task_link() { return ts_class_task_link; }

    public static class TsClassTask {
        private String id;
        private String localid;
        private String user_id;
        private String type;
        private String status;
        private String last_time;
        private String expect_time;
        private String profile;
        private String text;
        private String name;
        private String version;
        private String grade;

        public String getId() { return id; }
        public String getLocalid() { return localid; }
        public String getUser_id() { return user_id; }
        public String getType() { return type; }
        public String getStatus() { return status; }
        public String getLast_time() { return last_time; }
        public String getExpect_time() { return expect_time; }
        public String getProfile() { return profile; }
        public String getText() { return text; }
        public String getName() { return name; }
        public String getVersion() { return version; }
        public String getGrade() { return grade; }
    }

    public static class TsClassTaskLink {
        private String id;
        private String localid;
        private String parent_task_id;
        private String task_id;
        private String orders;

        public String getId() { return id; }
        public String getLocalid() { return localid; }
        public String getParent_task_id() { return parent_task_id; }
        public String getTask_id() { return task_id; }
        public String getOrders() { return orders; }
    }
}
