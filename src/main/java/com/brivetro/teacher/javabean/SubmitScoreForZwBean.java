/*
 * Holds a reply carrying server, ip, updateTime and a single prid string, each bound to its JSON
 * key by a Gson @SerializedName.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class SubmitScoreForZwBean {

    @SerializedName("_ip") private String ip;
    @SerializedName("updateTime") private String updateTime;
    /**
     * The only field beyond the _ip, updateTime and _server envelope keys; it is null when the
     * input omits "prid".
     */
    @SerializedName("prid") private String prid;
    @SerializedName("_server") private String server;

    public String getPrid() {
        return prid;
    }

    public void setPrid(String prid) {
        this.prid = prid;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
