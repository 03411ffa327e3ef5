// Stand-in for AMap's AMapNaviCameraInfo: a road camera ahead, its type and speed limit (the place file holds none).
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
    private final int cameraType;
    private final int cameraSpeed;

    public AMapNaviCameraInfo(int cameraType, int cameraSpeed) {
        this.cameraType = cameraType;
        this.cameraSpeed = cameraSpeed;
    }

    public int getCameraType() {
        return cameraType;
    }

    public int getCameraSpeed() {
        return cameraSpeed;
    }
}
