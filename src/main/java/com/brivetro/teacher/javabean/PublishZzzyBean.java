package com.brivetro.teacher.javabean;

/** One self-study homework type of the publish screen, built by the app: id, name and whether it is chosen. */
public class PublishZzzyBean {
    private String id;
    private String name;
    private boolean select;

    public PublishZzzyBean(String id, String name, boolean select) {
        this.id = id;
        this.name = name;
        this.select = select;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public boolean isSelect() { return select; }
    public void setSelect(boolean select) { this.select = select; }
}
