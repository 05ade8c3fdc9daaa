package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of the homework's unsubmitted students: per class its id, name and the students who have not submitted. */
public class HomeworkClassUnsubmitUsersBean {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String id;
        private String className;
        private List<UnSubmitUsers> unSubmitUsers;

        public String getId() { return id; }
        public String getClassName() { return className; }
        public List<UnSubmitUsers> getUnSubmitUsers() { return unSubmitUsers; }

        public static class UnSubmitUsers {
            private String uid;
            private String name;

            public String getUid() { return uid; }
            public String getName() { return name; }
        }
    }
}
