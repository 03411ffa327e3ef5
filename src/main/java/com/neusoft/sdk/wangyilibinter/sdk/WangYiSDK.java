/*
 * Wraps the music-rank HTTP service: each request method builds a URL or form body from Constant,
 * sends it through MyHttpClient with an okhttp3 Callback, and hands the parsed result to the
 * matching listener field. Listeners are registered through the setters and must be set before the
 * matching request, because every branch of every callback calls its listener with no null check.
 * Responses are an envelope whose code decides success; for rank list, song list, song detail and
 * play URL the envelope's data is JSON text that is parsed a second time. Each listener gets -1
 * from onFailure, 1 for each rejected response, and the payload with 0, or with 200 for search.
 */
package com.neusoft.sdk.wangyilibinter.sdk;

import android.util.Log;

import com.neusoft.sdk.wangyilibinter.bean.BaseBean;
import com.neusoft.sdk.wangyilibinter.bean.PlayUrlBean;
import com.neusoft.sdk.wangyilibinter.bean.RankBean;
import com.neusoft.sdk.wangyilibinter.bean.RankListBean;
import com.neusoft.sdk.wangyilibinter.bean.Result;
import com.neusoft.sdk.wangyilibinter.bean.SearchBean;
import com.neusoft.sdk.wangyilibinter.bean.SongListBean;
import com.neusoft.sdk.wangyilibinter.bean.song.SongBean;
import com.neusoft.sdk.wangyilibinter.http.Constant;
import com.neusoft.sdk.wangyilibinter.http.GsonUtil;
import com.neusoft.sdk.wangyilibinter.http.MyHttpClient;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.RequestBody;
import okhttp3.Response;

public class WangYiSDK {
    private static final String TAG = "wangyisdk";
    /**
     * Listener fields are read only when a reply or failure arrives, so replacing one between a
     * request and its reply sends that reply to the new listener.
     */
    private WYRankCallBack wyRankCallBack;
    private WYSongListCallBack wySongListCallBack;
    private WYPlayUrlCallBack wyPlayUrlCallBack;
    private WYSongDetailCallBack wySongDetailCallBack;
    private WYSearchCallBack wySearchCallBack;
    private static volatile WangYiSDK wangYiSDK;

    public void setWyRankCallBack(WYRankCallBack wyRankCallBack) {
        this.wyRankCallBack = wyRankCallBack;
    }

    public void setWySongListCallBack(WYSongListCallBack wySongListCallBack) {
        this.wySongListCallBack = wySongListCallBack;
    }

    public void setWySongDetailCallBack(WYSongDetailCallBack wySongDetailCallBack) {
        this.wySongDetailCallBack = wySongDetailCallBack;
    }

    public void setWyPlayUrlCallBack(WYPlayUrlCallBack wyPlayUrlCallBack) {
        this.wyPlayUrlCallBack = wyPlayUrlCallBack;
    }

    public void setWySearchCallBack(WYSearchCallBack wySearchCallBack) {
        this.wySearchCallBack = wySearchCallBack;
    }

