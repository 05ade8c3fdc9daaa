package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of the composition's pen pages: the page images. */
public class ZwPagesBean {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String img;

        public String getImg() { return img; }
    }
}
