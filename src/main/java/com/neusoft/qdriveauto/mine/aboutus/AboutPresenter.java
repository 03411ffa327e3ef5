/*
 * Presenter that keeps a non-null view and registers itself back on it through setPresenter; start
 * does nothing.
 */
package com.neusoft.qdriveauto.mine.aboutus;

public class AboutPresenter  implements AboutContact.Presenter {

    private AboutView myAboutView;

    public AboutPresenter(AboutView aboutView) {

        if(aboutView ==null)
            return;

        this.myAboutView=aboutView;
        this.myAboutView.setPresenter(this);

    }

    @Override
    public void start() {

    }
}
