/*
 * A name and id pair with a selection flag for list choice; selected starts false, and name and id
 * are public, so they can be changed without the setters.
 */
package com.brivetro.teacher.activity.classroom;

public class SelectableItem {
    public String name;
    public String id;
    private  boolean selected;

    public String getName() {
        return name;
    }
    public String getId() {
        return id;
    }
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }
    public void setId(String id) {
        this.id = id;
    }


}
