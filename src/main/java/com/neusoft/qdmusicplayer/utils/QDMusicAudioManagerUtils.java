package com.neusoft.qdmusicplayer.utils;

import android.content.Context;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

/**
 * 音频焦点请求工具类
 */
public class QDMusicAudioManagerUtils {

    /**
     * The instance is created at class load, so the null branch in getInstance is only a fallback.
     */
    private static QDMusicAudioManagerUtils qdAudioSourceUtils = new QDMusicAudioManagerUtils();

    public static QDMusicAudioManagerUtils getInstance() {
        if (qdAudioSourceUtils == null) {
            qdAudioSourceUtils = new QDMusicAudioManagerUtils();
        }
        return qdAudioSourceUtils;
    }

    /**
     * 请求音乐音频焦点，焦点变化由调用者的监听处理（为空时由内部的监听处理）
     *
     * @param context 上下文
     * @param listener 焦点变化监听
     * @return 是否获得音频焦点
     */
    public boolean musicRequestAudio(Context context, AudioManager.OnAudioFocusChangeListener listener) {
        AudioManager mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //请求音频焦点
        int result = AudioManager.AUDIOFOCUS_REQUEST_FAILED;
        // Before focus is requested, the system stream and then the suggested stream are each
        // left at their current level, without a sound.
        int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        mAudioManager.adjustStreamVolume(AudioManager.STREAM_SYSTEM, AudioManager.ADJUST_SAME, 0);
        int currentVoice = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        mAudioManager.adjustVolume(AudioManager.ADJUST_SAME, 0);
        // The caller's listener hears focus changes; a null one gets the internal listener.
        AudioManager.OnAudioFocusChangeListener focusListener = listener != null ? listener : onAudioFocusChangeListener;
        // API 26 and above use AudioFocusRequest, with callbacks on QDMusicHandlerUtils' handler.
        // Older devices use the stream-based call with STREAM_MUSIC.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AudioFocusRequest.Builder mAudioBuilder = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN);
            //设置在发生音频请求冲突时的回调
            mAudioBuilder.setOnAudioFocusChangeListener(focusListener, QDMusicHandlerUtils.getHandler());
            result = mAudioManager.requestAudioFocus(mAudioBuilder.build());
        } else {
            //在8.0以前，不需要设置audioattribute
            result = mAudioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        // Returns true only for AUDIOFOCUS_REQUEST_GRANTED, and false for any other result.
        return !(AudioManager.AUDIOFOCUS_REQUEST_GRANTED != result);
    }

    /**
     * Used when the caller passes no listener: focus changes then trigger no action.
     */
    private AudioManager.OnAudioFocusChangeListener onAudioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
        }
    };
}
