/*
 * A push-to-talk bar for the current group. It is registered with the Speak singleton as its
 * SpeakViewInterface from creation until viewDestroy. A tap asks SpeakUtils to start or stop
 * talking and opens the embedded SpeakView on success. Speak then calls back through the interface
 * methods to run the grab-mic animation, show who is talking, count down the remaining seconds,
 * update the volume icon and close the panels. Several callbacks post their view work to the
 * SpeakView's thread.
 */
package com.neusoft.qdriveauto.mapnavi.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.Button;

import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.friend.chat.SpeakView;
import com.neusoft.qdrivezeusbase.utils.SpanUtils;
import com.neusoft.qdrivezeusbase.utils.StringUtils;
import com.neusoft.qdrivezeusbase.utils.xutils.MyXUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.log.SPLog;
import com.neusoft.qdsdk.netty.vo.UserVo;
import com.neusoft.qdsdk.speak.Speak;
import com.neusoft.qdsdk.speak.SpeakType;
import com.neusoft.qdsdk.speak.SpeakUtils;
import com.neusoft.qdsdk.speak.SpeakViewInterface;
import com.neusoft.qdsdk.utils.MAppUtil;
import com.neusoft.qdsdk.utils.UserUtils;

import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

public class WalkieTalkieView extends BaseLayoutView implements SpeakViewInterface {

    @ViewInject(R.id.btn_walkie)
    private Button btn_walkie;

    @ViewInject(R.id.speak_view)
    private SpeakView speakView;


    public WalkieTalkieView(Context context) {
        super(context);
        init(context);
    }

    public WalkieTalkieView(Context context, Bundle bundle) {
        super(context, bundle);
        init(context);
    }

    public WalkieTalkieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public WalkieTalkieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.view_walkie_talk, this);
        MyXUtils.initViewInject(this);
        // Registers for speak callbacks right away; viewDestroy removes it.
        Speak.getInstance().addSpeakViewInterface(this);
        // Two-line label: the group name in bold 15sp black, then a smaller grey hint.
        btn_walkie.setText(new SpanUtils()
                .appendLine(UserUtils.getInstance().getGroupName())
                .setBold().setForegroundColor(ContextCompat.getColor(getViewContext(), R.color.black))
                .setFontSize(15, true)
                .append("点击开始对讲").setFontSize(10, true)
                .setForegroundColor(ContextCompat.getColor(getViewContext(), R.color.black_20))
                .create());
    }

    /**
     * 对讲机按键点击
     *
     * @param walkie 对讲机按键
     */
    @Event(value = {R.id.btn_walkie})
    private void walkieOnClick(Button walkie) {

        // clickWalkie chooses the outcome, such as starting, stopping or failing. This method only
        // reacts to the returned state.
        SpeakType speakType = SpeakUtils.clickWalkie();

        ChatLog.e("walkieOnClick===speakType==" + speakType.getState());


        if (speakType.getState() == SpeakType.FAILURE) {
            //点击过快时不提示
            if (!"点击过快".equals(speakType.getMessage())) {
                showToastShort(speakType.getMessage());
            }
        } else {
            //显示对讲界面
            speakView.showSpeak();
        }
    }


    @Override
    public void viewResume() {
        super.viewResume();
        // Rebuilt on resume so a changed group name appears. The hint colour here is black_50
        // instead of the black_20 set in init.
        btn_walkie.setText(new SpanUtils()
                .appendLine(UserUtils.getInstance().getGroupName())
                .setBold().setForegroundColor(ContextCompat.getColor(getViewContext(), R.color.black))
                .setFontSize(15, true)
                .append("点击开始对讲").setFontSize(10, true)
                .setForegroundColor(ContextCompat.getColor(getViewContext(), R.color.black_50))
                .create());
    }

    @Override
    public void viewDestroy() {
        super.viewDestroy();
        // Removes itself so the singleton holds no reference to this view after it is destroyed.
        Speak.getInstance().removeSpeakViewInterface(this);
    }


    @Override
    public void grayMicStart() {
        speakView.playGrabMicAnim();
        speakView.setContentText("抢麦中");
    }

    @Override
    public void grayMicFailed(String msg) {
        speakView.stopGrabMicAnim();
        speakView.hideSpeak();
        showToastShort(msg);
    }

    @Override
    public void grayMicEnd() {
        speakView.stopGrabMicAnim();
    }

    @Override
    public void showListenMessage(UserVo userVo) {
        speakView.showListen();
        // With no icon URL, the user's preset head-portrait number is mapped to a local avatar
        // instead.
        if (StringUtils.isEmpty(userVo.getUserIcon())) {
            SPLog.e("showSpeakToast===" + userVo.getHeadPortraitNum());
            speakView.setWalkieUser(MAppUtil.getLocationHead(userVo.getHeadPortraitNum()), userVo.getNickname() + "正在说话");
        } else {
            speakView.setWalkieUser(userVo.getUserIcon(), userVo.getNickname() + "正在说话");
        }

    }


    @Override
    public void handlerStartSpeak() {

        // Posted because these callbacks may come from a non-UI thread.
        speakView.post(new Runnable() {
            @Override
            public void run() {
                speakView.setContentText("点击对讲机按钮停止说话");
            }
        });

    }

    @Override
    public void handlerStopSpeak() {
        speakView.post(new Runnable() {
            @Override
            public void run() {
                // Releases the recording audio focus before hiding the panel. The text is reset to
                // the grab-mic prompt for the next attempt.
                SpeakUtils.getInstance().getAudioFocusInterface().abandonRecordFocus();
                speakView.hideSpeak();
                speakView.setContentText("抢麦中");
            }
        });
    }

    @Override
    public void handlerCountdownSpeak(int countdownSec) {
        // Builds text such as "还可以说 5 秒", with the seconds number in 15sp blue.
        speakView.setContentText(new SpanUtils()
                .append("还可以说 ").append(String.valueOf(countdownSec))
                .setForegroundColor(ContextCompat.getColor(QDContext.getInstance().getApp(), R.color.speak_blue_color))
                .setFontSize(15, true).append(" 秒").create());

    }

    /**
     * 判断说话界面是否显示
     */
    @Override
    public boolean isSpeakShow() {
        return speakView.isSpeakShow();
    }

    /**
     * 退出群组，关闭相关页面
     */
    @Override
    public void exitGroup(String uid) {
        // The uid is not used. Leaving the group releases record focus and closes both the speak
        // and listen panels.
        SpeakUtils.getInstance().getAudioFocusInterface().abandonRecordFocus();
        speakView.hideSpeak();
        speakView.hideListen();
    }


    //根据音量等级更新图标，最大为4
    @Override
    public void updateVolumeLevel(int A) {
        SPLog.e("==========updateVolumeLevel=======" + A);
        int finalA;
        // Levels above 4 are capped, so 7 becomes 4 and 2 stays 2. The result is copied into a
        // separate local so the posted Runnable can capture it.
        if (A > 4) {
            finalA = 4;
        } else {
            finalA = A;
        }
        speakView.post(new Runnable() {
            @Override
            public void run() {
                speakView.updateVol(finalA);
            }
        });
    }

    @Override
    public boolean isListenShow() {
        return speakView.isListenShow();
    }

    @Override
    public void hideListenMsg() {
        speakView.hideListen();
    }
}
