/*
 * Two wrapper levels, data and then datas, sit above each book entry. Each entry holds an id, a
 * name, a cover url and a nested subject carrying only a name.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of countUserAiBooks: the teacher's exercise books with their cover and subject. */
public class CountUserAiBooksBean {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private List<Datas> datas;

        public List<Datas> getDatas() { return datas; }

        public static class Datas {
            private String id;
            private String name;
            private String url;
            private Subject subject;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getUrl() { return url; }
            /**
             * subject is an object, so a book's subject name is getSubject().getName(), and that
             * chain needs a null check when subject is absent.
             */
            public Subject getSubject() { return subject; }

            public static class Subject {
                private String name;

                public String getName() { return name; }
            }
        }
    }
}
