/*
 * Holds the result of a collect call as Gson reads it: an integer res plus the server ip, server
 * info and update time. @SerializedName binds each field to its JSON key, so the Java names can
 * drop the leading underscore of "_ip" and "_server".
 */
package com.brivetro.teacher.javabean;

import com.google.gson.annotations.SerializedName;

/**
 * 收藏类
 */
public class AddUserPenBookCollectRequest {


    @SerializedName("_ip")
    private String ip; // Server response ip
    /**
     * Boxed Integer, so res stays null rather than 0 when the key is missing.
     */
    @SerializedName("res")
    private Integer res;
    @SerializedName("_server")
    private String server; // Server info
    @SerializedName("updateTime")
    private String updateTime;


    public String getIp() {
        return ip;
    }

    public Integer getRes() {
        return res;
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

    public void setRes(Integer res) {
        this.res = res;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


}
