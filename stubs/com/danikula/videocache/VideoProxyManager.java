// Stand-in for the video cache proxy: a pass-through without a cache; a local file counts as fully cached.
package com.danikula.videocache;

import java.io.File;

public class VideoProxyManager {

    private static final VideoProxyManager INSTANCE = new VideoProxyManager();

    public static VideoProxyManager getInstance() {
        return INSTANCE;
    }

    /**
     * The address to play from: the source itself, since nothing is cached.
     */
    public String getProxyUrl(String url) {
        return url;
    }

    /**
     * A local file is available at once, so its listener hears 100 %; a remote source reports
     * nothing, as nothing is cached.
     */
    public void registerCacheListener(CacheListener listener, String url) {
        File file = url == null ? null : new File(url.startsWith("file://") ? url.substring(7) : url);
        if (file != null && file.isFile()) {
            listener.onCacheAvailable(file, url, 100);
        }
    }

    /**
     * Nothing is kept per listener, so there is nothing to drop.
     */
    public void unregisterCacheListener(CacheListener listener) {
    }
}
