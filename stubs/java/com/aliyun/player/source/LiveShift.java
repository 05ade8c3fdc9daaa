// Stand-in for the Aliyun LiveShift source: the stream url and title.
package com.aliyun.player.source;

public class LiveShift {
    private String url, title;

    public void setUrl(String url) { this.url = url; }

    public void setTitle(String title) { this.title = title; }
}
