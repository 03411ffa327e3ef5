/*
 * Wraps the asynchronous requests of QDriveNettyClient for login, profile edits, friends, groups,
 * push-to-talk and chat messages, grouped into the nested Login, User, Group and Chat classes.
 * Each static method builds its request parameters, makes one client call and then, in its
 * NettyCallBack, updates shared local state before it reports to the caller's listener or posts an
 * EventBus event. That shared state is the UserUtils session, the CaCheUtils caches, the DBUtils
 * tables and the Speak fields. Every successful login stores the user id, token and user info
 * first and then calls sync(), which does nothing without that user info. Some flows depend on
 * call order: otherLogin saves the third-party data that bendedLogin later extends, and group
 * methods tie their local writes to the group id currently held in UserUtils.
 */
package com.neusoft.qdsdk.utils;

import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.neusoft.qdsdk.bean.chat.ChatMessageBean;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdsdk.bean.dbbean.TalkBean;
import com.neusoft.qdsdk.bean.eventbusbean.FriendRefreshBean;
import com.neusoft.qdsdk.bean.eventbusbean.GroupChangeBean;
import com.neusoft.qdsdk.bean.eventbusbean.LoginEventBean;
import com.neusoft.qdsdk.bean.eventbusbean.OtherLoginBean;
import com.neusoft.qdsdk.bean.locationbean.CityBean;
import com.neusoft.qdsdk.bean.locationbean.UserInfo;
import com.neusoft.qdsdk.common.CommonEnum;
import com.neusoft.qdsdk.common.EditContentBean;
import com.neusoft.qdsdk.log.ChatLog;
import com.neusoft.qdsdk.log.NetLog;
import com.neusoft.qdsdk.log.SPLog;
import com.neusoft.qdsdk.netty.BaseBean;
import com.neusoft.qdsdk.netty.CallbackChatListener;
import com.neusoft.qdsdk.netty.CallbackHasEmptyListener;
import com.neusoft.qdsdk.netty.CallbackListener;
import com.neusoft.qdsdk.netty.CallbackListener2;
import com.neusoft.qdsdk.netty.NettyCallBack;
import com.neusoft.qdsdk.netty.OnlineNumVo;
import com.neusoft.qdsdk.netty.QDriveNettyClient;
import com.neusoft.qdsdk.netty.bean.UpdateIconBean;
import com.neusoft.qdsdk.netty.po.TripPo;
import com.neusoft.qdsdk.netty.vo.ProvinceListVo;
import com.neusoft.qdsdk.netty.vo.SyncVo;
import com.neusoft.qdsdk.netty.vo.TripPushVo;
import com.neusoft.qdsdk.netty.vo.UserFriendsVo;
import com.neusoft.qdsdk.speak.Speak;
import com.neusoft.qdsdk.speak.SpeakUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Holds only static entry points and no fields of its own. All state lives in UserUtils,
 * CaCheUtils, DBUtils, QDPreferenceUtils and Speak, so calls made from different screens act on
 * the same session.
 */
public class QDNettyUtils {

