/*
 * Fetches track data for the music screen and hands every result straight to a MainMusicView. Two
 * methods build a parameter map and issue a CommonRequest, then forward the callback's success or
 * error to the matching view method. The third scans the device's external MediaStore audio on the
 * calling thread and wraps qualifying files as Track objects. The class holds no state, and each
 * static method stands alone.
 */
package com.neusoft.qdriveauto.music.newmusic;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.ximalaya.ting.android.opensdk.datatrasfer.CommonRequest;
import com.ximalaya.ting.android.opensdk.datatrasfer.IDataCallBack;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.SearchTrackList;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.model.track.TrackHotList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainMusicModel {

    /**
     * 搜索声音
     *
     * @param q 查询词
     * @param calc_dimention 查询维度
     * @param category_id 分类Id
     * @param page 页码
     * @param myMainMusicView 回调界面
     */
    public static void getSearchedTracks(String q, String calc_dimention, String category_id, int page, final MainMusicView myMainMusicView) {
        // Every value is sent as a string, so page is converted before it is added.
        Map<String, String> params = new HashMap<>();
        params.put("q", q);
        params.put("calc_dimension", calc_dimention);
        params.put("category_id",category_id);
        params.put("page", String.valueOf(page));
        // The outcome reaches the view only through these callbacks, never through a return value.
        CommonRequest.getSearchedTracks(params, new IDataCallBack<SearchTrackList>() {
            @Override
            public void onSuccess(SearchTrackList searchTrackList) {
                myMainMusicView.responseSearchTracksOnSuccess(searchTrackList);
            }

            @Override
            public void onError(int code, String msg) {
                myMainMusicView.responseSearchTracksOnError(code, msg);
            }
        });
    }

    /**
     * 获取本地听说列表数据
     *
     * @param context       上下文
     * @param mainMusicView 回调界面
     */
    public static void getLocalMusicSpeakData(Context context, final MainMusicView mainMusicView) {
        List<Track> trackList = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor;
        try {
            // Sorting by TITLE_KEY orders rows by normalized title; a failing query or a null
            // cursor reports -1 with a null list.
            cursor = resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    null,
                    null,
                    null,
                    MediaStore.Audio.Media.TITLE_KEY);
        } catch (Exception e) {
            mainMusicView.responseLocalMusicSpeakData(-1, null);
            return;
        }

        if (cursor == null) {
            mainMusicView.responseLocalMusicSpeakData(-1, null);
            return;
        }
        // On an empty cursor, moveToFirst leaves it past the last row, so the loop is skipped and
        // an empty list is reported with code 0.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            String columnName = cursor.getColumnName(0);
            String mimeType = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.MIME_TYPE));
            // A row needs a non-empty MIME type that starts with audio/ and a non-empty name for
            // its first column.
            if (mimeType != null && !TextUtils.isEmpty(mimeType) && !TextUtils.isEmpty(columnName)) {
                if (mimeType.startsWith("audio/")) {
                    Track localTrack = new Track();
                    Announcer localAnnouncer = new Announcer();
                    localTrack.setKind("track");
                    // Only files longer than 120000 ms (two minutes) are kept, and the path must
                    // not contain any listed extension anywhere, so /a.wav.mp3 is also dropped.
                    // Example: a three-minute /music/song.mp3 passes; a 90-second clip or
                    // /music/song.flac does not.
                    if (cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)) > 120000
                            && !cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).contains(".wav")
                            && !cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).contains(".amr")
                            && !cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).contains(".m4r")
                            && !cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).contains(".wma")
                            && !cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).contains(".flac")
                            && !cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)).contains(".awb")) {
                        localTrack.setDuration(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media.DURATION)));
                        localTrack.setTrackTitle(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE)));
                        localTrack.setPlayUrl32(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.DATA)));
                        // Cover URLs are set to empty strings rather than left unset.
                        localTrack.setCoverUrlSmall("");
                        localTrack.setCoverUrlMiddle("");
                        localTrack.setCoverUrlLarge("");

                        // MediaStore's <unknown> artist placeholder becomes unknown; any other
                        // value, null included, is copied as is.
                        if ("<unknown>".equals(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)))) {
                            localAnnouncer.setNickname("unknown");
                        } else {
                            localAnnouncer.setNickname(cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST)));
                        }
                        localTrack.setAnnouncer(localAnnouncer);
                        // The id comes from the file path, so the same path always gives the same
                        // id, and it is zero or negative. Example: hash 12345 gives -12345, and
                        // Integer.MIN_VALUE stays negative because its absolute value overflows
                        // back to itself.
                        localTrack.setDataId(Math.abs(localTrack.getPlayUrl32().hashCode()) * -1);
                        trackList.add(localTrack);
                    }
                }
            }
            cursor.moveToNext();
        }
        // The list is delivered before the cursor is closed, and the code is 0 even when no row
        // qualified.
        mainMusicView.responseLocalMusicSpeakData(0, trackList);
        cursor.close();
    }

    public static void getEveryDayMusicSpeakTracks(String categoryId, String page, int pageSize, final MainMusicView mainMusicView) {
        Map<String, String> params = new HashMap<>();
        // 分类Id
        params.put("category_id", categoryId);
        // 页码
        params.put("page", page);
        // Page size is not a request parameter; it is set on the shared CommonRequest instance
        // before the hot-tracks call.
        CommonRequest.getInstanse().setDefaultPagesize(pageSize);


        CommonRequest.getHotTracks(params, new IDataCallBack<TrackHotList>() {
            @Override
            public void onSuccess(TrackHotList trackHotList) {
                mainMusicView.responseEveryDayMusicSpeakSuccess(trackHotList);
            }

            @Override
            public void onError(int code, String msg) {
                mainMusicView.responseEveryDayMusicSpeakError(code, msg);
            }
        });
    }
}
