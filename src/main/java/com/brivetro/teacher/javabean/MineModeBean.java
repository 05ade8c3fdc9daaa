/*
 * Holds one display entry built through a six-argument constructor. With no no-arg constructor,
 * every instance starts with all six values supplied, and the setters can change any of them
 * afterwards. drawable is an Integer, so it may be null.
 */
package com.brivetro.teacher.javabean;

public class MineModeBean {
    private int id;
    private String modeName;
    private Integer drawable;
    private boolean isShowBadge;
    private String num;
    private int typeId;

    /**
     * Arguments come in the order id, typeId, modeName, drawable, isShowBadge, num, which differs
     * from the field declaration order. Swapping id and typeId still compiles, because both are
     * int.
     */
    public MineModeBean(int id, int typeId, String modeName, Integer drawable, boolean isShowBadge, String num) {
        this.id = id;
        this.typeId = typeId;
        this.modeName = modeName;
        this.drawable = drawable;
        this.isShowBadge = isShowBadge;
        this.num = num;
    }

    public Integer getDrawable() {
        return drawable;
    }

    public int getId() {
        return id;
    }

    public String getModeName() {
        return modeName;
    }

    public String getNum() {
        return num;
    }

    public int getTypeId() {
        return typeId;
    }

    public boolean isShowBadge() {
        return isShowBadge;
    }

    public void setDrawable(Integer drawable) {
        this.drawable = drawable;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setShowBadge(boolean showBadge) {
        isShowBadge = showBadge;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }
}
