/*
 * Narrower listener through which LinkManager passes the screen-capture support query and mirror
 * play or pause events on unchanged.
 */
package com.neusoft.interconnection.connectmanager;

public interface LinkManagerCallback {
    void requestScreenCaptureSupport();
    void receiveMirrorPlayOrPause(String apkName,int playOrPause,int w,int h,int x,int y,int landscapePortrait,String projection,int screenType);
}
