/*
 * Robolectric tests that run the app's car link end to end against StandInCar objects on this
 * machine, with the platform parts replaced by AppHost's shadows. Each test starts the app through
 * host, which gives the launcher and main activities. Many tests then link a car through the Mine
 * page's link dialog and check one feature: listing, auto link, heartbeats, mirroring, music keys,
 * speech, Bluetooth, audio focus or USB. The car's traffic comes over real sockets on other
 * threads, so helpers wait in bounded loops that sleep and advance host by 100 ms until a
 * condition holds. phone runs before each test and closeTheCars after it, resetting static link
 * state and closing cars, the main page and the discovery socket; one test calls both in the
 * middle to start the app a second time.
 */
package com.neusoft.qdriveauto.interconnection;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.neusoft.interconnection.ConnectionLinkManager;
import com.neusoft.interconnection.utils.LinkConfig;
import com.neusoft.qdaudio.QDAudioGrade;
import com.neusoft.qdaudio.QDAudioSourceUtils;
import com.neusoft.qdlinkvrsdk.FileAudioInputStream;
import com.neusoft.qdlinkvrsdk.QDLinkVRSDK;
import com.neusoft.qdriveauto.AppHost;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.MainActivity;
import com.neusoft.qdriveauto.MyApplication;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import headunit.StandInCar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The car link from the app's start, with the stand-in car on this machine: the start's USB try
 * fails (no accessory), the car is picked in the link dialog and the session runs over loopback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = {AppHost.P2pChannel.class, AppHost.UsbPort.class, AppHost.WifiDirect.class,
        AppHost.Pairing.class, AppHost.A2dp.class, AppHost.H264Encoder.class})
public class CarLinkTest {
    // Every car made through car() is kept here so closeTheCars closes it, even after a failed
    // assertion.
    private final List<StandInCar> cars = new ArrayList<>();
    private AppHost host;
    private Activity launcher;
    // Set by startTheApp; it stays null in a test that never starts the app, and closeTheCars
    // checks for that.
    private Activity main;

    @Before
    public void phone() throws Exception {
        // each start is a new process on a phone: no page of an earlier start is left
        AppHost.forgetEarlierStart();
        // The link mode and checkSendAppStatus are static and outlive a test, so both are set back
        // to 0 before each one.
        LinkConfig.getInstance().setLinkMode(0);
        LinkConfig.checkSendAppStatus = 0;
        host = new AppHost();
    }

    private void startTheApp() throws Exception {
        // host.launch returns the launcher, and host.next returns the activity the launcher opens,
        // which is the MainActivity that closeTheCars later casts it to.
        launcher = host.launch(Constants.arrayPermissions);
        main = host.next(launcher);
        // The disclaimer appears only on some starts; when it is up, both taps are needed before
        // the main page can be used.
        if (main.findViewById(R.id.layout_disclaimer_view).isShown()) {
            main.findViewById(R.id.cb_next_time).performClick();
            main.findViewById(R.id.mtv_agree).performClick();
        }
    }

    @After
    public void closeTheCars() throws Exception {
        // Cars are closed first so their sockets end before the app is torn down.
        for (StandInCar car : cars) {
            car.close();
        }
        // Unplugging runs even in tests that never plugged a car in.
        AppHost.UsbPort.unplug();
        if (main != null) { // the app ends, as its process would: no thread of it is left for the next start
            // linkEnded waits a bounded time for the launcher to finish; its result is ignored
            // here.
            linkEnded();
            ((MainActivity) main).cancelCustomUpdateDialog();
            // Calls main's onDestroy directly, the way a finishing process would.
            new android.app.Instrumentation().callActivityOnDestroy(main);
            java.net.DatagramSocket discovery = LinkConfig.getInstance().getDatagramSocket();
            if (discovery != null) {
                discovery.close();
            }
        }
        LinkConfig.getInstance().setLinkMode(0);
    }

    private StandInCar car(String name) {
        // The uuid comes from the name, so car("Car") has "uuid-Car".
        StandInCar car = new StandInCar(name, "uuid-" + name);
        cars.add(car);
        return car;
    }

