package com.brivetro.teacher.javabean;

import com.google.gson.r.c_2;

/**
 * prid is the only field specific to this bean. The other three use the "_ip", "_server" and
 * "updateTime" keys shared across these beans.
 */
public class SubmitScoreForZwBean {

    @c_2("_ip") private String ip;
    @c_2("updateTime") private String updateTime;
    @c_2("prid") private String prid;
    @c_2("_server") private String server;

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
