/*
 * Holds one selectable item: an int id, a name, a file id string, a knowledge list and a boolean
 * choice flag that setMicroChoose overwrites.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class MicroHomeChoose {
    private int microId;
    private String microName;
    private String microFileId;
    /**
     * The field is named isMicroChoose, but its accessors are isMicroChoose() and
     * setMicroChoose(). Bean introspection therefore sees a property called microChoose, while
     * mappers that bind by field name see isMicroChoose.
     */
    private boolean isMicroChoose;
    private List<String> knowledge;

    public List<String> getKnowledge() {
        return knowledge;
    }

    public String getMicroFileId() {
        return microFileId;
    }

    public int getMicroId() {
        return microId;
    }

    public String getMicroName() {
        return microName;
    }

    public boolean isMicroChoose() {
        return isMicroChoose;
    }

    public void setKnowledge(List<String> knowledge) {
        this.knowledge = knowledge;
    }

    public void setMicroChoose(boolean microChoose) {
        isMicroChoose = microChoose;
    }

    public void setMicroFileId(String microFileId) {
        this.microFileId = microFileId;
    }

    public void setMicroId(int microId) {
        this.microId = microId;
    }

    public void setMicroName(String microName) {
        this.microName = microName;
    }
}
