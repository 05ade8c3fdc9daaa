/*
 * Gson-mapped envelope that every TeacherApi call returns; ResponseParser reads status and info
 * from it, while ip and server only pass through the getters and setters.
 */
package com.brivetro.teacher.remote.base;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseResponseEntity implements Serializable {
    private String info;

    /**
     * Gson fills this from the JSON key "_ip" rather than the field name; server below works the
     * same way with "_server".
     */
    @SerializedName("_ip")
    private String ip;

    @SerializedName("_server")
    private String server;
    private String status;

    public String getInfo() {
        return info;
    }

    public String getIp() {
        return ip;
    }

    public String getServer() {
        return server;
    }

    public String getStatus() {
        return status;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
