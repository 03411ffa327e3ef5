/*
 * Manages the logged-in user: it caches a UserInfo in memory, backed by the "user_info" JSON entry
 * in QDPreferenceUtils. User id, token, group and mute state are read and written through
 * QDPreferenceUtils keys. The device identifier kept as the IMEI comes from preferences first,
 * then from a file under FileUtils.IMEI_ADDRESS, and last from a UUID built from device build
 * fields. removeUser ends a session by clearing the cache, the login flag, the group, several
 * preference keys and the "chatsdk" LitePal database.
 */
package com.neusoft.qdsdk.utils;

import android.os.Build;
import android.util.Log;

import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.EnterGroupUserBean;
import com.neusoft.qdsdk.bean.locationbean.SettingInfo;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.common.QDContext;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.log.SPLog;
import com.neusoft.qdsdk.netty.vo.FriendApplyVo;
import com.neusoft.qdsdk.netty.vo.GroupVo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.litepal.LitePal;

public class UserUtils {
    /**
     * getInstance runs during static initialization; its null check creates the instance.
     */
    private static UserUtils userUtils = getInstance();
    private UserInfo userInfo;

    public static UserUtils getInstance() {
        if (userUtils == null) {
            userUtils = new UserUtils();
        }
        return userUtils;
    }

    /**
     * Reloads from preferences whenever the cache is empty or holds userId 0. A stored record with
     * userId 0 is treated as absent, so the method returns null and logs. getUserUrl and
     * getUserHeadPortraitNum use the result without a null check, so they need a stored user.
     */
    public UserInfo getUserInfo() {
        if (userInfo == null || userInfo.getUserId() == 0) {
            userInfo = (UserInfo) QDPreferenceUtils.getInstance().getObj(QDContext.getInstance().getApp(), "user_info", UserInfo.class);
            if (userInfo != null && userInfo.getUserId() == 0) {
                userInfo = null;
            }
        }
        if (userInfo == null) {
            ChatLog.e("UserInfo.getUserInfo=====null");
        }
        return userInfo;
    }

    /**
     * 清理用户信息
     */
    public void clearUserInfo() {
        // Drops only the memory copy. Until clearInfo removes "user_info", the next getUserInfo
        // call reloads the stored user.
        this.userInfo = null;
    }

    /**
     * 清理登录用户信息
     */
    public void removeUser() {
        // Clearing the cache and then removing "user_info" through clearInfo makes getUserInfo
        // return null afterwards. The group id is reset by writing 0, since clearInfo leaves that
        // key in place. needSendLogin is set to true so the next login request goes out again.
        getInstance().clearUserInfo();
        QDPreferenceUtils.setLoginSuccess(false);
        //退群
        getInstance().setGroupID(0);
        QDPreferenceUtils.clearInfo();
        LitePal.deleteDatabase("chatsdk");
        MAppUtil.needSendLogin = true;
        Log.e("applyList", "removeUser====clearInfo");
    }

    public boolean isUpdateFriendList = false;

    private static List<DBUserBean> userFriendList = new ArrayList<>();

    public static boolean isEnterGroupUserList = false;

    private static List<EnterGroupUserBean> enterGroupUserBeanList = new ArrayList<>();

    /**
     * A null or empty list is ignored. Otherwise the applications are handed to DBUtils.User for
     * insertion, under this instance's lock.
     */
    public synchronized void setUserFriendApplyList(List<FriendApplyVo> list) {
        if (list != null && list.size() > 0) {
            DBUtils.User.insertFriendAddList(list);
        }
    }

    public boolean isUpdateOrderGroupList = false;

    public int getGroupId() {
        return QDPreferenceUtils.getGroupId();
    }

    public void setGroupID(int groupID) {
        QDPreferenceUtils.saveGroupId(groupID);
    }

    public String getGroupName() {
        return QDPreferenceUtils.getGroupName();
    }

    public void setGroupName(String groupName) {
        QDPreferenceUtils.saveGroupName(groupName);
    }

    //判断列表中是否包含自己
    public static boolean isIncludeMySelf(GroupVo vo) {
        boolean isIncludeMySelf = false;
        for (int i = 0; i < vo.getUserList().size(); i++) {
            if (getUserId() == vo.getUserList().get(i).getUserId()) {
                isIncludeMySelf = true;
                break;
            }
        }
        return isIncludeMySelf;
    }

    /**
     * When the caller passes an empty value, the identifier in the file is reused if the file
     * exists. Otherwise a new UUID is generated and written to that file, so later calls get the
     * same value while the file remains.
     */
    public void saveImei(String imei) {
        if (StringUtils.isEmpty(imei)) {
            FileUtils.createOrExistsDir(FileUtils.IMEI_ADDRESS);
            if (FileUtils.isFileExists(FileUtils.IMEI_ADDRESS + File.separator + "system_imei.text")) {
                imei = FileUtils.readData(FileUtils.IMEI_ADDRESS + File.separator + "system_imei.text");
                SPLog.e("imei==get=" + imei);
            } else {
                imei = getUUID();
                FileUtils.writeFile(imei.getBytes(), FileUtils.IMEI_ADDRESS + File.separator + "system_imei.text");
                SPLog.e("imei==save=" + imei);
            }
        }
        QDPreferenceUtils.saveImei(imei);
    }

