/*
 * Wraps a list of ViewCountBean pairs, each holding an int wid and an int count, together with an
 * update time and the strings _ip and _server. The accessors only store and return references, so
 * the list is shared with the caller rather than copied.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class MicroAnalyzePlayCountBean {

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
     * This ViewCountBean is a separate type from the one in MicroStudyHomeWorkBean, whose wid is a
     * String, so the two cannot be used in place of each other.
     */
    public static class ViewCountBean {

        private int count;
        private int wid;

        public int getCount() {
            return count;
        }

        public int getWid() {
            return wid;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setWid(int wid) {
            this.wid = wid;
        }
    }
}
