/*
 * Connects NearByView to NearByModel. The constructor registers the presenter with the view, and a
 * data request builds the category list synchronously and passes it straight back to the view.
 */
package com.neusoft.qdriveauto.mapnavi.nearby;

import android.content.Context;

public class NearByPresenter implements NearByContract.Presenter {
    private NearByView mNearByView;

    public NearByPresenter(NearByView view) {
        if (view != null) {
            mNearByView = view;
            mNearByView.setPresenter(this);
        }

    }

    @Override
    public void start() {

    }

    @Override
    public void getNearByClassifyData(Context context) {
        mNearByView.onNearByClassifyReady(NearByModel.getNearByClassifyData(context));
    }
}
