/*
 * Records voice messages for one friend into a 3GP/AAC file and stores them in the chat database.
 * A caller runs ready() to pick a new UUID file name and configure a fresh MediaRecorder, then
 * calls start() and stop(), which also toggle a temporary mute and request or abandon chat-record
 * audio focus through SpeakUtils. fileName is shared state: getFilePath, deleteOldFile and saveDB
 * all act on the file from the latest ready(). Losing audio focus stops recording and notifies the
 * optional listeners. saveDB reads the file back, inserts a TalkBean and a Base64 ChatFileBean,
 * and posts the TalkBean on EventBus.
 */
package com.neusoft.qdsdk.audio;

import android.media.AudioManager;
import android.media.MediaRecorder;
import android.util.Base64;
import android.util.Log;

import com.neusoft.qdsdk.bean.dbbean.ChatFileBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.chat.ChatViewInterface;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.log.NTLog;
import com.neusoft.qdsdk.speak.SpeakUtils;
import com.neusoft.qdsdk.utils.ChatUtils;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.FileUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

/**
 * 录音
 */
public class AudioRecorder implements RecordStrategy {


    /**
     * Null before the first ready() and again after stop(). start() uses it without a null check,
     * so ready() must come before start().
     */
    private MediaRecorder recorder;
    /**
     * UUID-based name chosen in ready(). getFilePath, deleteOldFile and saveDB resolve it through
     * ChatUtils.getVoicePath, so they all refer to the latest recording.
     */
    private String fileName;
    // 是否正在录音
    private boolean isRecording = false;
    private int friend_id;
    private ChatViewInterface chatViewInterface;


    public AudioRecorder(int friend_id) {
        this.friend_id = friend_id;
    }

    public void setStopRecord(StopRecord stopRecord) {
        this.stopRecord = stopRecord;
    }

    private StopRecord stopRecord;

    public interface StopRecord {
        void stopRecord();
    }

    public void setChatViewInterface(ChatViewInterface chatViewInterface) {
        this.chatViewInterface = chatViewInterface;
    }


    @Override
    public void ready() {
        // Releases any recorder left from an earlier ready() that was never stopped, so each call
        // starts from a fresh MediaRecorder.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        // The chat directory must exist before the recorder writes a file inside it; the result is
        // only logged.
        boolean b = FileUtils.createOrExistsDir(ChatUtils.CHAT_PATH);
        ChatLog.e("CHAT_PATH===" + ChatUtils.CHAT_PATH);
        ChatLog.e("createOrExistsDir===" + b);

        fileName = ChatUtils.getUUID();
        recorder = new MediaRecorder();
        recorder.setOutputFile(ChatUtils.getVoicePath(fileName));
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder requires the output format to be set before the audio encoder.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
    }

