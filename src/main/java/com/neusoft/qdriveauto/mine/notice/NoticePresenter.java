/*
 * Presenter for the message screen that binds itself to a given view. Its start does nothing yet.
 */
package com.neusoft.qdriveauto.mine.notice;

/**
 * Description:我的消息界面PRESENTER
 */

public class NoticePresenter implements NoticeContract.Presenter {

    private NoticeView myNoticeView;

    public NoticePresenter(NoticeView view){
        // With a null view, the presenter stays unbound and setPresenter is never called.
        if (view != null){
            myNoticeView = view;
            myNoticeView.setPresenter(this);
        }
    }

    @Override
    public void start() {

    }
}