    /**
     * Lookup order is preferences, then the file, then a new UUID. Whichever source supplies the
     * value, the result is saved back to preferences, so the next call returns on the first check.
     */
    public String getImei() {
        String imei = QDPreferenceUtils.getImei();
        SPLog.e("getImei==imei==QDPreferenceUtils=" + imei);
        if (StringUtils.isEmpty(imei)) {
            FileUtils.createOrExistsDir(FileUtils.IMEI_ADDRESS);
            if (FileUtils.isFileExists(FileUtils.IMEI_ADDRESS + File.separator + "system_imei.text")) {
                imei = FileUtils.readData(FileUtils.IMEI_ADDRESS + File.separator + "system_imei.text");
                QDPreferenceUtils.saveImei(imei);
                SPLog.e("getImei==imei==get=" + imei);
            } else {
                imei = getUUID();
                FileUtils.writeFile(imei.getBytes(), FileUtils.IMEI_ADDRESS + File.separator + "system_imei.text");
                SPLog.e("getImei==imei==save=" + imei);
                QDPreferenceUtils.saveImei(imei);
            }
        }
        return imei;
    }

    /**
     * 保存个人信息到本地磁盘和内存。
     */
    public void setUserInfo(UserInfo userInfo) {
        // A default SettingInfo is filled in, and paramsMap is cleared before the object is
        // serialized, so paramsMap is never stored. The caller's object is kept and changed in
        // place. needSendLogin is set to false because a user is now present.
        if (userInfo.settings == null) {
            userInfo.settings = new SettingInfo();
        }
        this.userInfo = userInfo;
        this.userInfo.paramsMap = null;
        MAppUtil.needSendLogin = false;
        QDPreferenceUtils.getInstance().putObj(QDContext.getInstance().getApp(), "user_info", userInfo);
    }

    public String getUserUrl() {
        return getUserInfo().userIcon;
    }

    public int getUserHeadPortraitNum() {
        return getUserInfo().getHeadPortraitNum();
    }

    /**
     * Checks run in order and the first match wins: 1 for the current user, 2 for a friend in the
     * database with a nonzero id, 3 for a pending friend application from that user, and 4
     * otherwise. A user who is both a friend and an applicant gets 2.
     */
    public int getUserType(int userId) {
        if (getUserId() == userId) {//是自己
            return 1;
        } else {
            DBUserBean dbUserBean = DBUtils.User.getMyFriendBean(userId);
            if (dbUserBean != null && dbUserBean.getUserId() != 0) {
                return 2;
            } else {
                FriendApplyVo friendApplyVo = DBUtils.User.getFriendAdd(userId);
                if (friendApplyVo != null && friendApplyVo.getFromUserId() != 0) {
                    return 3;
                } else {
                    return 4;
                }
            }
        }
    }

    //生成惟一的UUID
    public static String getUUID() {
        // The text is "03" followed by 13 digits, each the length of one Build field modulo 10.
        // For example, a MODEL of 7 characters adds the digit 7, and one of 12 characters adds 2.
        // The hash of this text becomes the high 64 bits of the UUID, and the hash of the serial
        // becomes the low 64 bits.
        String m_szDevIDShort = "03" +
                (Build.BOARD.length() % 10) +
                (Build.BRAND.length() % 10) +
                (Build.CPU_ABI.length() % 10) +
                (Build.DEVICE.length() % 10) +
                (Build.DISPLAY.length() % 10) +
                (Build.HOST.length() % 10) +
                (Build.ID.length() % 10) +
                (Build.MANUFACTURER.length() % 10) +
                (Build.MODEL.length() % 10) +
                (Build.PRODUCT.length() % 10) +
                (Build.TAGS.length() % 10) +
                (Build.TYPE.length() % 10) +
                (Build.USER.length() % 10); //13 位
        String serial = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                serial = Build.getSerial();
            } else {
                serial = Build.SERIAL;
            }
            // If getSerial throws or the serial is null, the catch below hashes the literal
            // "serial" instead. The result is still a valid UUID string, but the low half is then
            // the same on every such device.
            return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
        } catch (Exception exception) {
            serial = "serial"; // 随便一个初始化
        }
        //使用硬件信息拼凑出来的15位号码
        return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    //静音
    public static void setMute(boolean mute) {
        QDPreferenceUtils.setMute(mute);
    }

    public static boolean isMute() {
        return QDPreferenceUtils.isMute();
    }

    //闭麦
    public static void setTemporaryMute(boolean mute) {
        QDPreferenceUtils.setTemporaryMute(mute);
    }

    public static boolean isTemporaryMute() {
        return QDPreferenceUtils.isTemporaryMute();
    }

    public void readFriendApplyMessage() {
        DBUtils.User.readFriendApplyMessage();
    }

    public int getFriendApplyMessageNum() {
        return DBUtils.User.getFriendApplyMessageNum();
    }

    /**
     * These read and write the USER_ID and TOKEN keys directly, apart from the userId inside the
     * cached UserInfo. clearInfo removes neither key, so both outlast removeUser.
     */
    public static void setUserId(int userId) {
        QDPreferenceUtils.saveUserId(userId);
    }

    public static int getUserId() {
        return QDPreferenceUtils.getUserId();
    }

    public static void setToken(String token) {
        QDPreferenceUtils.saveToken(token);
    }

    public static String getToken() {
        return QDPreferenceUtils.getToken();
    }

}