    /** Taps the Mine page's Wi-Fi item. */
    private void tapMineWifi() throws Exception {
        host.tap(main.findViewById(R.id.iv_setting));
        // Waits at most 20 × 100 ms of host time for the page's transition before tapping the
        // Wi-Fi item.
        for (int i = 0; i < 20 && !Construct.isIsTransitionFinish(); i++) {
            host.run(100); // the Mine page slides in
        }
        host.tap(main.findViewById(R.id.mine_miv_wifi));
    }

    /** Opens the link dialog from the Mine page's Wi-Fi item and waits until it lists this many cars. */
    private RecyclerView openLinkDialog(StandInCar... announced) throws Exception {
        tapMineWifi();
        RecyclerView list = main.findViewById(R.id.rv_link);
        // list is null when the dialog's view is not there at all.
        assertTrue("the link dialog shows", list != null && list.isShown());
        for (StandInCar car : announced) {
            // Cars start announcing only once the dialog is showing.
            car.startAnnouncing();
        }
        // Up to 100 rounds of a 100 ms sleep plus 100 ms of host time. The loop returns even if
        // fewer cars are listed, so callers assert the count; with no cars announced, it does not
        // run at all.
        for (int i = 0; i < 100 && listed(list) < announced.length; i++) {
            Thread.sleep(100); // the phone lists what it heard every 2 s
            host.run(100);
        }
        return list;
    }

    private static int listed(RecyclerView list) {
        // Counts the adapter's data, not laid-out rows, so a car counts as listed before its row
        // is drawn.
        return ((com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }

    /** Taps the listed car of this name; the phone answers the car, which then connects. */
    private void pick(RecyclerView list, StandInCar car, String name) throws Exception {
        View row = null;
        // Up to 50 rounds. Matching uses contains, so a name like "Car" would also match "CarOne";
        // the last matching child wins.
        for (int t = 0; t < 50 && row == null; t++) {
            host.run(100); // lays the rows out
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView label = list.getChildAt(i).findViewById(R.id.tv_link_name);
                if (label != null && label.getText().toString().contains(name)) {
                    row = list.getChildAt(i);
                }
            }
        }
        assertNotNull(name + " is listed", row);
        // The car listens before the tap so it is ready for the phone's answer.
        car.listen();
        host.tap(row);
        linkWhenStarted(car);
    }

    /**
     * The app restarts its launcher for the link; the car connects to the mirror port it is told. (A
     * start with the permissions already granted brings the main page to the front once more.)
     */
    private void linkWhenStarted(StandInCar car) throws Exception {
        android.content.Intent start = null;
        // Keeps waiting while no intent has started yet, or the newest one is for MainActivity; up
        // to 100 rounds.
        for (int i = 0; i < 100 && (start == null || start.getComponent().getClassName().equals(MainActivity.class.getName())); i++) {
            Thread.sleep(100);
            host.run(100);
            start = host.nextOwnActivity(main);
        }
        assertNotNull("the link starts the launcher again", start);
        assertEquals(ConnectActivity.class.getName(), start.getComponent().getClassName());
        // The start intent is delivered to the existing launcher rather than creating a new one.
        host.newIntent(launcher, start);
        // awaitAnswer waits up to 5 s for the phone's answer, and connect uses what it returns.
        car.connect(car.awaitAnswer(5000));
        host.run(300);
    }

    private String handshake(StandInCar car) throws Exception {
        // After the car sends its info (1280 × 720), the phone has to reply with PHONE_INFO and
        // then UPDATE_NOTIFY, each within 5 s.
        car.carInfo(1280, 720, "CarMaker", "Sedan");
        String phoneInfo = car.await("PHONE_INFO", 5000);
        assertNotNull(car.await("UPDATE_NOTIFY", 5000));
        // The PHONE_INFO text is returned so callers can check its fields.
        return phoneInfo;
    }

    /** Starts the app, links the car from the link dialog and runs the handshake. */
    private StandInCar linked() throws Exception {
        startTheApp();
        StandInCar car = car("Car");
        pick(openLinkDialog(car), car, "Car");
        assertNotNull(handshake(car));
        // Heartbeats start only after the handshake; without them the heartbeat test shows the
        // link is dropped.
        car.startHeartbeats();
        return car;
    }

    /**
     * Waits (bounded) until the launcher, which holds the link, has finished: the link is down. A
     * link that the phone no longer reads ends within 10 s, when its read watchdog sees no data.
     */
    private boolean linkEnded() throws Exception {
        // Up to 120 rounds of a 100 ms sleep plus 100 ms of host time, which covers the 10 s
        // watchdog.
        for (int i = 0; i < 120 && !launcher.isFinishing(); i++) {
            Thread.sleep(100);
            host.run(100);
        }
        // Returns the state instead of failing, so closeTheCars can call it when the link is
        // already down.
        return launcher.isFinishing();
    }

    @Test
    public void carsAreListedAStrayDatagramIgnoredATapLinksAndAClosedCarEndsTheLink() throws Exception {
        startTheApp();
        StandInCar first = car("CarOne");
        StandInCar second = car("CarTwo");
        // A datagram that is not a car's is sent before the dialog opens; the list must still hold
        // exactly the two cars.
        StandInCar.send("not a car".getBytes(StandardCharsets.UTF_8));
        RecyclerView list = openLinkDialog(first, second);
        assertEquals(2, listed(list));
        assertFalse("a failed USB try leaves the Wi-Fi item", MyApplication.isLink);

        pick(list, first, "CarOne");
        String phoneInfo = handshake(first);
        assertTrue(phoneInfo, phoneInfo.contains("\"PhoneWidthInApp\""));
        first.close();
        assertTrue("a closed socket ends the link", linkEnded());
        // Once the link is down, the current link mode reads -1.
        assertEquals(-1, ConnectionLinkManager.getCurrentLinkMode());
    }

    @Test
    public void aLinkedCarIsRememberedAndANewStartLinksItUntouchedWithAutoLink() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The first start links and mirrors the car; the second start has to find it without any
        // tap.
        mirrored(linked());
        // The @After and @Before methods are called by hand to end the app and reset for the
        // second start.
        closeTheCars(); // the app ends, and starts again as a new process
        phone();
        // AUTO_LINK is set only for the second start.
        SharedPreferencesUtils.setParam(app, "AUTO_LINK", true);
        startTheApp();
        StandInCar car = car("Car");
        // No dialog is opened and no row is tapped: the car just listens and announces, and the
        // phone has to answer on its own.
        car.listen();
        car.startAnnouncing();
        linkWhenStarted(car); // untouched
        assertNotNull(handshake(car));
    }