    /**
     * 同步数据
     */
    public static void sync() {
        // Returns early and sends no request when no user is set, so callers must store user info
        // before calling. Every login success in this class does that before it calls sync().
        FileLog.setAppendFile("同步连接口请求");
        if (UserUtils.getInstance().getUserInfo() == null) {
            NetLog.e("sync==UserUtils.getInstance().getUserInfo() == null");
            return;
        }
        // The flag is raised before the request is sent and lowered only in onFailure, so after a
        // successful sync it stays true.
        MAppUtil.SYNC_HASSENT = true;
        QDriveNettyClient.getInstance().syncData(new NettyCallBack<SyncVo>() {
            @Override
            public void onSuccess(final SyncVo bean) {
                // Checked again inside the callback because the user may have been removed, for
                // example by logout, while the request was in flight. A late reply then leaves the
                // login flag and caches untouched.
                if (UserUtils.getInstance().getUserInfo() == null) {

                    return;
                }
                NetLog.e("onSuccess 196");
                // The login is recorded as successful even when the reply bean is null; only the
                // cache writes below need the bean.
                QDPreferenceUtils.setLoginSuccess(true);

                if (bean != null) {
                    NetLog.e("onSuccess bean is not null!");
                    // The cache writes run on a newly started thread, so the callback returns
                    // without waiting for them. They happen in the order groups, friends, then
                    // friend applications.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (bean.getGroupList() != null) {
                                NetLog.e("onSuccess getGroupList is not null!");
                                CaCheUtils.Group.setUserGroupList(bean.getGroupList());
                            }

                            if (bean.getUserBeanList() != null) {
                                CaCheUtils.Friend.setUserFriendList(bean.getUserBeanList());
                            }

                            // Unlike the group and friend lists above, the application list is
                            // passed to the cache even when it is null.
                            CaCheUtils.ApplyFriend.setUserFriendApplyList(bean.getFriendApplyList());

                        }
                    }).start();
                }

            }

            @Override
            public void onFailure(int errCode, final String errMsg) {
                MAppUtil.SYNC_HASSENT = false;
            }
        });
    }

    //登录
    public static class Login {

        //账号密码登录
        public static void login(String account, String password) {
            // On success the id, token and user info are stored before the SUCCESS event is posted
            // and before sync() runs, so event subscribers already see the session. A failure only
            // posts a FAILURE event carrying the server message.
            QDriveNettyClient.getInstance().passWordLogin(account, password, new NettyCallBack<UserInfo>() {
                @Override
                public void onFailure(int errCode, final String errMsg) {
                    EventBus.getDefault().post(new LoginEventBean(LoginEventBean.LoginEnum.FAILURE, errMsg));
                }

                @Override
                public void onSuccess(UserInfo userInfo) {
                    // This order matters: sync() checks getUserInfo() and would return without
                    // syncing if setUserInfo had not run yet.
                    UserUtils.setUserId(userInfo.getUserId());
                    UserUtils.setToken(userInfo.getToken());
                    UserUtils.getInstance().setUserInfo(userInfo);
                    EventBus.getDefault().post(new LoginEventBean(LoginEventBean.LoginEnum.SUCCESS));
                    QDNettyUtils.sync();
                }
            });
        }

        /**
         * Third-party login: only the keys belonging to the chosen login type are copied from data
         * into the request map. A type other than WX, QQ or WB sends an empty map.
         */
        public static void otherLogin(final CommonEnum.LoginType type, final Map<String, Object> data) {
            Map<String, Object> map = new HashMap<>();
            if (type == CommonEnum.LoginType.WX) {
                map.put("wxId", data.get("wxId"));
                map.put("wxUnionId", data.get("wxUnionId"));
            } else if (type == CommonEnum.LoginType.QQ) {
                map.put("openIdQq", data.get("openIdQq"));
                map.put("qqUnionId", data.get("qqUnionId"));
            } else if (type == CommonEnum.LoginType.WB) {
                map.put("openIdSinawb", data.get("openIdSinawb"));

            }
            QDriveNettyClient.getInstance().checkCanLogin(map, new NettyCallBack<UserInfo>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    OtherLoginBean bean = null;
                    // Error code 2 is the only code for which the login type and the full data map
                    // are saved to preferences for bendedLogin to reuse. Any other code produces a
                    // bean carrying just the code and the message.
                    if (errCode == 2) {
                        bean = new OtherLoginBean(errCode, type, data);
                        QDPreferenceUtils.saveOtherLogin(bean);
                        NetLog.e("otherLogin==" + bean.toString());
                        NetLog.e("otherLogin==888888888888888888888");
                        NetLog.e("otherLogin==" + new Gson().toJson(bean));
                    } else {
                        bean = new OtherLoginBean(errCode, errMsg);
                    }
                    // The bean is posted in both branches, so subscribers tell the two cases apart
                    // by what the bean contains.
                    EventBus.getDefault().post(bean);
                }

                @Override
                public void onSuccess(UserInfo userInfo) {
                    // Same session setup as the password login, except that the posted
                    // LoginEventBean is built with no arguments instead of an explicit SUCCESS
                    // value.
                    UserUtils.setUserId(userInfo.getUserId());
                    UserUtils.setToken(userInfo.getToken());
                    UserUtils.getInstance().setUserInfo(userInfo);
                    EventBus.getDefault().post(new LoginEventBean());
                    QDNettyUtils.sync();
                }
            });
        }

        /**
         * @param map 手机是否能绑定接口参数 phoneNumber 手机号码
         */
        public static void checkCanBendPhone(Map<String, Object> map, final CallbackListener<BaseBean> callbackListener) {
            // Both outcomes are re-posted through HandlerUtils.runOnUiThread, so the listener does
            // not run on the thread that delivers the Netty callback.
            QDriveNettyClient.getInstance().checkCanBind(map, new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(final int code, final String errMsg) {
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.onFailure(code,errMsg);
                        }
                    });

                }

                @Override
                public void onSuccess(final BaseBean bean) {
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.onSuccess(bean);
                        }
                    });

                }
            });

        }

        /**
         * 绑定手机号码+登录
         */
        public static void bendedLogin(String phoneNumber, String securityCode, final CallbackListener<BaseBean> callbackListener) {
            // Reads the bean saved by otherLogin on error code 2, so this call depends on that
            // earlier failure. The phone number and security code are written into the stored data
            // map itself.
            final OtherLoginBean otherLogin = QDPreferenceUtils.getOtherLogin();
            otherLogin.getData().put("phoneNumber", phoneNumber);
            otherLogin.getData().put("securityCode", securityCode);
            // Sends the complete saved third-party data plus the phone number and code, not the
            // filtered map that otherLogin sent.
            QDriveNettyClient.getInstance().bendedLogin(otherLogin.getData(), new NettyCallBack<UserInfo>() {
                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.onFailure(errCode,errMsg);
                        }
                    });
                }

                @Override
                public void onSuccess(final UserInfo userInfo) {
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The session is stored before the listener runs and before sync(),
                            // because sync() returns immediately when there is no user info.
                            UserUtils.setUserId(userInfo.getUserId());
                            UserUtils.setToken(userInfo.getToken());
                            UserUtils.getInstance().setUserInfo(userInfo);
                            // The caller receives a BaseBean copied from the reply's errcode and
                            // errmsg, not the UserInfo itself.
                            BaseBean bean = new BaseBean();
                            bean.setErrcode(userInfo.getErrcode());
                            bean.setErrmsg(userInfo.getErrmsg());
                            callbackListener.onSuccess(bean);
                            EventBus.getDefault().post(new LoginEventBean());
                            QDNettyUtils.sync();
                        }
                    });

                }
            });

        }

        /**
         * 获取手机验证码
         */
        public static void getSMS(String phoneNumber, final CallbackListener<BaseBean> callback) {
            // Pure pass-through; its only work is moving both results onto the runOnUiThread path.
            QDriveNettyClient.getInstance().getSMS(phoneNumber, new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(final int errCode, final String errMsg) {

                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(errCode,errMsg);
                        }
                    });
                }

                @Override
                public void onSuccess(final BaseBean bean) {

                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(bean);
                        }
                    });
                }
            });
        }

        //短信登录
        public static void smsLogin(String phoneNumber, String securityCode) {
            QDriveNettyClient.getInstance().smsLogin(phoneNumber, securityCode, new NettyCallBack<UserInfo>() {
                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    EventBus.getDefault().post(new LoginEventBean(LoginEventBean.LoginEnum.FAILURE, errMsg));
                }

                @Override
                public void onSuccess(UserInfo userInfo) {
                    UserUtils.setUserId(userInfo.getUserId());
                    UserUtils.setToken(userInfo.getToken());
                    UserUtils.getInstance().setUserInfo(userInfo);
                    // A regLogType of 0 posts SUCCESS_SET_PASSWORD and stops without calling
                    // sync(). Any other value posts the plain login event and synchronises.
                    if (userInfo.getRegLogType() == 0) {
                        //需要设置密码
                        EventBus.getDefault().post(new LoginEventBean(LoginEventBean.LoginEnum.SUCCESS_SET_PASSWORD));
                    } else {
                        EventBus.getDefault().post(new LoginEventBean());
                        QDNettyUtils.sync();

                    }


                }
            });
        }

        //检查验证码
        public static void checkYZM(String securityCode, String phoneNumber, final CallbackListener2 listener2) {
            Map<String, Object> map = new HashMap<>();
            map.put("securityCode", securityCode);
            map.put("phoneNumber", phoneNumber);
            // Unlike the bind and SMS helpers above, both outcomes reach listener2 directly on the
            // callback thread.
            QDriveNettyClient.getInstance().testPhoneCode(map, new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener2.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean bean) {
                    // Only the fact of success is passed on; the reply bean is discarded.
                    listener2.onSuccess();
                }
            });
        }

        //退出登录
        public static void logout(final CallbackListener2 listener2) {
            QDriveNettyClient.getInstance().logoutMJ(new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener2.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean bean) {
                    // Local user data is removed only after the server confirms the logout, and
                    // before listener2 runs, so the listener already sees the logged-out state.
                    UserUtils.getInstance().removeUser();
                    listener2.onSuccess();
                }
            });
        }

    }

    //个人
    public static class User {

        /**
         * 修改性别
         */
        public static void editUserSex(EditContentBean.Sex sex, CallbackListener2 listener2) {
            // The key "userSex" must match the case in editInfo's switch; otherwise the local copy
            // is not updated.
            editInfo("userSex", sex.getState(), listener2);
        }

        /**
         * 修改开启wifi
         */
        public static void editWifiOn(EditContentBean.Wifi wifi, CallbackListener2 listener2) {
            // "wiffOn" is spelled exactly as editInfo's switch expects. Changing only one of the
            // two spellings would leave the local WiFi setting stale after a successful edit.
            editInfo("wiffOn", wifi.getState(), listener2);
        }

        //通用修改个人信息
        private static void editInfo(final String type, final Object content, final CallbackListener2 listener) {
            // The type string serves both as the single request field and as the selector for
            // which local field is updated on success.
            Map<String, Object> map = new HashMap<>();
            map.put(type, content);
            QDriveNettyClient.getInstance().editInfo(map, new NettyCallBack<UpdateIconBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(UpdateIconBean bean) {
                    // A type with no matching case still re-saves the unchanged user info and
                    // reports success.
                    switch (type) {
                        case "userIcon":
                            // The icon is the only field taken from the server reply instead of
                            // from the submitted content.
                            UserUtils.getInstance().getUserInfo().userIcon = bean.getUserIcon();
                            break;
                        case "nickname":
                            UserUtils.getInstance().getUserInfo().nickname = (String) content;
                            break;
                        case "password":
                            UserUtils.getInstance().getUserInfo().setPassword(String.valueOf(content));
                            break;
                        case "personalizedSignature":
                            UserUtils.getInstance().getUserInfo().personalizedSignature = String.valueOf(content);
                            break;
                        case "birthday":
                            UserUtils.getInstance().getUserInfo().birthday = String.valueOf(content);
                            break;
                        case "wiffOn":
                            // The cast needs content to be an Integer. Any other type would throw
                            // ClassCastException inside the callback before the listener is told
                            // anything.
                            UserUtils.getInstance().getUserInfo().setWifiOn((Integer) content);
                            break;
                        case "userSex":
                            UserUtils.getInstance().getUserInfo().setUserSex((Integer) content);
                            break;
                    }
                    // Hands the mutated object back to setUserInfo so that the stored user info
                    // reflects the edit.
                    UserUtils.getInstance().setUserInfo(UserUtils.getInstance().getUserInfo());
                    listener.onSuccess();
                }
            });
        }

        //修改生日
        public static void editBirthday(String birthday, final CallbackListener2 listener2) {
            editInfo("birthday", birthday, listener2);
        }

        //修改头像
        public static void editUserIcon(String headImg, final CallbackListener2 listener2) {

            editInfo("userIcon", headImg, listener2);
        }

        //修改个性签名
        public static void editPersonalizedSignature(String signature, final CallbackListener2 listener2) {

            editInfo("personalizedSignature", signature, listener2);
        }

        //修改昵称
        public static void editNickName(String nickName, final CallbackListener2 listener2) {
            editInfo("nickname", nickName, listener2);
        }

        //修改密码
        public static void editPassword(String newPassword, final CallbackListener2 listener2) {
            editInfo("password", newPassword, listener2);
        }

        // 修改绑定的手机号码
        public static void replacePhoneBinding(String code, String newphonestr,
                                               final CallbackListener2 listener) {
            // This final copy lets the anonymous callback capture the new number to store on
            // success.
            final String phonestr = newphonestr;
            QDriveNettyClient.getInstance().replacePhoneBinding(code, newphonestr, UserUtils.getUserId(), new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean info) {
                    // Only the phone number is stored locally; the verification code is used only
                    // in the request.
                    UserUtils.getInstance().getUserInfo().phoneNumber = phonestr;
                    UserUtils.getInstance().setUserInfo(UserUtils.getInstance().getUserInfo());
                    listener.onSuccess();
                }
            });
        }

        //微信解除绑定
        public static void unBindingWX(final CallbackListener2 callbackListener2) {
            QDriveNettyClient.getInstance().unBindingWX(new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    callbackListener2.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean bean) {
                    // Every WeChat binding field is reset to an empty string and wxSex to -1, then
                    // the user info is saved again. The QQ and Weibo unbinds below follow the same
                    // pattern.
                    UserUtils.getInstance().getUserInfo().wxId = "";
                    UserUtils.getInstance().getUserInfo().wxImageUrl = "";
                    UserUtils.getInstance().getUserInfo().wxNickname = "";
                    UserUtils.getInstance().getUserInfo().wxSex = -1;
                    UserUtils.getInstance().getUserInfo().wxAddress = "";
                    UserUtils.getInstance().getUserInfo().wxUnionId = "";
                    UserUtils.getInstance().setUserInfo(UserUtils.getInstance().getUserInfo());
                    callbackListener2.onSuccess();
                }
            });
        }

        //qq解除绑定
        public static void unBindingQQ(final CallbackListener2 listener) {
            QDriveNettyClient.getInstance().unBindingQQ(new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean bean) {
                    // Same reset for the QQ fields, including the union id.
                    UserUtils.getInstance().getUserInfo().openIdQq = "";
                    UserUtils.getInstance().getUserInfo().nickNameQq = "";
                    UserUtils.getInstance().getUserInfo().sexQq = -1;
                    UserUtils.getInstance().getUserInfo().iconUrlQq = "";
                    UserUtils.getInstance().getUserInfo().addressQq = "";
                    UserUtils.getInstance().getUserInfo().qqUnionId = "";
                    UserUtils.getInstance().setUserInfo(UserUtils.getInstance().getUserInfo());
                    listener.onSuccess();
                }
            });
        }

        //微博解除绑定
        public static void unBindingWB(final CallbackListener2 listener) {
            Log.e("dev","unBindingWB~~~~~~~~~");
            QDriveNettyClient.getInstance().unBindingWB(new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean bean) {
                    // Same reset for the Weibo fields; this set has no union id to clear.
                    UserUtils.getInstance().getUserInfo().openIdSinawb = "";
                    UserUtils.getInstance().getUserInfo().nickNameSinawb = "";
                    UserUtils.getInstance().getUserInfo().sexSinawb = -1;
                    UserUtils.getInstance().getUserInfo().iconUrlSinawb = "";
                    UserUtils.getInstance().getUserInfo().addressSinawb = "";
                    UserUtils.getInstance().setUserInfo(UserUtils.getInstance().getUserInfo());
                    listener.onSuccess();
                }
            });
        }

        //修改地区
        public static void editLocation(final CityBean mCity,
                                        final String provinceName, final CallbackListener2 callbackListener2) {
            // Only the city id is sent to the server. The province name stored locally comes from
            // the caller, and the city name from mCity.
            QDriveNettyClient.getInstance().editLocation(mCity.getCityId(), new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    callbackListener2.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean info) {
                    UserUtils.getInstance().getUserInfo().setProvince(provinceName);
                    UserUtils.getInstance().getUserInfo().setCity(mCity.getCityName());
                    UserUtils.getInstance().setUserInfo(UserUtils.getInstance().getUserInfo());
                    callbackListener2.onSuccess();
                }
            });
        }

        /**
         * Both passwords pass through MD5Generator before they go into the request map together
         * with the current user id.
         */
        public static void loginByPassWord(String oldPassWord, String newPassWord, final CallbackListener2 listener2) {
            // 密码加密
            oldPassWord = MD5Generator.getMD5EncryptedString(oldPassWord);
            newPassWord = MD5Generator.getMD5EncryptedString(newPassWord);
            Map<String, Object> map = new HashMap<>();
            map.put("oldPassword", oldPassWord);
            map.put("newPassword", newPassWord);
            map.put("userId", UserUtils.getUserId());
            QDriveNettyClient.getInstance().changePassword(map, new NettyCallBack<BaseBean>() {

                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener2.onFailure(errCode, errMsg);

                }

                @Override
                public void onSuccess(BaseBean info) {

                    // The listener runs before the local password field is set to the literal "1".
                    listener2.onSuccess();
                    UserUtils.getInstance().getUserInfo().password = "1";
                }
            });
        }

        /**
         * 获取所有城市列表
         */
        public static void getAllCities(final CallbackListener<ProvinceListVo> callbackListener) {
            QDriveNettyClient.getInstance().getAllCities(new NettyCallBack<ProvinceListVo>() {
                @Override
                public void onSuccess(final ProvinceListVo vo) {
                    callbackListener.onSuccess(vo);
                }

                @Override
                public void onFailure(final int errCode, final String errMsg) {
                    callbackListener.onFailure(errCode, errMsg);
                }
            });
        }

        /*
         * 重置（找回密码）
         */
        public static void resetPassWord(String phoneNumber, String inputNewPassWord, final CallbackListener2 listener2) {

            // The new password is sent exactly as received, without the MD5 step that
            // loginByPassWord applies.
            QDriveNettyClient.getInstance().resetPassWord(phoneNumber, inputNewPassWord, new NettyCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean info) {
                    listener2.onSuccess();
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener2.onFailure(errCode, errMsg);
                }
            });
        }

        //搜索用户
        public static void searchUser(String searchSid, final CallbackHasEmptyListener<DBUserBean> listener) {
            QDriveNettyClient.getInstance().searchUserInfo(searchSid, new NettyCallBack<DBUserBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(DBUserBean bean) {
                    // A null bean or a user id of 0 is reported through onEmpty instead of
                    // onSuccess.
                    if (bean != null && bean.getUserId() != 0) {
                        listener.onSuccess(bean);
                    } else {
                        listener.onEmpty();
                    }
                }
            });
        }

        //同意添加好友
        public static void admitAddFriend(int userId, final CallbackListener<DBUserBean> listener) {
            QDriveNettyClient.getInstance().admitAddFriend(userId, new NettyCallBack<DBUserBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(DBUserBean bean) {
                    ChatLog.e("admitAddFriend=====onSuccess");
                    // The bean is converted to JSON only for the log line.
                    Gson gson = new Gson();
                    String json = gson.toJson(bean);
                    ChatLog.e("admitAddFriend=====" + json);
                    // The new friend is written to the database before the listener runs and
                    // before FriendRefreshBean is posted, so both see the stored row.
                    DBUtils.User.insertUserFriend(bean);
                    ChatLog.e(" DBUtils.User.insertUserFriend(bean");
                    listener.onSuccess(bean);
                    EventBus.getDefault().post(new FriendRefreshBean());
                }
            });
        }

        //请求好友申请
        public static void requestFriendsApply(final int friendId, String applyMessage, final CallbackListener2 listener) {

            final String message;
            // A blank message is replaced by a greeting built from the current nickname. A
            // non-blank one is trimmed, so "  hi " is sent as "hi".
            if (!StringUtils.isTrimEmpty(applyMessage)) {
                message = applyMessage.trim();
            } else {
                message = "Hello~我是" + UserUtils.getInstance().getUserInfo().getNickname();
            }
            QDriveNettyClient.getInstance().requestFriendsApply(friendId, message, new NettyCallBack<BaseBean>() {

                @Override
                public void onSuccess(BaseBean info) {
                    listener.onSuccess();

                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }
            });
        }

        //删除好友
        public static void delFriend(final int friendId, final CallbackListener2 listener2) {
            QDriveNettyClient.getInstance().delFriends(friendId, new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener2.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean bean) {
                    // The only local cleanup is deleting that friend's chat notes, done before the
                    // listener runs and before the refresh event is posted.
                    DBUtils.ChatNote.delChatNote(friendId);
                    listener2.onSuccess();
                    EventBus.getDefault().post(new FriendRefreshBean());
                }
            });
        }

    }

    //群组
    public static class Group {

        //进入群组
        public static void enterGroup(final int groupId, final CallbackListener2 callBack) {
            QDriveNettyClient.getInstance().enterGroup(groupId, new NettyCallBack<GroupBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    callBack.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(GroupBean bean) {
                    // Handler message 100003 is sent first; then the user is marked unmuted and
                    // the new group's id and name are recorded.
                    HandlerUtils.getHandler().sendEmptyMessage(100003);
                    UserUtils.setMute(false);
                    // The group id must be set before saveGroupUserList, which writes the
                    // enter-group list only when its id argument equals the current group id.
                    UserUtils.getInstance().setGroupID(groupId);
                    UserUtils.getInstance().setGroupName(bean.getGroupName());
                    // The bean's group id is overwritten with the requested one so that
                    // saveGroupUserList receives the id just entered.
                    bean.setGroupId(groupId);
                    saveGroupUserList(bean.getUserList(), bean.getGroupId());
                    // The caller's callback is completed by getOnlineCount, which calls onSuccess
                    // even when the count request fails. callBack.onFailure therefore fires only
                    // when entering the group fails.
                    Group.getOnlineCount(callBack);
                }
            });

        }

        //创建群组
        public static void createGroup(String groupName, String notice, List<DBUserBean> list, final CallbackListener<GroupBean> listener) {
            notice = notice.replaceAll("[　*]*$", "");
            QDriveNettyClient.getInstance().createGroup(groupName, notice, list, new NettyCallBack<GroupBean>() {
                @Override
                public void onSuccess(GroupBean bean) {
                    // The group is stored and its name set before GroupChangeBean is posted, so
                    // subscribers read the new row.
                    DBUtils.Group.insertGroup(bean);
                    UserUtils.getInstance().setGroupName(bean.getGroupName());
                    EventBus.getDefault().post(new GroupChangeBean(bean.getGroupId()));
                    saveGroupUserList(bean.getUserList(), bean.getGroupId());
                    listener.onSuccess(bean);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }
            });
        }

        //删除群组
        public static void deleteGroup(final int groupId, final CallbackListener2 listener) {
            QDriveNettyClient.getInstance().delGroup(groupId, new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean info) {
                    // The current group id is cleared only when the deleted group is the one the
                    // user is in.
                    if (groupId == UserUtils.getInstance().getGroupId()) {
                        UserUtils.getInstance().setGroupID(0);
                    }
                    DBUtils.Group.delGroup(groupId);
                    EventBus.getDefault().post(new GroupChangeBean(groupId));
                    listener.onSuccess();
                }


            });
        }

        //删除群成员
        public static void deleteGroupMember(final List<Integer> uidList, final int groupId, final CallbackListener2
                listener) {
            QDriveNettyClient.getInstance().delGroupUser(uidList, groupId, new NettyCallBack<GroupBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(GroupBean bean) {
                    // toStringAA output is used only for logging.
                    ChatLog.e("deleteGroupMember==" + bean.toStringAA());
                    DBUtils.Group.insertGroup(bean);
                    UserUtils.getInstance().setGroupName(bean.getGroupName());
                    // Uses the requested groupId rather than the reply's id when deciding whether
                    // to refresh the enter-group list.
                    saveGroupUserList(bean.getUserList(), groupId);
                    EventBus.getDefault().post(new GroupChangeBean(bean.getGroupId()));
                    listener.onSuccess();
                }
            });
        }

        //更新群组信息
        public static void updateGroupInfo(final int groupId, final String groupName, final String groupNotice, final
        CallbackListener2 listener) {
            QDriveNettyClient.getInstance().changeGroupMessage(groupId, groupName, groupNotice, new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean info) {

                    // Mutates the cached group object in place and re-inserts it. The group must
                    // be present in CaCheUtils, since the lookup result is used without a null
                    // check.
                    GroupBean group = CaCheUtils.Group.getGroup(groupId);
                    group.setGroupName(groupName);
                    group.setGroupNotice(groupNotice);
                    UserUtils.getInstance().setGroupName(groupName);
                    DBUtils.Group.insertGroup(group);
                    EventBus.getDefault().post(new GroupChangeBean(groupId));
                    listener.onSuccess();
                }
            });
        }

        //获取最新群组信息
        public static void getGroupMessage(final int groupId, final CallbackListener2 listener) {
            QDriveNettyClient.getInstance().getGroupMessage(groupId, new NettyCallBack<GroupBean>() {
                @Override
                public void onSuccess(GroupBean bean) {
                    // The same refresh sequence as deleteGroupMember: store the group, set its
                    // name, save both member lists, then notify.
                    DBUtils.Group.insertGroup(bean);
                    UserUtils.getInstance().setGroupName(bean.getGroupName());
                    saveGroupUserList(bean.getUserList(), groupId);
                    EventBus.getDefault().post(new GroupChangeBean(groupId));
                    listener.onSuccess();
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }
            });
        }

        //添加群组成员
        public static void addGroupUser(final List<Integer> uidList, final int groupId, final
        CallbackListener<GroupBean> listener) {
            QDriveNettyClient.getInstance().addGroupUser(uidList, groupId, new NettyCallBack<GroupBean>() {
                @Override
                public void onSuccess(GroupBean bean) {
                    // No GroupChangeBean is posted here; only the listener learns of the new
                    // members.
                    DBUtils.Group.insertGroup(bean);
                    UserUtils.getInstance().setGroupName(bean.getGroupName());
                    saveGroupUserList(bean.getUserList(), groupId);
                    listener.onSuccess(bean);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }
            });
        }

        /**
         * 保存群组用户列表
         */
        public static void saveGroupUserList(List<DBUserBean> list, int groupId) {
            // The enter-group list is written only for the group the user is currently in. The
            // current-group list is written on every call.
            if (UserUtils.getInstance().getGroupId() == groupId) {
                DBUtils.Group.insertEnterGroupUserList(list);
            }
            DBUtils.Group.insertCurrentGroupUserList(list);
        }

        /**
         * 退出群组（清空他人客户端上线列表）
         */
        public static void leaveGroup(final CallbackListener2 listener) {
            // Uses the group id held in UserUtils, so this acts on whichever group was last
            // entered.
            QDriveNettyClient.getInstance().leaveGroup(UserUtils.getInstance().getGroupId(), new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                    Log.e("退出群聊", "onFailure");
                }

                @Override
                public void onSuccess(BaseBean info) {

                    // Speaking stops and both order-refresh flags are reset before the group id
                    // goes to 0 and the listener runs.
                    Speak.getInstance().exitSpeak();
                    UserUtils.getInstance().isUpdateOrderGroupList = false;
                    CaCheUtils.isUpdateOrderGroupList = false;
                    UserUtils.getInstance().setGroupID(0);
                    Log.e("退出群聊", "onSuccess");
                    listener.onSuccess();

                }
            });
        }

        //群成员退出群组
        public static void groupMemberExitGroup(final int groupId, final CallbackListener2
                listener) {
            QDriveNettyClient.getInstance().quitGroup(groupId, new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean bean) {
                    // The group row is deleted locally whether or not it is the current group; the
                    // current id is reset only when it matches.
                    DBUtils.Group.delGroup(groupId);
                    if (groupId == UserUtils.getInstance().getGroupId()) {
                        UserUtils.getInstance().setGroupID(0);
                    }
                    listener.onSuccess();
                }
            });
        }


        // 创建群组权限判断
        public static void createGroupLimit(final CallbackListener2 callbackListener) {

            QDriveNettyClient.getInstance().createGroupLimit(new NettyCallBack<BaseBean>() {
                @Override
                public void onSuccess(BaseBean vo) {
                    // A granted check clears the current-group user list before the listener is
                    // told.
                    DBUtils.Group.clearCurrentGroupUserList();
                    callbackListener.onSuccess();
                }

                @Override
                public void onFailure(int code, String errMsg) {
                    callbackListener.onFailure(code, errMsg);
                }
            });

        }


        /**
         * 添加群组
         */
        public static void addGroup(String groupName, final CallbackListener2 listener) {
            QDriveNettyClient.getInstance().addGroup(groupName, new NettyCallBack<GroupBean>() {
                @Override
                public void onSuccess(GroupBean bean) {
                    // The new group is stored before GroupChangeBean is posted.
                    DBUtils.Group.insertGroup(bean);
                    EventBus.getDefault().post(new GroupChangeBean(bean.getGroupId()));
                    listener.onSuccess();
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }
            });
        }

        //获取群在线人数
        public static void getOnlineCount(final CallbackListener2 listener) {
            // Queries the group currently held in UserUtils, not an id passed in.
            QDriveNettyClient.getInstance().getOnlineCount(UserUtils.getInstance().getGroupId(), new NettyCallBack<OnlineNumVo>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    // Failure is reported as success, so callers such as enterGroup always finish
                    // through onSuccess. The listener may be null.
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }

                @Override
                public void onSuccess(OnlineNumVo vo) {
                    // The count is saved only when the group exists in the database, and the two
                    // order flags are reset only in that case.
                    GroupBean groupMessage = DBUtils.Group.getGroupMessage(UserUtils.getInstance().getGroupId());
                    if (groupMessage != null) {
                        groupMessage.setInGroupCount(vo.getInGroupCount());
                        groupMessage.save();
                        UserUtils.getInstance().isUpdateOrderGroupList = false;
                        CaCheUtils.isUpdateOrderGroupList = false;
                    }
                    if (listener != null) {
                        listener.onSuccess();
                    }
                }
            });
        }

        /**
         * 获取群成员列表
         */
        public static void getZoneMemberList(final CallbackListener2 listener) {

            QDriveNettyClient.getInstance().getZoneMemberList(UserUtils.getInstance().getGroupId(), new NettyCallBack<UserFriendsVo>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(UserFriendsVo vo) {
                    // currentGroup supplies the master id used for ordering, so the group must be
                    // present in the cache.
                    GroupBean currentGroup = CaCheUtils.Group.getGroup(UserUtils.getInstance().getGroupId());
                    // The shared online list is reused rather than replaced: it is created when
                    // absent and otherwise cleared in place, so anyone holding it sees the rebuilt
                    // contents.
                    if (CaCheUtils.Group.getOnlineMemberList() == null) {
                        CaCheUtils.Group.setOnlineMemberList(new ArrayList<DBUserBean>());
                    } else {
                        CaCheUtils.Group.getOnlineMemberList().clear();
                    }
                    // An empty or missing reply leaves the shared list empty and reports failure
                    // with code -1.
                    if (vo == null || vo.getData() == null || vo.getData().size() == 0) {
                        listener.onFailure(-1, "查看人员出现错误！");
                        return;
                    }
                    // Each returned member is marked online. The master is inserted at index 0 and
                    // everyone else is appended.
                    for (int i = 0; i < vo.getData().size(); i++) {
                        DBUserBean dbUserBean = vo.getData().get(i);
                        dbUserBean.setOnLine(true);
                        if (dbUserBean.getUserId() == currentGroup.getGroupMasterId()) {
                            dbUserBean.setMaster(true);
                            CaCheUtils.Group.getOnlineMemberList().add(0, dbUserBean);
                        } else {
                            CaCheUtils.Group.getOnlineMemberList().add(dbUserBean);
                        }
                    }

                    List<DBUserBean> offlineMemberList = new ArrayList<>();
                    List<DBUserBean> lastOfflineMemberList = new ArrayList<>();
                    offlineMemberList.addAll(CaCheUtils.Group.getEnterGroupUserList());

                    // Members of the enter-group list that the online list's contains check does
                    // not find count as offline. The master among them goes to the front of that
                    // offline part.
                    for (int i = 0; i < offlineMemberList.size(); i++) {
                        if (!CaCheUtils.Group.getOnlineMemberList().contains(offlineMemberList.get(i))) {
                            if (offlineMemberList.get(i).getUserId() == currentGroup.getGroupMasterId()) {
                                offlineMemberList.get(i).setMaster(true);
                                lastOfflineMemberList.add(0, offlineMemberList.get(i));
                            } else {
                                lastOfflineMemberList.add(offlineMemberList.get(i));
                            }
                        }
                    }
                    // The final order is online master, other online members, offline master,
                    // other offline members. For example, online [A, M] with master M and enter
                    // list [A, M, B] gives [M, A, B].
                    CaCheUtils.Group.getOnlineMemberList().addAll(lastOfflineMemberList);
                    ChatLog.e("getZoneMemberList===onSuccess");
                    listener.onSuccess();
                }
            });
        }

        /**
         * 获取保存的通知终点location_address和Location_id
         */
        public static void getTripTermini(int tripId, final CallbackListener<TripPushVo> listener) {
            // Pass-through that hands the TripPushVo to the listener unchanged.
            QDriveNettyClient.getInstance().getTripTermini(tripId, new NettyCallBack<TripPushVo>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(TripPushVo tripPushVo) {
                    listener.onSuccess(tripPushVo);
                }
            });
        }

        /**
         * 分享行程到聊天室
         */
        public static void shareTrip(TripPo tripPo, final CallbackListener2 listener) {
            // Pass-through; the reply bean is dropped and only success or failure reaches the
            // listener.
            QDriveNettyClient.getInstance().shareTrip(tripPo, new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, String errMsg) {
                    listener.onFailure(errCode, errMsg);
                }

                @Override
                public void onSuccess(BaseBean baseBean) {
                    listener.onSuccess();
                }
            });
        }

        /**
         * 发话
         */
        public static void grabMic() {
            // The request carries the current group id and Speak.getMicParam(). Message 3001 is
            // sent to speakHandler before the request goes out.
            TripPo tripPo = new TripPo();
            tripPo.setGroupId(UserUtils.getInstance().getGroupId());
            tripPo.setMicParam(Speak.getMicParam());
            Speak.speakHandler.sendEmptyMessage(3001);
            QDriveNettyClient.getInstance().micRequireAction(tripPo, new NettyCallBack<BaseBean>() {
                @Override
                public void onFailure(int errCode, final String errorMsg) {
                    try {
                        // Both outcomes block the callback thread for 300 ms before they touch
                        // Speak state.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    SPLog.e("抢麦=======onFailure");
                    // On refusal speak_type goes to 0 and the recording and minimum-time flags are
                    // cleared. Message 3002 then carries the server's error text to speakHandler.
                    Speak.speak_type = 0;
                    Speak.getInstance().isRecording = false;
                    Speak.enoughMinTime = false;
                    Message msg = new Message();
                    msg.what = 3002;
                    msg.obj = errorMsg;
                    Speak.speakHandler.sendMessage(msg);
                }

                @Override
                public void onSuccess(BaseBean baseBean) {
                    SPLog.e("抢麦======onSuccess");
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // On success message 3003 is sent, speak_type becomes 2, writeInt resets to 0,
                    // and recording starts with the same mic parameter that was sent in the
                    // request.
                    Speak.speakHandler.sendEmptyMessage(3003);
                    Speak.speak_type = 2;
                    Speak.writeInt = 0;
                    Speak.getInstance().isRecording = true;
                    Speak.getInstance().grabMic(Speak.getMicParam());
                    Speak.getInstance().readlyRecord();
                    // The focus result is only logged; recording continues whatever it returns.
                    boolean ss = SpeakUtils.getInstance().getAudioFocusInterface().requestRecordFocus();
                    Speak.speakHandler.sendEmptyMessage(1001);
                    /*3 秒后执行最短说话时间任务*/
                    HandlerUtils.getHandler().postDelayed(Speak.getInstance().minSpeakRunnable, 3000);
                    SPLog.e("请求是否成功======ss" + ss);
                }
            });
        }
    }

    //聊天
    public static class Chat {

        /**
         * 发送聊天信息
         */
        public static void sendChatMessage(final TalkBean talkBean, final CallbackChatListener<TalkBean> listener) {

            // For every chat_type the chat id is looked up from the talk's location id.
            String chatId = "";
            if (talkBean.getChat_type() == 1) {
                chatId = DBUtils.getLocationChatContext(talkBean.getLocation_id());
            } else if (talkBean.getChat_type() == 2) {
                chatId = DBUtils.getLocationChatContext(talkBean.getLocation_id());
            } else {
                chatId = DBUtils.getLocationChatContext(talkBean.getLocation_id());
            }
            // The talk itself is saved to the database only in the callback, with a
            // synchronisation state that depends on the outcome.
            QDriveNettyClient.getInstance().sendChatMessage(talkBean.getFriend_id(), talkBean
                    .getChat_type(), chatId, talkBean.getChat_time(), talkBean.getLocation_id(), new NettyCallBack<ChatMessageBean>() {


                @Override
                public void onFailure(int errCode, String errMsg) {
                    ChatLog.e("sendChatMessage===onFailure==" + errMsg);
                    // A failed send is kept in the database with synchronisation type -1 and then
                    // reported on the runOnUiThread path.
                    talkBean.setSynchronizationType(-1);
                    DBUtils.Talk.insertTalk(talkBean);
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onFailure(talkBean);
                        }
                    });
                }

                @Override
                public void onSuccess(ChatMessageBean bean) {
                    // The server's chat id and create time are copied onto the talk, and it is
                    // saved as synchronised (type 1). The local chat context is then deleted using
                    // the localId from the reply.
                    talkBean.setChatId(bean.getChatId());
                    talkBean.setCreate_time(bean.getCreateTime());
                    talkBean.setSynchronizationType(1);
                    DBUtils.Talk.insertTalk(talkBean);
                    DBUtils.Talk.delChatContext(bean.getLocalId());
                    HandlerUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(talkBean);
                        }
                    });
                }
            });
        }
    }

}
