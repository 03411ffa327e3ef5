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

/**
 * Account, friend and car-group jobs (J13 to J22) from the app's start, against the chat server
 * stand-in; a second user is a plain client of the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public abstract class ChatJobsTest {
    protected static final String PHONE = "13800000001";
    protected ChatServer server;
    protected final List<ChatPeer> peers = new ArrayList<>();
    protected final List<String> toasts = new ArrayList<>();
    protected AppHost host;
    protected Activity main;

    @Before
    public void startApp() throws Exception {
        server = new ChatServer(QDriveNettyClient.NETTY_PORT).start();
        here(39.908722, 116.397499);
        host = new AppHost();
        main = host.next(host.launch(Constants.arrayPermissions));
        View agree = main.findViewById(R.id.mtv_agree);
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
        // phone: the toast, the pages, the main view and the signed-in user.
        BaseLayoutView.cancelToast();
        for (int page = 0; page <= 6; page++) {
            Construct.removeViewMapWithNum(page);
        }
        Construct.setMainView(null);
        Construct.setLayoutPage(null);
        Construct.setLayoutParent(null);
        Construct.clearViewMap();
        Construct.setCurrentView(null);
        Construct.setPageNum(-1);
        Construct.setIsTransitionFinish(true);
        UserUtils.getInstance().clearUserInfo();
        Field subscribers = EventBus.class.getDeclaredField("typesBySubscriber");
        subscribers.setAccessible(true);
        for (Object subscriber : new ArrayList<>(((Map<?, ?>) subscribers.get(EventBus.getDefault())).keySet())) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    protected ChatPeer peer(String phone) throws Exception {
        ChatPeer peer = new ChatPeer(QDriveNettyClient.NETTY_PORT);
        peers.add(peer);
        return peer.signIn(server, phone);
    }

    // ---- the pages as a user sees them

    protected void waitFor(String what, Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        for (int i = 0; i < 150 && !met; i++) {
            host.run(100);
            Thread.sleep(20);
            met = condition.call();
        }
        assertTrue(what + "; on screen: " + texts(main.getWindow().getDecorView(), new StringBuilder()), met);
    }

    protected static StringBuilder texts(View view, StringBuilder out) {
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
    protected View shown(int id) {
        List<View> found = new ArrayList<>();
        collect(main.getWindow().getDecorView(), id, found);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    protected static void collect(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
    }

    protected String text(int id) {
        View view = shown(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    protected void tap(int id) throws Exception {
        waitFor("shown: " + main.getResources().getResourceEntryName(id) + " in " + Construct.getCurrentView(),
                () -> shown(id) != null);
        host.tap(shown(id));
    }

    protected void expectToast(String toast) throws Exception {
        waitFor("toast " + toast + " in " + toasts, () -> toasts.remove(toast));
    }

    protected void touch(int id) {
        View view = shown(id);
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Types digits on the login page's own keypad into the field touched first. */
    protected void keypad(int field, String digits) {
        int[] keys = {R.id.tv_zero, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four, R.id.tv_five,
                R.id.tv_six, R.id.tv_seven, R.id.tv_eight, R.id.tv_nine};
        touch(field);
        for (char digit : digits.toCharArray()) {
            shown(keys[digit - '0']).performClick();
        }
    }

    protected void openMine() throws Exception {
        tap(R.id.iv_setting);
        assertTrue(Construct.getCurrentView() instanceof MineView);
    }

    /** From the Mine page: the SMS login page, a code asked for and typed, logged in. */
    protected void smsLogin(String phone) throws Exception {
        tap(R.id.cl_mine_login);
        keypad(R.id.tv_phonenum, phone);
        tap(R.id.tv_get_sms);
        waitFor("a code sent", () -> server.smsCode(phone) != null);
        keypad(R.id.tv_sms, server.smsCode(phone));
        tap(R.id.btn_login);
        waitFor("back on Mine", () -> Construct.getCurrentView() instanceof MineView);
    }

    /**
     * From the main menu: the apps page, then its friends entry (the tile's handler: the page drops
     * the tile from its grid once its list has loaded, as the first commit has it).
     */
    protected void openFriends() throws Exception {
        tap(R.id.iv_app);
        if (Construct.getCurrentView() instanceof OtherAppView) {
            host.run(1000);
            ((OtherAppView) Construct.getCurrentView()).friendApp();
            host.run(500);
        }
        waitFor("the friends page", () -> Construct.getCurrentView() instanceof FriendView);
    }

    /** Taps the parent of the shown view with this id and text. */
    protected void tap(int id, String text) throws Exception {
        List<View> found = new ArrayList<>();
        collect(main.getWindow().getDecorView(), id, found);
        for (View view : found) {
            if (text.equals(((TextView) view).getText().toString())) {
                host.tap((View) view.getParent());
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /** The shown text field with this id, once it shows. */
    protected EditText field(int id) throws Exception {
        waitFor("the field " + main.getResources().getResourceEntryName(id), () -> shown(id) != null);
        return (EditText) shown(id);
    }

    /** Types a number into the search field of the page's own keypad and searches. */
    protected void search(String number) throws Exception {
        EditText field = (EditText) shown(R.id.et_search_key);
        field.requestFocus();
        field.setText(number);
        host.run(300);
        tap(R.id.tv_join);
    }

    protected void signedIn() throws Exception {
        openMine();
        smsLogin(PHONE);
    }

    /** The phone's position fix, as its GPS gives it (before the app starts). */
    protected void here(double lat, double lng) {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setAccuracy(5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /** Taps the row of the list that shows this text. */
    protected void tapRowText(int list, String text) throws Exception {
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
    protected void tapRow(int list, Predicate<Object> row) throws Exception {
        tapRow(list, 0, row);
    }

    /** Taps a view of the row (or the row itself, for child 0) of the list whose data matches. */
    protected void tapRow(int list, int child, Predicate<Object> row) throws Exception {
        waitFor("the list " + main.getResources().getResourceEntryName(list) + " in " + Construct.getCurrentView(),
                () -> shown(list) != null);
        RecyclerView view = (RecyclerView) shown(list);
        List<?> data = ((BaseQuickAdapter<?, ?>) view.getAdapter()).getData();
        int header = ((BaseQuickAdapter<?, ?>) view.getAdapter()).getHeaderLayoutCount();
        for (int i = 0; i < data.size(); i++) {
            if (row.test(data.get(i))) {
                View item = view.getLayoutManager().findViewByPosition(i + header);
                host.tap(child == 0 ? item : item.findViewById(child));
                return;
            }
        }
        throw new AssertionError("no such row in " + data);
    }

    /** Another user's car group with this user in it, entered from the friends page; its id. */
    protected int enterTheirGroup(ChatPeer owner) throws Exception {
        signedIn();
        int me = UserUtils.getUserId();
        int groupId = owner.call(401, "{groupName:'小张的群',groupNotice:'',userList:[{userId:" + me + "}]}")
                .get("groupId").getAsInt();
        owner.call(407, "{groupId:" + groupId + ",userId:" + owner.userId + ",isHas:1}");
        openFriends();
        tap(R.id.rb_left);
        tapRow(R.id.rv_car_group, g -> ((GroupBean) g).getGroupId() == groupId);
        waitFor("in their group, on the map", () -> UserUtils.getInstance().getGroupId() == groupId
                && Construct.getCurrentView() instanceof MapNaviView);
        return groupId;
    }

}
