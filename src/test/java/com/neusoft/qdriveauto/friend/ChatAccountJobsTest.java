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

/** Logging in and out (J13), the profile (J15), third-party sign-in (J16) and the hidden SDK settings (J22). */
public class ChatAccountJobsTest extends ChatJobsTest {

    @Test
    public void j13LogInBySmsAndPasswordLogOutAndLoginElsewhere() throws Exception {
        openMine();
        tap(R.id.cl_mine_login);
        tap(R.id.tv_get_sms);
        expectToast(main.getString(R.string.text_mine_login_phone_form_false));

        keypad(R.id.tv_phonenum, PHONE);
        tap(R.id.tv_get_sms);
        waitFor("a code sent", () -> server.smsCode(PHONE) != null);
        String code = server.smsCode(PHONE);
        String wrong = code.startsWith("9") ? "123456" : "987654";
        keypad(R.id.tv_sms, wrong);
        tap(R.id.btn_login);
        expectToast("验证码错误");

        tap(R.id.iv_delete_sms);
        keypad(R.id.tv_sms, code);
        tap(R.id.btn_login);
        waitFor("back on Mine", () -> Construct.getCurrentView() instanceof MineView);
        waitFor("the nickname", () -> "车友100001".equals(text(R.id.tv_mine_name)));

        tap(R.id.mine_btn_logout);
        tap(R.id.tv_confirm);
        expectToast(main.getString(R.string.text_mine_logout_success));
        assertEquals(null, UserUtils.getInstance().getUserInfo());

        ChatPeer other = peer("13800000002");
        other.call(503, "{nickname:'老王'}");
        other.call(512, "{newPassword:'" + MD5Generator.getMD5EncryptedString("pass1234") + "'}");
        tap(R.id.tv_login_password);
        field(R.id.et_password_login_phone).setText("13800000002");
        field(R.id.et_password_login_password).setText("wrong");
        tap(R.id.btn_password_login);
        expectToast("账号或密码错误");
        field(R.id.et_password_login_password).setText("pass1234");
        tap(R.id.btn_password_login);
        waitFor("back on Mine", () -> Construct.getCurrentView() instanceof MineView);
        waitFor("the nickname", () -> "老王".equals(text(R.id.tv_mine_name)));

        peer("13800000002");
        waitFor("the login-elsewhere dialog", () -> text(R.id.tv_dialog_title) != null
                && text(R.id.tv_dialog_title).contains("上登录"));
        tap(R.id.tv_confirm_single);
        waitFor("signed out, at the login page", () -> Construct.getCurrentView() instanceof LoginView);
        assertEquals(null, UserUtils.getInstance().getUserInfo());
    }

    @Test
    public void j15ProfileAndBoundPhone() throws Exception {
        signedIn();
        tap(R.id.cl_mine_login);
        waitFor("the profile", () -> Construct.getCurrentView() instanceof PersonInfoView);
        tap(R.id.cl_nickname);
        field(R.id.et_nickname).setText("阿明");
        tap(R.id.tv_right);
        waitFor("the nickname saved", () -> "阿明".equals(text(R.id.tv_nickname)));

        tap(R.id.cl_gender);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.qd_dialog_list_lv);
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        waitFor("the sex saved", () -> main.getString(R.string.text_mine_person_info_male).equals(text(R.id.tv_gender)));

        tap(R.id.cl_age);
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish));
        waitFor("the birthday saved", () -> String.valueOf(text(R.id.tv_age)).matches("\\d+"));

        tap(R.id.cl_location);
        tapRowText(R.id.rv_province, "辽宁省");
        tapRowText(R.id.rv_city, "大连市");
        tap(R.id.tv_right);
        waitFor("the city saved", () -> "辽宁省大连市".equals(text(R.id.tv_location)));
        assertEquals("大连市", UserUtils.getInstance().getUserInfo().getCity());

        tap(R.id.iv_back);
        tap(R.id.cl_account_setting);
        tap(R.id.cl_account_phone_number);
        keypad(R.id.tv_phonenum, "13900000009");
        tap(R.id.tv_get_sms);
        waitFor("a code sent", () -> server.smsCode("13900000009") != null);
        keypad(R.id.tv_sms, server.smsCode("13900000009"));
        tap(R.id.btn_login);
        expectToast(main.getString(R.string.text_mine_change_phone_success));
        assertEquals("13900000009", UserUtils.getInstance().getUserInfo().getPhoneNumber());
        ChatPeer again = new ChatPeer(QDriveNettyClient.NETTY_PORT);
        peers.add(again);
        assertEquals("阿明", again.signIn(server, "13900000009").call(501, "{number:'13900000009'}").get("nickname").getAsString());
    }

    @Test
    public void j16ThirdPartySignInEndsInTheServicesPlainAnswers() throws Exception {
        openMine();
        tap(R.id.cl_mine_login);
        tap(R.id.tv_login_wechat);
        expectToast(main.getString(R.string.text_mine_login_wechat_not_found));
        tap(R.id.tv_login_qq);
        expectToast(main.getString(R.string.text_mine_login_qq_not_found));
        tap(R.id.tv_login_weibo);
        expectToast(main.getString(R.string.text_mine_login_weibo_failure));
        assertEquals(null, UserUtils.getInstance().getUserInfo());
    }

    @Test
    public void j22SevenTapsOpenTheSdkSettingsBehindItsPassphrase() throws Exception {
        View setting = main.findViewById(R.id.iv_setting);
        for (int i = 0; i < 7; i++) {
            Thread.sleep(310);
            setting.performClick();
        }
        host.run(500);
        Activity settings = host.next(main);
        assertTrue(settings instanceof SettingSDKActivity);
        ((EditText) settings.findViewById(R.id.et_password)).setText("abc");
        settings.findViewById(R.id.btn_sure).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.ll_setting).getVisibility());
        ((EditText) settings.findViewById(R.id.et_password)).setText("yzs");
        settings.findViewById(R.id.btn_sure).performClick();
        assertTrue(settings.findViewById(R.id.ll_setting).isShown());
        settings.findViewById(R.id.btn_getip).performClick();
        TextView ip = settings.findViewById(R.id.tv_ip);
        waitFor("the address", () -> "127.0.0.1".equals(ip.getText().toString()));
    }
}
