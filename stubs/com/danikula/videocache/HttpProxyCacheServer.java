package com.danikula.videocache;

import android.content.Context;

/**
 * Stand-in for AndroidVideoCache's HttpProxyCacheServer (not served). No local caching proxy runs
 * here, so getProxyUrl hands back the original URL, which the player plays directly.
 */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        // The library gives a localhost proxy URL, or a cached file's URI once the video is fully
        // cached; this stub always returns the url unchanged.
        return url;
    }
}
