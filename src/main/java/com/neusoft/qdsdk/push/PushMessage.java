/*
 * Receives server pushes over the Netty client and turns each one into database writes, EventBus
 * events, GPS listener calls or voice playback. init stores the context and registers one handler
 * per push kind, so it must run before pushes can reach this class, and getInstance gives the
 * shared object those handlers call back into. Most handlers return early when UserUtils holds no
 * user info. Group voice packets go from the talk handler into cache1sSpeak, which buffers chunks
 * in the static speakBuffList, counts them in speakCacheBuffPos and hands them to Speak in sorted
 * batches. The mic-grab handler and the talk handler share initAudio and Speak.isSpeaking, and
 * chat pushes pass through saveChatBean, which also writes voice and image payloads to files.
 */
package com.neusoft.qdsdk.push;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.qdsdk.bean.chat.ChatJsonBean;
import com.neusoft.qdsdk.bean.chat.ChatMessageBean;
import com.neusoft.qdsdk.bean.chat.SynchronizationChatBean;
import com.neusoft.qdsdk.bean.dbbean.ChatFileBean;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.EnterGroupUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.bean.eventbusbean.ApplyFriendBean;
import com.neusoft.qdsdk.bean.eventbusbean.FriendRefreshBean;
import com.neusoft.qdsdk.bean.eventbusbean.GroupChangeBean;
import com.neusoft.qdsdk.bean.eventbusbean.LogoutEventBean;
import com.neusoft.qdsdk.bean.locationbean.DelFriendBean;
import com.neusoft.qdsdk.bean.locationbean.RemoteLoginBean;
import com.neusoft.qdsdk.bean.locationbean.SpeakBean;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.gps.GpsUtils;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.log.NetLog;
import com.neusoft.qdsdk.log.SPLog;
import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.netty.GroupPersonChangeCallback;
import com.neusoft.qdsdk.netty.QDriveNettyClient;
import com.neusoft.qdsdk.netty.client.NettyBean;
import com.neusoft.qdsdk.netty.client.PushCallback;
import com.neusoft.qdsdk.netty.po.GpsPo;
import com.neusoft.qdsdk.netty.vo.FriendApplyVo;
import com.neusoft.qdsdk.netty.vo.GpsPushVo;
import com.neusoft.qdsdk.netty.vo.TalkVo;
import com.neusoft.qdsdk.netty.vo.TripPushVo;
import com.neusoft.qdsdk.netty.vo.UserVo;
import com.neusoft.qdsdk.speak.Speak;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdsdk.utils.ChatUtils;
import com.neusoft.qdsdk.utils.DBUtils;
import com.neusoft.qdsdk.utils.FileUtils;
import com.neusoft.qdsdk.utils.HandlerUtils;
import com.neusoft.qdsdk.utils.MAppUtil;
import com.neusoft.qdsdk.utils.QDPreferenceUtils;
import com.neusoft.qdsdk.utils.StringUtils;
import com.neusoft.qdsdk.utils.UserUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PushMessage {

    private static final String TAG = "PushMessage";
    /**
     * Single shared instance, created lazily by getInstance and kept for all later calls.
     */
    private static PushMessage pushMessage;
    /**
     * Set by the mic-grab handler: true after otherRequireMic was called for an unmuted listener,
     * false when only the speaker view was shown. The talk handler skips its own otherRequireMic
     * call while this is true.
     */
    public boolean initAudio = false;
    /**
     * Voice chunks waiting for playback. cache1sSpeak fills it and clears it after each flush, and
     * it is also cleared during a phone call, while muted and when a packet comes from another
     * group.
     */
    public static List<SpeakBean> speakBuffList = new ArrayList<>();
    /**
     * True from the first in-group voice packet until the delayed or posted mic release runs on
     * the handler.
     */
    public static boolean isRun = false;
    /**
     * Number of non-final packets counted since the last flush. It sets both the flush point and
     * the release delay in cache1sSpeak.
     */
    public static int speakCacheBuffPos = 0;
    /**
     * Group id of the most recent voice packet that matched the user's current group.
     */
    public static int speakGroup = 0;
    /**
     * Source of the friend id whose conversation is open. When it is null, incoming chats are
     * inserted through the one-argument insert and are not marked read.
     */
    private PushTalkRead read;

    public PushTalkRead getRead() {
        return read;
    }

    /**
     * Storing a non-null reader at once marks the notes of its open conversation read through
     * DBUtils.ChatNote.
     */
    public void setRead(PushTalkRead read) {
        this.read = read;
        if (read != null) {
            DBUtils.ChatNote.redChatNote(read.readFriendTalk());
        }
    }

    /**
     * Repeats the mark-as-read step for the current reader and does nothing when no reader is set.
     */
    public void readChatMessage() {
        if (read != null) {
            DBUtils.ChatNote.redChatNote(read.readFriendTalk());
        }
    }

    private Context context;

    /**
     * Registers one handler per push kind with QDriveNettyClient. Pushes handled before this call
     * cannot reach any handler from this class.
     */
    public void init(Context context) {
        this.context = context;
        updateGroupPush();
        addFriendsPush();
        delFriendsPush();
        requestFriendsPush();
        micRequireCallback();
        micTalkingCallback();
        shareTripCallback();
        remoteLoginCallback();
        pushGPS();
        pushToken();
        synchronizationChat();
        chatMessagePush();

    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static PushMessage getInstance() {
        if (pushMessage == null) {
            pushMessage = new PushMessage();
        }
        return pushMessage;
    }


    /**
     * 群组成员变动
     */
    private void updateGroupPush() {
        // Both branches record the pushed group name and pass the bean to updateGroupPerson. Only
        // morePerson sets MAppUtil.PUSH_TYPE to 1.
        QDriveNettyClient.getInstance().updateGroupPush(new GroupPersonChangeCallback<GroupBean>() {
            @Override
            public void morePerson(GroupBean groupVo) {
                MAppUtil.PUSH_TYPE = 1;
                Log.e(TAG, "群中morePerson的推送groupVo===" + new Gson().toJson(groupVo));
                UserUtils.getInstance().setGroupName(groupVo.getGroupName());
                updateGroupPerson(groupVo);
            }

            @Override
            public void lessPerson(GroupBean groupVo) {
                UserUtils.getInstance().setGroupName(groupVo.getGroupName());
                updateGroupPerson(groupVo);
            }
        });
    }

    /**
     * 添加好友推送
     */
    private void addFriendsPush() {
        // A new friend goes straight into the friends table, and an empty FriendRefreshBean tells
        // listeners to reload. Nothing happens when UserUtils has no user info.
        QDriveNettyClient.getInstance().addFriendsPush(new PushCallback<DBUserBean>(DBUserBean.class) {

            @Override
            public void onResult(NettyBean nettyBean, DBUserBean dbUserBean) {
                if(UserUtils.getInstance().getUserInfo() == null){
                    return;
                }
                DBUtils.User.insertUserFriend(dbUserBean);
                FriendRefreshBean friendRefreshBean = new FriendRefreshBean();
                EventBus.getDefault().post(friendRefreshBean);
            }
        });
    }

    /**
     * 删除好友推送
     */
    private void delFriendsPush() {
        // Deletes the stored chat notes for the removed friend id, then posts both a generic
        // refresh event and the DelFriendBean itself.
        QDriveNettyClient.getInstance().delFriendsPush(new PushCallback<DelFriendBean>(DelFriendBean.class) {

            @Override
            public void onResult(NettyBean bean, DelFriendBean delFriendBean) {
                if(UserUtils.getInstance().getUserInfo() == null){
                    return;
                }
                //删除与该好友的聊天记录
                DBUtils.ChatNote.delChatNote(delFriendBean.getUserFriendId());
                FriendRefreshBean friendRefreshBean = new FriendRefreshBean();
                EventBus.getDefault().post(friendRefreshBean);
                EventBus.getDefault().post(delFriendBean);
            }
        });
    }

    /**
     * 收到好友请求
     */
    private void requestFriendsPush() {
        // Flags the apply as new (isNewRequest 1) before storing it, then posts an empty
        // ApplyFriendBean.
        QDriveNettyClient.getInstance().requestFriendsPush(new PushCallback<FriendApplyVo>(FriendApplyVo.class) {
            @Override
            public void onResult(NettyBean bean, FriendApplyVo friendAddBean) {
                if(UserUtils.getInstance().getUserInfo() == null){
                    return;
                }
                friendAddBean.setIsNewRequest(1);
                DBUtils.User.insertFriendAdd(friendAddBean);
                ApplyFriendBean applyFriendBean = new ApplyFriendBean();
                EventBus.getDefault().post(applyFriendBean);
            }
        });
    }

    /**
     * Chunks collected for savePlayFile, which sorts them, writes them and then replaces this list
     * with a fresh one.
     */
    List<TalkVo> talkVoList = new ArrayList<>();

    /**
     * 群成员麦克风抢占回调
     */
    private void micRequireCallback() {
        // Handles another member grabbing the mic. A packet carrying the user's own id is only
        // logged. For any other member the handler records the speaker name and id (only when a
        // nickname is present), blocks until Speak no longer holds the mic, waits another 1000 ms
        // and then marks Speak as speaking.
        QDriveNettyClient.getInstance().micRequireActionPush(new PushCallback<UserVo>(UserVo.class) {

            @Override
            public void onResult(NettyBean bean, UserVo userVo) {
                if(UserUtils.getInstance().getUserInfo() == null){
                    return;
                }
                Log.e("群成员抢麦回调", "===micRequireCallback====" + new Gson().toJson(userVo));
                Log.e("对讲log","群成员抢麦回调");
                if (userVo.getUserId() != UserUtils.getUserId()) {
                    Log.e("群成员抢麦回调", "  Speak.getInstance().otherRequireMic(userVo);");

                    if(!TextUtils.isEmpty(userVo.getNickname())){
                        Speak.speakName = userVo.getNickname();
                        Speak.speakId =userVo.getUserId();
                    }
                    // The callback thread polls here every 200 ms until Speak.hasMic turns false,
                    // so this user's own talk ends before the other member's stream is opened.
                    while (Speak.getInstance().hasMic) {
                        Log.e("群成员抢麦回调", "===66666666");
                        try {
                            Thread.sleep(200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    Log.e("群成员抢麦回调", "===77777777");
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Log.e("群成员抢麦回调", "===88888888888");
                    // isSpeaking is set even when the group differs. Only a matching group id
                    // leads to playback or the show-only view.
                    Speak.isSpeaking = true;
                    if (userVo.getGroupId() == UserUtils.getInstance().getGroupId()) {
                        // Either permanent or temporary mute selects the show-only path and leaves
                        // initAudio false. After unmuting, a later talk packet therefore calls
                        // otherRequireMic itself.
                        if (UserUtils.isMute() || UserUtils.isTemporaryMute()) {
                            Log.e("群成员抢麦回调", "===aaaaaaaaaaaa");
                            initAudio = false;
                            Speak.getInstance().onlyShowSpeak(userVo);
                        } else {
                            Log.e("群成员抢麦回调", "===999999999999");
                            initAudio = true;
                            Speak.getInstance().otherRequireMic(userVo);
                        }
                    }
                } else {
                    Log.e("没有抢麦", "userVo.getUserId() " + userVo.getUserId());
                    Log.e("没有抢麦", "UserUtils.getUserId() " + UserUtils.getUserId());
                }


            }

        });
    }

    /**
     * 群成员语音推送
     */
    private void micTalkingCallback() {
        // Receives each voice chunk of a group talk. A packet from another group releases the mic
        // on the main handler and drops the buffer. A packet from the current group updates the
        // speaker and last-speak time and, unless a phone call or mute intervenes, goes to
        // cache1sSpeak.
        QDriveNettyClient.getInstance().getTalkPush(new PushCallback<TalkVo>(TalkVo.class) {

            @Override
            public void onResult(NettyBean bean, TalkVo talkVo) {
                if(UserUtils.getInstance().getUserInfo() == null){
                    return;
                }
                SPLog.e("群成员语音推送======getIsEnd"+talkVo.getIsEnd()+"Index"+talkVo.getIndex());
                // Only a packet from the current group turns isSpeaking on here. A packet from
                // another group leaves it unchanged until the release below.
                if(!Speak.isSpeaking){
                    if(talkVo.getGroupId() == UserUtils.getInstance().getGroupId()){
                        Speak.isSpeaking = true;
                    }
                }
                SPLog.e("disMissListenMsgView===接收他人说话");
                if (talkVo.getGroupId() == UserUtils.getInstance().getGroupId()) {
                    if(speakGroup != talkVo.getGroupId()){
                        //获取新的语音流源
                        speakGroup = talkVo.getGroupId();
                    }
                    // LAST_SPEAK_TIME is refreshed for every in-group packet, including those
                    // dropped a few lines later because of a phone call.
                    PushService.LAST_SPEAK_TIME = System.currentTimeMillis();
                    Speak.speakName = talkVo.getName();
                    // During a phone call the chunk is discarded and the buffer and counter are
                    // emptied, so chunks received before the call are not played after it.
                    if(MAppUtil.isCalling){//电话
                        SPLog.e("对讲==电话==屏蔽了回调");
                        if (speakBuffList.size() > 0) {
                            speakBuffList.clear();
                        }
                        if (speakCacheBuffPos > 0) {
                            speakCacheBuffPos = 0;
                        }
                        return;
                    }
                    SPLog.e("对讲==电话==没有屏蔽回调");
                    SPLog.e("阿明对讲接收==="+talkVo.getIsEnd()+"===index===="+talkVo.getIndex()+"===ID===="+bean.getId());
                    //播放speak
                    isRun =true;
                    // UserVo built from the talk packet, so Speak can either open the stream for
                    // this speaker or only show them.
                    UserVo userVo = new UserVo();
                    userVo.setGroupId(talkVo.getGroupId());
                    userVo.setNickname(talkVo.getName());
                    userVo.setUserId(talkVo.getUserId());
                    SPLog.e("UserUtils.isMute()==="+UserUtils.isMute());
                    SPLog.e("UserUtils.isTemporaryMute()==="+UserUtils.isTemporaryMute());
                    if(!UserUtils.isMute() && !UserUtils.isTemporaryMute()){//未禁麦
                        SPLog.e("!UserUtils.isMute() && !UserUtils.isTemporaryMute()");
                        // otherRequireMic runs here only when the mic-grab handler has not already
                        // opened audio for this talk.
                        if (!initAudio) {
                            SPLog.e("群成员抢麦回调===initAudio");
                            Speak.getInstance().otherRequireMic(userVo);
                        }else {
                            SPLog.e("群成员抢麦回调===initAudio==else");
                        }
                        cache1sSpeak(talkVo);
                    }else {
                        // Muted path: the speaker is shown, and the buffer and counter are reset
                        // on every packet, so no chunks collected before the mute remain.
                        Speak.getInstance().onlyShowSpeak(userVo);
                        SPLog.e("onlyShowSpeak(userVo)");
                        if (speakBuffList == null) {
                            speakBuffList = new ArrayList<>();
                        }
                        if (speakBuffList.size() > 0) {
                            speakBuffList.clear();
                        }
                        if (speakCacheBuffPos != 0) {
                            speakCacheBuffPos = 0;
                        }
                    }
                }else{
                    SPLog.e("不是在同一个群中，不需要进行弹框");
                    // The release runs later on the handler thread, while the buffer and counter
                    // are cleared at once on the callback thread.
                    HandlerUtils.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            isRun =false;
                            SPLog.e("Speak.isSpeaking ===== false");
                            Speak.isSpeaking = false;
                            Speak.getInstance().releaseMIC();
                        }
                    });
                    speakBuffList.clear();
                    speakCacheBuffPos = 0;
                }
            }
        });


    }



    String ss = "";

    byte[] allbyte;

    /**
     * Builds one AAC file from talkVoList. It sorts the chunks, Base64-decodes each non-empty
     * content and appends it to allbyte. The result is written under ChatUtils.CHAT_PATH_1 with
     * the current time in milliseconds as the name, and then allbyte and the list are reset for
     * the next talk.
     */
    private void savePlayFile() {

        Collections.sort(talkVoList);

        Log.e("talkVoList===","talkVoList.size"+talkVoList.size());

        for (int i = 0; i < talkVoList.size(); i++) {

            if(!StringUtils.isEmpty(talkVoList.get(i).getContent())){
                Log.e("Base64.decode==talkVo=","talkVo=="+talkVoList.get(i).getIndex());
                byte[] base64 = Base64.decode(talkVoList.get(i).getContent(), Base64.DEFAULT);

                // The first chunk is copied into a new array by merging it with an empty one, and
                // each later chunk grows that array. For example, 300 bytes followed by 200 bytes
                // gives a 500-byte array.
                if (allbyte == null) {
                    allbyte = byteMerger(base64, new byte[]{});
                } else {
                    allbyte = byteMerger(allbyte, base64);
                    Log.e("录音消息长度",allbyte.length+"===");
                }
            }



        }


        createFileWithByte(allbyte, (System.currentTimeMillis() + ".aac"));

        ss = "";
        allbyte = null;

        talkVoList = new ArrayList<>();
    }

    /**
     * Returns a new array holding bytes_1 followed by bytes_2 and leaves both inputs unchanged.
     * For lengths 3 and 2 the result has length 5, and bytes_2 starts at offset 3.
     */
    public static byte[] byteMerger(byte[] bytes_1, byte[] bytes_2) {
        byte[] bytes_3 = new byte[bytes_1.length + bytes_2.length];
        System.arraycopy(bytes_1, 0, bytes_3, 0, bytes_1.length);
        System.arraycopy(bytes_2, 0, bytes_3, bytes_1.length, bytes_2.length);
        return bytes_3;
    }

    /**
     * Writes the bytes to a file named url inside ChatUtils.CHAT_PATH_1. Any exception, such as
     * createNewFile failing on a missing directory, is printed and swallowed, so the caller gets
     * no failure signal.
     */
    private void createFileWithByte(byte[] bytes, String url) {
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        File file = null;
        try {
            file = new File(ChatUtils.CHAT_PATH_1, url);
            if (!file.exists()) {
                file.delete();
            }
            file.createNewFile();
            fos = new FileOutputStream(file);
            bos = new BufferedOutputStream(fos);
            bos.write(bytes);
            bos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ie) {
                    ie.printStackTrace();
                }
            }
        }
    }


    /**
     * 分享行程推送消息
     */
    private void shareTripCallback() {
        // Forwards the trip-share push unchanged to EventBus subscribers of TripPushVo.
        QDriveNettyClient.getInstance().shareTripPush(new PushCallback<TripPushVo>(TripPushVo.class) {

            @Override
            public void onResult(NettyBean bean, TripPushVo shareTripVo) {
                if(UserUtils.getInstance().getUserInfo() == null){
                    return;
                }
                EventBus.getDefault().post(shareTripVo);
            }
        });
    }

    /**
     * Handles a login from another device. It clears the stored user, saves a notice built from
     * the pushed login time and device name, and posts LogoutEventBean with code 1003. A
     * NullPointerException during these steps is only logged, and any step after the throw is
     * skipped.
     */
    private void remoteLoginCallback() {
        QDriveNettyClient.getInstance().remoteLoginPush(new PushCallback<RemoteLoginBean>(RemoteLoginBean.class) {
            @Override
            public void onResult(NettyBean nettyBean, RemoteLoginBean remoteLoginBean) {
                if(UserUtils.getInstance().getUserInfo() == null){
                    return;
                }

                Log.e("remoteLoginCallback", "异地登录推送");
                try {
                    UserUtils.getInstance().removeUser();
                    String str = "您的账号于" + remoteLoginBean.getLoginTime() + "" +
                            "在" + remoteLoginBean.getDeviceName() + "上登录，如果非本人操作，请注意修改密码";
                    QDPreferenceUtils.saveLogout(str);
                    EventBus.getDefault().post(new LogoutEventBean(1003, str));
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Log.e("异地登录推送", "NullPointerException");
                }
            }
        });
    }

    /**
     * Turns a group GPS push into UserInfo entries and passes the same list to every non-null
     * listener in GpsUtils. The handler stops when there is no user info, when the current group
     * id is 0 or when the push is null. A null or empty point list still notifies listeners, with
     * an empty list.
     */
    private void pushGPS() {
        QDriveNettyClient.getInstance().updateGPSPush(new PushCallback<GpsPushVo>(GpsPushVo.class) {

            @Override
            public void onResult(NettyBean nettyBean, GpsPushVo gpsPushVo) {
                if(UserUtils.getInstance().getUserInfo() == null){
                    return;
                }
                if (UserUtils.getInstance().getGroupId() == 0) {
                    NetLog.e_link("用户Gps推送UserUtils.getInstance().getGroupId() == 0");
                    return;
                }
                if (gpsPushVo == null) {
                    NetLog.e_link("用户Gps推送==空==");
                    return;
                }
                NetLog.e_link("pushGPS===用户Gps推送");
                List<UserInfo> list = new ArrayList<>();
                if (gpsPushVo.getList() != null && gpsPushVo.getList().size() > 0) {
                    for (GpsPo jibMarkPo : gpsPushVo.getList()) {

                        // Profile fields come from the cached member of the entered group when one
                        // exists, otherwise from the push itself. User id, position, group id and
                        // master flag always come from the push.
                        EnterGroupUserBean enterGroupUserBean
                                = CaCheUtils.Group.getEnterGroupUserMap().get(jibMarkPo.getUserId());
                        UserInfo userinfo = new UserInfo();
                        if (enterGroupUserBean != null) {
                            userinfo.setNickname(enterGroupUserBean.getNickname());
                            userinfo.setUserIcon(enterGroupUserBean.getUserIcon());
                            userinfo.nickNameQq = enterGroupUserBean.getNickNameQq();
                            userinfo.iconUrlQq = enterGroupUserBean.getIconUrlQq();
                            userinfo.wxNickname = enterGroupUserBean.getWxNickname();
                            userinfo.wxImageUrl = enterGroupUserBean.getWxImageUrl();
                            userinfo.nickNameSinawb = enterGroupUserBean.getNickNameSinawb();
                            userinfo.iconUrlSinawb = enterGroupUserBean.getIconUrlSinawb();
                            userinfo.setHeadPortraitNum(enterGroupUserBean.getHeadPortraitNum());
                        } else {
                            userinfo.setNickname(jibMarkPo.getNickname());
                            userinfo.setUserIcon(jibMarkPo.getIconUrl());
                            userinfo.nickNameQq = jibMarkPo.getNickNameQq();
                            userinfo.iconUrlQq = jibMarkPo.getIconUrlQq();
                            userinfo.wxNickname = jibMarkPo.getWxNickname();
                            userinfo.wxImageUrl = jibMarkPo.getWxImageUrl();
                            userinfo.nickNameSinawb = jibMarkPo.getNickNameSinawb();
                            userinfo.iconUrlSinawb = jibMarkPo.getIconUrlSinawb();
                            userinfo.setHeadPortraitNum(jibMarkPo.getHeadPortraitNum());
                        }
                        userinfo.setUserId(jibMarkPo.getUserId());
                        // Coordinates arrive as strings. Double.parseDouble throws on a null or
                        // non-numeric value, which ends the callback before any listener is
                        // notified.
                        userinfo.longitude = Double.parseDouble(jibMarkPo.getLog());
                        userinfo.latitude = Double.parseDouble(jibMarkPo.getLat());
                        userinfo.groupId = jibMarkPo.getGroupId();
                        userinfo.isMaster = jibMarkPo.getIsMaster();
                        list.add(userinfo);
                    }
                }
                Log.e("用户Gps推送", new Gson().toJson(list));
                for (int i = 0; i < GpsUtils.getInstance().getGpsInterfaceList().size(); i++) {
                    if (GpsUtils.getInstance().getGpsInterfaceList().get(i) != null) {
                        GpsUtils.getInstance().getGpsInterfaceList().get(i).showUserGps(list);
                    }
                }
            }
        });
    }

    //token 过期推送
    private void pushToken() {
        // Unlike the other handlers, this one does not check for user info first. It clears the
        // user, saves the expiry notice and posts LogoutEventBean with code 1002.
        QDriveNettyClient.getInstance().getTokenOverduePush(new PushCallback<BaseBean>(BaseBean.class) {

            @Override
            public void onResult(NettyBean bean, BaseBean baseBean) {
                UserUtils.getInstance().removeUser();
                QDPreferenceUtils.saveLogout("您的账号已过期，请重新登录！");
                EventBus.getDefault().post(new LogoutEventBean(1002, "您的账号已过期，请重新登录！"));
            }
        });
    }


    /**
     * isInGroup is true when the pushed group is the one the user currently has entered.
     */
    private static void updateGroupPerson(GroupBean groupBean) {
        if (UserUtils.getInstance().getGroupId() == groupBean.getGroupId()) {
            delOrUpdateGroup(groupBean, true);
        } else {
            //更新群组信息
            delOrUpdateGroup(groupBean, false);
        }

    }

    /**
     * Decides from the pushed member list whether the user is still a member. If so, the list is
     * stored through the entered-group or the current-group insert, chosen by isInGroup, and the
     * group is marked not removed. If not, and it is the entered group, the main thread notifies
     * every speak view, stops recording and releases the mic; the group is then marked removed.
     * Either way both order-list flags are cleared, the group is saved and a GroupChangeBean is
     * posted.
     */
    private static void delOrUpdateGroup(GroupBean groupBean, boolean isInGroup) {
        //判断自己是否在群中
        boolean isMyInGroup = false;
        for (int i = 0; i < groupBean.getUserList().size(); i++) {
            if (groupBean.getUserList().get(i).getUserId() == UserUtils.getUserId()) {
                isMyInGroup = true;
                break;
            }
        }
        if (isMyInGroup) {
            if (isInGroup) {
                DBUtils.Group.insertEnterGroupUserList(groupBean.getUserList());
            } else {
                DBUtils.Group.insertCurrentGroupUserList(groupBean.getUserList());
            }
            ChatLog.e("isMyInGroup===" + isMyInGroup + "isInGroup===" + isInGroup);
            groupBean.setRemove(false);
        } else {
            if (isInGroup) {
                HandlerUtils.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        for (int i = 0; i < Speak.getInstance().getSpeakViewInterfaceList().size(); i++) {
                            Speak.getInstance().getSpeakViewInterfaceList().get(i).
                                    exitGroup("您已经被“" + groupBean.getGroupName() + "”群移出群聊");
                        }
                        if (Speak.getInstance().isRecording) {
                            Speak.getInstance().isRecording = false;
                            SPLog.e("推送删除群成员====录音停止");
                        }
                        if (Speak.getInstance().hasMic) {
                            Speak.getInstance().hasMic = false;
                            SPLog.e("查看消去bug=====4444444444444444444444");
                            Speak.getInstance().releaseMIC();
                            SPLog.e("推送删除群成员=====播放停止");
                        }
                    }
                });
            }

            groupBean.setRemove(true);
            // The current group id is reset to 0 only when the removed group is the one currently
            // entered. Removal from any other group leaves it unchanged.
            if (groupBean.getGroupId() == UserUtils.getInstance().getGroupId()) {
                UserUtils.getInstance().setGroupID(0);
            }
        }
        ChatLog.e("====delOrUpdateGroup====groupBean===" + groupBean.toStringAA());
        UserUtils.getInstance().isUpdateOrderGroupList = false;
        CaCheUtils.isUpdateOrderGroupList = false;
        DBUtils.Group.insertGroup(groupBean);
        EventBus.getDefault().post(new GroupChangeBean(groupBean.getGroupId()));
    }

    /**
     * 缓存语音分片，攒够一定数量或收到结束包后按序号排序播放
     */
    private synchronized void cache1sSpeak(TalkVo talkVo) {
        // A packet with empty content adds nothing to the buffer, but it still counts toward the
        // flush point and can still end a talk.
        SPLog.e("cache1sSpeak");
        if (speakBuffList == null) {
            speakBuffList = new ArrayList<>();
        }
        if (!TextUtils.isEmpty(talkVo.getContent())) {
            speakBuffList.add(new SpeakBean(talkVo.getContent(),talkVo.getIndex()));//抛入列表进行播放
            SPLog.e("!TextUtils.isEmpty(talkVo.getContent()");
        }else {
            SPLog.e("TextUtils.isEmpty(talkVo.getContent()");
        }
        // Non-final packet: the buffer is flushed once the counter reaches the limit, otherwise
        // the counter goes up. The limit is 40, or 20 once the packet index exceeds 50. With the
        // counter at 40, the next packet adds its chunk and plays the whole sorted buffer, up to
        // 41 chunks.
        if (talkVo.getIsEnd() == 0) {
            SPLog.e("cache1sSpeak==talkVo.getIsEnd() == 0");
            int pos = 40;
            if (talkVo.getIndex() > 50) {
                pos = 20;
            }
            if (speakCacheBuffPos >= pos) {
                Collections.sort(speakBuffList);
                for (int i = 0; i < speakBuffList.size(); i++) {
                    //播放文件
                    Speak.getInstance().playSpeak(speakBuffList.get(i).getContext());
                }
                speakCacheBuffPos = 0;
                speakBuffList.clear();
            } else {
                speakCacheBuffPos++;
            }
        } else {
            SPLog.e("talkVo.getIsEnd() != 0");
            boolean isListenHidden = !Speak.getInstance().isListenShow();
            if (speakBuffList != null && speakBuffList.size() > 0) {
                Collections.sort(speakBuffList);
                // When the first chunk after sorting has index 0, it is moved to the end of the
                // list and plays after all the others. For indices 0, 1, 2 the play order becomes
                // 1, 2, 0.
                if(speakBuffList.get(0).getIndex() ==0){
                    speakBuffList.add(new SpeakBean(speakBuffList.get(0).getContext(), speakBuffList.get(0).getIndex()));
                    speakBuffList.remove(0);
                }
                for (int i = 0; i < speakBuffList.size(); i++) {
                    SPLog.e("阿明对讲===语音推送时间===播放的数据=="+"顺序"+speakBuffList.get(i).getIndex());
                    //播放文件
                    SPLog.e("对讲log===播放音频中");
                    Speak.getInstance().playSpeak(speakBuffList.get(i).getContext());
                }
            }
            // Delay before the mic is released: 130 ms per counted packet, plus 1000 ms while the
            // listen view is showing. A counter of 10 gives 10*130+1000 = 2300 ms with the view
            // shown and 1300 ms with it hidden.
            int time = speakCacheBuffPos * 130 + (isListenHidden ? 0 : 1000);
            HandlerUtils.getHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    isRun =false;
                    SPLog.e("对讲log=播放结束消去view");
                    SPLog.e("阿明语音焦点releaseMIC=MyWindowManager.speakName");
                    SPLog.e("对讲log==Speak.isSpeaking = false22222222222");
                    Speak.isSpeaking = false;
                    Speak.getInstance().releaseMIC();
                }
            }, time);
            // The counter and buffer are reset at once, before the delayed release runs, so chunks
            // from a new talk can start collecting in the meantime.
            speakCacheBuffPos = 0;
            speakBuffList.clear();
        }
    }

    /**
     * Batch chat sync. It returns without writing when the json or its chat list is null or empty;
     * otherwise it converts each entry with saveChatBean and inserts all the TalkBeans in one
     * call.
     */
    private void synchronizationChat() {
        QDriveNettyClient.getInstance().synchronizationChatPush(new PushCallback<SynchronizationChatBean>(SynchronizationChatBean.class) {
            @Override
            public void onResult(NettyBean bean, SynchronizationChatBean synchronizationChatBean) {
                ChatLog.e("SynchronizationChatBean==" + new Gson().toJson(synchronizationChatBean));
                List<TalkBean> talkBeans = new ArrayList<>();
                if (synchronizationChatBean.getJson() == null || synchronizationChatBean.getJson().getChats() == null
                        || synchronizationChatBean.getJson().getChats().size() == 0) {
                    return;
                }
                for (int i = 0; i < synchronizationChatBean.getJson().getChats().size(); i++) {
                    TalkBean talkBean = saveChatBean(synchronizationChatBean.getJson().getChats().get(i));
                    talkBeans.add(talkBean);
                }
                DBUtils.Talk.insertTalkList(talkBeans);
            }
        });
    }

    /**
     * Single incoming chat. The TalkBean is inserted with a flag of true when its friend id
     * matches the conversation open in the reader, false when a different one is open, and through
     * the one-argument insert when no reader is set. The context row keyed by chatId is then
     * deleted and the bean is posted.
     */
    private void chatMessagePush() {
        QDriveNettyClient.getInstance().chatMessagePush(new PushCallback<ChatMessageBean>(ChatMessageBean.class) {
            @Override
            public void onResult(NettyBean bean, ChatMessageBean chatMessageBean) {
                //收到推送的聊天信息
                TalkBean talkBean = saveChatBean(chatMessageBean);
                if (getInstance().getRead() != null) {
                    if (getInstance().getRead().readFriendTalk() == talkBean.getFriend_id()) {
                        DBUtils.Talk.insertTalk(talkBean, true);
                    } else {
                        DBUtils.Talk.insertTalk(talkBean, false);
                    }
                } else {
                    DBUtils.Talk.insertTalk(talkBean);
                }
                DBUtils.Talk.delChatContext(talkBean.getChatId());
                EventBus.getDefault().post(talkBean);
            }
        });
    }

    /**
     * Maps a server chat to a TalkBean and stores its payload. The chat type comes from the parsed
     * chatJson, and type 3 also copies lat, log and place fields. For the user's own messages the
     * file key is the local id, or a new UUID when that is empty, and speak_per is 0. For other
     * senders the file key is the chatId and speak_per is 1.
     */
    public static TalkBean saveChatBean(ChatMessageBean chatMessageBean) {
        TalkBean talkBean = new TalkBean();
        talkBean.setChatId(chatMessageBean.getChatId());
        talkBean.setFriend_id(chatMessageBean.getSendUserId());// 发送或接收 的好友
        ChatJsonBean chatJsonBean = new Gson().fromJson(chatMessageBean.getChatJson(), ChatJsonBean.class);
        talkBean.setChat_type(chatJsonBean.getChatType());
        if (chatJsonBean.getChatType() == 3) {
            talkBean.setLat(chatJsonBean.getLat());
            talkBean.setLog(chatJsonBean.getLog());
            talkBean.setLocationName(chatJsonBean.getLocationName());
            talkBean.setLocationAddress(chatJsonBean.getLocationAddress());
        }
        talkBean.setCreate_time(chatMessageBean.getCreateTime());
        talkBean.setSynchronizationType(1);// 来自服务器，已同步

        String locationId = "";
        if (chatMessageBean.getSendUserId() == UserUtils.getUserId()) {
            locationId = StringUtils.isEmpty(chatMessageBean.getLocalId()) ? ChatUtils.getUUID() : chatMessageBean.getLocalId();
            talkBean.setLocation_id(locationId);
            talkBean.setSpeak_per(0);
            // For an own message, is_read becomes 1 only when the open conversation's friend id
            // equals this message's friend id.
            if (getInstance().getRead() != null) {
                if (getInstance().getRead().readFriendTalk() == talkBean.getFriend_id()) {
                    talkBean.setIs_read(1);
                    getInstance().getRead().readFriendTalk();
                }
            }
        } else {
            locationId = chatMessageBean.getChatId();
            talkBean.setSpeak_per(1);
        }
        // A ChatFileBean keyed by locationId is inserted with the chat type and either the voice
        // content (type 2) or the image (type 3). The same key is deleted again just before
        // returning.
        ChatFileBean chatFileBean = new ChatFileBean();
        chatFileBean.setChatId(locationId);
        if (chatJsonBean.getChatType() == 2) {
            chatFileBean.setFile(chatJsonBean.getChatContent());
        } else if (chatJsonBean.getChatType() == 3) {
            chatFileBean.setFile(chatJsonBean.getImage());
        }
        chatFileBean.setFile_type(chatJsonBean.getChatType());
        DBUtils.Talk.insertChatContext(chatFileBean);
        // Type 1 writes no file. Type 2 decodes the Base64 voice to the getVoicePath location and
        // records the duration, and type 3 decodes the image to the getImagePath location. Each
        // write happens only when isInsideDir finds that the resolved path lies under the parent
        // of the chat folder.
        if (chatJsonBean.getChatType() != 1) {
            if (chatJsonBean.getChatType() == 2) {
                FileUtils.createOrExistsDir(ChatUtils.CHAT_PATH);
                if (isInsideDir(new File(ChatUtils.CHAT_PATH).getParent(), ChatUtils.getVoicePath(locationId))) {
                    FileUtils.writeFile(Base64.decode(chatJsonBean.getChatContent(), Base64.DEFAULT), ChatUtils.getVoicePath(locationId));
                }
                talkBean.setChat_time(chatJsonBean.getVoiceDuration());
            } else if (chatJsonBean.getChatType() == 3) {
                FileUtils.createOrExistsDir(ChatUtils.CHAT_IMAGE_PATH);
                if (isInsideDir(new File(ChatUtils.CHAT_IMAGE_PATH).getParent(), ChatUtils.getImagePath(locationId))) {
                    FileUtils.writeFile(Base64.decode(chatJsonBean.getImage(), Base64.DEFAULT), ChatUtils.getImagePath(locationId));
                }
            }
        }
        DBUtils.Talk.delChatContext(locationId);
        return talkBean;
    }

    /**
     * Resolves both paths canonically, which removes ".." segments and resolves symbolic links,
     * then requires target to start with base plus a separator. With base /a/b, /a/b/c passes,
     * while /a/bc and /a/b itself fail. An IOException during resolution returns false.
     */
    private static boolean isInsideDir(Object dir, Object path) {
        try {
            String base = new File(String.valueOf(dir)).getCanonicalPath();
            String target = new File(String.valueOf(path)).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

}
