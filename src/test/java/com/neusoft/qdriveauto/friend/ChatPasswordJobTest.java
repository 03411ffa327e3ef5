package com.neusoft.qdriveauto.friend;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.qdriveauto.AppHost;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mine.MineView;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter;
import com.neusoft.qdriveauto.friend.addfriend.AddFriendView;
import com.neusoft.qdriveauto.friend.chat.ChatView;
import com.neusoft.qdriveauto.friend.creategroup.CreateGroupView;
import com.neusoft.qdsdk.bean.dbbean.DBUserBean;
import com.neusoft.qdsdk.bean.dbbean.GroupBean;
import com.neusoft.qdriveauto.friend.editgroup.EditGroupView;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.otherapp.OtherAppView;
import com.neusoft.qdsdk.utils.CaCheUtils;
import com.neusoft.qdriveauto.mine.account.AccountView;
import com.neusoft.qdriveauto.mine.personinfo.PersonInfoView;
import com.neusoft.qdriveauto.mine.login.LoginView;
import com.neusoft.qdriveauto.mine.passwordlogin.PasswordLoginView;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;
import com.neusoft.qdsdk.SettingSDKActivity;
import com.neusoft.qdsdk.netty.QDriveNettyClient;
import com.neusoft.qdsdk.speak.Speak;
import com.neusoft.qdsdk.utils.MD5Generator;
import com.neusoft.qdsdk.utils.UserUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import chatserver.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Resetting and changing the password (J14), in a run of the app of its own. */
public class ChatPasswordJobTest extends ChatJobsTest {

    @Test
    public void j14ResetThePasswordBySmsThenChangeIt() throws Exception {
        peer("13800000003").call(503, "{nickname:'小李'}");
        openMine();
        tap(R.id.cl_mine_login);
        tap(R.id.tv_login_password);
        tap(R.id.tv_forget_password);
        field(R.id.et_find_password_phone).setText("13800000003");
        tap(R.id.tv_find_password_get_sms);
        waitFor("a code sent", () -> server.smsCode("13800000003") != null);
        field(R.id.et_find_password_sms).setText(server.smsCode("13800000003"));
        field(R.id.et_find_password_reset).setText("newpass1");
        tap(R.id.btn_forget_password_reset);
        waitFor("the password login page", () -> Construct.getCurrentView() instanceof PasswordLoginView);
        field(R.id.et_password_login_phone).setText("13800000003");
        field(R.id.et_password_login_password).setText("newpass1");
        tap(R.id.btn_password_login);
        waitFor("the nickname", () -> "小李".equals(text(R.id.tv_mine_name)));

        tap(R.id.cl_account_setting);
        tap(R.id.cl_account_password);
        field(R.id.et_setpassword_original).setText("oldpass9");
        field(R.id.et_setpassword_now).setText("newpass2");
        field(R.id.et_setpassword_confirm).setText("newpass2");
        tap(R.id.btn_setpassword_confirm);
        expectToast("原密码错误");
        field(R.id.et_setpassword_original).setText("newpass1");
        tap(R.id.btn_setpassword_confirm);
        waitFor("back on the account page", () -> Construct.getCurrentView() instanceof AccountView);
        ChatPeer again = new ChatPeer(QDriveNettyClient.NETTY_PORT);
        peers.add(again);
        assertEquals(-1, again.call(106, "{phoneNumber:'13800000003',password:'"
                + MD5Generator.getMD5EncryptedString("newpass1") + "'}").get("errcode").getAsInt());
        assertTrue(again.call(106, "{phoneNumber:'13800000003',password:'"
                + MD5Generator.getMD5EncryptedString("newpass2") + "'}").has("token"));
    }
}
