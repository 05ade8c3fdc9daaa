/*
 * Holds a generic response of one text string plus updateTime and the _ip and _server metadata,
 * with @SerializedName mapping those keys onto fields Gson fills. It implements Serializable, so
 * an instance can be used where Java serialization is required, and all four String fields are
 * written.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeneralBasicBean implements Serializable {

    public String getIp() {
        return ip;
    }

    /**
     * The blank line does not detach this annotation: it still applies to ip, so the _ip key maps
     * to that field.
     */
    @SerializedName("_ip")

    private String ip;
    @SerializedName("_server")
    private String server;
    @SerializedName("text")
    private String text;
    @SerializedName("updateTime")
    private String updateTime;

    public String getServer() {
        return server;
    }

    public String getText() {
        return text;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
