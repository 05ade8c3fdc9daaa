package com.brivetro.teacher.javabean;

import java.io.Serializable;

/** A material file of a double-teacher course: its name and address. */
public class CourseMaterialBean implements Serializable {
    private String materialName;
    private String materialUrl;

    public String getMaterialName() { return materialName; }
    public String getMaterialUrl() { return materialUrl; }
}
