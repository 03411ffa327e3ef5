/*
 * Hosts the chat footer: a talk button, a location button and a SpeakView that shows recording
 * volume and text. A talk-button click goes to a BaseChatView unless group intercom via Speak is
 * already recording. BaseChatView calls back through ChatViewInterface to drive SpeakView and, on
 * start, the RecordVoice listener. setFriendId must run before any click, getRecordState or
 * stopRecorder call, because it creates the BaseChatView those use.
 */
package com.neusoft.qdriveauto.friend.chat;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdsdk.chat.BaseChatView;
import com.neusoft.qdsdk.chat.ChatViewInterface;
import com.neusoft.qdsdk.speak.Speak;

import org.xutils.view.annotation.ViewInject;

public class ChatButton extends BaseLayoutView implements View.OnClickListener, ChatViewInterface {

    private BaseChatView baseChatView;
    Button btn_speak;


    public BaseChatView getBaseChatView() {
        return baseChatView;
    }

    /**
     * Callback the owner registers so it can react just before recording begins. startChat calls
     * it without a null check, so it must be set before a recording can start.
     */
    public interface RecordVoice {
        void startRecord();
    }

    private RecordVoice recordVoice;

    @ViewInject(R.id.speak_view)
    SpeakView speakView;

    public void setRecordVoice(RecordVoice recordVoice) {
        this.recordVoice = recordVoice;
    }

    @ViewInject(R.id.ibtn_location)
    ImageButton ibtn_location;

    public ChatButton(Context context) {
        super(context);
        init(context);
    }

    public ChatButton(Context context, Bundle bundle) {
        super(context, bundle);
        init(context);
    }

    public ChatButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ChatButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.layout_chat_view, this);
        // Fills the @ViewInject fields speakView and ibtn_location; the speak button is looked up
        // by id instead.
        MyXUtils.initViewInject(this);
        btn_speak = (Button) findViewById(R.id.btn_speak);
        btn_speak.setOnClickListener(this);
    }

    /**
     * 初始化方法
     */
    public void setFriendId(int friendId) {
        // A new BaseChatView per call, bound to this view as its ChatViewInterface so recording
        // events come back here.
        baseChatView = new BaseChatView(friendId);
        baseChatView.setChatViewInterface(this);
    }


    /**
     * 获取聊天状态
     */

    public int getRecordState() {
        return baseChatView.getRecordState();

    }

    public void setSendLocationOnClick(OnClickListener onClickListener) {
        ibtn_location.setOnClickListener(onClickListener);
    }

    @Override
    public void onClick(View v) {
        // While group intercom is recording, the click only shows a toast and no chat recording is
        // started.
        if (Speak.getInstance().isRecording) {
            showToastShort("正在群对讲中，请稍后再试");
        } else {
            baseChatView.clickRecordView();
        }
    }




    @Override
    public void updateChatVol(int vol) {
        speakView.updateVol(vol);
    }

    @Override
    public void setContentText(String s) {
        speakView.setContentText(s);
    }

    @Override
    public void startChat() {
        // Order matters: the owner first stops its playback animation, then the recording UI
        // starts, then any chat audio BaseChatView is playing is stopped.
        recordVoice.startRecord();
        speakView.startChat();
        baseChatView.stopPlayChat();
    }

    @Override
    public void stopChat() {
        speakView.stopChat();
    }

    @Override
    public void chatViewFailed(String message) {
        showToastShort(message);
    }

    /**
     * Forwards the flag unchanged; ChatView passes true when a clip starts playing or the view
     * pauses.
     */
    public void stopRecorder(boolean isStop) {
        baseChatView.stopRecorder(isStop);
    }
}