    @Override
    public void start() {
        // The flag keeps a second start() from preparing the same recorder again.
        if (!isRecording) {
            try {
                recorder.prepare();
                recorder.start();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            isRecording = true;
            // Playback is muted, and record focus is requested with the shared listener so that a
            // later focus loss can stop this recording.
            UserUtils.setTemporaryMute(true);
            SpeakUtils.getInstance().getAudioFocusInterface().requestChatRecordFocus(audioFocusChangeListener);
        }
    }

    @Override
    public void stop() {
        if (isRecording) {
            if (recorder != null) {
                try {
                    // Listeners are cleared before stopping. If stop() throws
                    // IllegalStateException, the recorder is released and replaced so the release
                    // below still has an object to release; other exceptions are only logged.
                    recorder.setOnErrorListener(null);
                    recorder.setOnInfoListener(null);
                    recorder.setPreviewDisplay(null);
                    recorder.stop();
                } catch (IllegalStateException e) {
                    recorder.release();
                    recorder = new MediaRecorder();
                } catch (RuntimeException e) {
                    Log.i("Exception", Log.getStackTraceString(e));
                } catch (Exception e) {
                    Log.i("Exception", Log.getStackTraceString(e));
                }
                // The recorder is discarded after stopping, so ready() has to run again before the
                // next start().
                recorder.release();
                recorder = null;
            }
            isRecording = false;
            UserUtils.setTemporaryMute(false);
            SpeakUtils.getInstance().getAudioFocusInterface().abandonChatRecordFocus(audioFocusChangeListener);
        }
    }

    /**
     * 删除旧文件
     */
    public void deleteOldFile() {
        File file = new File(ChatUtils.getVoicePath(fileName));
        // Removes the file right away.
        file.delete();
    }

    @Override
    public double getAmplitude() {
        // Returns 0 when not recording or when the recorder throws. Otherwise it returns the peak
        // since the previous call, 0 to 32767 per RecordStrategy.
        int level = 0;
        try {
            if (!isRecording) {
                return 0;
            }
            level = recorder.getMaxAmplitude();
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return level;
    }

    @Override
    public String getFilePath() {

        return ChatUtils.getVoicePath(fileName);
    }


    @Override
    public void saveDB(String filePath, float time) {
        ChatLog.e("saveDB===================");
        // An unreadable file gives null bytes, and then nothing is saved or posted.
        byte[] fileBytes = AudioRecorder.getFileBytes(filePath);
        if (fileBytes == null) {
            return;
        }

        TalkBean talkBean = new TalkBean();
        // The talk row and the file row share fileName as their key, so filePath must be the file
        // from the latest ready() for the stored audio to match the id.
        talkBean.setLocation_id(fileName);
        // The float duration is truncated, e.g. 3.9 becomes 3.
        talkBean.setChat_time((int) time);
        talkBean.setChat_type(2);
        talkBean.setFriend_id(friend_id);
        talkBean.setSpeak_per(0);
        // Creation time is one past the value from DBUtils.Talk.getFriendChatLast, e.g. 1000 gives
        // 1001, which places this message after it.
        long sendTime = DBUtils.Talk.getFriendChatLast() + 1;
        talkBean.setCreate_time(sendTime);
        ChatLog.e("talkBean==sendTime===" + sendTime);

        DBUtils.Talk.insertTalk(talkBean, true);
        String fileBase64Str = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        ChatFileBean chatFileBean = new ChatFileBean();
        chatFileBean.setChatId(fileName);
        chatFileBean.setFile(fileBase64Str);
        chatFileBean.setFile_type(2);
        DBUtils.Talk.insertChatContext(chatFileBean);

        // The TalkBean is posted after both inserts, so subscribers receive a message whose audio
        // is already stored.
        EventBus.getDefault().post(talkBean);

    }

    /**
     * Both listeners are optional; each non-null one is told that the recording stopped.
     */
    private void stopButtonShow() {
        if (stopRecord != null) {
            stopRecord.stopRecord();
        }
        if (chatViewInterface != null) {
            chatViewInterface.stopChat();
        }

    }

    /**
     * Gain only logs. Each of the three loss kinds stops recording, notifies the listeners and
     * abandons focus. stop() already abandons focus when a recording was running, so the extra
     * call covers the case where none was.
     */
    AudioManager.OnAudioFocusChangeListener audioFocusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
        public void onAudioFocusChange(int focusChange) {
            if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                Log.e("onAudioFocusChange", "perosnchat_focusChange == AudioManager.AUDIOFOCUS_GAIN");
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                Log.e("onAudioFocusChange", "perosnchat_focusChange == AudioManager.AUDIOFOCUS_LOSS");
                stop();
                stopButtonShow();
                SpeakUtils.getInstance().getAudioFocusInterface().abandonChatRecordFocus(audioFocusChangeListener);

            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                Log.e("onAudioFocusChange", "perosnchat_focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT");
                stop();
                stopButtonShow();
                SpeakUtils.getInstance().getAudioFocusInterface().abandonChatRecordFocus(audioFocusChangeListener);
            } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK) {
                Log.e("onAudioFocusChange", "perosnchat_focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK");
                stop();
                stopButtonShow();
                SpeakUtils.getInstance().getAudioFocusInterface().abandonChatRecordFocus(audioFocusChangeListener);

            }


        }
    };

    /**
     * Reads the whole file in 1024-byte chunks. Any exception, such as a missing file, is logged
     * and yields null.
     */
    public static byte[] getFileBytes(String path) {
        byte[] buffer = null;
        File audioFile = new File(path);
        try {
            InputStream in = new FileInputStream(audioFile);
            ByteArrayOutputStream bos = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            int n;
            while ((n = in.read(b)) != -1) {
                bos.write(b, 0, n);
            }
            in.close();
            bos.close();
            buffer = bos.toByteArray();
        } catch (Exception e) {
            NTLog.e("获取文件失败");
        }
        return buffer;
    }

    /**
     * Base64 with DEFAULT flags, which insert line breaks, the same encoding saveDB stores.
     */
    public static String getFileBase64Str(String path) {
        String returnValue = Base64.encodeToString(AudioRecorder.getFileBytes(path), Base64.DEFAULT);
        return returnValue;
    }


}
