package com.brivetro.teacher.javabean;

import java.util.List;

/** Reply of the composition's frequent errors: each error type's name and how often it occurs. */
public class CompositionErrorBean {
    private List<Data> data;

    public List<Data> getData() { return data; }

    public static class Data {
        private String name;
        private Integer num;

        public String getName() { return name; }
        public Integer getNum() { return num; }
    }
}
