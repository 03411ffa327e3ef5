/*
 * Runs push-to-talk voice for a group through one shared instance: microphone audio is encoded to
 * AAC, Base64-encoded and sent over the Netty client, and incoming Base64 frames are decoded into
 * a blocking queue that the AAC decoder drains. Recording is driven by isRecording: the encoder
 * callback encode() sends each frame with flag 0 while the flag is true, and sends one last frame
 * with flag 1 and stops the encoder once it turns false. Playback needs otherRequireMic to create
 * the queue and start the decoder before playSpeak can enqueue frames, and releaseMIC tears both
 * sides down. A static Handler runs the talk timer by feeding itself rising message codes and
 * tells every registered SpeakViewInterface to start, count down or stop.
 */
package com.neusoft.qdsdk.speak;

import android.media.AudioFormat;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;

import com.syritra.pcmaac.AACHelper;
import com.syritra.pcmaac.AacParam;
import com.syritra.pcmaac.AudioDecoder;
import com.syritra.pcmaac.AudioEncoder;
import com.syritra.pcmaac.EncoderCallback;
import com.syritra.pcmaac.FrameRead;
import com.syritra.pcmaac.MyAudioDecoder;
import com.syritra.pcmaac.MyAudioEncoder;
import com.neusoft.qdsdk.bean.dbbean.EnterGroupUserBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.log.SPLog;
import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.netty.NettyCallBack;
import com.neusoft.qdsdk.netty.QDriveNettyClient;
import com.neusoft.qdsdk.netty.po.MicParamPo;
import com.neusoft.qdsdk.netty.vo.UserVo;
import com.neusoft.qdsdk.push.PushMessage;
import com.neusoft.qdsdk.push.PushService;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.QDToastUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

public class Speak implements EncoderCallback {
    private static final String TAG = "SPEAK_TAG";
    public static final int START_SPEAK = 1001;
    public static final int STOP_SPEAK = 1002;
    private static final int CANCEL_SPEAK = 1003;
    private static final int MAX_TIME = 2000 * (1);
    public static final int SPEAK_MIN_TIME = 3000 * (1);

    public static final int GRAY_MIC_START = 3001;
    public static final int GRAY_MIC_FAILED = 3002;
    public static final int GRAY_MIC_END = 3003;

    private List<SpeakViewInterface> speakViewInterfaceList = new ArrayList<>();

    /**
     * Lazily replaces a null list, which setSpeakViewInterfaceList can introduce, so callers that
     * loop over it never get null.
     */
    public List<SpeakViewInterface> getSpeakViewInterfaceList() {
        if (speakViewInterfaceList == null) {
            speakViewInterfaceList = new ArrayList<>();
        }
        return speakViewInterfaceList;
    }

    public void setSpeakViewInterfaceList(List<SpeakViewInterface> speakViewInterfaceList) {
        this.speakViewInterfaceList = speakViewInterfaceList;
    }


    /**
     * Duplicates are not filtered, so a view added twice gets every callback twice.
     */
    public void addSpeakViewInterface(SpeakViewInterface speakViewInterface) {
        if (speakViewInterfaceList == null) {
            speakViewInterfaceList = new ArrayList<>();
        }
        speakViewInterfaceList.add(speakViewInterface);
    }

    /**
     * With a null list, a new empty list is installed and nothing is removed.
     */
    public void removeSpeakViewInterface(SpeakViewInterface speakViewInterface) {
        if (speakViewInterfaceList == null) {
            speakViewInterfaceList = new ArrayList<>();
        } else {
            speakViewInterfaceList.remove(speakViewInterface);
        }
    }

    /**
     * Created eagerly when the class loads; getInstance only rebuilds it if the field was cleared.
     */
    private static Speak speak = new Speak();

    public static Speak getInstance() {
        if (speak == null) {
            speak = new Speak();
        }
        return speak;
    }

    /**
     * True between initAudioRecord and the point where exitSpeak, STOP_SPEAK or the timer clears
     * it; encode() and volumeUpDown branch on it.
     */
    public volatile boolean isRecording;


