// Stand-in for videocache's HttpProxyCacheServer: caches nothing, so the url to play is the original one.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    public HttpProxyCacheServer(Context context) { }

    public String getProxyUrl(String url) { return url; }
}
