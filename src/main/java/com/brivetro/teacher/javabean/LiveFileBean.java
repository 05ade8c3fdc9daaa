/*
 * Serializable record of one file, holding an id, an address and two names, with plain accessors
 * and a toString that quotes each value.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;

public class LiveFileBean implements Serializable {
    private String id;
    private String file_url;
    private String file_name;
    /**
     * original_name and file_name are stored separately, and nothing here derives one from the
     * other.
     */
    private String original_name;

    public String getFile_name() {
        return file_name;
    }

    public String getFile_url() {
        return file_url;
    }

    public String getId() {
        return id;
    }

    public String getOriginal_name() {
        return original_name;
    }

    public void setFile_name(String file_name) {
        this.file_name = file_name;
    }

    public void setFile_url(String file_url) {
        this.file_url = file_url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOriginal_name(String original_name) {
        this.original_name = original_name;
    }

    @Override
    public String toString() {
        // All four fields are Strings, so each is quoted, and a null prints as 'null'.
        return "LiveFileBean{" +
                "id='" + id + '\'' +
                ", file_url='" + file_url + '\'' +
                ", file_name='" + file_name + '\'' +
                ", original_name='" + original_name + '\'' +
                '}';
    }
}
