/*
 * Fetches one page of an album's tracks through the SDK's CommonRequest and hands the asynchronous
 * result straight to the given MusicPlayListView, through its success or its error method. It
 * keeps no state of its own, so the presenter passes the view in with each call.
 */
package com.neusoft.qdriveauto.music.musicplaylist;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.Map;

public class MusicPlayListModel {

    //------------------------------------------------------------------------------------------

    /**
     * 获取专辑下的歌曲列表
     *
     * @param album_id 专辑ID
     */
    public static void getXiMaLaYaGetTracks(String album_id, String sort, int page,int pageSize, final MusicPlayListView musicPlayListView) {

        // The album id, the sort order and the page number, as a string, go into the request map;
        // the page size does not.
        Map<String, String> map = new HashMap<>();
        map.put("album_id", album_id);//专辑的 id
        map.put("sort", sort);//排序方式， desc，asc 两种排序
        map.put("page", String.valueOf(page));//页数
        // The page size is set on the CommonRequest instance rather than in the map, and it is set
        // before getTracks is issued.
        CommonRequest.getInstanse().setDefaultPagesize(pageSize);//每页数量
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList object) {
                // 成功获取数据
                musicPlayListView.responseMusicPlayListXiMaLaYaGetTracksOnSuccess(object);
            }

            @Override
            public void onError(int code, final String message) {
                // 网络请求失败
                musicPlayListView.responseMusicPlayListXiMaLaYaGetTracksOnError(code, message);
            }
        });

    }

    //------------------------------------------------------------------------------------------


}
