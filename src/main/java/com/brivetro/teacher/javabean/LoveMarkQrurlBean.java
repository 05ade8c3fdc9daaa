package com.brivetro.teacher.javabean;

/** Reply of the love-mark link request: the address to open. */
public class LoveMarkQrurlBean {
    private String url;

    public String getUrl() { return url; }
}
