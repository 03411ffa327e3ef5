/*
 * Presenter for the owner-service screen that only links itself to its view; start has no work.
 */
package com.neusoft.qdriveauto.mine.ownservice;

/**
 * 车主服务初始化Presenter
 */
public class ServicePresenter implements ServiceContract.Presenter {



    /**
     * 车主服务Presenter
     * @param myServiceView
     */
    public ServicePresenter(ServiceView myServiceView){
        // A null view is ignored, which leaves the presenter unlinked and the view without a
        // presenter.
        if (myServiceView != null){
           this.myServiceView = myServiceView;
           this.myServiceView.setPresenter(this);
        }
    }

    /**
     * myServiceView
     */
    private ServiceView myServiceView ;

    /**
     * 车主服务Presenter初始化
     */
    @Override
    public void start() {

    }
}
