/*
 * Connects WangYiSDK callbacks to WangyiMusicView. Each method first registers a callback on the
 * given SDK instance and then fires the request, so the response has a receiver that forwards it
 * to the view. Rank lists pass through unchanged. Song lists are converted into Track objects that
 * XmPlayerManager can queue, and only when the code is 0.
 */
package com.neusoft.qdriveauto.music.wangyimusic;

import com.neusoft.sdk.wangyilibinter.bean.Artists;
import com.neusoft.sdk.wangyilibinter.bean.RankListBean;
import com.neusoft.sdk.wangyilibinter.bean.SongListBean;
import com.neusoft.sdk.wangyilibinter.sdk.WYRankCallBack;
import com.neusoft.sdk.wangyilibinter.sdk.WYSongListCallBack;
import com.neusoft.sdk.wangyilibinter.sdk.WangYiSDK;
import com.ximalaya.ting.android.opensdk.model.album.Announcer;
import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

public class WangyiMusicModel {
    public static void getWYMusicRankData(WangYiSDK wangYiSDK, WangyiMusicView wangyiMusicView) {
        // The callback is set before requestRankList so the response reaches the view.
        wangYiSDK.setWyRankCallBack(new WYRankCallBack() {
            @Override
            public void responseRankList(int code, List<RankListBean> list) {
                wangyiMusicView.responseWYMusicRankData(code, list);
            }
        });
        wangYiSDK.requestRankList();
    }

    public static void getWYMusicSongList(String id, WangYiSDK wangYiSDK, WangyiMusicView wangyiMusicView) {
        wangYiSDK.setWySongListCallBack(new WYSongListCallBack() {
            @Override
            public void responseSongList(int code, List<SongListBean> list) {
                if (code == 0) {
                    List<Track> mlist = new ArrayList<>();
                    for (int i = 0; i < list.size(); i++) {
                        Track mtrack = new Track();
                        Announcer mannouncer = new Announcer();
                        // All artist names are joined with two spaces, so artists A, B and C give
                        // "A  B  C"; with a single artist, only that artist's name is used.
                        String name = "";
                        if (list.get(i).getArtists().size() > 1) {
                            for (int j = 0; j < list.get(i).getArtists().size(); j++) {
                                if (j == list.get(i).getArtists().size() - 1) {
                                    name = name + ((Artists) list.get(i).getArtists().get(j)).getName();
                                } else {
                                    name = name + ((Artists) list.get(i).getArtists().get(j)).getName() + "  ";
                                }
                            }
                        } else {
                            name = ((Artists) list.get(i).getArtists().get(0)).getName();
                        }
                        mannouncer.setNickname(name);
                        mtrack.setKind("track");
                        mtrack.setTrackTitle(list.get(i).getName());
                        // The playback URL is left empty here. The view fills it in later, only
                        // for the track it is about to play, once a play URL request succeeds.
                        mtrack.setPlayUrl32("");
                        mtrack.setCoverUrlSmall(list.get(i).getAlbum().getPicUrl());
                        mtrack.setCoverUrlMiddle(list.get(i).getAlbum().getPicUrl());
                        mtrack.setCoverUrlLarge(list.get(i).getAlbum().getPicUrl());
                        // Divides by 1000 and rounds up: 215500 gives 215 + 1 = 216, while 216000
                        // gives exactly 216.
                        mtrack.setDuration(list.get(i).getDuration() % 1000 == 0 ? list.get(i).getDuration() / 1000 : list.get(i).getDuration() / 1000 + 1);
                        mtrack.setAnnouncer(mannouncer);
                        // The id is the negated absolute hash of the title, so it is never
                        // positive, and tracks with equal titles get equal ids.
                        mtrack.setDataId(Math.abs(mtrack.getTrackTitle().hashCode()) * (-1));
                        // Stores the song id in the download URL field; the view reads it back
                        // from there when it requests the play URL.
                        mtrack.setDownloadUrl(list.get(i).getId());
                        mlist.add(mtrack);
                    }
                    wangyiMusicView.responseWYMusicSongListData(code, mlist);
                } else {
                    // On a non-zero code the view receives a null list instead of tracks.
                    wangyiMusicView.responseWYMusicSongListData(code, null);
                }
            }
        });
        wangYiSDK.requestSongList(id);
    }

}
