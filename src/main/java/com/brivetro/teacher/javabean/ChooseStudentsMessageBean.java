package com.brivetro.teacher.javabean;

import java.util.Objects;

/** A student picked in the class's student list: user id and name; two picks of the same id are equal. */
public class ChooseStudentsMessageBean {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    @Override
    public boolean equals(Object o) {
        return o instanceof ChooseStudentsMessageBean && Objects.equals(id, ((ChooseStudentsMessageBean) o).id);
    }

    @Override
    public int hashCode() { return Objects.hashCode(id); }
}
