/*
 * Holds five plain values with a getter and setter for each: a name, an int microSize, a String
 * unitId, a String id and an int style. The ints default to 0 and the Strings to null until set.
 */
package com.brivetro.teacher.javabean;

public class MicroWGPData {
    private String name;
    private int microSize;
    private String unitId;
    private String id;
    private int style;

    public String getId() {
        return id;
    }

    public int getMicroSize() {
        return microSize;
    }

    public String getName() {
        return name;
    }

    public int getStyle() {
        return style;
    }

    public String getUnitId() {
        return unitId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMicroSize(int microSize) {
        this.microSize = microSize;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }
}
