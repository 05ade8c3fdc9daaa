/*
 * Plain data holder for an _ip, a _server, an updateTime string and a list of megBean id/value
 * pairs, with one getter and one setter per field and no other logic.
 */
package com.brivetro.teacher.widget;

import java.util.List;

public class RefuseMessageBean {
    private String _ip;
    private String _server;
    private String updateTime;
    private List<megBean> meg;

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setMeg(List<megBean> meg) {
        this.meg = meg;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<megBean> getMeg() {
        return meg;
    }

    /**
     * Non-static inner class, so creating a megBean instance requires an enclosing
     * RefuseMessageBean.
     */
    public class megBean {
        private String id;
        private String value;

        public void setId(String id) {
            this.id = id;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getId() {
            return id;
        }

        public String getValue() {
            return value;
        }
    }
}
