/*
 * Holds a four-field JSON object through Gson @SerializedName mappings: an Integer id that stays
 * null when absent, updateTime kept as unparsed text, and the "_ip" and "_server" keys bound onto
 * ip and server.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class ExportClassReportCompositionBean {
    @SerializedName("id")
    private Integer id;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    @SerializedName("updateTime")
    private String updateTime;

    public Integer getId() {
        return id;
    }

    public String getIp() {
        return ip;
    }

    public String getServer() {
        return server;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