    /**
     * 请求排行榜分类信息
     */
    public void requestRankList() {
        // Plain GET with no query parameters; the Callback below decides whether -1, 1 or 0
        // reaches wyRankCallBack.
        MyHttpClient.getInstance().get(Constant.RANKLIST, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // onFailure covers transport errors such as a refused connection or a timeout; an
                // HTTP error status still arrives in onResponse and is judged by its body, so it
                // ends as 1 rather than -1.
                Log.e(TAG,"requestRankList call:onFailure");
                wyRankCallBack.responseRankList(-1,null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and can be consumed only once, so the
                // text is kept in str for both logging and parsing.
                String str = response.body().string();
                Log.e(TAG,"requestRankList onResponse:"+str);
                // Gson returns null for an empty body, which lands in the final else and reports
                // 1; malformed JSON throws JsonSyntaxException out of onResponse instead.
                RankBean rankBean = GsonUtil.getInstance().GsonToBean(str, RankBean.class);
                if (rankBean != null) {
                    Log.e(TAG,"requestRankList onResponse:RankBean"+rankBean.getCode());
                    // 0 is the success code for this endpoint; any other code is reported as 1
                    // with a null list.
                    if (rankBean.getCode() == 0) {
                        // getData() holds the array as JSON text, so it is parsed again: data
                        // "[{…},{…}]" yields two RankListBean and the listener receives (0, list
                        // of two).
                        List<RankListBean> rankListBeanList = GsonUtil.getInstance().jsonToList(rankBean.getData(), RankListBean.class);
                        if (rankListBeanList != null) {
                            Log.e(TAG,"requestRankList onResponse:RankListBean size():"+rankListBeanList.size());
                            // An empty array still counts as success and is delivered as (0, empty
                            // list).
                            wyRankCallBack.responseRankList(rankBean.getCode(),rankListBeanList);
                        }else{
                            wyRankCallBack.responseRankList(1,null);
                        }
                    }else{
                        wyRankCallBack.responseRankList(1,null);
                    }
                }else{
                    Log.e(TAG,"requestRankList onResponse:"+"RankBean 解析数据失败");
                    wyRankCallBack.responseRankList(1,null);
                }
            }
        });
    }

    /**
     * 请求歌曲列表
     *
     * @param id 排行榜id
     */
    public void requestSongList(String id) {
        // The id is appended as-is with no URL encoding: id "42" gives …/song-list?id=42, and a
        // null id becomes the literal text id=null.
        String s = Constant.SONGLIST + "?id=" + id;
        MyHttpClient.getInstance().get(s, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Same transport-only -1 path as requestRankList.
                Log.e(TAG,"requestSongList call:onFailure");
                wySongListCallBack.responseSongList(-1,null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                // BaseBean is the shared envelope; its data is again JSON text holding the song
                // array.
                BaseBean baseBean = GsonUtil.getInstance().GsonToBean(str, BaseBean.class);
                if (baseBean != null) {
                    Log.e(TAG,"requestSongList onResponse:baseBean.getCode:"+baseBean.getCode());
                    if (baseBean.getCode() == 0) {
                        // As with the rank list, an empty array is passed on as (0, empty list)
                        // rather than as a failure.
                        List<SongListBean> songListBeanList = GsonUtil.getInstance().jsonToList(baseBean.getData(), SongListBean.class);
                        if (songListBeanList != null) {
                            Log.e(TAG,"requestSongList onResponse:songListBeanList.size():"+songListBeanList.size());
                            wySongListCallBack.responseSongList(baseBean.getCode(),songListBeanList);
                        }else{
                            wySongListCallBack.responseSongList(1,null);
                        }
                    }else{
                        wySongListCallBack.responseSongList(1,null);
                    }
                }else{
                    wySongListCallBack.responseSongList(1,null);
                    Log.e(TAG,"requestSongList onResponse:baseBean 解析数据失败");
                }


            }
        });
    }

    /**
     * 请求歌曲详情
     *
     * @param id 某首歌曲的id
     */
    public void requestSongDetail(String id) {
        // The song id is appended unencoded, exactly as in requestSongList.
        String s = Constant.SONGDETAIL + "?id=" + id;
        MyHttpClient.getInstance().get(s, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG,"requestSongDetail call:onFailure");
                wySongDetailCallBack.responseSongDetailList(-1,null);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                BaseBean baseBean = GsonUtil.getInstance().GsonToBean(str, BaseBean.class);
                Log.e(TAG,"requestSongDetail onResponse:"+str);
                if (baseBean != null) {
                    Log.e(TAG,"requestSongDetail onResponse:baseBean.getCode:"+baseBean.getCode());
                    if (baseBean.getCode() == 0) {
                        // Here data is a single object rather than an array; SongBean wraps a
                        // songs list from which only one entry is handed on.
                        SongBean songBean = GsonUtil.getInstance().GsonToBean(baseBean.getData(), SongBean.class);
                        if(songBean != null){
                            // An empty songs list is reported as 1; with three songs the listener
                            // gets code 0 and songs.get(0), and the other two are dropped.
                            if(songBean.getSongs().size()>=1){
                                Log.e(TAG,"requestSongDetail onResponse:songBean.getSongs().size():"+songBean.getSongs().size());
                                wySongDetailCallBack.responseSongDetailList(baseBean.getCode(),songBean.getSongs().get(0));
                            }else{
                                wySongDetailCallBack.responseSongDetailList(1,null);
                            }

                        }else{
                            wySongDetailCallBack.responseSongDetailList(1,null);
                        }
                    }else{
                        wySongDetailCallBack.responseSongDetailList(1,null);
                    }
                }else{
                    wySongDetailCallBack.responseSongDetailList(1,null);
                    Log.e(TAG,"requestSongDetail onResponse:baseBean 解析数据失败");
                }

            }
        });
    }

    /**
     * 请求歌曲播放地址
     *
     * @param id 某首歌的id
     * @param br 歌曲的码率
     */
    public void requestPlayUrl(String id, int br) {
        // br is written in decimal after the id: id "42" with br 128000 gives
        // …/play-url?id=42&br=128000.
        String s = Constant.PLAYURL + "?id=" + id + "&br=" + br;
        MyHttpClient.getInstance().get(s, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG,"requestPlayUrl call:onFailure");
                wyPlayUrlCallBack.responsePlayUrl(-1,null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                // Parsed as the shared BaseBean envelope; the PlayUrlBean itself is parsed from
                // its data text only after code 0 is confirmed.
                BaseBean playUrlBean = GsonUtil.getInstance().GsonToBean(str, BaseBean.class);
                Log.e(TAG,"requestPlayUrl onResponse:"+str);
                if (playUrlBean != null) {
                    if (playUrlBean.getCode() == 0) {
                        PlayUrlBean playUrlBean1 = GsonUtil.getInstance().GsonToBean(playUrlBean.getData(), PlayUrlBean.class);
                        // Both the PlayUrlBean and its inner data list must be present; a missing
                        // list is reported as 1 instead of throwing.
                        if(playUrlBean1 != null && playUrlBean1.getData()!=null){
                            if(playUrlBean1.getData().size()>=1){
                                // The literal 0 equals the envelope code, since this branch runs
                                // only when that code is 0; only the first PlayUrl of the list is
                                // delivered.
                                wyPlayUrlCallBack.responsePlayUrl(0,playUrlBean1.getData().get(0));
                            }else{
                                wyPlayUrlCallBack.responsePlayUrl(1,null);
                            }
                        }else{
                            wyPlayUrlCallBack.responsePlayUrl(1,null);
                        }
                    }else{
                        wyPlayUrlCallBack.responsePlayUrl(1,null);
                    }
                }else{
                    wyPlayUrlCallBack.responsePlayUrl(1,null);
                }

            }
        });
    }

    /**
     * 搜索
     *
     * @param s      搜索内容
     * @param type   搜索类型
     * @param offset 偏移量
     * @param total  total参数
     * @param limit  取值数量
     */
    public void requestSearch(final String s, final int type, int offset, int total, int limit) {
        String s1 = Constant.SEARCH +
                "?s=" + s +
                "&type=" + type +
                "&offset=" + offset +
                "&total=" + total +
                "&limit=" + limit;


        // Parameters travel as a form-encoded POST body; FormBody encodes each name and value, and
        // the ints become decimal strings through concatenation with "".
        RequestBody requestBody = new FormBody.Builder()
                .add("s", s)
                .add("type", type + "")
                .add("offset", offset + "")
                .add("total", total + "")
                .add("limit", limit + "")
                .build();

        // The request goes to the bare SEARCH URL, so the query values reach the server only
        // through requestBody.
        MyHttpClient.getInstance().post(Constant.SEARCH, requestBody, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(TAG,"requestSearch call:onFailure");
                wySearchCallBack.responseSearchSong(-1,null);

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String string = response.body().string();
                // Unlike the other endpoints, SearchBean carries its payload as an already parsed
                // Result object, so no second parse of a data string is needed.
                SearchBean searchBean = GsonUtil.getInstance().GsonToBean(string, SearchBean.class);
                if(searchBean!=null){
                    Log.e(TAG,"requestSearch onResponse: searchBean.getCode;"+searchBean.getCode());
                    // Search treats 200 as success instead of 0, and the listener receives 200,
                    // not 0, when a result is delivered.
                    if(searchBean.getCode() == 200){
                        Result result = searchBean.getResult();
                        // A 200 envelope with no result object is still reported as failure 1.
                        if(result!=null){
                            wySearchCallBack.responseSearchSong(200,result);
                        }else{
                            wySearchCallBack.responseSearchSong(1,null);
                        }
                    }else{
                        wySearchCallBack.responseSearchSong(1,null);
                    }
                }else{
                    wySearchCallBack.responseSearchSong(1,null);
                }

            }
        });
    }
}
