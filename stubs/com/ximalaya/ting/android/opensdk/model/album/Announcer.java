// Stand-in for the Ximalaya open SDK's Announcer: the artist or reader of a track.
package com.ximalaya.ting.android.opensdk.model.album;

public class Announcer {

    private String nickname;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
