/*
 * Music entry identified by a QQ music ID rather than a file path.
 */
package com.neusoft.qdmusicplayer.bean;

/**
 * QQ音乐播放bean基类
 */
public interface QDQQMusicBean extends QDCommonMusicBean {

    String getQQMusicID();
}
