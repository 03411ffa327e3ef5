/*
 * Builds cache paths for chat voice clips and location images, plays or stops a chat voice
 * message, and formats chat timestamps as short labels. playOrStopChat first records the message
 * and caches its audio file through judgeFile, then judgeVoice toggles playback through playSpeak.
 * Playback shares one static PlayState, which holds the id of the last message played and whether
 * it is still playing, along with a static audio focus listener that is requested and abandoned
 * around each sound. saveMapScreenShot stores a map snapshot as a new outgoing location message
 * and posts it on the EventBus.
 */
package com.neusoft.qdsdk.utils;

import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Base64;

import com.neusoft.qdsdk.audio.ChatPlayListener;
import com.neusoft.qdsdk.audio.MediaManager;
import com.neusoft.qdsdk.bean.dbbean.ChatFileBean;
import com.neusoft.qdsdk.bean.dbbean.ChatNoteBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.log.NTLog;
import com.neusoft.qdsdk.netty.CallbackChatListener;
import com.neusoft.qdsdk.speak.ChatPlayAnimInterface;
import com.neusoft.qdsdk.speak.SpeakUtils;
import com.orhanobut.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Random;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

public class ChatUtils {

    /**
     * The three paths are built once, when the class loads, from the app held by QDContext, so
     * QDContext must already hold the app before ChatUtils is first touched; the %s placeholder is
     * filled with a message id by String.format.
     */
    public static final String CHAT_PATH = QDContext.getInstance().getApp().getExternalCacheDir() + File.separator + "voice" + File.separator + "%s" + ".mp3";   // voice文件夹里面 声音的存储音频路径
    public static final String CHAT_PATH_1 = QDContext.getInstance().getApp().getExternalCacheDir() + File.separator + "file";   // file 文件夹路径
    public static final String CHAT_IMAGE_PATH = QDContext.getInstance().getApp().getExternalCacheDir() + File.separator + "location" + File.separator + "%s" + ".jpg";

    /**
     * Only one instance exists and it is created lazily; it tracks a single message at a time, so
     * starting another voice overwrites the id of the previous one.
     */
    private static PlayState playState;
    /**
     * Kept as given by setChatAudioFocusListener and passed unchanged to every focus request and
     * release below, so it should be set before any playback starts.
     */
    private static AudioManager.OnAudioFocusChangeListener chatAudioFocusListener;

    /**
     * 获得语音的path
     */
    public static String getVoicePath(String voiceId) {
        // Substitutes the id into CHAT_PATH, giving <external cache>/voice/<id>.mp3.
        String s = String.format(CHAT_PATH, voiceId);
        ChatLog.e("getVoicePath==" + s);
        return s;
    }

    /**
     * 获得图片的path
     */
    public static String getImagePath(String imageId) {
        String s = String.format(CHAT_IMAGE_PATH, imageId);
        return s;
    }

    /**
     * Appends a random number from 0 to 999 to the current millisecond count with no padding; for
     * example a clock reading of 123456 ms and a draw of 7 give "1234567".
     */
    public static String getUUID() {
        Random random = new Random();
        String s = "" + System.currentTimeMillis() + random.nextInt(1000);
        return s;
    }

    /**
     * Stored statically and shared by every later play and stop call until it is replaced.
     */
    public static void setChatAudioFocusListener(AudioManager.OnAudioFocusChangeListener chatAudioFocusListener) {
        ChatUtils.chatAudioFocusListener = chatAudioFocusListener;
    }

    /**
     * Restores a voice clip from the Base64 text stored in the database and writes it to the voice
     * path, so playback can read it as a file.
     */
    public static void saveFile(TalkBean talkBean) {
        FileUtils.createOrExistsDir(ChatUtils.CHAT_PATH);
        // Messages sent by this user (speak_per 0) are keyed by location_id; received ones are
        // keyed by chatId, and the same rule is used in judgeFile and playOrStopChat.
        String id = talkBean.getSpeak_per() == 0 ? talkBean.getLocation_id() : talkBean.getChatId();
        String locationChatContext = DBUtils.getLocationChatContext(id);
        // With no stored content nothing is written, and the voice file may then be missing when
        // playback starts.
        if (!StringUtils.isEmpty(locationChatContext)) {
            FileUtils.writeFile(Base64.decode(locationChatContext, Base64.DEFAULT), ChatUtils.getVoicePath(id));
        }
    }