    @Test
    public void missedHeartbeatsEndTheLinkAndBringThePhoneScreenBack() throws Exception {
        StandInCar car = linked();
        // After 3 s with heartbeats running, the launcher must still be up.
        Thread.sleep(3000);
        host.run(100);
        assertFalse("heartbeats keep the link", launcher.isFinishing());
        car.stopHeartbeats();
        // Once heartbeats stop, linkEnded must see the launcher finish within its bound.
        assertTrue("a silent car is dropped after 5 s", linkEnded());
        assertEquals(-1, ConnectionLinkManager.getCurrentLinkMode());
    }

    /** The car asks for the video, the user consents to the screen capture, and the car's play starts the mirror. */
    private void mirrored(StandInCar car) throws Exception {
        car.videoSupportRequest();
        // The launcher's screen-capture request is answered with RESULT_OK and host's consent
        // intent.
        shadowOf(launcher).receiveResult(awaitConsentRequest(), Activity.RESULT_OK, host.screenCaptureConsent());
        String granted = null;
        // Polls for VIDEO_SUP_RSP 100 ms at a time while advancing host, up to 50 times, because
        // the reply needs the looper to run.
        for (int i = 0; i < 50 && granted == null; i++) {
            host.run(100);
            granted = car.await("VIDEO_SUP_RSP", 100);
        }
        assertNotNull("granted", granted);
        assertTrue(granted, granted.contains("\"VideoSupport\":1"));
        // After the video arguments, SPEECH_ARGS has to follow within 5 s.
        car.videoArgs(1280, 720);
        assertNotNull(car.await("SPEECH_ARGS", 5000));
        car.play(1);
        // Both conditions must hold: listenType is 1, and a SecondDisplay is showing.
        for (int i = 0; i < 50 && (QDLinkVRSDK.listenType != 1 || !mainPageOnTheCar()); i++) {
            Thread.sleep(100); // until the mirror has started, the app counts the car as linked and shows its page there
            host.run(100);
        }
        assertTrue("the phone's page shows on the car's display", mainPageOnTheCar());
    }

