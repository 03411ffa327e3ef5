/*
 * Presenter that sits between ChooseLocationView and ChooseLocationModel: the view calls edit, the
 * model performs the request, and the anonymous callback relays success or failure back to the
 * view.
 */
package com.neusoft.qdriveauto.mine.chooselocation;

import com.neusoft.qdriveauto.mine.chooselocation.inter.ChooseLocationEditCallback;
import com.neusoft.qdsdk.bean.locationbean.CityBean;

public class ChooseLocationPresenter implements ChooseLocationContract.Presenter {
    private ChooseLocationView myChooseLocationView;

    /**
     * A null view is ignored, so no presenter is registered and myChooseLocationView stays null;
     * otherwise the view receives this presenter through setPresenter.
     */
    public ChooseLocationPresenter(ChooseLocationView myChooseLocationView) {
        if (myChooseLocationView != null) {
            this.myChooseLocationView = myChooseLocationView;
            this.myChooseLocationView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void edit(CityBean cityBean, String provinceName) {
        // Results are passed to the view on whatever thread the model's callback runs; the view
        // itself moves them onto its own Handler.
        ChooseLocationModel.edit(cityBean, provinceName, new ChooseLocationEditCallback() {
            @Override
            public void onEditSuccess() {
                myChooseLocationView.onEditSuccess();
            }

            @Override
            public void onEditFailure(int code, String message) {
                myChooseLocationView.onEditFailure(code, message);
            }
        });
    }
}