    /**
     * Saves a conversation note holding only the friend id, the read flag and the message's create
     * time, so the note follows the newest message.
     */
    public static void updatePushChatNote(TalkBean talkBean, boolean is_read) {
        ChatNoteBean chatNoteBean = new ChatNoteBean();
        chatNoteBean.setFriend_id(talkBean.getFriend_id());
        chatNoteBean.setIs_read(is_read);
        chatNoteBean.setLast_message_createTime(talkBean.getCreate_time());
        DBUtils.ChatNote.insertChatNote(chatNoteBean);
    }

    /**
     * Marks the note as unread by default.
     */
    public static void updatePushChatNote(TalkBean talkBean) {
        updatePushChatNote(talkBean, false);
    }

    private static final String DATE_YEAR = "yyyy/M/d";      // 2015/7/30

    /**
     * @param old  Date对象
     * @param full 是否在日期后附加时分
     * @return 格式化的时间
     */
    public static String getTimeStringAutoShort2(Date old, boolean full) {
        // date = 要转换的日期，可能输入异常
        String timeDescription_ = "";
        // Gives a time of day for today, a fixed label for yesterday or the day before, a weekday
        // for anything else under 168 hours old, and otherwise a yyyy/M/d date; full appends HH:mm
        // to every form except the first. Any exception, such as a null date, is caught and
        // logged, and an empty string is returned.
        try{
            GregorianCalendar calendarNow = null;
            GregorianCalendar calendarOld = null;

            // Step1、定义变量
            int intYear = 1900;
            int intMonth = 1;
            int intDay = 1;

            int now_year = 1900;
            int now_month = 1;
            int now_day = 1;
            long timeDeta = 0;

            // Step2、将 当前时间转换成 Calendar对象
            calendarNow = new GregorianCalendar();
            calendarNow.setTime(new Date());

            now_year = calendarNow.get(GregorianCalendar.YEAR);
            now_month = calendarNow.get(GregorianCalendar.MONTH) + 1;    // JAVA中 0-11 表示 1-12月
            now_day = calendarNow.get(GregorianCalendar.DAY_OF_MONTH);

            // Step3、将old转换成 Calendar对象
            calendarOld = new GregorianCalendar();
            calendarOld.setTime(old);

            intYear = calendarOld.get(GregorianCalendar.YEAR);
            intMonth = calendarOld.get(GregorianCalendar.MONTH) + 1;        // JAVA中 0-11 表示 1-12月
            intDay = calendarOld.get(GregorianCalendar.DAY_OF_MONTH);

            // Step4、计算 年月日 时分距离
            if ( now_year == intYear) {        // 如果年相同
                // This gap is only used by the one-week test; a date later than now makes it
                // negative, so such a date also falls into the weekday branch.
                timeDeta = calendarNow.getTimeInMillis() - calendarOld.getTimeInMillis();   // 时间差 = 毫秒
                // Month and day are compared only after the year has matched, so a date from
                // yesterday in the previous year skips these labels and takes the plain date form
                // at the bottom.
                if (( now_month == intMonth ) && (now_day == intDay)) {     // 如果月日相同
                    timeDescription_ = getTimeString(old, "HH:mm");        // 直接显示时分
                } else {
                    // 昨天显示为 "昨天 00:11"，前天显示为 "前天 00:11"
                    GregorianCalendar calendarYesterday = new GregorianCalendar();
                    // Subtracting with Calendar.add moves across month ends; for example, on the
                    // 1st of a month yesterday becomes the last day of the month before.
                    calendarYesterday.add(GregorianCalendar.DATE, -1);        // 昨天
                    GregorianCalendar calendarDayAgo = new GregorianCalendar();
                    calendarDayAgo.add(GregorianCalendar.DATE, -2);
                    // 昨天
                    if ( intMonth == ( calendarYesterday.get(GregorianCalendar.MONTH) + 1 ) && intDay == (calendarYesterday.get(GregorianCalendar.DAY_OF_MONTH)) ) {
                        timeDescription_ = "\u6628\u5929";
                        if (full) timeDescription_ += " " + getTimeString(old, "HH:mm");
                        // 前天
                    } else if (intMonth == (calendarDayAgo.get(GregorianCalendar.MONTH) + 1) && intDay == (calendarDayAgo.get(GregorianCalendar.DAY_OF_MONTH))) {
                        timeDescription_ = "\u524d\u5929";
                        if (full) timeDescription_ += " " + getTimeString(old, "HH:mm");
                        // 否则如果时间间隔在一周内
                    } else if ((timeDeta / 1000 / 60 / 60) < (24 * 7)) {
                        //日期转为星期
                        String[] weekDays = {"\u661f\u671f\u65e5", "\u661f\u671f\u4e00", "\u661f\u671f\u4e8c", "\u661f\u671f\u4e09", "\u661f\u671f\u56db", "\u661f\u671f\u4e94", "\u661f\u671f\u516d"};
                        // DAY_OF_WEEK counts from 1 for Sunday to 7 for Saturday, so subtracting 1
                        // gives an index from 0 to 6 into the seven-entry array.
                        int w = calendarOld.get(GregorianCalendar.DAY_OF_WEEK) - 1;
                        timeDescription_ = weekDays[w];
                        if (full) timeDescription_ += " " + getTimeString(old, "HH:mm");
                        // 否则就直接显示具体时间
                    } else {
                        // Reached for dates in the current year that are at least 168 hours old;
                        // with DATE_YEAR, month and day have no leading zeros.
                        timeDescription_ = getTimeString(old,DATE_YEAR);
                        if (full) timeDescription_ += " " + getTimeString(old, "HH:mm");
                    }
                }
            } else {
                // 否则就直接显示具体时间
                timeDescription_ = getTimeString(old,DATE_YEAR);
                if (full) timeDescription_ += " " + getTimeString(old, "HH:mm");
            }
        }catch(Exception e){
            System.err.println("\u3010DEBUG-getTimeStringAutoShort\u3011\u8ba1\u7b97\u51fa\u9519\uff1a" + e.getMessage() + " \u3010NO\u3011");
        }
        return timeDescription_;
    }

