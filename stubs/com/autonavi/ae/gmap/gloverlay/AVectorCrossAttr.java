// Stand-in for AutoNavi's AVectorCrossAttr: where and in which colours a vector junction picture is drawn.
package com.autonavi.ae.gmap.gloverlay;

import android.graphics.Rect;

public class AVectorCrossAttr {
    public Rect stAreaRect;
    public int stAreaColor;
    public int fArrowBorderWidth;
    public int stArrowBorderColor;
    public int fArrowLineWidth;
    public int stArrowLineColor;
    public boolean dayMode;
}
