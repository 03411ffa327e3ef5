/*
 * Implements AudioFocusInterface with four kinds of audio focus: plain music, group-chat
 * recording, chat recording and chat playback. Each kind has its own AudioManager field, fetched
 * from the application context on that kind's first request. The group and chat requests also set
 * the navigation audio's temporary mute, and the matching release clears it. When group recording
 * focus is lost, the recorder state in Speak is reset and the focus is released.
 */
package com.neusoft.qdriveauto.friend;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.neusoft.qdaudio.QDAudioSourceUtils;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.speak.AudioFocusInterface;
import com.neusoft.qdsdk.speak.Speak;

/**
 * 获取焦点
 */
public class QDAudioFocus implements AudioFocusInterface {

    /**
     * Each field stays null until its request method runs, and the matching release method does
     * nothing while it is null.
     */
    private AudioManager audioManager;
    private AudioManager chatAudioManager;
    private AudioManager chatPalyAudioManager;
    private AudioManager groupAudioManager;

    /**
     * Listener for music focus: loss or transient loss releases it, while ducking and gain only
     * log.
     */
    private AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // 重新获得焦点
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_GAIN");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // 永久丧失焦点，如被其他播放器抢占
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_LOSS");
                abandonAudioFocus();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // 暂时丧失焦点，如来电
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                abandonAudioFocus();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // 短暂丧失焦点
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
            }
        }
    };

    /**
     * Group recording listener: any loss, including a duckable one, stops recording in Speak and
     * releases the group focus.
     */
    private AudioManager.OnAudioFocusChangeListener groupAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                // 重新获得焦点
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_GAIN");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                // 永久丧失焦点，如被其他播放器抢占
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_LOSS");
                // Clears the recording flags, sends message 1002 to Speak's handler, then releases
                // focus through abandonRecordFocus.
                Speak.getInstance().isRecording = false;
                Speak.speak_type = 0;
                Speak.enoughMinTime = false;
                Speak.msgWhat = 0;
                Speak.speakHandler.sendEmptyMessage(1002);
                abandonRecordFocus();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                // 暂时丧失焦点，如来电
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                Speak.getInstance().isRecording = false;
                Speak.speak_type = 0;
                Speak.enoughMinTime = false;
                Speak.msgWhat = 0;
                Speak.speakHandler.sendEmptyMessage(1002);
                abandonRecordFocus();
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                // 短暂丧失焦点
                Log.e("onAudioFocusChange", "focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                Speak.getInstance().isRecording = false;
                Speak.speak_type = 0;
                Speak.enoughMinTime = false;
                Speak.msgWhat = 0;
                Speak.speakHandler.sendEmptyMessage(1002);
                abandonRecordFocus();
            }
        }
    };

    @Override
    public void abandonAudioFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusChangeListener);
        }
    }


    @Override
    public boolean requestAudioFocus() {

        if (audioManager == null) {
            audioManager = (AudioManager) QDContext.getInstance().getApp().getSystemService(Context.AUDIO_SERVICE);
        }
        // Transient focus on the music stream; true only when the request is granted.
        return audioManager.requestAudioFocus(audioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public boolean requestRecordFocus() {
        if (groupAudioManager == null) {
            groupAudioManager = (AudioManager) QDContext.getInstance().getApp().getSystemService(Context.AUDIO_SERVICE);
        }
        // The mute is set before the request and stays set even if the request is refused, until
        // abandonRecordFocus clears it.
        MyApplication.getNaviAudioBean().setNeedTemporaryMute(true);
        // The value 258 is passed unchanged to QDAudioSourceUtils.GroupChat, and its boolean
        // result is returned as is.
        return QDAudioSourceUtils.GroupChat.requestAudioFocus(258,
                groupAudioManager, groupAudioFocusChangeListener);
    }

    @Override
    public void abandonRecordFocus() {
        if (groupAudioManager != null) {
            MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
            // Released as it was requested, through QDAudioSourceUtils, so that group chat no longer
            // keeps chat and music out.
            QDAudioSourceUtils.abandonAudio(groupAudioManager, groupAudioFocusChangeListener);
        }
    }

    @Override
    public boolean requestChatRecordFocus(AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        if (chatAudioManager == null) {
            chatAudioManager = (AudioManager) QDContext.getInstance().getApp().getSystemService(Context.AUDIO_SERVICE);
        }
        MyApplication.getNaviAudioBean().setNeedTemporaryMute(true);
        // True only when the helper returns AudioManager.AUDIOFOCUS_GAIN.
        return QDAudioSourceUtils.Chat.requestAudioFocus(259
                , chatAudioManager, audioFocusChangeListener) == AudioManager.AUDIOFOCUS_GAIN;
    }

    @Override
    public void abandonChatRecordFocus(AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        if (chatAudioManager != null) {
            // The caller must pass the same listener instance it used for requestChatRecordFocus,
            // or the focus is not released.
            chatAudioManager.abandonAudioFocus(audioFocusChangeListener);
            MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
        }
    }

    @Override
    public boolean requestChatPlayFocus(AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        // Uses the same code and mute handling as chat recording, but with its own manager and a
        // listener supplied by the caller.
        if (chatPalyAudioManager == null) {
            chatPalyAudioManager = (AudioManager) QDContext.getInstance().getApp().getSystemService(Context.AUDIO_SERVICE);
        }
        MyApplication.getNaviAudioBean().setNeedTemporaryMute(true);
        return QDAudioSourceUtils.Chat.requestAudioFocus(259
                , chatPalyAudioManager, audioFocusChangeListener) == AudioManager.AUDIOFOCUS_GAIN;
    }

    @Override
    public void abandonChatPlayFocus(AudioManager.OnAudioFocusChangeListener audioFocusChangeListener) {
        if (chatPalyAudioManager != null) {
            chatPalyAudioManager.abandonAudioFocus(audioFocusChangeListener);
            MyApplication.getNaviAudioBean().setNeedTemporaryMute(false);
        }
    }
}
