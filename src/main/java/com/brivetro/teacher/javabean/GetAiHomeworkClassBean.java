/*
 * Holds an exercise book's classes, each with its students, as a two-level list. The reply fills
 * id, name and counts; the check flags on classes and students are the only writable state and
 * carry the user's choice.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of getAiHomeworkClass: the classes of an exercise book with their students; check marks the chosen one. */
public class GetAiHomeworkClassBean {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String id;
        private String name;
        /**
         * The student count is kept as a String and must be parsed before any arithmetic.
         */
        private String stuNum;
        private List<Students> students;
        /**
         * The only class-level setter; it defaults to false until the app marks this class as
         * chosen.
         */
        private boolean check;

        public String getId() { return id; }
        public String getName() { return name; }
        public String getStuNum() { return stuNum; }
        public List<Students> getStudents() { return students; }
        public boolean isCheck() { return check; }
        public void setCheck(boolean check) { this.check = check; }

        public static class Students {
            private String userId;
            private String name;
            /**
             * Per-student choice flag, independent of the class's own check, and false until set.
             */
            private boolean check;

            public String getUserId() { return userId; }
            public String getName() { return name; }
            public boolean isCheck() { return check; }
            public void setCheck(boolean check) { this.check = check; }
        }
    }
}
