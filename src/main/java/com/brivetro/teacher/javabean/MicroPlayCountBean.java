/*
 * Holds two counts, user_weike_count and weike_count, plus _ip and _server, all as Strings.
 * Arithmetic on the counts needs parsing first, for example with Integer.parseInt, which throws
 * NumberFormatException on a null or non-numeric value.
 */
package com.brivetro.teacher.javabean;

public class MicroPlayCountBean {

    private String user_weike_count;
    private String weike_count;
    private String _ip;
    private String _server;

    public String getUser_weike_count() {
        return user_weike_count;
    }

    public String getWeike_count() {
        return weike_count;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    public void setUser_weike_count(String user_weike_count) {
        this.user_weike_count = user_weike_count;
    }

    public void setWeike_count(String weike_count) {
        this.weike_count = weike_count;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }
}
