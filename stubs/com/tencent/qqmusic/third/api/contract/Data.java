// Stand-in for the QQ Music third-party API's Data: the song and folder records the QQ Music app sends as JSON.
package com.tencent.qqmusic.third.api.contract;

/**
 * Song, Singer, Album and FolderInfo have getters only; no code here assigns their fields, so each
 * reads null or zero unless set from outside.
 */
public class Data {

    public static class Song {
        private String mid;
        private String title;
        private Singer singer;
        private Album album;

        public String getMid() {
            return mid;
        }

        public String getTitle() {
            return title;
        }

        public Singer getSinger() {
            return singer;
        }

        public Album getAlbum() {
            return album;
        }
    }

    public static class Singer {
        private String title;

        public String getTitle() {
            return title;
        }
    }

    public static class Album {
        private String coverUri;

        public String getCoverUri() {
            return coverUri;
        }
    }

    public static class FolderInfo {
        private String id;
        private int type;
        private String mainTitle;
        private String picUrl;

        public String getId() {
            return id;
        }

        public int getType() {
            return type;
        }

        public String getMainTitle() {
            return mainTitle;
        }

        public String getPicUrl() {
            return picUrl;
        }
    }
}
