/*
 * Holds a code and qrcode pair in the nested CodeBean, together with updateTime, _ip and _server
 * strings. Every accessor only reads or writes its field, with no checks.
 */
package com.brivetro.teacher.javabean;

public class TeacherVerificationCode {

    /**
     * Stays null until setCode runs, so callers must check it before reaching into
     * getCode().getCode().
     */
    private CodeBean code;
    private String updateTime;
    private String _ip;
    private String _server;

    public CodeBean getCode() {
        return code;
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

    public void setCode(CodeBean code) {
        this.code = code;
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

    public static class CodeBean {

        private String code;
        private String qrcode;

        public String getCode() {
            return code;
        }

        public String getQrcode() {
            return qrcode;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }
    }
}
