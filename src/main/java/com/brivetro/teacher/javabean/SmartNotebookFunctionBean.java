package com.brivetro.teacher.javabean;

/** One function button of the smart notebook, built by the app: its type code, label and icon. */
public class SmartNotebookFunctionBean {
    private int id;
    private int typeId;
    private String name;
    private Integer drawable;

    public SmartNotebookFunctionBean(int id, int typeId, String name, Integer drawable) {
        this.id = id;
        this.typeId = typeId;
        this.name = name;
        this.drawable = drawable;
    }

    public int getTypeId() { return typeId; }
    public String getName() { return name; }
    public Integer getDrawable() { return drawable; }
}
