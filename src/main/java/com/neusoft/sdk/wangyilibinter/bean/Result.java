package com.neusoft.sdk.wangyilibinter.bean;

import com.neusoft.sdk.wangyilibinter.bean.song.Songs;

import java.util.List;

/**
 * The songs found by a search.
 */
public class Result {

    private List<Songs> songs;
}
