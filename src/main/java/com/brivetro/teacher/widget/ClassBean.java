package com.brivetro.teacher.widget;

/** One class of a school, as District/classes lists them. */
public class ClassBean {
    private String id;
    private String name;

    public String getId() { return id; }
    public String getName() { return name; }
}
