package com.neusoft.qdmusicplayer.bean;

import java.util.List;

/**
 * The player's queue and the index of the current track in it.
 */
public class MusicPlayListBean {

    private List<QDCommonMusicBean> list;
    private int position;

    public MusicPlayListBean(List<QDCommonMusicBean> list, int position) {
        this.list = list;
        this.position = position;
    }

    public List<QDCommonMusicBean> getList() {
        return list;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
