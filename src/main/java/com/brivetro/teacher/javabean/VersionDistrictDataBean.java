/*
 * Mutable record for one ts_book_version_alias row. VersionDistrictDao sets every field directly
 * from cursor columns of the same names.
 */
package com.brivetro.teacher.javabean;

public class VersionDistrictDataBean {
    public int id ;
    public int province_id;
    public int city_id;
    public int zone_id ;
    public int book_version_id ;
    public int status;
    public int school_type ;
    public String alias ;
    public String created_at ;
    public String updated_at ;
}
