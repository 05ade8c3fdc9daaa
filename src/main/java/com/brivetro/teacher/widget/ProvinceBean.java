package com.brivetro.teacher.widget;

/**
 * One province of the region lists, as the server sends it (keys id and name).
 */
public class ProvinceBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
