/*
 * Selectable list item whose public mutable fields are set by the constructor and then read or
 * changed directly, since it has no accessors.
 */
package com.brivetro.teacher.javabean;

public class ItemVersionDistrictSelectItemBean {
    public String name;
    public int id;
    public boolean isSelected;
    public int versionId;
    public int shoolType;

    /**
     * Arguments run id first and then name, unlike the field order above.
     */
    public ItemVersionDistrictSelectItemBean(int id, String name,boolean isSelected,int versionId,int shoolType) {
        this.id = id;
        this.name = name;
        this.isSelected = isSelected;
        this.versionId = versionId;
        this.shoolType = shoolType;
    }

}
