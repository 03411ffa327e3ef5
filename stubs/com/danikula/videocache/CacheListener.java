// Stand-in for danikula AndroidVideoCache's CacheListener: the members the player calls.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
