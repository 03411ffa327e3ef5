// Stand-in for AMap's CrossOverlayOptions: how a vector junction picture is laid out.
package com.amap.api.maps.model;

import com.autonavi.ae.gmap.gloverlay.AVectorCrossAttr;

public class CrossOverlayOptions {
    AVectorCrossAttr attribute;

    public CrossOverlayOptions setAttribute(AVectorCrossAttr attribute) {
        this.attribute = attribute;
        return this;
    }
}
