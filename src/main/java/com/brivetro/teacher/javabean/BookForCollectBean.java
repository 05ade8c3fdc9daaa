package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of the books that hold collections: each book's id and name. */
public class BookForCollectBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }

    public static class DataBean {
        private String id;
        private String name;

        public String getId() { return id; }
        public String getName() { return name; }
    }
}
