package com.brivetro.teacher.javabean;

import com.google.gson.r.c_2;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so Java computes one from the class shape. Adding or
 * removing a field stops older serialized copies from reading back.
 */
public class GeneralBasicBean implements Serializable {

    public String getIp() {
        return ip;
    }

    @c_2("_ip")

    private String ip;
    @c_2("_server")
    private String server;
    @c_2("text")
    private String text;
    @c_2("updateTime")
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
