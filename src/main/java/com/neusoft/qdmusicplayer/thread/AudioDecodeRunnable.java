/*
 * Worker loop that keeps fetching the current music bean and handling it until the player state
 * becomes IDLE. Each pass shows the bean's information. For a path-based QDMusicBean it then runs
 * initMediaExtractor, decodeAudio and releaseDecode in that order. For any other bean it waits
 * until that bean reports playback ended.
 */
package com.neusoft.qdmusicplayer.thread;

import android.util.Log;

import com.neusoft.qdmusicplayer.QDPlayStateInterface;
import com.neusoft.qdmusicplayer.bean.QDCommonMusicBean;
import com.neusoft.qdmusicplayer.bean.QDMusicBean;
import com.neusoft.qdmusicplayer.state.QDPlayerState;

/**
 * 音频解码 runnable
 */
public class AudioDecodeRunnable implements Runnable {

    private MusicPlayerInterface musicPlayerInterface;
    private QDPlayStateInterface qdPlayStateInterface;

    public AudioDecodeRunnable(MusicPlayerInterface musicPlayerInterface, QDPlayStateInterface qdPlayStateInterface) {
        this.musicPlayerInterface = musicPlayerInterface;
        this.qdPlayStateInterface = qdPlayStateInterface;
    }

    @Override
    public void run() {
        Log.e("QDMusicExecutorService", getClass().getSimpleName() + "==" + Thread.currentThread().getName() + "start");
        // The state is re-read only before each track, so setting IDLE ends the loop only after
        // the current decode or wait returns.
        while (qdPlayStateInterface.getPlayerState() != QDPlayerState.IDLE) { //当播放器状态在释放状态的时候，退出
            Log.e("AudioDecodeRunnable", "qdPlayerState==" + qdPlayStateInterface.getPlayerState());
            //获取音乐信息
            QDCommonMusicBean musicMessage = musicPlayerInterface.getMusicMessage();
            //展示音乐信息
            musicPlayerInterface.showMusicInformation(musicMessage);
            if (musicMessage instanceof QDMusicBean) {
                musicPlayerInterface.initMediaExtractor(musicMessage);
                //解码
                musicPlayerInterface.decodeAudio();
                //释放
                musicPlayerInterface.releaseDecode();
            } else {
                // Polls isPlayEnd every 300 ms; an interrupt ends only this wait, and the outer
                // loop then re-checks the state.
                while (!musicMessage.isPlayEnd()) {
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            }
        }
        Log.e("QDMusicExecutorService", getClass().getSimpleName() + "==" + Thread.currentThread().getName() + "end");
    }
}
