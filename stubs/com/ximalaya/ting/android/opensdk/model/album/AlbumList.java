// Stand-in for the Ximalaya open SDK's AlbumList: one page of a category's albums.
package com.ximalaya.ting.android.opensdk.model.album;

import java.util.List;

public class AlbumList {

    private List<Album> albums;

    public AlbumList(List<Album> albums) {
        this.albums = albums;
    }

    public List<Album> getAlbums() {
        return albums;
    }
}
