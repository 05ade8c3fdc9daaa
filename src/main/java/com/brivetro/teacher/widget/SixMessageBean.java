/*
 * Holds two rank lists, one of BookClassRanks and one of BookGradeRanks, plus two address strings.
 * It has accessors, an all-field constructor and an empty one.
 */
package com.brivetro.teacher.widget;

import java.util.List;

public class SixMessageBean {

    private String _server;
    private String _ip;
    private List<BookClassRanks> bookClassRanks;
    private List<BookGradeRanks> bookGradeRanks;

    public List<BookClassRanks> getBookClassRanks() {
        return bookClassRanks;
    }

    public List<BookGradeRanks> getBookGradeRanks() {
        return bookGradeRanks;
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

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

    /**
     * Each list prints through its own toString, so the element text depends on how BookClassRanks
     * and BookGradeRanks print themselves.
     */
    @Override
    public String toString() {
        return "SixMessageBean [_server=" + _server + ", _ip=" + _ip + ", bookClassRanks=" + bookClassRanks
                + ", bookGradeRanks=" + bookGradeRanks + "]";
    }

    /**
     * Keeps the given list references as they are, so later changes by the caller show up in this
     * bean.
     */
    public SixMessageBean(String _server, String _ip, List<BookClassRanks> bookClassRanks,
                          List<BookGradeRanks> bookGradeRanks) {
        this._server = _server;
        this._ip = _ip;
        this.bookClassRanks = bookClassRanks;
        this.bookGradeRanks = bookGradeRanks;
    }

    /**
     * Leaves all four fields null until setters run.
     */
    public SixMessageBean() {
    }

}
