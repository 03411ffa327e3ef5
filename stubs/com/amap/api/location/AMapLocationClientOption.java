// Stand-in for AMap's AMapLocationClientOption: how often to locate and whether to add an address.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    long interval = 2000;
    boolean needAddress = true;
    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean cacheEnable = true;

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    public void setLocationCacheEnable(boolean cacheEnable) {
        this.cacheEnable = cacheEnable;
    }
}
