/*
 * One entry of the version picker: an alias row with its ids, name and school type, or a letter
 * heading. The type and selected flags are private and reached by accessors, while the row values
 * are public fields that also have accessors.
 */
package com.brivetro.teacher.javabean;

/** A textbook version alias (ts_version_alias row) or an index letter heading of the version picker. */
public class VersionSelectBean {
    /**
     * These four fields are public, so they can be set directly as well as through the setters
     * below.
     */
    public int id;
    public int versionId;
    public String name;
    public int schoolType;
    /**
     * The type tells a letter heading from an alias row; it is null unless set.
     */
    private String type;
    private boolean selected;

    /**
     * Leaves every field at its default (0, null, false) for code that fills it by setters.
     */
    public VersionSelectBean() {
    }

    public VersionSelectBean(int id, int versionId, String name, int schoolType) {
        this.id = id;
        this.versionId = versionId;
        this.name = name;
        this.schoolType = schoolType;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public int getVersionId() { return versionId; }
    public void setVersionId(int versionId) { this.versionId = versionId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    /**
     * The accessors are spelled getShoolType and setShoolType, but they still read and write
     * schoolType.
     */
    public int getShoolType() { return schoolType; }
    public void setShoolType(int schoolType) { this.schoolType = schoolType; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public boolean isSelected() { return selected; }
    public void setSelected(boolean selected) { this.selected = selected; }
}
