/*
 * Issues Ximalaya SDK requests and relays each asynchronous outcome to a XimalayaMusicView. Every
 * method builds a string map of request parameters and hands it to a CommonRequest call with an
 * anonymous IDataCallBack. That callback forwards either the result or the error code and message
 * to the matching view method. The album and track requests also set the page size on the object
 * returned by CommonRequest.getInstanse() just before sending, instead of putting it in the map.
 */
package com.neusoft.qdriveauto.music.ximalayamusic;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.AlbumList;
import com.ximalaya.ting.android.opensdk.model.category.CategoryList;
import com.ximalaya.ting.android.opensdk.model.track.TrackList;

import java.util.HashMap;
import java.util.Map;

public class XimalayaMusicModel {


    public static void responseXiMaLaYaCategories(final XimalayaMusicView musicView) {
        // Categories need no parameters, so an empty map is sent; the view is called back without
        // a null check.
        CommonRequest.getCategories(new HashMap<String, String>(),
                new IDataCallBack<CategoryList>() {
                    @Override
                    public void onSuccess(CategoryList categoryList) {
                        musicView.responseXiMaLaYaOnSuccess(categoryList);
                    }

                    @Override
                    public void onError(int i, String s) {
                        musicView.responseXiMaLaYaOnError(i, s);
                    }
                });
    }

    public static void getXiMaLaYaAlbumList(String categoryId, String tag, int calcDimension,
                                            int page, int PageSize, final XimalayaMusicView ximalayaMusicView) {

        Map<String, String> map = new HashMap<String, String>();
        map.put("category_id", categoryId);
        // Numeric arguments are sent as decimal strings; for example, page 2 becomes "2".
        map.put("calc_dimension", String.valueOf(calcDimension));
        map.put("page", String.valueOf(page));
        // The tag is optional: null or "" leaves tag_name out of the request entirely, so no tag
        // filter is sent.
        if (tag != null && !tag.isEmpty()) {
            map.put("tag_name", tag);
        }

        CommonRequest.getInstanse().setDefaultPagesize(PageSize);
        CommonRequest.getAlbumList(map, new IDataCallBack<AlbumList>() {
            @Override
            public void onSuccess(AlbumList albumList) {
                // The view is checked for null here, so a presenter built without a view can still
                // issue this request and its callback simply does nothing.
                if (ximalayaMusicView != null) {
                    ximalayaMusicView.responseXiMaLaYaAlbumListOnSuccess(albumList);
                }
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                if (ximalayaMusicView != null) {
                    ximalayaMusicView.responseXiMaLaYaAlbumListonError(errorCode, errorMsg);
                }

            }
        });
    }

    public static void getXiMaLaYaGetTracks(String albumId, String sort,
                                            int page, int PageSize, final XimalayaMusicView ximalayaMusicView) {
        //当市Ting下某张专辑时，用这个
        Map<String, String> map = new HashMap<String, String>();
        map.put("album_id", albumId);
        // sort is passed through unchanged; the values it accepts are decided by the SDK.
        map.put("sort", sort);
        map.put("page", String.valueOf(page));
        CommonRequest.getInstanse().setDefaultPagesize(PageSize);
        CommonRequest.getTracks(map, new IDataCallBack<TrackList>() {
            @Override
            public void onSuccess(TrackList trackList) {
                ximalayaMusicView.responseXiMaLaYaGetTracksOnSuccess(trackList);
            }

            @Override
            public void onError(int errorCode, String errorMsg) {
                ximalayaMusicView.responseXiMaLaYaGetTracksOnError(errorCode, errorMsg);
            }

        });
    }
}
