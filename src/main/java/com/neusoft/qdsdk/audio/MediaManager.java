/*
 * Single shared player for chat voice files. playSound reuses one MediaPlayer, and pause, resume,
 * stop and release act on that player.
 */
package com.neusoft.qdsdk.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

// 单例类，播放音频的管理类
public class MediaManager {
    /**
     * Created lazily, under the class lock, on the first getInstance call.
     */
    public static MediaManager instance;
    private MediaPlayer mMediaPlayer = null;
    /**
     * Static flag set by pause and cleared by stop and resume.
     */
    private static boolean isPause;


    public static synchronized MediaManager getInstance() {
        if (instance == null) {
            instance = new MediaManager();
        }
        return instance;
    }

    // 准备播放音频  播放音频文件，重置播放状态
    public void playSound(String chatVoicePath, final ChatPlayListener onCompletionListener) {
        // An existing player is reused after reset(). release() nulls it, so the next call builds
        // a new one.
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onCompletionListener.onCompletion(mp);
            }
        });
        // setDataSource and prepare run synchronously on the caller's thread. An IOException calls
        // onFailed instead of playing, while other exceptions propagate.
        try {
            mMediaPlayer.setDataSource(chatVoicePath);
            mMediaPlayer.prepare();
            mMediaPlayer.start(); // 开始播放
        } catch (IOException e) {
            onCompletionListener.onFailed();
            e.printStackTrace();
        }
    }

    public void pause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            isPause = true;
        }
    }

    public void stop() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            mMediaPlayer.stop();
            isPause = false;
        }
    }


    /**
     * Resumes only after pause() through this class, because isPause is set only there.
     */
    public void resume() {
        if (mMediaPlayer != null && isPause) {
            mMediaPlayer.start();
            isPause = false;
        }
    }


    // 释放资源
    public void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }


}
