/*
 * Holds three Strings, a book version id, a version alias id and a name, each null until set; the
 * accessors keep the fields' underscore spelling.
 */
package com.brivetro.teacher.javabean;

public class SelectVersionBean {
    private String book_version_id;
    private String version_alias_id;
    private String name;
    public String getBook_version_id() {
        return book_version_id;
    }
    public String getName() {
        return name;
    }
    public String getVersion_alias_id() {
        return version_alias_id;
    }
    public void setBook_version_id(String book_version_id) {
        this.book_version_id = book_version_id;
    }
    public void setName(String name) {
        this.name = name;
    }
    public void setVersion_alias_id(String version_alias_id) {
        this.version_alias_id = version_alias_id;
    }
}
