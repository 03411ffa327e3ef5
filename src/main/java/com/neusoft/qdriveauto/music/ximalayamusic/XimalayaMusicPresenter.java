/*
 * Connects a XimalayaMusicView to XimalayaMusicModel. Each request method forwards its arguments
 * unchanged, plus the stored view, and the model later calls that view back with the results.
 */
package com.neusoft.qdriveauto.music.ximalayamusic;

public class XimalayaMusicPresenter implements XimalayaMusicContract.Presenter {

    private XimalayaMusicView myXimalayaMusicView;

    public XimalayaMusicPresenter(XimalayaMusicView myXimalayaMusicView) {
        // A null view is not registered; the field then stays null, and that null is passed on to
        // every model call.
        if (myXimalayaMusicView != null) {
            this.myXimalayaMusicView = myXimalayaMusicView;
            this.myXimalayaMusicView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void requestXiMaLaYaCategories() {
        XimalayaMusicModel.responseXiMaLaYaCategories(myXimalayaMusicView);
    }

    @Override
    public void requestXiMaLaYaAlbumList(String categoryId, String tag, int calcDimension, int page, int PageSize) {

        XimalayaMusicModel.getXiMaLaYaAlbumList(categoryId, tag, calcDimension, page, PageSize, myXimalayaMusicView);
    }

    @Override
    public void requestXiMaLaYaGetTracks(String albumId, String sort, int page, int pageSize) {
        XimalayaMusicModel.getXiMaLaYaGetTracks(albumId, sort, page, pageSize, myXimalayaMusicView);
    }
}
