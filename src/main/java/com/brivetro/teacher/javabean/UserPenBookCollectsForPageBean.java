package com.brivetro.teacher.javabean;

import java.io.Serializable;
import java.util.List;

/** Reply of the pen book's collections for a page: each collection's id, name and page count. */
public class UserPenBookCollectsForPageBean implements Serializable {
    private DataBean data;

    public DataBean getData() { return data; }

    public static class DataBean implements Serializable {
        private List<CollectsBean> collects;

        public List<CollectsBean> getCollects() { return collects; }

        public static class CollectsBean implements Serializable {
            private String id;
            private String name;
            private String num;

            public String getId() { return id; }
            public String getName() { return name; }
            public String getNum() { return num; }
        }
    }
}
