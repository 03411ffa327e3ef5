/*
 * Holds the service host and the endpoint URLs that WangYiSDK requests; each endpoint is the host
 * plus a /music/rank path, joined once into compile-time constant strings.
 */
package com.neusoft.sdk.wangyilibinter.http;

public class Constant {
    //排行榜分类查询-HOST
    public static final String HTTP_URL = "http://api.music-rank.example:8082";

    //排行榜方法—rank/list--GET请求
    public static final String RANKLIST = HTTP_URL + "/music/rank/list";
    //获取歌曲列表方法--rank/song-list--GET请求
    public static final String SONGLIST = HTTP_URL + "/music/rank/song-list";
    //获取歌曲详情--rank/song-detail--GET请求
    public static final String SONGDETAIL = HTTP_URL + "/music/rank/song-detail";
    //播放地址查询方法--rank/play-url--GET请求
    public static final String PLAYURL = HTTP_URL + "/music/rank/play-url";
    //搜索Url--rank/search--POST请求
    public static final String SEARCH = HTTP_URL + "/music/rank/search";
}
