package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of getQkUserPens: the pen data files of the book's pages, by page address. */
public class GetQkUserPensBean {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String address;
        private String fileName;

        public String getAddress() { return address; }
        public String getFileName() { return fileName; }
    }
}
