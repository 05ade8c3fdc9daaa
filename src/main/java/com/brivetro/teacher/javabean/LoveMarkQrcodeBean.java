/*
 * Gson-mapped holder of a qrcode string plus the same _ip, _server and updateTime header keys that
 * HwTestBean uses; each field stays null when its key is missing.
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

public class LoveMarkQrcodeBean {

    @SerializedName("qrcode")
    private String qrcode;
    /**
     * The key has a leading underscore that the field name drops, so renaming the field is
     * harmless but changing the annotation value breaks the mapping.
     */
    @SerializedName("_ip")
    private String ip;
    @SerializedName("_server")
    private String server;
    @SerializedName("updateTime")
    private String updateTime;

    public String getIp() {
        return ip;
    }

    public String getQrcode() {
        return qrcode;
    }

    public String getServer() {
        return server;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setQrcode(String qrcode) {
        this.qrcode = qrcode;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
