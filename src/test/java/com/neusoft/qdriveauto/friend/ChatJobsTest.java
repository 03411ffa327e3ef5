/*
 * Robolectric tests that walk the app's account, friend, chat and car-group jobs from launch
 * against a ChatServer on QDriveNettyClient.NETTY_PORT. ChatPeer clients on the same port act as
 * the other users: they sign in, call numbered commands and wait for the pushes the app causes.
 * startApp starts the server, sets a GPS fix, launches the app, accepts consent when it is shown,
 * and records every toast view added over the page. stop closes the peers and the server and
 * clears static pages, the toast and the signed-in user, so each test starts signed out. Helpers
 * find shown views by id across the decor view and poll with waitFor while the app runs. Each test
 * then checks the screen, the app's local caches and what the peers received.
 */
package com.neusoft.qdriveauto.friend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.model.Marker;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.syritra.pcmaac.AACHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodec;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;

import chatserver.ChatServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Account, friend and car-group jobs from the app's start, against the chat server
 * stand-in; a second user is a plain client of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class ChatJobsTest {
    /**
     * The app user's number, used by signedIn; peers sign in with other numbers.
     */
    private static final String PHONE = "13800000001";
    private ChatServer server;
    /**
     * Every peer is listed here so stop can close it, including peers from a test that failed
     * partway.
     */
    private final List<ChatPeer> peers = new ArrayList<>();
    /**
     * Toast texts in arrival order; expectToast removes one entry per match, so two identical
     * toasts need two expectations.
     */
    private final List<String> toasts = new ArrayList<>();
    private AppHost host;
    private Activity main;

    @Before
    public void startApp() throws Exception {
        AppHost.forgetEarlierStart();
        // The server is listening before the app launches and its client connects.
        server = new ChatServer(QDriveNettyClient.NETTY_PORT).start();
        // The fix used later in this class, 39.908722 / 116.397499, is also the shared-destination
        // position the map test sends.
        here(39.908722, 116.397499);
        host = new AppHost();
        main = host.next(host.launch(Constants.arrayPermissions));
        View agree = main.findViewById(R.id.mtv_agree);
        // Consent is clicked only when its view is shown.
        if (agree.isShown()) {
            main.findViewById(R.id.cb_next_time).performClick();
            agree.performClick();
        }
        // The app's toasts are its own view, added over the page and taken away by the wall clock:
        // each is noted as it comes.
        ((ViewGroup) Construct.getLayoutPage().getParent()).setOnHierarchyChangeListener(
                new ViewGroup.OnHierarchyChangeListener() {
                    @Override
                    public void onChildViewAdded(View parent, View child) {
                        // Children without tv_toast, such as dialogs, are skipped; the text is
                        // read when the view is added, because the toast is removed later by time.
                        TextView toast = child.findViewById(R.id.tv_toast);
                        if (toast != null) {
                            toasts.add(toast.getText().toString());
                        }
                    }

                    @Override
                    public void onChildViewRemoved(View parent, View child) {
                    }
                });
    }

    @After
    public void stop() throws Exception {
        for (ChatPeer peer : peers) {
            peer.close();
        }
        server.stop();
        // What the main activity's pause and end (destroyPage) and the process's end clear on a
        // phone: the toast, the pages and the signed-in user.
        BaseLayoutView.cancelToast();
        // Page numbers 0 through 6 inclusive, seven calls in all.
        for (int page = 0; page <= 6; page++) {
            Construct.removeViewMapWithNum(page);
        }
        UserUtils.getInstance().clearUserInfo();
    }

    private ChatPeer peer(String phone) throws Exception {
        ChatPeer peer = new ChatPeer(QDriveNettyClient.NETTY_PORT);
        // The peer is listed before signing in, so stop closes it even when signIn throws.
        peers.add(peer);
        return peer.signIn(server, phone);
    }

    // ---- the pages as a user sees them

    private void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Up to 150 rounds of host.run(100) and a 20 ms sleep; on failure the message lists every
        // shown text, each prefixed by '|'.
        boolean met = condition.call();
        for (int i = 0; i < 150 && !met; i++) {
            host.run(100);
            Thread.sleep(20);
            met = condition.call();
        }
        assertTrue(what + "; on screen: " + texts(main.getWindow().getDecorView(), new StringBuilder()), met);
    }

    /**
     * Depth-first in child order, keeping only TextViews that are shown, so hidden pages add
     * nothing.
     */
    private static StringBuilder texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown()) {
            out.append('|').append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    /** The shown view with this id that was added last. */
    private View shown(int id) {
        List<View> found = new ArrayList<>();
        collect(main.getWindow().getDecorView(), id, found);
        // Depth-first order puts views added later last, so a dialog's view wins over an older
        // view with the same id beneath it.
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    private static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    private String text(int id) {
        View view = shown(id);
        // Returns null when nothing with the id is shown or it is not a TextView; callers guard
        // with String.valueOf or a constant's equals.
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private void tap(int id) throws Exception {
        // The view is looked up again at the tap, because the one found while waiting may since
        // have been replaced.
        waitFor("shown: " + main.getResources().getResourceEntryName(id) + " in " + Construct.getCurrentView(),
                () -> shown(id) != null);
        host.tap(shown(id));
    }

    private void expectToast(String toast) throws Exception {
        // List.remove(Object) removes the first equal text and returns true, so the condition also
        // uses up the toast it matches.
        waitFor("toast " + toast + " in " + toasts, () -> toasts.remove(toast));
    }

    /** Types digits on the login page's own keypad into the field touched first. */
    private void keypad(int field, String digits) throws Exception {
        // Indexed by digit - '0', so '7' presses tv_seven; a non-digit character gives an index
        // outside 0..9 and throws.
        int[] keys = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five,
                R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        // The keypad types into whichever field was touched last, so the field is touched before
        // any key.
        host.touch(shown(field));
        for (char digit : digits.toCharArray()) {
            shown(keys[digit - '0']).performClick();
        }
    }

    private void openMine() throws Exception {
        tap(R.id.iv_setting);
        assertTrue(Construct.getCurrentView() instanceof MineView);
    }

    /** From the Mine page: the SMS login page, a code asked for and typed, logged in. */
    private void smsLogin(String phone) throws Exception {
        tap(R.id.cl_mine_login);
        keypad(R.id.tv_phonenum, phone);
        tap(R.id.tv_get_sms);
        waitFor("a code sent", () -> server.smsCode(phone) != null);
        // The code is read from the server once its own wait has seen it, so it is never null
        // here.
        keypad(R.id.tv_sms, server.smsCode(phone));
        tap(R.id.btn_login);
        waitFor("back on Mine", () -> Construct.getCurrentView() instanceof MineView);
    }

    /** From the main menu: the apps page, then its 车友 tile. */
    private void openFriends() throws Exception {
        tap(R.id.iv_app);
        // The menu button may open the apps page or the friends page; only the apps page needs the
        // friend tile touched, after 1000 ms for its tiles to load.
        if (Construct.getCurrentView() instanceof OtherAppView) {
            host.run(1000);
            touch(R.id.tv_app_name, main.getString(R.string.text_app_friend));
        }
        waitFor("the friends page", () -> Construct.getCurrentView() instanceof FriendView);
    }

    /** Touches the shown view with this id and text. */
    private void touch(int id, String text) throws Exception {
        List<View> found = new ArrayList<>();
        collect(main.getWindow().getDecorView(), id, found);
        for (View view : found) {
            // Every view found with the id is cast to TextView, and no match ends in an
            // AssertionError.
            if (text.equals(((TextView) view).getText().toString())) {
                host.touch(view);
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The shown text field with this id, once it shows. */
    private EditText field(int id) throws Exception {
        waitFor("the field " + main.getResources().getResourceEntryName(id), () -> shown(id) != null);
        // Looked up again after the wait, like tap, and cast to EditText.
        return (EditText) shown(id);
    }

    /** Types a number into the search field of the page's own keypad and searches. */
    private void search(String number) throws Exception {
        EditText field = (EditText) shown(R.id.et_search_key);
        // Focus comes first, and 300 ms pass after the text is set before join is pressed.
        field.requestFocus();
        field.setText(number);
        host.run(300);
        tap(R.id.tv_join);
    }

    private void signedIn() throws Exception {
        openMine();
        smsLogin(PHONE);
    }

    /** The phone's position fix, as its GPS gives it (before the app starts). */
    private void here(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        // A 5 m accuracy and the current time make the fix look fresh and exact.
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Taps the row of the list that shows this text. */
    private void tapRowText(int list, String text) throws Exception {
        waitFor("a row " + text, () -> shown(list) != null
                && String.valueOf(texts(shown(list), new StringBuilder())).contains(text));
        RecyclerView view = (RecyclerView) shown(list);
        for (int i = 0; i < view.getChildCount(); i++) {
            if (String.valueOf(texts(view.getChildAt(i), new StringBuilder())).contains(text)) {
                host.tap(view.getChildAt(i));
                return;
            }
        }
    }

    /** Taps the row of the list whose data matches. */
    private void tapRow(int list, Predicate<Object> row) throws Exception {
        tapRow(list, 0, row);
    }

    /** Taps a view of the row (or the row itself, for child 0) of the list whose data matches. */
    private void tapRow(int list, int child, Predicate<Object> row) throws Exception {
        waitFor("the list " + main.getResources().getResourceEntryName(list) + " in " + Construct.getCurrentView(),
                () -> shown(list) != null);
        RecyclerView view = (RecyclerView) shown(list);
        // Rows are picked by adapter data rather than by screen text, so rows with the same label
        // stay apart.
        List<?> data = ((BaseQuickAdapter<?, ?>) view.getAdapter()).getData();
        // BaseQuickAdapter places its headers before the data, so data index i is adapter position
        // i + header; with one header, the first data row is position 1.
        int header = ((BaseQuickAdapter<?, ?>) view.getAdapter()).getHeaderLayoutCount();
        for (int i = 0; i < data.size(); i++) {
            if (row.test(data.get(i))) {
                View item = view.getLayoutManager().findViewByPosition(i + header);
                // Child 0 stands for the row itself, since resource ids are never 0.
                host.tap(child == 0 ? item : item.findViewById(child));
                return;
            }
        }
        throw new AssertionError("no such row in " + data);
    }

    @Test
    public void logInBySmsAndPasswordLogOutAndLoginElsewhere() throws Exception {
        openMine();
        tap(R.id.cl_mine_login);
        // Asking for a code with no number typed gives the phone-format toast.
        tap(R.id.tv_get_sms);
        expectToast(main.getString(R.string.text_mine_login_phone_form_false));

        keypad(R.id.tv_phonenum, PHONE);
        tap(R.id.tv_get_sms);
        waitFor("a code sent", () -> server.smsCode(PHONE) != null);
        String code = server.smsCode(PHONE);
        // The wrong code differs from the real one in its first digit: a code starting with 9 gets
        // 123456, any other gets 987654.
        String wrong = code.startsWith("9") ? "123456" : "987654";
        keypad(R.id.tv_sms, wrong);
        tap(R.id.btn_login);
        expectToast("验证码错误");

        tap(R.id.iv_delete_phone);
        // Clearing either field disables login until both are filled again.
        assertFalse(shown(R.id.btn_login).isEnabled());
        keypad(R.id.tv_phonenum, PHONE);
        tap(R.id.iv_delete_sms);
        assertFalse(shown(R.id.btn_login).isEnabled());
        keypad(R.id.tv_sms, code);
        tap(R.id.btn_login);
        waitFor("back on Mine", () -> Construct.getCurrentView() instanceof MineView);
        // A new user signed in by SMS gets the server's default nickname.
        waitFor("the nickname", () -> "车友100001".equals(text(R.id.tv_mine_name)));

        tap(R.id.mine_btn_logout);
        tap(R.id.tv_confirm);
        expectToast(main.getString(R.string.text_mine_logout_success));
        assertEquals(null, UserUtils.getInstance().getUserInfo());

        ChatPeer other = peer("13800000002");
        // 503 sets the peer's nickname and 512 its password, sent as the MD5 of pass1234, so the
        // app's password login with pass1234 must match it.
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

        // A second sign-in with the same number makes the server push the signed-in-elsewhere
        // notice to the app, which ends in sign-out at the login page.
        peer("13800000002");
        waitFor("the login-elsewhere dialog", () -> text(R.id.tv_dialog_title) != null
                && text(R.id.tv_dialog_title).contains("上登录"));
        tap(R.id.tv_confirm_single);
        waitFor("signed out, at the login page", () -> Construct.getCurrentView() instanceof LoginView);
        assertEquals(null, UserUtils.getInstance().getUserInfo());
    }

    @Test
    public void resetThePasswordBySmsThenChangeIt() throws Exception {
        // The peer creates the account and its nickname; the app then logs into it only through
        // the reset flow.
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
        // A wrong original password is refused with a toast, and the page stays open for a second
        // try.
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
        // A fresh, unsigned peer checks the server directly: 106 with the old password's MD5
        // answers errcode -1, and with the new one it returns a token.
        assertEquals(-1, again.call(106, "{phoneNumber:'13800000003',password:'"
                + MD5Generator.getMD5EncryptedString("newpass1") + "'}").get("errcode").getAsInt());
        assertTrue(again.call(106, "{phoneNumber:'13800000003',password:'"
                + MD5Generator.getMD5EncryptedString("newpass2") + "'}").has("token"));
    }

    @Test
    public void findAUserRequestFriendshipSeeDetailsAndDelete() throws Exception {
        ChatPeer ann = peer("13800000005");
        ann.call(503, "{nickname:'小王'}");
        signedIn();
        openFriends();
        tap(R.id.iv_right);
        tap(R.id.tv_add_friend);
        search("999999");
        // 999999 matches no one, so the empty-result text shows.
        waitFor("an unknown number refused", () -> "抱歉，搜索不到此ID/手机号".equals(text(R.id.tv_content)));
        search(ann.userNum);
        waitFor("the user found", () -> String.valueOf(text(R.id.tv_friendname)).startsWith("小王"));
        tap(R.id.tv_add_btn);
        field(R.id.et_notice).setText("我是车友");
        tap(R.id.tv_right);
        // The request reaches the other user as push 201, carrying the typed note and the app
        // user's id.
        JsonObject request = ann.push(201);
        assertEquals("我是车友", request.get("applyContent").getAsString());
        int me = request.get("fromUserId").getAsInt();

        // The other user accepts with 200, and the app must store them as friend type 2.
        assertEquals(me, ann.call(200, "{userId:" + ann.userId + ",userFriendId:" + me + "}").get("userId").getAsInt());
        waitFor("the friend stored", () -> UserUtils.getInstance().getUserType(ann.userId) == 2);
        waitFor("back on the search", () -> Construct.getCurrentView() instanceof AddFriendView);
        // The first row of the search list opens the found user's details.
        host.tap(((RecyclerView) shown(R.id.rv_add_friend)).getChildAt(0));
        waitFor("the details", () -> "小王".equals(text(R.id.tv_detail_name)));
        assertEquals(ann.userNum, text(R.id.tv_detail_id));
        assertEquals("删除好友", text(R.id.tv_detail_accept));
        tap(R.id.tv_detail_accept);
        tap(R.id.tv_confirm);
        // Deleting a friend reaches the other user as push 202, naming the app user.
        assertEquals(me, ann.push(202).get("userFriendId").getAsInt());
        waitFor("no longer a friend", () -> UserUtils.getInstance().getUserType(ann.userId) != 2);
    }

    @Test
    public void sevenTapsOpenTheSdkSettingsBehindItsPassphrase() throws Exception {
        View setting = main.findViewById(R.id.iv_setting);
        for (int i = 0; i < 7; i++) {
            // Each click is 310 ms after the last, and seven of them in a row open the SDK
            // settings activity.
            Thread.sleep(310);
            setting.performClick();
        }
        host.run(500);
        Activity settings = host.next(main);
        assertTrue(settings instanceof SettingSDKActivity);
        ((EditText) settings.findViewById(R.id.et_password)).setText("abc");
        // A wrong passphrase keeps the settings block GONE; the second entry shows it.
        settings.findViewById(R.id.btn_sure).performClick();
        assertEquals(View.GONE, settings.findViewById(R.id.ll_setting).getVisibility());
        ((EditText) settings.findViewById(R.id.et_password)).setText("yzs");
        settings.findViewById(R.id.btn_sure).performClick();
        assertTrue(settings.findViewById(R.id.ll_setting).isShown());
        settings.findViewById(R.id.btn_getip).performClick();
        TextView ip = settings.findViewById(R.id.tv_ip);
        waitFor("the address", () -> "127.0.0.1".equals(ip.getText().toString()));
        ((EditText) settings.findViewById(R.id.et_ip)).setText("127.0.0.1");
        ((EditText) settings.findViewById(R.id.et_port)).setText("99999999999");
        settings.findViewById(R.id.rb_custom).performClick();
        assertFalse(settings.isFinishing());
    }

    @Test
    public void createJoinRenameRemoveQuitAndDissolveCarGroups() throws Exception {
        ChatPeer bo = peer("13800000006");
        bo.call(503, "{nickname:'小张'}");
        signedIn();
        openFriends();
        tap(R.id.iv_right);
        tap(R.id.tv_add_group);
        tap(R.id.btn_create_group);
        waitFor("the new group's page", () -> Construct.getCurrentView() instanceof CreateGroupView);
        tap(R.id.tv_right);
        // Creating a group joins the app user to it, sets a non-zero group id and moves to the map
        // page.
        waitFor("in the new group, on the map", () -> UserUtils.getInstance().getGroupId() != 0
                && Construct.getCurrentView() instanceof MapNaviView);
        int groupId = UserUtils.getInstance().getGroupId();
        String number = CaCheUtils.Group.getGroup(groupId).getGroupNumber();

        // The peer joins by the group's number with 414, so the online count must end in "/2".
        bo.call(414, "{number:'" + number + "'}");
        openFriends();
        waitFor("the member joined", () -> String.valueOf(text(R.id.tv_online_num)).endsWith("/2"));
        tapRow(R.id.rv_car_group, R.id.iv_set, g -> ((GroupBean) g).getGroupId() == groupId);
        waitFor("the group's settings", () -> Construct.getCurrentView() instanceof EditGroupView);
        tap(R.id.cl_groupName);
        field(R.id.et_name).setText("周末自驾");
        tap(R.id.tv_right);
        // 405 asks the server for the group's name, so the rename is checked on the server.
        waitFor("renamed", () -> "周末自驾".equals(bo.call405(groupId)));

        // The member row whose editGroupType is 2 opens the member picker.
        tapRow(R.id.rv_group_member, m -> ((DBUserBean) m).getEditGroupType() == 2);
        tapRow(R.id.rv_choose, R.id.cb_choose, m -> ((DBUserBean) m).getUserId() == bo.userId);
        tap(R.id.tv_sure);
        // Removing the peer reaches them as push 403, naming one user.
        assertEquals(1, bo.push(403).getAsJsonArray("userList").size());

        int me = UserUtils.getUserId();
        // The peer creates its own group with the app user in it; the app must list it under car
        // groups.
        JsonObject theirs = bo.call(401, "{groupName:'小张的群',groupNotice:'',userList:[{userId:" + me + "}]}");
        waitFor("back in the settings", () -> Construct.getCurrentView() instanceof EditGroupView);
        // The extra second lets the settings page settle before back is tapped.
        host.run(1000);
        tap(R.id.iv_back);
        waitFor("their group arrives", () -> Construct.getCurrentView() instanceof FriendView
                && String.valueOf(texts(shown(R.id.rv_car_group), new StringBuilder())).contains("小张的群"));
        tapRow(R.id.rv_car_group, R.id.iv_set, g -> ((GroupBean) g).getGroupId() == groupId);
        // The right button reads dissolve for the group's owner and quit for a member, and this
        // text is what tells the two pages apart.
        waitFor("the owner's settings", () -> "解散车友群".equals(text(R.id.tv_right)));
        tap(R.id.tv_right);
        tap(R.id.tv_confirm);
        // After dissolving, 405 finds no group, so call405 returns null.
        waitFor("dissolved", () -> bo.call405(groupId) == null);

        tapRow(R.id.rv_car_group, R.id.iv_set, g -> ((GroupBean) g).getGroupId() == theirs.get("groupId").getAsInt());
        waitFor("a member's settings", () -> "退出车友群".equals(text(R.id.tv_right)));
        tap(R.id.tv_right);
        tap(R.id.tv_confirm);
        // Quitting reaches the owner as push 412, naming one user.
        assertEquals(1, bo.push(412).getAsJsonArray("userList").size());
    }

    @Test
    public void thirdPartySignInEndsInTheServicesPlainAnswers() throws Exception {
        openMine();
        tap(R.id.cl_mine_login);
        tap(R.id.tv_login_wechat);
        // Each third-party login ends in its own toast and leaves nobody signed in.
        expectToast(main.getString(R.string.text_mine_login_wechat_not_found));
        tap(R.id.tv_login_qq);
        expectToast(main.getString(R.string.text_mine_login_qq_not_found));
        tap(R.id.tv_login_weibo);
        expectToast(main.getString(R.string.text_mine_login_weibo_failure));
        assertEquals(null, UserUtils.getInstance().getUserInfo());
    }

    @Test
    @Config(shadows = AppHost.Microphone.class)
    public void voiceMessagesAndALocationCardBetweenFriends() throws Exception {
        ChatPeer zhao = peer("13800000007");
        zhao.call(503, "{nickname:'小赵'}");
        signedIn();
        int me = UserUtils.getUserId();
        // The peer sends a friend request (201) that the app finds under its new-friends list.
        zhao.call(201, "{toUserId:" + me + ",context:'一起走'}");
        openFriends();
        tap(R.id.rb_right);
        host.tap((View) shown(R.id.tv_newfriendnum).getParent());
        waitFor("the request", () -> String.valueOf(text(R.id.tv_friendname)).startsWith("小赵"));
        tapRow(R.id.rv_newfriend, R.id.tv_add_btn, a -> true);
        // Accepting it reaches the peer as push 200 with the app user's id.
        assertEquals(me, zhao.push(200).get("userId").getAsInt());
        tap(R.id.iv_back);

        tapRow(R.id.rv_friends, f -> ((DBUserBean) f).getUserId() == zhao.userId);
        waitFor("the chat", () -> Construct.getCurrentView() instanceof ChatView);
        String sound = Base64.encodeToString(new byte[]{1, 2, 3, 4}, Base64.NO_WRAP);
        // chatType 2 is a voice message; voiceDuration 3 shows as 3'' in the chat.
        zhao.call(205, "{receiveUserId:" + me + ",sendUserId:" + zhao.userId
                + ",chatType:2,voiceDuration:3,localId:'z1',chatContent:'" + sound + "'}");
        waitFor("the voice message shown", () -> "3''".equals(text(R.id.tv_friend_speak)));
        tapRow(R.id.rv_chat, R.id.ll_friend_speak, t -> true);

        tap(R.id.btn_speak);
        // Holding the button 700 ms records under a second, which is shown as 1''.
        Thread.sleep(700);
        tap(R.id.btn_speak);
        // The message reaches the peer as push 205, whose chatJson is a JSON string parsed here.
        JsonObject voice = new Gson().fromJson(zhao.push(205).get("chatJson").getAsString(), JsonObject.class);
        assertEquals(2, voice.get("chatType").getAsInt());
        byte[] sent = Base64.decode(voice.get("chatContent").getAsString(), Base64.DEFAULT);
        // An ADTS AAC frame starts with a 12-bit sync word of ones, so byte 0 is 0xFF and the top
        // four bits of byte 1 are set.
        assertTrue(sent.length > 0 && (sent[0] & 0xFF) == 0xFF && (sent[1] & 0xF0) == 0xF0);
        waitFor("the sent message shown", () -> "1''".equals(text(R.id.tv_my_speak)));

        tap(R.id.ibtn_location);
        // The send button is enabled only once nearby places have loaded for the GPS fix.
        waitFor("places nearby", () -> shown(R.id.tv_send) != null && shown(R.id.tv_send).isEnabled());
        tap(R.id.tv_send);
        JsonObject card = new Gson().fromJson(zhao.push(205).get("chatJson").getAsString(), JsonObject.class);
        // chatType 3 is a location card carrying the place name and a non-empty image.
        assertEquals(3, card.get("chatType").getAsInt());
        assertEquals("天安门", card.get("locationName").getAsString());
        assertTrue(card.get("image").getAsString().length() > 0);
        waitFor("the card shown", () -> Construct.getCurrentView() instanceof ChatView
                && "天安门(东长安街)".equals(text(R.id.tv_my_location_title)));
    }

    /** Another user's car group with this user in it, entered from the friends page; its id. */
    private int enterTheirGroup(ChatPeer owner) throws Exception {
        signedIn();
        int me = UserUtils.getUserId();
        // The peer's group lists the app user as a member, and the id comes from the 401 answer.
        int groupId = owner.call(401, "{groupName:'小张的群',groupNotice:'',userList:[{userId:" + me + "}]}")
                .get("groupId").getAsInt();
        // 407 with isHas 1 is sent by the owner for the new group before the app taps it.
        owner.call(407, "{groupId:" + groupId + ",userId:" + owner.userId + ",isHas:1}");
        openFriends();
        tap(R.id.rb_left);
        tapRow(R.id.rv_car_group, g -> ((GroupBean) g).getGroupId() == groupId);
        // Tapping the group row sets it as the current group and opens the map.
        waitFor("in their group, on the map", () -> UserUtils.getInstance().getGroupId() == groupId
                && Construct.getCurrentView() instanceof MapNaviView);
        return groupId;
    }

    @Test
    public void theGroupMicOneSpeakerAtATime() throws Exception {
        // the phone's AAC encoder, which takes a whole block of the size the app asks for
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_AUDIO_AAC,
                new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        ChatPeer bo = peer("13800000006");
        bo.call(503, "{nickname:'小张'}");
        int groupId = enterTheirGroup(bo);
        // Talk time is counted from 310 ms after now.
        long started = System.nanoTime() + 310_000_000L;
        tap(R.id.btn_walkie);
        assertEquals(UserUtils.getUserId(), bo.push(409).get("userId").getAsInt());
        JsonObject frame = bo.push(410);
        assertTrue(frame.get("content").getAsString().length() > 0);
        // While the app holds the mic, the peer's 409 request is refused with errcode -1.
        assertEquals(-1, bo.call(409, "{groupId:" + groupId + "}").get("errcode").getAsInt());

        // The app lets go of the mic only after Speak.enoughMinTime turns true, and 2 s more are
        // spoken after that.
        waitFor("spoken long enough to stop", () -> Speak.enoughMinTime);
        host.run(2000);
        tap(R.id.btn_walkie);
        long talk = System.nanoTime() - started;
        // The frames carry what the microphone heard in that time, at its pace: as many bytes of
        // 16-bit PCM as the talk lasted (the encoder above passes the PCM through).
        AACHelper aac = new AACHelper();
        AACHelper.AdtsHeader format = new AACHelper.AdtsHeader();
        long heard = 0;
        for (; frame != null && frame.get("isEnd").getAsInt() != 1; frame = bo.push(410)) {
            byte[] adts = Base64.decode(frame.get("content").getAsString(), Base64.DEFAULT);
            aac.readADTSHeader(format, adts);
            // Each frame is a 7-byte ADTS header plus PCM, so its length minus 7 is the PCM heard.
            heard += adts.length - 7;
        }
        assertTrue("the last frame", frame != null);
        // Bytes divided by 2 bytes per sample, sample rate and channels give seconds: 88200 bytes
        // at 44100 Hz mono is 1.0 s. The check allows 30% of the talk time either way.
        double seconds = heard / (2.0 * format.getSampleRate() * format.channelConfiguration);
        assertEquals(talk / 1e9, seconds, 0.3 * talk / 1e9);
        // Once the app has released the mic, the same 409 request succeeds with errcode 0.
        assertEquals(0, bo.call(409, "{groupId:" + groupId + "}").get("errcode").getAsInt());

        // Their talk plays here: its frames decoded and written to the phone's audio track.
        AtomicLong played = new AtomicLong();
        // The listener adds up the PCM bytes the app writes to any audio track.
        ShadowAudioTrack.addAudioDataListener((track, pcm, pcmFormat) -> played.addAndGet(pcm.length));
        byte[] hum = aac.addADTSHeader(new byte[2048], 2, 7, 2);
        // 100 frames, 23 ms apart, are sent as the peer's talk in the group.
        for (int i = 0; i < 100; i++) {
            bo.send(410, new Gson().fromJson("{groupId:" + groupId + ",content:'"
                    + Base64.encodeToString(hum, Base64.NO_WRAP) + "',isEnd:0,index:" + i + ",name:'小张'}", JsonObject.class));
            Thread.sleep(23);
        }
        waitFor("their talk played", () -> played.get() > 0);
    }

    @Test
    public void aMembersPositionOnTheMapAndASharedDestination() throws Exception {
        ChatPeer bo = peer("13800000006");
        bo.call(503, "{nickname:'小张'}");
        int groupId = enterTheirGroup(bo);
        // 300 reports the peer's position, with log as the longitude and lat as the latitude.
        bo.call(300, "{log:'116.397036',lat:'39.917834',userId:" + bo.userId + ",groupId:" + groupId + ",isMaster:1}");
        AMap map = ((TextureMapView) shown(R.id.map_view)).getMap();
        // AMap's marker list is read through its private markers field, by reflection.
        Field markers = AMap.class.getDeclaredField("markers");
        markers.setAccessible(true);
        waitFor("their marker on the map", () -> {
            // A copy is taken because the app may change the list while it is read; a latitude
            // within 1e-6 identifies the peer's marker.
            for (Marker marker : new ArrayList<>((List<Marker>) markers.get(map))) {
                if (Math.abs(marker.getPosition().latitude - 39.917834) < 1e-6) {
                    return true;
                }
            }
            return false;
        });
        // 600 shares a destination with the group, and the app must show it as an invitation
        // naming the sender.
        bo.call(600, "{groupId:" + groupId + ",destination:'天安门',nickname:'小张',gpsPo:{log:'116.397499',lat:'39.908722'}}");
        waitFor("the invitation", () -> String.valueOf(text(R.id.tv_dialog_context)).contains("小张 邀请您去: 天安门"));
    }

    /** Picks this item of the list dialog on show. */
    private void choose(int item) {
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.qd_dialog_list_lv);
        // Clicks the list item at this position as if touched, with id 0.
        choices.performItemClick(choices.getChildAt(item), item, 0);
    }

    /** The phone's camera or gallery app: answers the request with this action that the app made of it. */
    private void answer(String action, int result, Intent data) throws Exception {
        ShadowActivity.IntentForResult request;
        do {
            // Other started-for-result requests are skipped until one has this action; if none is
            // left, the test fails.
            request = shadowOf(main).getNextStartedActivityForResult();
            assertTrue("the app started " + action, request != null);
        } while (!action.equals(request.intent.getAction()));
        // The result is handed to main, and 500 ms pass for the app to handle it.
        shadowOf(main).receiveResult(request.intent, result, data);
        host.run(500);
    }

    /** The colour in the middle of the profile's portrait, once one has loaded. */
    private int portraitColor() {
        Drawable portrait = ((ImageView) shown(R.id.iv_portrait)).getDrawable();
        if (!(portrait instanceof BitmapDrawable)) {
            // 0 means no bitmap yet; its red channel is 0, so the caller's wait keeps polling.
            return 0;
        }
        Bitmap bitmap = ((BitmapDrawable) portrait).getBitmap();
        // Reads the pixel at the bitmap's centre, for example (400, 300) for an 800 by 600 image.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // real image bytes from the gallery to the server and back
    public void profileAndBoundPhone() throws Exception {
        signedIn();
        tap(R.id.cl_mine_login);
        waitFor("the profile", () -> Construct.getCurrentView() instanceof PersonInfoView);
        tap(R.id.cl_nickname);
        field(R.id.et_nickname).setText("阿明");
        tap(R.id.tv_right);
        waitFor("the nickname saved", () -> "阿明".equals(text(R.id.tv_nickname)));

        tap(R.id.cl_gender);
        ListView choices = ShadowDialog.getLatestDialog().findViewById(R.id.qd_dialog_list_lv);
        // Item 0 of the gender list is male.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        waitFor("the sex saved", () -> main.getString(R.string.text_mine_person_info_male).equals(text(R.id.tv_gender)));

        tap(R.id.cl_age);
        // Finishing the date dialog without changes still saves a birthday, shown as a number.
        host.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_finish));
        waitFor("the birthday saved", () -> String.valueOf(text(R.id.tv_age)).matches("\\d+"));

        tap(R.id.cl_location);
        tapRowText(R.id.rv_province, "辽宁省");
        tapRowText(R.id.rv_city, "大连市");
        tap(R.id.tv_right);
        waitFor("the city saved", () -> "辽宁省大连市".equals(text(R.id.tv_location)));
        // The city is saved on the user locally as well as shown joined to the province.
        assertEquals("大连市", UserUtils.getInstance().getUserInfo().getCity());

        // A red picture, wider than high, in the phone's gallery.
        File picked = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "red.png");
        picked.getParentFile().mkdirs();
        // 800 by 600 pixels, pure red, saved as a PNG with quality 100.
        Bitmap red = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(R.id.cl_portrait);
        // Item 1 of the portrait dialog picks from the gallery, and item 0 uses the camera.
        choose(1);
        answer(Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The bounds of above 200 red and below 60 green and blue accept a red image loaded back
        // from the server, even if it was re-encoded or scaled.
        waitFor("the picked portrait, from the server", () -> Color.red(portraitColor()) > 200
                && Color.green(portraitColor()) < 60 && Color.blue(portraitColor()) < 60);
        String portrait = UserUtils.getInstance().getUserInfo().getUserIcon();
        tap(R.id.cl_portrait);
        choose(0);
        // The camera request is cancelled.
        answer(MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED, null);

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
        // Signing in again with the new number shows that the server kept the nickname and
        // portrait under it.
        JsonObject kept = again.signIn(server, "13900000009").call(501, "{number:'13900000009'}");
        assertEquals("阿明", kept.get("nickname").getAsString());
        assertEquals(portrait, kept.get("userIcon").getAsString());
    }
}