    private static boolean mainPageOnTheCar() {
        // Scans every dialog Robolectric has recorded as shown; only a SecondDisplay that is still
        // showing counts.
        for (android.app.Dialog shown : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (shown instanceof com.neu.ssp.mirror.screencap.managers.SecondDisplay && shown.isShowing()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void minesWifiItemWhileLinkedAsksAndItsConfirmEndsTheLink() throws Exception {
        StandInCar car = linked();
        tapMineWifi();
        // Searches main's decor view for a shown CustomDialog whose title is exactly this text.
        View dialog = shownDialog(main.getWindow().getDecorView(), "确定要断开与xxx互联吗？");
        assertNotNull("the linked dialog, not the car search", dialog);
        host.tap(dialog.findViewById(R.id.tv_confirm));
        assertTrue("the car sees the link end", car.awaitEnd(3000));
        assertTrue("the confirm ends the link", linkEnded());
        assertEquals(-1, ConnectionLinkManager.getCurrentLinkMode());
    }

    /** The shown dialog of the app's own kind with this title, or null. */
    private static View shownDialog(View view, String title) {
        // A CustomDialog that is hidden or has another title does not match, but its children are
        // still searched, depth first.
        if (view instanceof com.neusoft.qdrivezeusbase.view.customview.CustomDialog && view.isShown()
                && title.equals(((TextView) view.findViewById(R.id.tv_dialog_title)).getText().toString())) {
            return view;
        }
        // The ViewGroup test sits in the loop condition, so a leaf view ends the search with no
        // cast.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = shownDialog(((android.view.ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void videoSupportAsksForConsentAndTheAnswerSaysSoThenPlayStartsTheMirror() throws Exception {
        StandInCar car = linked();
        mirrored(car);
        assertTrue("play starts the mirror service in the foreground", mirrorServiceInForeground());
        assertTrue("SPS/PPS", car.awaitVideo(7, 5000));
        assertTrue("a key frame, then frames", car.awaitVideo(5, 1000) && car.awaitVideo(1, 1000));
        // Asking for a key frame must bring SPS/PPS again within 5 s.
        car.keyFrame();
        assertTrue("SPS/PPS again", car.awaitVideo(7, 5000));

        car.videoSupportRequest();
        // A second request is refused with RESULT_CANCELED and no data, and the answer must then
        // carry VideoSupport 0.
        shadowOf(launcher).receiveResult(awaitConsentRequest(), Activity.RESULT_CANCELED, null);
        String refused = car.await("VIDEO_SUP_RSP", 5000);
        assertTrue(refused, refused.contains("\"VideoSupport\":0"));
    }

    /** The mirror service's foreground notification, which opens the app, is up. */
    private boolean mirrorServiceInForeground() throws Exception {
        android.app.NotificationManager notifications =
                (android.app.NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        // Up to 30 rounds. A notification counts only with this text and an immutable content
        // intent.
        for (int i = 0; i < 30; i++) {
            host.run(100);
            for (android.app.Notification shown : shadowOf(notifications).getAllNotifications()) {
                if ("is running......".equals(String.valueOf(shown.extras.getCharSequence(android.app.Notification.EXTRA_TEXT)))
                        // a phone of the manifest's target refuses one with no mutability flag
                        && shown.contentIntent != null && shown.contentIntent.isImmutable()) {
                    return true;
                }
            }
        }
        return false;
    }

    private Intent awaitConsentRequest() throws Exception {
        for (int i = 0; i < 50; i++) {
            Thread.sleep(100);
            host.run(100);
            // Only a request with code 123 counts; other activities started for a result are taken
            // off the list and skipped.
            org.robolectric.shadows.ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
            if (request != null && request.requestCode == 123) {
                return request.intent;
            }
        }
        // fail throws, so the return below is never reached.
        fail("no consent asked");
        return null;
    }

    @Test
    public void musicKeysGoToAppAndRotateReachThePhone() throws Exception {
        StandInCar car = linked();
        host.tap(main.findViewById(R.id.iv_music));
        host.tap(main.findViewById(R.id.img_command_every)); // the hot list plays
        TextView title = main.findViewById(R.id.new_music_textname);
        // Waits up to 50 rounds for the player to start before reading the first title.
        for (int i = 0; i < 50 && !XmPlayerManager.getInstance(main).isPlaying(); i++) {
            host.run(100);
        }
        // The title is captured before the Next key, then polled until it changes.
        String first = title.getText().toString();
        car.musicKey("Next");
        for (int i = 0; i < 50 && first.equals(title.getText().toString()); i++) {
            Thread.sleep(100);
            host.run(100);
        }
        assertNotEquals("the next key plays the next track", first, title.getText().toString());
        assertTrue(XmPlayerManager.getInstance(main).isPlaying());

        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        car.musicKey("MuteControl");
        // Waits until the music stream reports muted.
        for (int i = 0; i < 50 && !audio.isStreamMute(AudioManager.STREAM_MUSIC); i++) {
            Thread.sleep(100);
            host.run(100);
        }
        assertTrue("the mute key mutes the music", audio.isStreamMute(AudioManager.STREAM_MUSIC));

        car.goToApp();
        Intent front = null;
        for (int i = 0; i < 50 && front == null; i++) {
            Thread.sleep(100);
            // Polls the application's list of started activities without advancing host.
            front = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("go to app brings the main page", front);
        assertEquals(MainActivity.class.getName(), front.getComponent().getClassName());

        car.rotate(1);
        // The reply must carry Orientation 1, the value sent with rotate.
        String answer = car.await("LAND_MODE_RSP", 5000);
        assertNotNull(answer);
        assertTrue(answer, answer.contains("\"Orientation\":1"));
        host.run(500); // the rotate service it starts by action is not declared: ignored
        // the app's end (after the test) releases its pages; the music page's release ends the
        // process with System.exit, which here would end the test's JVM: its page goes unreleased
        Construct.clearViewMap();
    }

    @Test
    public void theAssistantAsksTheCarMicrophoneAndItsPcmReachesTheSpeechStream() throws Exception {
        StandInCar car = linked();
        View voice = main.findViewById(R.id.iv_voice);
        mirrored(car); // the main page shows on the car's screen: the driver taps its voice button there
        host.tap(voice);
        assertNotNull("the assistant asks the car's microphone", speechControl(car, 1));
        // The count is taken before sending, so any growth shows the car's 3200 bytes of PCM
        // arrived.
        int before = FileAudioInputStream.videoList.size();
        car.speech(new byte[3200]);
        for (int i = 0; i < 50 && FileAudioInputStream.videoList.size() == before; i++) {
            Thread.sleep(100);
            host.run(100);
        }
        assertTrue("the car's PCM is queued for recognition", FileAudioInputStream.videoList.size() > before);
        assertNotNull("the recognition's end stops the car's microphone", speechControl(car, 0));
    }

    /** The next microphone control that the car gets with this status, waiting up to 10 s; or null. */
    private String speechControl(StandInCar car, int status) throws Exception {
        // Up to 100 rounds of 100 ms of host time plus a wait of up to 100 ms; controls with
        // another status are skipped.
        for (int i = 0; i < 100; i++) {
            host.run(100);
            String control = car.await("SPEECH_CTRL", 100);
            if (control != null && control.contains("\"SpeechStatus\":" + status)) {
                return control;
            }
        }
        return null;
    }

    @Test
    public void anUnconnectedAddressGetsItsResultAndPairingConnectsTheCarsAudio() throws Exception {
        // Bluetooth is switched on before linking; the returned A2DP profile is used to check the
        // connection later.
        BluetoothA2dp audio = host.bluetoothOn();
        StandInCar car = linked();
        // The address with 0 has to get a BT_RESULT whose Result is 0; the same address with 1
        // must then lead to a connected A2DP state.
        car.bluetoothAddress("00:11:22:33:44:55", 0);
        String result = null;
        for (int i = 0; i < 50 && result == null; i++) {
            host.run(100);
            result = car.await("BT_RESULT", 100);
        }
        assertNotNull("BT_RESULT", result);
        assertTrue(result, result.contains("\"Result\":0"));

        car.bluetoothAddress("00:11:22:33:44:55", 1);
        BluetoothDevice carAudio = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
        for (int i = 0; i < 50 && audio.getConnectionState(carAudio) != BluetoothProfile.STATE_CONNECTED; i++) {
            Thread.sleep(100);
            host.run(100);
        }
        assertEquals("the car's address is paired and its audio connected", BluetoothProfile.STATE_CONNECTED, audio.getConnectionState(carAudio));
    }

    @Test
    public void eachFeatureGetsAudioFocusAndGroupChatKeepsChatAndMusicOut() throws Exception {
        // No car is linked here; only audio focus is checked.
        startTheApp();
        AudioManager audio = (AudioManager) main.getSystemService(Context.AUDIO_SERVICE);
        // The listener ignores focus changes and is the owner in every request.
        AudioManager.OnAudioFocusChangeListener player = change -> { };
        com.neusoft.qdsdk.speak.AudioFocusInterface focus = com.neusoft.qdsdk.speak.SpeakUtils.getInstance().getAudioFocusInterface();
        // Any focus left from earlier is abandoned first.
        QDAudioSourceUtils.abandonAudio(audio, player);
        assertTrue(QDAudioSourceUtils.Navi.requestAudioFocus(QDAudioGrade.NAVI_PLAY, audio, player));
        assertTrue(QDAudioSourceUtils.VR.requestAudioFocus(QDAudioGrade.VOICE_VR_RECORD_MIC, audio, player));
        // Music's request returns an int, 1 when granted and 0 when refused, where the others
        // return a boolean.
        assertEquals(1, QDAudioSourceUtils.Music.requestAudioFocus(audio, player));
        assertTrue("private chat", focus.requestChatPlayFocus(player));

        // While group chat holds the microphone, private chat recording and music are both
        // refused; abandoning it lets music be granted again.
        assertTrue("group chat takes the microphone", focus.requestRecordFocus());
        assertFalse("no private chat during group chat", focus.requestChatRecordFocus(player));
        assertEquals("no music during group chat", 0, QDAudioSourceUtils.Music.requestAudioFocus(audio, player));
        focus.abandonRecordFocus();
        assertEquals("music again once group chat ends", 1, QDAudioSourceUtils.Music.requestAudioFocus(audio, player));
    }

    @Test
    public void aUsbAccessorySessionRunsTheHandshake() throws Exception {
        // The car is plugged in before startTheApp, so the start's USB try finds it.
        java.net.Socket usb = host.plugInCar();
        StandInCar car = car("UsbCar");
        startTheApp();
        // The car speaks over the plugged-in socket's streams instead of Wi-Fi.
        car.attachUsb(usb.getInputStream(), usb.getOutputStream());
        String phoneInfo = handshake(car);
        assertTrue(phoneInfo, phoneInfo.contains("\"PhoneUUID\""));
        // A USB link reads as mode 0, where an ended link reads -1.
        assertEquals(0, ConnectionLinkManager.getCurrentLinkMode());
        assertTrue(MyApplication.isLink);
        host.unplugCar();
        assertTrue("unplugging ends the link", linkEnded());
        assertFalse(MyApplication.isLink);
    }

    @Test
    public void aFailedUsbTryLeavesWifiDirectListingOnePeer() throws Exception {
        // WUGAN_LINK is set before the start.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "WUGAN_LINK", true);
        startTheApp();
        assertFalse("the start's USB try failed", MyApplication.isLink);
        // With no cars passed in, openLinkDialog does not wait.
        RecyclerView list = openLinkDialog();
        // A single Wi-Fi Direct peer is reported after the dialog opens; the loop waits up to 30
        // rounds for it to appear.
        host.wifiDirectPeer("CarDirect", "02:00:00:00:00:01");
        for (int i = 0; i < 30 && listed(list) < 1; i++) {
            host.run(100);
        }
        assertEquals(1, listed(list));
        assertEquals("CarDirect", ((com.neusoft.interconnection.bean.SearchDevice)
                ((com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getDeviceName());
        // The listed entry's resource id must be 2.
        assertEquals(2, ((com.neusoft.interconnection.bean.SearchDevice)
                ((com.neusoft.qdrivezeusbase.rvadapter.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().get(0)).getResourceId());
    }
}
