/*
 * Sends a track search through the Ximalaya open SDK's CommonRequest and passes the outcome,
 * success or error, straight to the given view without changing it.
 */
package com.neusoft.qdriveauto.music.search;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;

import java.util.HashMap;
import java.util.Map;

public class SearchMusicModel {
    public static void getSearchedTracks(String keyWord, String calcDimension, String category, int page, final SearchMusicView searchMusicView) {
        Map<String, String> map = new HashMap<>();
        // Parameter keys follow the SDK's search API. The sort argument is sent as calc_dimension,
        // and the page number is sent as its decimal string, so page 2 becomes "2".
        map.put("q", keyWord);
        map.put("calc_dimension", calcDimension);
        map.put("category_id", category);
        map.put("page", String.valueOf(page));
        // Results reach the view only through this callback, because the method itself returns
        // nothing.
        CommonRequest.getSearchedTracks(map, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList searchTrackList) {
                searchMusicView.responseSearchTracksOnSuccess(searchTrackList);
            }

            @Override
            public void onError(int code, String message) {
                searchMusicView.responseSearchTracksOnError(code, message);
            }
        });
    }
}
