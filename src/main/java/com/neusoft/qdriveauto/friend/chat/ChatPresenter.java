/*
 * Connects ChatView to storage and network. initChatList marks the friend's chat note read and
 * loads the first page of talk beans from DBUtils. sendChatMessage sends through ChatModel and
 * hands each result back to the view, with network callbacks posted onto the view's thread before
 * they touch it.
 */
package com.neusoft.qdriveauto.friend.chat;

import com.neusoft.qdsdk.bean.dbbean.ChatNoteBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.netty.CallbackChatListener;
import com.neusoft.qdsdk.utils.DBUtils;

import java.util.List;

public class ChatPresenter implements ChatContract.Presenter {
    private ChatView mChatView;

    public ChatPresenter(ChatView chatView) {
        // A null argument leaves mChatView null, and every other method dereferences it.
        if (chatView != null) {
            this.mChatView = chatView;
        }
    }

    @Override
    public void start() {


    }

    @Override
    public void sendChatMessage(TalkBean talkBean) {

        ChatModel.sendChatMessage(talkBean, new CallbackChatListener<TalkBean>() {

            @Override
            public void onFailure(final TalkBean s) {
                // Failure and success both replace the matching list item by location_id, so the
                // row shows whatever state the returned bean carries.
                mChatView.post(new Runnable() {
                    @Override
                    public void run() {
                        mChatView.updateItemTalkShow(s);
                    }
                });
            }

            @Override
            public void onSuccess(final TalkBean s) {
                mChatView.post(new Runnable() {
                    @Override
                    public void run() {
                        mChatView.updateItemTalkShow(s);
                    }
                });
            }
        });
    }

    @Override
    public void initChatList(int friendId) {
        ChatNoteBean chatNoteBean = DBUtils.ChatNote.getChatNote(friendId);
        if (chatNoteBean != null) {
            chatNoteBean.setIs_read(true);
            DBUtils.ChatNote.insertChatNote(chatNoteBean);
        }
        //加载聊天数据
        List<TalkBean> talkList = DBUtils.Talk.getPageChat(friendId, 0L, true);
        mChatView.initTalkList(talkList);
    }
}
