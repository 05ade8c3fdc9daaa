/*
 * Holds a group record with two URL strings, plus _ip and _server text. Every member is a plain
 * getter or setter with no checks, so each field stays null until it is set.
 */
package com.brivetro.teacher.javabean;

public class GroupQrcodeBean {
    private GroupBean group;
    private String _ip;
    private String _server;

    public GroupBean getGroup() {
        return group;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    public void setGroup(GroupBean group) {
        this.group = group;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    /**
     * Non-static inner class, so creating one from outside needs an existing outer instance, as in
     * outer.new GroupBean().
     */
    public class GroupBean {
        private String kf_url;
        private String qr_url;


        public String getKf_url() {
            return kf_url;
        }

        public String getQr_url() {
            return qr_url;
        }

        public void setKf_url(String kf_url) {
            this.kf_url = kf_url;
        }

        public void setQr_url(String qr_url) {
            this.qr_url = qr_url;
        }
    }
}
