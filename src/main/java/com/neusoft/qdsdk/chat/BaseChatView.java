/*
 * Runs a tap-to-start, tap-to-stop voice recording built on AudioRecorder and reports progress
 * through a ChatViewInterface. Starting launches a background thread that, every 100 ms, adds 0.1
 * s to the elapsed time, samples the amplitude and posts to a Handler. The Handler turns those
 * values into a volume level, shows a countdown in the last ten seconds and stops the recording at
 * 60 s. That thread and the Handler share recordState, recodeTime, voiceValue and isCanceled.
 * setChatViewInterface must be called before recording starts.
 */
package com.neusoft.qdsdk.chat;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.neusoft.qdsdk.audio.AudioRecorder;
import com.neusoft.qdsdk.utils.ChatUtils;
import com.neusoft.qdsdk.utils.DoubleCheckUtils;

public class BaseChatView implements AudioRecorder.StopRecord {
    /**
     * Both states live in recordState; the background loop runs only while it is RECORD_ON.
     */
    private static final int RECORD_OFF = 0; // 不在录音
    public static final int RECORD_ON = 1; // 正在录音
    private static final int MAX_RECORD_TIME = 60;
    private static final int MIN_RECORD_TIME = 1;
    private int recordState;
    /**
     * Elapsed seconds of the current recording. The ticker thread advances it and the Handler
     * reads it.
     */
    private float recodeTime;
    private double voiceValue;
    private Thread mRecordThread;
    private AudioRecorder mAudioRecorder;
    /**
     * Becomes true only through stopRecorder(true); while it is true, the ticker skips sampling
     * and posting.
     */
    private boolean isCanceled;

    /**
     * The recorder calls this when it stops by itself; passing true discards the recording and
     * deletes its file.
     */
    @Override
    public void stopRecord() {
        stopRecorder(true);
    }

    public BaseChatView(int maxRecordTime) {
        recordState = RECORD_OFF;
        recodeTime = 0.0f;
        voiceValue = 0.0;
        isCanceled = false;
        mAudioRecorder = new AudioRecorder(maxRecordTime);
        mAudioRecorder.setStopRecord(this);
    }
    private ChatViewInterface chatViewInterface;
    /**
     * Also hands the interface to the recorder. clickRecordView and the Handler call it with no
     * null check.
     */
    public void setChatViewInterface(ChatViewInterface chatViewInterface){
        this.chatViewInterface=chatViewInterface;
        mAudioRecorder.setChatViewInterface(chatViewInterface);
    }
    public int getRecordState() {
        return recordState;
    }

    @SuppressLint("HandlerLeak")
    private Handler recordHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (voiceValue < 5000.0) {
                chatViewInterface.updateChatVol(0);
            } else if (voiceValue > 5000.0 && voiceValue < 10000.0) {
                chatViewInterface.updateChatVol(1);
            } else if (voiceValue > 10000.0 && voiceValue < 15000.0) {
                chatViewInterface.updateChatVol(2);
            } else if (voiceValue > 15000.0 && voiceValue < 20000.0) {
                chatViewInterface.updateChatVol(3);
            } else if (voiceValue > 20000.0) {
                chatViewInterface.updateChatVol(4);
            }
            // 录音到达时间显示，录音时间为60秒
            if(recodeTime<MAX_RECORD_TIME  && recodeTime >= (MAX_RECORD_TIME-10)){
                chatViewInterface.setContentText("还可以说"+((int)(MAX_RECORD_TIME-recodeTime) + 1)+"秒");
            }
            // 录到最大时间自动结束
            if (recordState == RECORD_ON && recodeTime >= MAX_RECORD_TIME) {
                recordState = RECORD_OFF;
                mAudioRecorder.stop();
                voiceValue = 0.0;
                stopThread();
                mAudioRecorder.saveDB(mAudioRecorder.getFilePath(), recodeTime);
                chatViewInterface.stopChat();
                isCanceled = false;

                recodeTime = 0.0f;
            }
        }

    };
    /**
     * Tenths are summed in a float, so the elapsed time is approximate. An interrupt during sleep
     * is only logged, and the loop ends at its next state check.
     */
    private Runnable recordThread = new Runnable() {
        @Override
        public void run() {
            recodeTime = 0.0f;
            while (recordState == RECORD_ON) {
                try {
                    Thread.sleep(100);
                    recodeTime += 0.1;
                    if (!isCanceled) {
                        voiceValue = mAudioRecorder.getAmplitude();
                        recordHandler.sendEmptyMessage(1);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private void callRecordTimeThread() {
        mRecordThread = new Thread(recordThread);
        mRecordThread.start();
    }

    /**
     * Toggles recording: the first tap starts and the next tap saves. recordState must be
     * RECORD_ON before the ticker starts, or its loop exits at once. If starting throws,
     * everything is rolled back: the recorder is stopped, its file deleted and the state reset.
     */
    public void clickRecordView() {
        if (DoubleCheckUtils.isDoubleClick()) {
            return;
        }
        if (recordState != RECORD_ON) {
            try {
                if (null != mAudioRecorder) {
                    chatViewInterface.startChat();
                    mAudioRecorder.ready();
                    recordState = RECORD_ON;
                    mAudioRecorder.start();
                    callRecordTimeThread();
                }
            }catch (Exception e){
                if (mAudioRecorder!=null){
                    mAudioRecorder.stop();
                    mAudioRecorder.deleteOldFile();
                }
                stopThread();
                chatViewInterface.stopChat();
                voiceValue = 0.0;
                isCanceled = false;
                recordState = RECORD_OFF;
            }
        } else if (recordState == RECORD_ON) {
            stopRecorder(false);
        }

    }
    /**
     * The interrupt only cuts the sleep short; the thread ends because callers have already set
     * RECORD_OFF.
     */
    private void stopThread(){
        if (mRecordThread != null) {
            mRecordThread.interrupt();
        }
    }
    /**
     * Does nothing unless recording. Passing true discards the file. Passing false keeps it only
     * after at least one second: at 0.7 s it is reported as too short and deleted, while at 3.2 s
     * it is saved with that duration.
     */
    public void stopRecorder(boolean isCanceled) {
        if (recordState == RECORD_ON) {
            this.isCanceled = isCanceled;
            recordState = RECORD_OFF;
            mAudioRecorder.stop();
            stopThread();
            voiceValue = 0.0;
            if (this.isCanceled) {
                recodeTime = 0.0f;
                mAudioRecorder.deleteOldFile();
            } else if (recodeTime < MIN_RECORD_TIME) {
                chatViewInterface.chatViewFailed("时间太短  录音失败");
                mAudioRecorder.deleteOldFile();
                recodeTime = 0.0f;
            } else {
                mAudioRecorder.saveDB(mAudioRecorder.getFilePath(), recodeTime);
                recodeTime = 0.0f;
            }
            chatViewInterface.stopChat();
            this.isCanceled = false;
        }
    }
    public void stopPlayChat(){
        ChatUtils.stopChat();
    }
}
