/*
 * Wraps one ranking response: a list of BookClassRanks rows and a list of BookGradeRanks rows,
 * plus update time and server ip and info. The two lists are independent; nothing here matches
 * class rows to grade rows, and either stays null when its key is missing from the parsed JSON.
 */
package com.brivetro.teacher.javabean;

import java.util.List;

public class BookRanksBean {

    private List<BookClassRanks> bookClassRanks;
    private List<BookGradeRanks> bookGradeRanks;
    private String updateTime;
    private String _ip;
    private String _server;

    public List<BookClassRanks> getBookClassRanks() {
        return bookClassRanks;
    }

    public List<BookGradeRanks> getBookGradeRanks() {
        return bookGradeRanks;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    public void setBookClassRanks(List<BookClassRanks> bookClassRanks) {
        this.bookClassRanks = bookClassRanks;
    }

    public void setBookGradeRanks(List<BookGradeRanks> bookGradeRanks) {
        this.bookGradeRanks = bookGradeRanks;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

}