    /**
     * Set by otherRequireMic and cleared in releaseMIC; playSpeak drops incoming frames while it
     * is false.
     */
    public volatile boolean hasMic;
    // 播放者
    private AudioDecoder audioDecoder;
    private AudioEncoder audioEncoder;
    /**
     * Hand-off between playSpeak, which puts decoded frames in, and the decoder's FrameRead, which
     * takes them out; null means no incoming stream, and frames arriving then are dropped.
     */
    public volatile LinkedBlockingQueue<byte[]> linkedBlockingQueue;

    /**
     * Builds the decoder and the encoder with default parameters without starting either;
     * initAudioRecord sets isRecording to true, so it is put back to false here.
     */
    public void joinTrip() {
        initAudioPlayer();
        initAudioRecord();

        isRecording = false;
    }

    /**
     * Creates the decoder only once; releaseAudioPlayer nulls it so the next call builds a fresh
     * one.
     */
    private void initAudioPlayer() {
        if (audioDecoder == null) {
            audioDecoder = new MyAudioDecoder(new FrameRead() {
                @Override
                public byte[] readFrame() {
                    // The field is copied locally so that a concurrent readFrameEnd or releaseMIC
                    // setting it to null cannot cause a null dereference between the check and
                    // take(), which blocks until a frame arrives.
                    LinkedBlockingQueue<byte[]> queue = linkedBlockingQueue;
                    if (queue == null) {
                        return null;
                    }
                    try {
                        return queue.take();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public AACHelper.AdtsHeader readHeaderFrame() {
                    // The header is parsed from a frame taken off the queue, so that frame is
                    // consumed and not passed to readFrame.
                    if (linkedBlockingQueue == null) {
                        return null;
                    }
                    AACHelper.AdtsHeader adtsHeader = new AACHelper.AdtsHeader();
                    try {
                        AACHelper aacHelper = new AACHelper();
                        aacHelper.readADTSHeader(adtsHeader, linkedBlockingQueue.take());
                        return adtsHeader;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        return null;
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                        return null;
                    }
                }

                @Override
                public void readFrameEnd(String msg) {
                    // Dropping the queue makes later playSpeak calls discard frames until
                    // otherRequireMic creates a new one.
                    linkedBlockingQueue = null;
                }
            });
        }
    }

    /**
     * Overwritten on every initAudioRecord call, so it holds the start of the most recent
     * recording.
     */
    public static long lastStartRecordingTime = 0L;

    /**
     * Separate parameter objects for outgoing and incoming audio, created on first use and then
     * reused.
     */
    private AacParam aacEncoderParam = null;
    private AacParam aacDecoderParam = null;

    /**
     * Default outgoing format; these values match the ones getMicParam advertises.
     */
    private void initAudioRecord() {
        isRecording = true;
        lastStartRecordingTime = System.currentTimeMillis();
        if (aacEncoderParam == null) {
            aacEncoderParam = new AacParam();
        }
        aacEncoderParam.sampleRate = 22050;
        aacEncoderParam.channelCount = 2;
        aacEncoderParam.channelOut = aacEncoderParam.channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        aacEncoderParam.channelIn = aacEncoderParam.channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        aacEncoderParam.freqIndex = 7;
        aacEncoderParam.channelConfig = 2;
        // setEncoderAACParam runs only when the encoder is created, so changing the parameters
        // while an encoder exists does not pass them through this call.
        if (audioEncoder == null) {
            audioEncoder = new MyAudioEncoder(this);
            audioEncoder.setEncoderAACParam(aacEncoderParam);
        }
    }

    /**
     * Same as the default setup, but the format comes from paramPo and the AAC profile is also
     * set; paramPo must not be null.
     */
    private void initAudioRecord(MicParamPo paramPo) {
        isRecording = true;
        lastStartRecordingTime = System.currentTimeMillis();
        if (aacEncoderParam == null) {
            aacEncoderParam = new AacParam();
        }

        aacEncoderParam.sampleRate = paramPo.getSampleRate();
        aacEncoderParam.channelCount = paramPo.getChannelCount();
        aacEncoderParam.channelOut = aacEncoderParam.channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
        aacEncoderParam.channelIn = aacEncoderParam.channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
        aacEncoderParam.freqIndex = paramPo.getFreqIndex();
        aacEncoderParam.channelConfig = paramPo.getChannelConfig();
        aacEncoderParam.aacProfile = paramPo.getAacProfile();
        if (audioEncoder == null) {
            audioEncoder = new MyAudioEncoder(this);
            audioEncoder.setEncoderAACParam(aacEncoderParam);
        }
    }

    /**
     * Prepares recording in the given format and sets isRecording; readlyRecord must be called
     * afterwards to actually start the encoder.
     */
    public void grabMic(final MicParamPo paramPo) {
        initAudioRecord(paramPo);
    }

    /**
     * Stops and drops both the encoder and the decoder, despite the player-only name.
     */
    private void releaseAudioPlayer() {
        if (audioEncoder != null) {
            audioEncoder.stopEncoder();
            audioEncoder = null;
        }
        if (audioDecoder != null) {
            audioDecoder.stopDecoder();
            audioDecoder = null;
        }
    }

    byte[] allbyte;

    /**
     * Accepts one Base64 AAC frame from the network, but only while isSpeaking and hasMic are both
     * true.
     */
    public void playSpeak(String speakData) {
        synchronized (this) {
            if (isSpeaking) {
                SPLog.e("对讲==电话对讲可以正常进行");
                SPLog.e("对讲==电话======synchronized (this)");
                // This takes the same monitor already held by the outer block, so it nests without
                // blocking.
                synchronized (Speak.this) {
                    if (hasMic) {
                        SPLog.e("对讲==电话hasMic=============");
                        byte[] byteAcc = Base64.decode(speakData, Base64.DEFAULT);
                        // If the queue is still null this frame is dropped, but the
                        // otherRequireMic call below creates the queue, so later frames are kept.
                        if (linkedBlockingQueue != null) {
                            try {
                                linkedBlockingQueue.put(byteAcc);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // Each accepted frame calls otherRequireMic again with the current speaker
                        // id and name, which reconfigures and restarts the decoder and re-posts
                        // the listen view.
                        UserVo userVo = new UserVo();
                        userVo.setNickname(speakName);
                        userVo.setUserId(speakId);
                        Log.e("群成员抢麦回调", "===playSpeak");
                        otherRequireMic(userVo);
                    } else {
                        SPLog.e("对讲==电话==!hasMic");
                    }
                }

            } else {
                // When nobody is speaking, the views are dismissed on the main handler instead.
                HandlerUtils.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        disMissSpeakView();
                    }
                });

            }

        }
    }

    /**
     * True when at least one registered view reports that its listen message is showing.
     */
    public boolean isListenShow() {
        boolean isShow = false;
        for (int i = 0; i < Speak.getInstance().getSpeakViewInterfaceList().size(); i++) {
            if (Speak.getInstance().getSpeakViewInterfaceList().get(i).isListenShow()) {
                isShow = true;
            }
        }
        return isShow;
    }

    /**
     * Concatenates two arrays, for example 3 bytes plus 2 bytes gives 5 bytes with bt2 starting at
     * index 3; null input throws NullPointerException.
     */
    public static byte[] byteMerger(byte[] bt1, byte[] bt2) {
        byte[] bt3 = new byte[bt1.length + bt2.length];

        System.arraycopy(bt1, 0, bt3, 0, bt1.length);

        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);

        return bt3;
    }

