/*
 * Lists an exercise book's pen pages, each with its ids, page number, dot-paper address, page
 * image, dot-grid size and a config string, all kept as Strings.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of getAiHomeworkPenPages: the pen pages of an exercise book with their dot-paper address, size and image. */
public class GetAiHomeworkPenPagesBean {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String id;
        private String penBookId;
        private String page;
        private String address;
        private String img;
        /**
         * Width and height of the dot grid arrive as Strings, so callers must parse them before
         * scaling coordinates.
         */
        private String dotWidth;
        private String dotHeight;
        /**
         * The config is kept raw; nothing here parses it.
         */
        private String config;

        public String getId() { return id; }
        public String getPenBookId() { return penBookId; }
        public String getPage() { return page; }
        public String getAddress() { return address; }
        public String getImg() { return img; }
        public String getDotWidth() { return dotWidth; }
        public String getDotHeight() { return dotHeight; }
        public String getConfig() { return config; }
    }
}
