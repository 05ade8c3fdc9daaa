package com.brivetro.teacher.widget;

/**
 * One zone of the region lists, as the server sends it (keys id and name).
 */
public class ZoneBean {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
