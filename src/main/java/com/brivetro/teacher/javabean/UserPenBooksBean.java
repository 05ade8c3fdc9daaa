package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of the teacher's pen books: each user book's id, the book's id and name. */
public class UserPenBooksBean {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String id;
        private String bookId;
        private String name;

        public String getId() { return id; }
        public String getBookId() { return bookId; }
        public String getName() { return name; }
    }
}
