/*
 * Gson mapping of three VIP flags from snake_case JSON keys; each is a boxed Integer, so a key
 * missing from the response reads back as null rather than 0.
 */
package com.brivetro.teacher.adapter5;

import com.google.gson.annotations.SerializedName;

public class VipAuthBean {
    @SerializedName("has_common_vip_auth")
    private Integer commonVipAuth;
    @SerializedName("has_boutique_paper_vip_auth")
    private Integer boutiquePaperVipAuth;
    @SerializedName("show_boutique_paper_vip_cb")
    private Integer showBoutiquePaperVipCb;

    public Integer getBoutiquePaperVipAuth() {
        return boutiquePaperVipAuth;
    }

    public Integer getCommonVipAuth() {
        return commonVipAuth;
    }

    public Integer getShowBoutiquePaperVipCb() {
        return showBoutiquePaperVipCb;
    }

}
