package com.brivetro.teacher.javabean;

/** Reply of the share request for notebook pages: the address of the shared page. */
public class ShareInfosBean {
    private String url;

    public String getUrl() { return url; }
}
