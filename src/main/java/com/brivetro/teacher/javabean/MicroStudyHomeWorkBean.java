/*
 * Wraps a list of ViewCountBean entries, each holding an int count with a String wid and a String
 * wname, next to an update time and the strings _ip and _server. The accessors only store and
 * return references, so the list passed to setViewCount is the same list that getViewCount later
 * returns.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class MicroStudyHomeWorkBean {

    private String updateTime;
    private String _ip;
    private String _server;
    private List<ViewCountBean> viewCount;

    public String getUpdateTime() {
        return updateTime;
    }

    public List<ViewCountBean> getViewCount() {
        return viewCount;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setViewCount(List<ViewCountBean> viewCount) {
        this.viewCount = viewCount;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    /**
     * This has the same simple name as MicroAnalyzePlayCountBean.ViewCountBean but is a separate
     * type, with a String wid and an extra wname. Imports and qualified names must pick the right
     * outer class.
     */
    public static class ViewCountBean {

        private int count;
        private String wid;
        private String wname;

        public int getCount() {
            return count;
        }

        public String getWid() {
            return wid;
        }

        public String getWname() {
            return wname;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setWid(String wid) {
            this.wid = wid;
        }

        public void setWname(String wname) {
            this.wname = wname;
        }
    }
}
