/*
 * Pairs the chat screen's view and presenter interfaces. The presenter loads a friend's stored
 * talk list and sends messages, and the view shows loaded lists, added messages and per-item
 * status updates.
 */
package com.neusoft.qdriveauto.friend.chat;

import com.neusoft.qdrivezeusbase.view.BasePresenter;
import com.neusoft.qdrivezeusbase.view.BaseView;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;

import java.util.List;

public class ChatContract {
    interface View extends BaseView<Presenter> {

        void initTalkList(List<TalkBean> list);

        void addTalkList(List<TalkBean> list);

        void addTalkBean(TalkBean talkBean);

        void updateItemTalkShow(TalkBean talkBean);

    }

    interface Presenter extends BasePresenter {

        void sendChatMessage(TalkBean talkBean);

        void initChatList(int friendId);

    }
}
