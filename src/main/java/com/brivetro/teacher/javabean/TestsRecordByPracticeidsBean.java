/*
 * Holds _ip, _server and ts_test_record, a list of untyped string-keyed maps, so callers read each
 * record's values by key and cast them.
 */
package com.brivetro.teacher.javabean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Java serialization of this object succeeds only if the list, its maps and every value in them
 * are themselves serializable.
 */
public class TestsRecordByPracticeidsBean  implements Serializable {


    private String _ip;
    private String _server;
    private List<Map<String, Object>> ts_test_record;

    public List<Map<String, Object>> getTs_test_record() {
        return ts_test_record;
    }

    public String get_ip() {
        return _ip;
    }

    public String get_server() {
        return _server;
    }

    public void setTs_test_record(List<Map<String, Object>> ts_test_record) {
        this.ts_test_record = ts_test_record;
    }

    public void set_ip(String _ip) {
        this._ip = _ip;
    }

    public void set_server(String _server) {
        this._server = _server;
    }

}
