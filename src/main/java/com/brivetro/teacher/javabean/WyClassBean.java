/*
 * Gson-annotated response wrapper with server, ip, update time and a list whose element type is
 * borrowed from WyClassTeacherBean.DataBean rather than declared here.
 */
package com.brivetro.teacher.javabean;

import com.brivetro.teacher.javabean.WyClassTeacherBean.DataBean;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class WyClassBean {

    @SerializedName("_server")
    private String server;
    @SerializedName("_ip")
    private String ip;
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * The element type comes from the import above, so any change to WyClassTeacherBean.DataBean
     * changes what this list holds.
     */
    @SerializedName("data")
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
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

    public void setData(List<DataBean> data) {
        this.data = data;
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
