package com.brivetro.teacher.widget;

/** Reply of User/snValidate and User/registerBySn: status "1" when the serial number can be used / the account is made, "0" with the reason in info. */
public class SnBean {
    private String status;
    private String info;

    public String getStatus() { return status; }
    public String getInfo() { return info; }
}
