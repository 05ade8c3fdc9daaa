/*
 * Gson-mapped holder for the isBoutique JSON field, kept as a string and exposed only through a
 * getter.
 */
package com.brivetro.teacher.adapter5;

import com.google.gson.annotations.SerializedName;

public class BoutiqueInfoBean {
    @SerializedName("isBoutique")
    private String isBoutique;

    public String getIsBoutique() {
        return isBoutique;
    }
}
