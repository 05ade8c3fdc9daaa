package com.brivetro.teacher.javabean;

/** Reply of the notebook lookup by page address: the user book's id ("0" when none) and its name. */
public class GetPenBookByAddressBean {
    private Data data;

    public Data getData() { return data; }

    public static class Data {
        private String id;
        private String name;

        public String getId() { return id; }
        public String getName() { return name; }
    }
}
