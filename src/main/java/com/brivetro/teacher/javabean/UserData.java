/*
 * Holds three int location ids with plain getters and setters. The public fields default to 0
 * until set.
 */
package com.brivetro.teacher.javabean;

public class UserData {
    public int city_id,zone_id,province_id;

    public int getCity_id() {
        return city_id;
    }

    public int getProvince_id() {
        return province_id;
    }

    public int getZone_id() {
        return zone_id;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setProvince_id(int province_id) {
        this.province_id = province_id;
    }

    public void setZone_id(int zone_id) {
        this.zone_id = zone_id;
    }
}
