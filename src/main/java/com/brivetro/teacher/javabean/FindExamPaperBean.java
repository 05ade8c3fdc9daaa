package com.brivetro.teacher.javabean;

/** One exam paper typed into FindExamPaperActivity: its id and name. */
public class FindExamPaperBean {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
