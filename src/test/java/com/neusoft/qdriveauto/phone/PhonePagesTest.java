/*
 * Drives the phone page, the phone service and the speech service through AppHost. PhoneData holds
 * five contacts, one without a name, and four calls of different ages. Before each test,
 * newProcess clears statics an earlier run left behind, and PhoneData is registered and filled
 * before the app starts. startApp then launches and agrees to the disclaimer. Tests tap views and
 * wait with until while the host runs the app. Placed calls are read from the activity's started
 * intents, keeping only ACTION_CALL.
 */
package com.neusoft.qdriveauto.phone;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.CallLog;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.neusoft.interconnection.ScreenCaptureManager;
import com.neusoft.qdlinkvrsdk.QDLinkVRManager;
import com.neusoft.qdriveauto.AppHost;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mapnavi.routenavi.service.RouteNaviService;
import com.neusoft.qdriveauto.phone.adapter.PhoneAdapter;
import com.neusoft.qdriveauto.phone.widget.StickyListHeadersListView;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDK;
import com.neusoft.sdk.iflytek.iflyteksdk.IflytekSDKService;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The phone page (recent calls, contacts, dial pad), the phone service and the speech
 * service that pages speak through, with a few contacts and calls on the phone.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class PhonePagesTest {

    private AppHost host;
    private Activity main;

    @Before
    public void startWithContactsAndCalls() throws Exception {
        newProcess();
        // Registered and filled before the launch, so the pages' first reads find these rows.
        PhoneData.register();
        PhoneData.contact("张三", "13800138000");
        PhoneData.contact("李四", "13900139000");
        PhoneData.contact("王五", "13700137000");
        PhoneData.contact("刘备", "13600136000");
        // A contact with no name; the contacts list asserted later holds only the four named rows.
        PhoneData.contact(null, "13500135000");
        // The calls are 0.1, 2, 5 and 12 days back. The 12-day call falls outside the ten days the
        // recent list shows. The 5-day number belongs to no contact, so its row shows the number
        // itself.
        PhoneData.call("13800138000", CallLog.Calls.INCOMING_TYPE, 0.1);
        PhoneData.call("13900139000", CallLog.Calls.OUTGOING_TYPE, 2);
        PhoneData.call("13300133000", CallLog.Calls.MISSED_TYPE, 5);
        PhoneData.call("13700137000", CallLog.Calls.INCOMING_TYPE, 12);
        host = new AppHost();
        main = startApp(host);
    }

    /**
     * Clears what a run leaves in the app's statics (its pages, its player, its speech engines,
     * navigation), as a new process starts without them. Called before the host is made and after
     * the test.
     */
    public static void newProcess() throws Exception {
        // Each reset undoes one thing a fresh process would not have: the player singleton, the
        // navigation flag, AppHost's earlier start, the service's iflytekSDK instance and
        // QDLinkVRManager's qdLinkVRSDK.
        XmPlayerManager.release();
        RouteNaviService.isNavigationOn = false;
        AppHost.forgetEarlierStart();
        // iflytekSDK is a private static field, so it is cleared by reflection.
        ReflectionHelpers.setStaticField(IflytekSDKService.class, "iflytekSDK", null);
        QDLinkVRManager.qdLinkVRSDK = null;
    }

    /** Starts the app from its launcher and agrees to the disclaimer. */
    public static Activity startApp(AppHost host) throws Exception {
        Activity main = host.next(host.launch(Constants.arrayPermissions));
        main.findViewById(R.id.mtv_agree).performClick();
        return main;
    }

    @After
    public void clear() throws Exception {
        // Clears the utterance the speech tests set, even when a test fails, so later tests do not
        // hear it.
        System.clearProperty("speech.utterance");
        newProcess();
    }

    @Test
    public void recentCallsListTenDaysNewestFirstWithNamesAndCallBack() throws Exception {
        host.tap(main.findViewById(R.id.iv_phone));
        RecyclerView recent = main.findViewById(R.id.rv_recent);
        // Three rows, newest first: the 12-day call is left out, and the unknown number shows in
        // place of a name.
        assertTrue(until(() -> recent.isShown() && recent.getChildCount() == 3));
        assertEquals(Arrays.asList("张三", "李四", "13300133000"), recentNames(recent));

        // Tapping the second row calls back that row's number.
        host.tap(recent.getChildAt(1));
        assertEquals("tel:13900139000", startedCall().getDataString());

        // The main activity ends and its pages are released, as its onDestroy does (the rest of
        // onDestroy stops the car link's Wi-Fi Direct, which the host does not provide).
        main.finish();
        // destroyPage is private, so it is called by reflection to release the pages before the
        // next launch.
        ReflectionHelpers.callInstanceMethod(main, "destroyPage");
        main = host.next(host.launch(Constants.arrayPermissions));
        host.tap(main.findViewById(R.id.iv_phone));
        RecyclerView again = main.findViewById(R.id.rv_recent);
        assertTrue(until(() -> again.isShown() && again.getChildCount() > 0));
        // An extra second of app time lets any later reload land before the count is read, so a
        // doubled list would be caught.
        host.run(1000);
        assertEquals("opening again keeps the count", 3, again.getAdapter().getItemCount());
    }

    @Test
    public void contactsUnderPinyinHeadersAndCall() throws Exception {
        host.tap(main.findViewById(R.id.iv_phone));
        host.tap(main.findViewById(R.id.btn_contacts));
        StickyListHeadersListView list = main.findViewById(R.id.qd_frag_contact_list_lv);
        assertTrue(until(() -> list.isShown() && list.getAdapter().getCount() > 0));
        PhoneAdapter adapter = (PhoneAdapter) list.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Each header id is cast to a char to show the row's pinyin letter; the rows come
            // sorted by that letter, L before W before Z.
            rows.add((char) adapter.getHeaderId(i) + " " + adapter.getItem(i).getName());
        }
        assertEquals(Arrays.asList("L 李四", "L 刘备", "W 王五", "Z 张三"), rows);

        // Position 3 is the last of the four rows; performItemClick delivers the click to it
        // directly.
        list.performItemClick(list.getChildAt(3), 3, 3);
        assertEquals("tel:13800138000", startedCall().getDataString());
    }

    @Test
    public void dialPadSearchesAsDigitsAreTypedAndCallsAMatch() throws Exception {
        host.tap(main.findViewById(R.id.iv_phone));
        host.tap(main.findViewById(R.id.btn_dial_plate));
        host.tap(main.findViewById(R.id.btn_dial));
        // nextCall also drains the started activities, so the later checks see only calls made
        // after this point.
        assertNull("nothing is dialled on an empty input", nextCall());

        // After the digits 1, 3, 9 and 0, only 13900139000 among the contacts contains 1390, so a
        // single match is expected.
        for (int key : new int[]{R.id.tv_num1, R.id.tv_num3, R.id.tv_num9, R.id.tv_num0}) {
            host.tap(main.findViewById(key));
        }
        RecyclerView matches = main.findViewById(R.id.rv_search);
        assertTrue(until(() -> matches.getChildCount() == 1));
        assertEquals("李四", ((TextView) matches.getChildAt(0).findViewById(R.id.qd_phone_list_item_nametv)).getText());
        host.tap(matches.getChildAt(0));
        assertEquals("tel:13900139000", startedCall().getDataString());
    }

    @Test
    public void callGoingIdleSwitchesMirrorBackAndANameCallsThatContact() throws Exception {
        ScreenCaptureManager capture = ScreenCaptureManager.getInstance(main);
        // changeOutApp changes the presentation type held by the capture's bound service; the call
        // going offhook and then idle must bring it back to the in-app value.
        capture.changeOutApp();
        assertEquals(983058, presentationType(capture));
        TelephonyManager telephony = main.getSystemService(TelephonyManager.class);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        // Host time after each state change gives the app's call-state handling a chance to run
        // before the next change or the check.
        host.run(500);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        host.run(500);
        assertEquals("back in the app after the call", 983057, presentationType(capture));

        // A bundle carrying KEY_TELEPHONE_NAME opens PhoneView on the phone page; the view looks
        // the name up and calls that contact's number without further taps.
        Bundle name = new Bundle();
        name.putString("KEY_TELEPHONE_NAME", "王五");
        ((MainPageView) main.findViewById(R.id.layout_main_page_view)).changePage(MainPageView.TYPE_PHONE);
        ((MainPageView) main.findViewById(R.id.layout_main_page_view))
                .addOrResumeMainViewToPage(2, com.neusoft.qdriveauto.phone.PhoneView.class, name, true);
        assertEquals("tel:13700137000", startedCall().getDataString());
    }

    @Test
    public void aPageSpeaksAndUnderstandsThroughTheSpeechService() throws Exception {
        host.tap(main.findViewById(R.id.iv_phone));
        // The one-element array lets the connection callback, an inner class, hand the binder back
        // to the test.
        final IflytekSDKService.MyBinder[] bound = new IflytekSDKService.MyBinder[1];
        main.bindService(new Intent(main, IflytekSDKService.class), new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = (IflytekSDKService.MyBinder) service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE);
        assertTrue(until(() -> bound[0] != null));
        IflytekSDKService.MyBinder speech = bound[0];
        List<String> heard = new ArrayList<>();
        // One proxy implements all four listener interfaces and records each callback's name with
        // its arguments. responseWord is left out, so heard holds only the results.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{
                        IflytekSDKService.SDKCallBackListener.class, IflytekSDKService.SDKVoiceCallBackListener.class,
                        IflytekSDKService.SDKSureOrCancelCallBackListener.class,
                        IflytekSDKService.SDKSelectCallBackListener.class},
                (proxy, method, args) -> {
                    if (!method.getName().equals("responseWord")) {
                        heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    }
                    return null;
                });
        speech.setSDKCallBackListener((IflytekSDKService.SDKCallBackListener) listener);
        speech.setSDKVoiceCallBackListener((IflytekSDKService.SDKVoiceCallBackListener) listener);
        speech.setSDKSureOrCancelCallBackListener((IflytekSDKService.SDKSureOrCancelCallBackListener) listener);
        speech.setSDKSelectCallBackListener((IflytekSDKService.SDKSelectCallBackListener) listener);

        speech.startSpeaking("请说出联系人");
        assertTrue(until(() -> heard.contains("speakFinish")));
        // The three answers are split by the bar, one for each startUnderstanding call below in
        // order: the phone request, the confirmation and the choice.
        System.setProperty("speech.utterance", "打电话给李四|确定|第二个");
        heard.clear();
        speech.startUnderstanding(IflytekSDK.ConstantValue.VOICE_TYPE_PHONE);
        assertTrue(until(() -> heard.contains("understandFinish")));
        speech.startUnderstanding(IflytekSDK.ConstantValue.VOICE_TYPE_SURE_OR_CANCEL);
        // Each understanding adds its result and then understandFinish, so the list holds 4
        // entries after the second call and 6 after the third.
        assertTrue(until(() -> heard.size() == 4));
        speech.startUnderstanding(IflytekSDK.ConstantValue.VOICE_TYPE_SELECT);
        assertTrue(until(() -> heard.size() == 6));
        assertEquals(Arrays.asList("telephone[李四, null]", "understandFinish", "sure", "understandFinish",
                "voiceSelect[2]", "understandFinish"), heard);
    }

    private static int presentationType(ScreenCaptureManager capture) {
        // Goes from the capture manager's private binder to its service, then to that service's
        // private presentationType.
        Object binder = ReflectionHelpers.getField(capture, "myBinder");
        return ReflectionHelpers.getField(ReflectionHelpers.getField(binder, "service"), "presentationType");
    }

    private static List<String> recentNames(RecyclerView recent) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recent.getChildCount(); i++) {
            names.add(((TextView) recent.getChildAt(i).findViewById(R.id.tv_recent_name)).getText().toString());
        }
        return names;
    }

    /** The call the app placed (ACTION_CALL), waiting for it a bounded time. */
    private Intent startedCall() throws Exception {
        Intent[] call = new Intent[1];
        // The result of until is ignored, and the assertion below supplies the failure message.
        until(() -> (call[0] = nextCall()) != null);
        assertNotNull("a call is placed", call[0]);
        return call[0];
    }

    /** The next call the app started since the last look, or null. */
    private Intent nextCall() {
        Intent next;
        // Drains started activities and skips those that are not calls, so each placed call is
        // returned only once.
        while ((next = shadowOf(main).getNextStartedActivity()) != null) {
            if (Intent.ACTION_CALL.equals(next.getAction())) {
                return next;
            }
        }
        return null;
    }

    /** Lets the app, its pool threads and the speech engines run until the condition holds, at most 20 s. */
    private boolean until(Callable<Boolean> condition) throws Exception {
        // Runs up to 200 rounds of a 50 ms sleep plus 100 ms of host time, which is 10 s of
        // sleeping and 20 s of app time; a final check follows the last round.
        for (int i = 0; i < 200; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
            host.run(100);
        }
        return condition.call();
    }
}