    /// <summary>
    /// 取时间的标准格式的字符串表示形式
    /// </summary>
    /// <param name="timeStamp">要转换的时间戳</param>
    /// <param name="format">DateFormat的字符串</param>
    /// <returns></returns>
    public static String getTimeString(Date timeStamp , String format){
        // A new SimpleDateFormat is built on each call and uses the default time zone; an invalid
        // pattern or a null date raises an exception, which is caught here and returns an empty
        // string.
        try{
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            formatter.setTimeZone(TimeZone.getDefault());
            return formatter.format(timeStamp);
        }catch(Exception e){
            return "";
        }
    }

    /**
     * Sends over Netty only messages written by this user (speak_per 0) whose synchronizationType
     * is 0; every message, sent or not, still updates the conversation note as read.
     */
    public static void handleTalkBean(TalkBean talkBean, CallbackChatListener<TalkBean> mCallbackChatListener) {
        if(talkBean.getSynchronizationType() == 0 &&
                talkBean.getSpeak_per() == 0) {
            QDNettyUtils.Chat.sendChatMessage(talkBean, mCallbackChatListener);
        }
        updatePushChatNote(talkBean, true);
    }


    /**
     * Requests audio focus and starts the animation before the sound; both completion and failure
     * reset the state to NO_PLAY and release focus, but only completion calls stopPlay.
     */
    private static void playSpeak(String file, String voiceId, ChatPlayAnimInterface animInterface) {
        if (playState == null) {
            playState = new PlayState();
        }
        SpeakUtils.getInstance().getAudioFocusInterface().requestChatPlayFocus(chatAudioFocusListener);
        animInterface.startPlay();
        MediaManager.getInstance().playSound(file, new ChatPlayListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The callbacks recreate the state if it is null, so they never dereference a
                // missing instance.
                if (playState == null) {
                    playState = new PlayState();
                }
                playState.palyState = PlayState.NO_PLAY;
                SpeakUtils.getInstance().getAudioFocusInterface().abandonChatPlayFocus(chatAudioFocusListener);
                animInterface.stopPlay();
            }

            @Override
            public void onFailed() {
                if (playState == null) {
                    playState = new PlayState();
                }
                playState.palyState = PlayState.NO_PLAY;
                SpeakUtils.getInstance().getAudioFocusInterface().abandonChatPlayFocus(chatAudioFocusListener);
                animInterface.onFailed("\u6587\u4ef6\u4e22\u5931\u6216\u635f\u574f\uff0c\u65e0\u6cd5\u64ad\u653e\uff01");
            }
        });
        // The id and PLAYING flag are set after playSound is handed the listener, and they mark
        // this voice as the current one for the next judgeVoice call.
        playState.id = voiceId;
        playState.palyState = PlayState.PLAYING;
    }

    /**
     * Acts as a toggle. Tapping the same voice while it plays stops it, tapping a different voice
     * while one plays switches to the new one, and in any other case the voice is simply played.
     */
    private static void judgeVoice(String file, String voiceId, ChatPlayAnimInterface animInterface) {
        if (playState == null) {
            playState = new PlayState();
            // 尚无播放状态
            playSpeak(file, voiceId, animInterface);
            Logger.e("judgeVoice==null == playState");
        } else {
            // 已有播放状态
            playState.id = StringUtils.isEmpty(playState.id) ? "" : playState.id;
            if (playState.id.equals(voiceId) && playState.palyState == PlayState.PLAYING) {
                // playState.id相同  voiceId  palyState为正在播放
                MediaManager.getInstance().stop();
                playState.palyState = PlayState.NO_PLAY;
                SpeakUtils.getInstance().getAudioFocusInterface().abandonChatPlayFocus(chatAudioFocusListener);
                animInterface.stopPlay();
                stopChat();
                Logger.e("playState.id.equals(voiceId) && playState.palyState == PlayState.PLAYING");
            } else if (!playState.id.equals(voiceId) && playState.palyState == PlayState.PLAYING) {
                // playState.id不同  voiceId  palyState为正在播放
                animInterface.stopPlay();
                // Stops the animation on the interface passed in before starting the new voice
                // through playSpeak.
                playSpeak(file, voiceId, animInterface);
                Logger.e("!playState.id.equals(voiceId) && playState.palyState == PlayState.PLAYING");
            } else {
                playSpeak(file, voiceId, animInterface);
                Logger.e("  playSpeak(file, voiceId, animInterface);");
            }
        }
    }

    private static void judgeFile(TalkBean talkBean) {
        // Uses the same id choice as saveFile, so the existence check below looks at the path
        // saveFile would write.
        String id = talkBean.getSpeak_per() == 0 ? talkBean.getLocation_id() : talkBean.getChatId();
        // 此处为 自己发送的信息
        if (talkBean.getSpeak_per() == 0) {
            // A message sent by this user is marked read before it is stored.
            talkBean.setIs_read(1);
        }
        // 存入聊天记录表
        DBUtils.Talk.insertTalk(talkBean);

        // The clip is written only when the file is missing, so after the first write the existing
        // file is reused.
        if (!FileUtils.isFileExists(getVoicePath(id))) {
            saveFile(talkBean);
        }
    }


    /**
     * 播放和停止语音
     *
     * @param talkBean
     * @param animInterface
     */
    public static void playOrStopChat(TalkBean talkBean, ChatPlayAnimInterface animInterface) {
        // Runs first so the message is stored and its file written before judgeVoice tries to play
        // that path.
        judgeFile(talkBean);
        if (talkBean.getSpeak_per() == 0) {
            judgeVoice(getVoicePath(talkBean.getLocation_id()), talkBean.getLocation_id(), animInterface);
        } else {
            judgeVoice(getVoicePath(talkBean.getChatId()), talkBean.getChatId(), animInterface);
        }
        // 不是本人发送的信息
        if (talkBean.getSpeak_per() != 0) {
            // Only received messages that are not yet read are updated, so repeated plays cause no
            // extra database writes.
            if (talkBean.getIs_read() != 1) {
                talkBean.setIs_read(1);
                DBUtils.Talk.updateTalk(talkBean);
            }
        }

    }

    /**
     * 停止播放
     */
    public static void stopChat() {
        // Resets the shared state, stops the media player and releases focus, but leaves the
        // stored id and any animation untouched.
        if (playState == null) {
            playState = new PlayState();
        }
        playState.palyState = PlayState.NO_PLAY;
        MediaManager.getInstance().stop();
        SpeakUtils.getInstance().getAudioFocusInterface().abandonChatPlayFocus(chatAudioFocusListener);
    }

    /**
     * Saves the bitmap under a new id from getUUID and, only if saving succeeds, stores a location
     * message (chat type 3, sent by this user) and its Base64 image content keyed by that same id.
     */
    public static void saveMapScreenShot(Bitmap mBitmap, int friendId, String lat, String log, String locationName, String locationAddress) {
        FileUtils.createOrExistsDir(ChatUtils.CHAT_IMAGE_PATH);
        TalkBean talkBean = new TalkBean();
        String uuid = getUUID();
        String imagePath = ChatUtils.getImagePath(uuid);
        // On failure the filled fields and database writes are skipped, yet the empty TalkBean is
        // still posted below.
        if (ImageUtils.saveAndClipImage(mBitmap, imagePath)) {
            talkBean.setLocation_id(uuid);
            talkBean.setChat_type(3);
            talkBean.setFriend_id(friendId);
            talkBean.setSpeak_per(0);

            talkBean.setLat(lat);
            talkBean.setLog(log);
            talkBean.setLocationName(locationName);
            talkBean.setLocationAddress(StringUtils.isEmpty(locationAddress) ? "" : locationAddress);
            // Using one more than the latest stored value makes the new record sort directly after
            // the last message; for example, a latest value of 500 gives 501.
            long l = DBUtils.Talk.getFriendChatLast() + 1;
            talkBean.setCreate_time(l);
            ChatLog.e("talkBean==sendTime=saveMapScreenShot==" + l);
            String fileBase64Str = getFileBase64Str(imagePath);
            ChatFileBean chatFileBean = new ChatFileBean();
            // The image content is stored under the same id as the talk's location_id, which is
            // the key saveFile looks up for messages sent by this user.
            chatFileBean.setChatId(uuid);
            chatFileBean.setFile(fileBase64Str);
            chatFileBean.setFile_type(3);

            chatFileBean.setLat(lat);
            chatFileBean.setLog(log);
            chatFileBean.setLocationName(locationName);
            chatFileBean.setLocationAddress(StringUtils.isEmpty(locationAddress) ? "" : locationAddress);
            DBUtils.Talk.insertChatContext(chatFileBean);
            ChatLog.e("location_title=ChatFileBean==" + locationName);
            ChatLog.e("location_address=ChatFileBean==" + locationAddress);
            DBUtils.Talk.insertTalk(talkBean);
        }
        // Posted in both outcomes, so subscribers receive either the new location message or an
        // empty bean.
        EventBus.getDefault().post(talkBean);
    }

    public static String getFileBase64Str(String filePath) {
        String fileBase64Str;
        // Reads the entire file into memory before encoding it.
        byte[] fileBytes = getFileBytes(filePath);
        fileBase64Str = Base64.encodeToString(fileBytes, Base64.DEFAULT);
        return fileBase64Str;
    }

    /**
     * Reads the file in 1024-byte chunks into a growing buffer; if opening or reading fails the
     * error is logged and null is returned.
     */
    public static byte[] getFileBytes(String path) {
        File file = new File(path);
        byte[] bytes = null;
        try {
            FileInputStream stream = new FileInputStream(file);
            int len = 0;
            ByteArrayOutputStream out = new ByteArrayOutputStream(1024);
            byte[] b = new byte[1024];
            while ((len = stream.read(b)) != -1) {
                out.write(b, 0, len);
            }
            stream.close();
            out.close();
            bytes = out.toByteArray();
        } catch (Exception e) {
            NTLog.e("\u83b7\u53d6\u6587\u4ef6\u5931\u8d25");
        }
        return bytes;
    }


    public static void getChatNote(int friend_id) {
    }

    /**
     * Plain holder for the shared playback state; palyState holds one of the two constants below.
     */
    public static class PlayState {
        public static final int NO_PLAY = 0;    // 没有播放
        public static final int PLAYING = 1;    // 正在播放
        public String id;              // 播放的ID
        public int palyState;          // 播放的状态
    }
}
