/*
 * Reads the has_lts JSON key into a boxed Boolean, left null when the key is absent.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class HappyToHearQualificationBean {


    @SerializedName("has_lts")
    private Boolean hasLts;

    public Boolean get_$HasLts15() {
        return hasLts;
    }

    public void set_$HasLts15(Boolean hasLts) {
        this.hasLts = hasLts;
    }
}