    public static volatile int writeInt = 0;

    /**
     * Prepares playback of another member's speech: it marks the mic as taken, requests audio
     * focus, makes sure a decoder and queue exist, configures and starts the decoder, then shows
     * the speaker on the main thread.
     */
    public synchronized void otherRequireMic(final UserVo myUserVo) {
        SPLog.e("小康语音焦点otherRequireMic====定位错误位置");
        SPLog.e("otherRequireMic===userVo.UserID===" + myUserVo.getUserId());
        hasMic = true;
        boolean isSuccess = SpeakUtils.getInstance().getAudioFocusInterface().requestAudioFocus();
        initAudioPlayer();
        SPLog.e("小康语音焦点otherRequireMic====听别人获取" + isSuccess);
        // An existing queue is kept, so frames already waiting are not lost.
        if (linkedBlockingQueue == null) {
            linkedBlockingQueue = new LinkedBlockingQueue<>();
        }

        if (aacDecoderParam == null) {
            aacDecoderParam = new AacParam();
        }
        // The decoder uses the speaker's own mic parameters when present, otherwise the same
        // defaults used for recording.
        MicParamPo paramPo = myUserVo.getMicParam();
        if (paramPo != null) {
            paramPo = myUserVo.getMicParam();
            aacDecoderParam.sampleRate = paramPo.getSampleRate();
            aacDecoderParam.channelCount = paramPo.getChannelCount();
            aacDecoderParam.channelOut = aacDecoderParam.channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            aacDecoderParam.channelIn = aacDecoderParam.channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
            aacDecoderParam.freqIndex = paramPo.getFreqIndex();
            aacDecoderParam.channelConfig = paramPo.getChannelConfig();
        } else {
            aacDecoderParam.sampleRate = 22050;
            aacDecoderParam.channelCount = 2;
            aacDecoderParam.channelOut = aacDecoderParam.channelCount == 1 ? AudioFormat.CHANNEL_OUT_MONO : AudioFormat.CHANNEL_OUT_STEREO;
            aacDecoderParam.channelIn = aacDecoderParam.channelCount == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO;
            aacDecoderParam.freqIndex = 7;
            aacDecoderParam.channelConfig = 2;
        }
        // startDecoder is called on every invocation, including the repeated ones from playSpeak.
        if (audioDecoder != null) {
            // 配置AAC解码器
            audioDecoder.setAACParamDecoder(aacDecoderParam);
            audioDecoder.startDecoder();
        }
        // Fills in the avatar fields from the cached group member, if one is found, before the
        // views read the UserVo.
        EnterGroupUserBean enterGroupUserBean = CaCheUtils.Group.getEnterGroupUser(myUserVo.getUserId());
        if (enterGroupUserBean != null) {
            myUserVo.setUserIcon(enterGroupUserBean.getUserIcon());
            myUserVo.setHeadPortraitNum(enterGroupUserBean.getHeadPortraitNum());
        }
        // View callbacks are posted to the main handler because this method can run on a network
        // thread.
        HandlerUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                SPLog.e("创建====otherRequireMic");
                for (int i = 0; i < Speak.getInstance().getSpeakViewInterfaceList().size(); i++) {
                    Speak.getInstance().getSpeakViewInterfaceList().get(i).showListenMessage(myUserVo);
                }
            }
        });

    }

    /**
     * Shows the speaker in every view without touching the audio state.
     */
    public void onlyShowSpeak(final UserVo userVo) {
        HandlerUtils.getHandler().post(new Runnable() {
            @Override
            public void run() {
                SPLog.e("创建======onlyShowSpeak");
                for (int i = 0; i < Speak.getInstance().getSpeakViewInterfaceList().size(); i++) {
                    Speak.getInstance().getSpeakViewInterfaceList().get(i).showListenMessage(userVo);
                }
            }
        });
    }


    /**
     * Ends a talk session: it clears the static speaking state and push buffers, then stops the
     * codecs, drops the queue, clears hasMic, releases audio focus and hides the views.
     */
    public void releaseMIC() {
        PushService.LAST_SPEAK_TIME = 0;
        isSpeaking = false;
        Speak.speak_type = 0;
        PushMessage.speakBuffList = new ArrayList<>();
        PushMessage.speakCacheBuffPos = 0;
        SPLog.e("releaseMIC");
        // When frames are still queued, the teardown is deferred by 100 ms on the main handler, so
        // the decoder can keep reading them in the meantime.
        if (linkedBlockingQueue != null && linkedBlockingQueue.size() > 0) {
            HandlerUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    releaseAudioPlayer();
                    linkedBlockingQueue = null;
                    hasMic = false;
                    SpeakUtils.getInstance().getAudioFocusInterface().abandonAudioFocus();
                    SPLog.e("========释放播放资源========");
                    disMissSpeakView();
                    disMissListenMsgView();
                }
            }, 100);
        } else {
            // With nothing queued, the audio is released right away on the calling thread and only
            // the view updates are posted.
            releaseAudioPlayer();
            linkedBlockingQueue = null;
            hasMic = false;
            SpeakUtils.getInstance().getAudioFocusInterface().abandonAudioFocus();
            SPLog.e("释放播放资源====11====释放播放资源========");
            HandlerUtils.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    disMissSpeakView();
                    disMissListenMsgView();
                }
            });
        }

    }

    @Override
    public void encodePrepare() {

    }

    /**
     * Called for each encoded AAC frame; the branch decides whether the frame is an ordinary one
     * (flag 0) or the final one (flag 1).
     */
    @Override
    public void encode(byte[] buff) {
        SPLog.e("回调录音消息====encode");
        // The first frame encoded after isRecording turns false is sent as the final frame, and
        // the encoder is then stopped and nulled, so later frames from this session are not sent
        // by this path.
        if (!isRecording) {
            SPLog.e("Speak==Recording====发送结束   isRecording = false");
            String s = Base64.encodeToString(buff, Base64.DEFAULT);
            SPLog.e("发送结束===" + s.length());
            QDriveNettyClient.getInstance().sendTalkingMessage(UserUtils.getInstance().getGroupId(), s, 1);
            if (audioEncoder != null) {
                audioEncoder.stopEncoder();
                audioEncoder = null;
            }

        } else if (isRecording) {
            // Ordinary frames are sent with a callback whose success and failure handlers do
            // nothing.
            SPLog.e("Speak==Recording===发送未结束   isRecording = true");
            String s = Base64.encodeToString(buff, Base64.DEFAULT);

            SPLog.e("发送消息长度===" + s.length());
            QDriveNettyClient.getInstance().sendTalkingMessage(UserUtils.getInstance().getGroupId(), s, 0, new NettyCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean actionCallBackBean) {

                }

                @Override
                public void onFailure(int what, String msg) {

                }
            });
        }
    }


    /**
     * Writes the bytes to a file at the given path under external storage; exceptions are printed
     * and swallowed, and both streams are closed in finally.
     */
    private void createFileWithByte(byte[] bytes, String path) {
        BufferedOutputStream bufferOut = null;
        FileOutputStream out = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            if (!file.exists()) {
                file.delete();
            }
            //重新创建文件
            file.createNewFile();

            //创建FileOutputStream对象
            out = new FileOutputStream(file);
            //创建BufferedOutputStream对象
            bufferOut = new BufferedOutputStream(out);
            //将字节数组写入到刚创建的文件中
            bufferOut.write(bytes);
            bufferOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    //关闭创建的文件
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bufferOut != null) {
                try {
                    bufferOut.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * When the encoder reports its end, the whole session is released, including playback.
     */
    @Override
    public void encodeEnd() {
        SPLog.e("录音结束===encodeEnd");
        SPLog.e("查看消去bug===555555555555555555555");
        releaseMIC();

    }


    /**
     * Starts the encoder only if recording has been prepared; an IllegalStateException from the
     * start is reported to the user as a missing recording permission.
     */
    public void readlyRecord() {
        if (isRecording) {
            try {
                if (audioEncoder != null)
                    audioEncoder.startEncoder();
            } catch (IllegalStateException e) {
                QDToastUtils.showToast("没有录音权限!");
            }
        }
    }

    /**
     * Quietest and loudest shifted levels seen so far; -1 means not yet set, and nothing shown
     * resets them, so levels are relative to all earlier samples.
     */
    private int max = -1;
    private int min = -1;

    /**
     * 根据分贝值更新音量等级(0-4)
     *
     * @param db 分贝值
     */
    @Override
    public void volumeUpDown(int db) {
        if (!isRecording) {
            SPLog.e("onRecord 1");
            return;
        }
        // Shifting by 100 makes typical negative dB readings non-negative; anything still below 0
        // is ignored.
        db = db + 100;
        if (db < 0) {
            return;
        }
        if (max == -1) {
            max = db;
        }
        if (min == -1) {
            min = db;
        }
        max = Math.max(max, db);
        min = Math.min(min, db);
        try {
            // The level scales db between min and max onto 0 to 4, for example min 40, max 80 and
            // db 60 gives 20 * 4 / 40 = 2; when max equals min the divisor is max, which gives 0,
            // or an ArithmeticException (caught below) when both are 0.
            int iiii = (db - min) * 4 / (max > min ? (max - min) : max);
            SPLog.e("volumeUpDown=====max==" + max + "min==" + min);
            for (int i = 0; i < Speak.getInstance().getSpeakViewInterfaceList().size(); i++) {
                // Caps the level at 4 before each view is updated.
                if (iiii > 4) {
                    iiii = 4;
                }
                Speak.getInstance().getSpeakViewInterfaceList().get(i).updateVolumeLevel(iiii);
            }
        } catch (ArithmeticException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTimeUp(int time) {
        ChatLog.e("onTimeUp:" + time);
    }


    /**
     * Identify the current remote speaker; playSpeak copies them into the UserVo it passes to
     * otherRequireMic.
     */
    public static int speakId = 0;

    public static String speakName = "";

    /**
     * Gates playSpeak and the dismiss methods; releaseMIC clears it.
     */
    public static boolean isSpeaking = false;

    /**
     * Stops recording and sends an empty message with flag 1; the encode() callback then sends the
     * next encoded frame as a final frame too.
     */
    public void exitSpeak() {
        if (isRecording) {
            isRecording = false;
            QDriveNettyClient.getInstance().sendTalkingMessage(UserUtils.getInstance().getGroupId(), "", 1);
        }
    }

    /**
     * Forwards the exit to every view; a NullPointerException from a view is caught so the loop
     * does not throw.
     */
    public void exitGroup(String groupID) {
        try {
            for (int i = 0; i < Speak.getInstance().getSpeakViewInterfaceList().size(); i++) {
                Speak.getInstance().getSpeakViewInterfaceList().get(i).exitGroup(groupID);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always runs disMissListenMsgView first, which has its own isSpeaking check, then stops any
     * speak view that is showing, but only while nobody is speaking.
     */
    public void disMissSpeakView() {
        disMissListenMsgView();
        if (!isSpeaking) {
            for (int i = 0; i < getInstance().getSpeakViewInterfaceList().size(); i++) {
                if (getInstance().getSpeakViewInterfaceList().get(i).isSpeakShow()) {
                    getInstance().getSpeakViewInterfaceList().get(i).handlerStopSpeak();
                    SPLog.e("disMissSpeakView=====handlerStopSpeak");
                }
            }
        }


    }

    /**
     * Hides listen messages only while isSpeaking is false, so an active remote speaker stays
     * visible.
     */
    public void disMissListenMsgView() {
        if (!isSpeaking) {
            for (int i = 0; i < getInstance().getSpeakViewInterfaceList().size(); i++) {
                if (getInstance().getSpeakViewInterfaceList().get(i).isListenShow()) {
                    getInstance().getSpeakViewInterfaceList().get(i).hideListenMsg();
                    SPLog.e("disMissListenMsgView=====hideListenMsg");
                }
            }
        }

    }

    /**
     * Elapsed talk time in steps of 100; runSpeakRunnable adds 100 roughly every second, so
     * MAX_TIME (2000) is reached after about 20 ticks.
     */
    public static int msgWhat = 0;

    /**
     * Uses the default constructor, so it is bound to the Looper of the thread that initializes
     * the class, and all timer logic runs on that thread.
     */
    public static Handler speakHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message except the gray-mic status codes overwrites msgWhat with its own code.
            // START_SPEAK and STOP_SPEAK set it back to 0.
            if (msg.what < GRAY_MIC_START || msg.what > GRAY_MIC_END) {
                msgWhat = msg.what;
            }
            switch (msg.what) {

                // A cancel is handled as a normal stop.
                case CANCEL_SPEAK:
                    SPLog.e("CANCEL_SPEAK");
                    speakHandler.sendEmptyMessage(STOP_SPEAK);
                    break;
                // The first tick is scheduled 1000 ms after the views switch to the speaking
                // state.
                case START_SPEAK:
                    for (int i = 0; i < getInstance().getSpeakViewInterfaceList().size(); i++) {
                        getInstance().getSpeakViewInterfaceList().get(i).handlerStartSpeak();
                        SPLog.e("点击对讲机按钮停止说话");
                    }
                    msgWhat = 0;
                    speakHandler.postDelayed(runSpeakRunnable, 1000);
                    break;
                // Removing the pending runnable ends the timer chain; clearing isRecording makes
                // the next encoded frame be sent as the final one.
                case STOP_SPEAK:
                    SPLog.e("STOP_SPEAK");
                    speakHandler.removeCallbacks(runSpeakRunnable);
                    Speak.enoughMinTime = false;
                    getInstance().isRecording = false;
                    msgWhat = 0;
                    for (int i = 0; i < Speak.getInstance().getSpeakViewInterfaceList().size(); i++) {
                        Speak.getInstance().getSpeakViewInterfaceList().get(i).handlerStopSpeak();
                        SPLog.e("handlerStopSpeak");
                    }
                    break;
                case GRAY_MIC_START:
                    for (int i = 0; i < Speak.getInstance().getSpeakViewInterfaceList().size(); i++) {
                        Speak.getInstance().getSpeakViewInterfaceList().get(i).grayMicStart();
                        SPLog.e("GRAY_MIC_START");
                    }
                    break;
                case GRAY_MIC_FAILED:
                    for (int i = 0; i < Speak.getInstance().getSpeakViewInterfaceList().size(); i++) {
                        Speak.getInstance().getSpeakViewInterfaceList().get(i).grayMicFailed(String.valueOf(msg.obj));
                        SPLog.e("GRAY_MIC_FAILED");
                    }
                    break;
                case GRAY_MIC_END:
                    for (int i = 0; i < Speak.getInstance().getSpeakViewInterfaceList().size(); i++) {
                        Speak.getInstance().getSpeakViewInterfaceList().get(i).grayMicEnd();
                        SPLog.e("GRAY_MIC_END");
                    }
                    break;
                // Reached when the timer sends 2000, which forces a stop.
                case MAX_TIME:
                    SPLog.e("MAX_TIME");
                    speakHandler.sendEmptyMessage(STOP_SPEAK);
                    break;
                // 最后几秒显示倒计时
                case 1400:
                case 1500:
                case 1600:
                case 1700:
                case 1800:
                case 1900:
                    SPLog.e("==speakHandler===" + msgWhat);
                    // The remaining count shown, for example msgWhat 1400 gives (2000 - 1400) /
                    // 100 - 1 = 5 and 1900 gives 0.
                    int time = (MAX_TIME - msgWhat) / 100 - 1;
                    SPLog.e("==speakHandler===time" + time);
                    for (int i = 0; i < getInstance().getSpeakViewInterfaceList().size(); i++) {
                        getInstance().getSpeakViewInterfaceList().get(i).handlerCountdownSpeak(time);
                        SPLog.e("handlerMaxSpeak");
                    }
                    // The timer continues only while recording; otherwise the chain stops here and
                    // the counter is reset.
                    if (getInstance().isRecording) {
                        speakHandler.postDelayed(runSpeakRunnable, 1000);
                    } else {
                        Speak.enoughMinTime = false;
                        msgWhat = 0;
                    }
                    break;
                // Handles the other timer ticks (100 to 1300), which only reschedule; a code of
                // MAX_TIME or more landing here stops recording and resets the counter.
                default:
                    SPLog.e("==default===" + msgWhat);
                    if (msgWhat < MAX_TIME) {
                        if (getInstance().isRecording) {
                            speakHandler.postDelayed(runSpeakRunnable, 1000);
                        } else {
                            Speak.enoughMinTime = false;
                            msgWhat = 0;
                        }
                    } else {
                        Speak.enoughMinTime = false;
                        msgWhat = 0;
                        getInstance().isRecording = false;
                    }
                    break;
            }

        }
    };

    /**
     * One timer tick: it adds 100 to msgWhat and sends that value as the message code, which the
     * handler then stores back into msgWhat.
     */
    private static Runnable runSpeakRunnable = new Runnable() {
        @Override
        public void run() {
            msgWhat += 100;
            speakHandler.sendEmptyMessage(msgWhat);
            SPLog.e("语音时间=====" + msgWhat);
        }
    };


    /**
     * Cleared together with the other session state in releaseMIC.
     */
    public static volatile int speak_type = 0;
    public static boolean enoughMinTime = false;
    /**
     * Sends code 100001 to the shared HandlerUtils handler, not to speakHandler.
     */
    public Runnable minSpeakRunnable = new Runnable() {

        @Override
        public void run() {
            HandlerUtils.getHandler().sendEmptyMessage(100001);
        }
    };

    public static final MicParamPo micParamPo = new MicParamPo();

    /**
     * 获取MIC参数
     */
    public static MicParamPo getMicParam() {
        // Refills the single shared instance on every call, so all callers get the same object
        // with these default values.
        micParamPo.setSampleRate(22050);
        micParamPo.setMimeType(MediaFormat.MIMETYPE_AUDIO_AAC);
        micParamPo.setChannelCount(2);
        micParamPo.setFreqIndex(7);
        micParamPo.setAacProfile(MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        micParamPo.setChannelConfig(2);
        return micParamPo;
    }

}
