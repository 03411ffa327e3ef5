/*
 * Public facade that forwards every call to one MediaPlayer created in its constructor and adds no
 * state or checks of its own.
 */
package com.neusoft.qdmusicplayer;

import android.content.Context;

import com.neusoft.qdmusicplayer.bean.MusicPlayListBean;
import com.neusoft.qdmusicplayer.bean.QDCommonMusicBean;
import com.neusoft.qdmusicplayer.playlistener.QDOnAudioFrameListener;
import com.neusoft.qdmusicplayer.playlistener.QDOnCompletionListener;
import com.neusoft.qdmusicplayer.playlistener.QDOnErrorListener;
import com.neusoft.qdmusicplayer.playlistener.QDOnPreparedListener;
import com.neusoft.qdmusicplayer.playlistener.QDOnSeekCompleteListener;
import com.neusoft.qdmusicplayer.state.QDPlayerState;
import com.neusoft.qdmusicplayer.state.QDVoicePlayType;

import java.util.List;

/**
 * QDMusic 播放器
 */
public class QDMusicPlayer {

    private static final String TAG = "QDMusicPlayer";
    //音乐播放器
    private MediaPlayer mediaPlayer;
    private Context mContext;

    /**
     * Each instance owns its own MediaPlayer, which starts DESTROYED, in list loop and local play
     * mode.
     */
    public QDMusicPlayer(Context context) {
        mContext = context;
        mediaPlayer = new MediaPlayer(mContext);
    }

    /**
     * 播放音频流
     *
     * @param chunk  音频数据
     * @param offset 数据偏移
     * @param size   数据大小
     */
    public void playAudioTrack(byte[] chunk, int offset, int size) {
        // Needs the player's output track, which exists only while playback is running.
        mediaPlayer.playAudioTrack(chunk, offset, size);
    }

    /**
     * 开始音乐播放
     */
    public void play() {
        // Throws NullPointerException on an empty list. It starts the worker threads from a
        // stopped state and resumes from a pause.
        mediaPlayer.play();
    }

    /**
     * 播放下一首音乐
     */
    public void next() {
        // Sets NEXT_MUSIC; the next entry is then chosen by the loop type.
        mediaPlayer.next();
    }

    /**
     * 播放上一首音乐
     */
    public void previous() {
        // In the list loop the track before plays, wrapping to the last; the other loop types
        // choose as next() does.
        mediaPlayer.previous();
    }

    /**
     * 获取当前音频播放进度
     *
     * @return float 值
     */
    public float getCurrentPosition() {
        // Refreshed only while a seek listener is set, at most about once per second.
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * 添加音频到音频列表
     *
     * @param list
     * @param <T>
     */
    public <T extends QDCommonMusicBean> void addPlayList(List<T> list) {
        // New entries go in front of the current list and the position becomes 0; the playing
        // track is not switched.
        mediaPlayer.addPlayList(list);
    }

    public <T extends QDCommonMusicBean> void replacePlayList(List<T> list) {
        // Replaces the list and selects position 0 without switching the playing track, unless the
        // new list is empty.
        mediaPlayer.replacePlayList(list);
    }

    public <T extends QDCommonMusicBean> void addPlayList(List<T> list,int position) {
        // position counts in the combined list, with the new entries first.
        mediaPlayer.addPlayList(list,position);
    }

    public <T extends QDCommonMusicBean> void replacePlayList(List<T> list,int position) {
        mediaPlayer.replacePlayList(list,position);
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Queued audio is kept and plays on when play() is called again.
        mediaPlayer.pause();
    }

    /**
     * 停止播放
     */
    public void stop() {
        // Ends both worker loops and releases the output track; play() can start them again.
        mediaPlayer.stop();
    }

    /**
     * 获得 音乐播放列表
     *
     * @return
     */
    public MusicPlayListBean getMusicPlayListBean() {
        // The live bean, so changes made to it reach the player.
        return mediaPlayer.getMusicPlayListBean();
    }

    /**
     * 设置音乐帧监听
     *
     * @param onAudioFrameListener
     */
    public void setOnAudioFrameListener(QDOnAudioFrameListener onAudioFrameListener) {
        // Called on the playback thread for each chunk, with the sample rate and channel count.
        mediaPlayer.setOnAudioFrameListener(onAudioFrameListener);
    }

    /**
     * 设置音乐播放完毕监听
     *
     * @param onCompletionListener
     */
    public void setOnCompletionListener(QDOnCompletionListener onCompletionListener) {
        mediaPlayer.setOnCompletionListener(onCompletionListener);
    }

    /**
     * 设置音乐播放错误监听
     *
     * @param onErrorListener
     */
    public void setOnErrorListener(QDOnErrorListener onErrorListener) {
        mediaPlayer.setOnErrorListener(onErrorListener);
    }

    /**
     * 设置音乐播放准备监听
     *
     * @param onPreparedListener
     */
    public void setOnPreparedListener(QDOnPreparedListener onPreparedListener) {
        // Callbacks are posted through the QDMusicHandlerUtils handler.
        mediaPlayer.setOnPreparedListener(onPreparedListener);
    }

    /**
     * 设置音乐播放进度监听
     *
     * @param onSeekCompleteListener
     */
    public void setOnSeekCompleteListener(QDOnSeekCompleteListener onSeekCompleteListener) {
        // Receives throttled playback progress and cache progress, both posted through the
        // handler.
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
    }

    /**
     * 获得音乐播放状态
     *
     * @return QDPlayerState
     */
    public QDPlayerState getPlayerState() {
        return mediaPlayer.getPlayerState();
    }

    /**
     * 设置声音播放方式
     *
     * @param voicePlayType QDVoicePlayType
     */
    public void setVoicePlayType(QDVoicePlayType voicePlayType) {
        // Only LOCAL_PLAY sends audio to the output track; other types leave output to the frame
        // listener.
        mediaPlayer.setVoicePlayType(voicePlayType);
    }


    /**
     * 获得声音播放方式QDVoicePlayType
     *
     * @return QDVoicePlayType
     */
    public QDVoicePlayType getVoicePlayType() {
        return mediaPlayer.getVoicePlayType();
    }
}
