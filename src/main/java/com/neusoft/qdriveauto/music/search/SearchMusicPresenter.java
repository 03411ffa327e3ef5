/*
 * Presenter that forwards search requests to the model and passes its own view along, so results
 * go back to that view directly.
 */
package com.neusoft.qdriveauto.music.search;

import com.neusoft.sdk.wangyilibinter.sdk.WangYiSDK;

public class SearchMusicPresenter implements SearchMusicContract.Presenter {
    private SearchMusicView searchMusicView;
    private WangYiSDK wangYiSDK;

    public SearchMusicPresenter(SearchMusicView searchMusicView) {
        // With a null view no field is set, so a later search would hand null to the model.
        if(searchMusicView != null) {
            this.searchMusicView = searchMusicView;
            wangYiSDK = new WangYiSDK();
            this.searchMusicView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void requestSearchedTracks(String keyWord, String sort, String category, int page) {
        // The sort value becomes the request's calc_dimension parameter.
        SearchMusicModel.getSearchedTracks(keyWord, sort, category, page, searchMusicView);
    }
}
