/*
 * Checks that spoken commands end up as the right vrManagerIdentify* callback with the right
 * arguments. Each test binds QDLinkVRSDKService under Robolectric, initialises its manager and
 * installs a proxy callback that records only vrManagerIdentify* calls as name plus arguments. The
 * utterance is passed through the speech.utterance system property, understanding is started for a
 * job type, and the main looper runs for two simulated seconds so posted results arrive.
 */
package com.neusoft.qdlinkvrsdk;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.neusoft.qdlinkvrsdk.vrmangerinterface.CallbackVRManagerResult;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * An utterance heard by the recogniser stand-in goes through QDLinkVRManager's routing to the
 * callback of its job, as VoiceControlView receives it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDLinkVRSpeechFlowTest {

    private final List<String> calls = new ArrayList<>();
    private QDLinkVRManager manager;

    @Before
    public void bindService() {
        // These statics outlive each test, so both are reset before the service is built.
        QDLinkVRManager.qdLinkVRSDK = null;
        QDLinkVRSDK.listenType = QDLinkVRSDK.PHONE_LISTEN;
        manager = (QDLinkVRManager) Robolectric.buildService(QDLinkVRSDKService.class).create().get()
                .onBind(new Intent());
        manager.initQDLinkVRSDK();
        manager.setCallbackVRManagerResult((CallbackVRManagerResult) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{CallbackVRManagerResult.class},
                (proxy, method, args) -> {
                    // Only vrManagerIdentify* calls are recorded, so other callbacks do not
                    // disturb the expected lists.
                    if (method.getName().startsWith("vrManagerIdentify")) {
                        calls.add(method.getName() + Arrays.toString(args));
                    }
                    return null;
                }));
    }

    @After
    public void clearUtterance() {
        // The property is JVM-wide, so it is cleared to keep one test's utterance from reaching
        // the next.
        System.clearProperty("speech.utterance");
    }

    private List<String> hear(String utterance) {
        return hear(0, utterance);
    }

    private List<String> hear(int whichKindType, String utterance) {
        System.setProperty("speech.utterance", utterance);
        manager.startVRManagerUnderstanding(whichKindType);
        // Runs the main looper's clock forward two seconds, delivering any posted results; the
        // returned list holds every call recorded so far in the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return calls;
    }

    @Test
    public void navigationSearchesTheDestination() {
        assertEquals(Arrays.asList("vrManagerIdentifySearchPoi[0, 天安门]"), hear("导航去天安门"));
    }

    @Test
    public void aPlaceHeardInTheNavigationSearchIsSearchedAsAPlace() {
        // With job type 4, a bare place name is expected as a POI search carrying 4 as its first
        // argument.
        assertEquals(Arrays.asList("vrManagerIdentifySearchPoi[4, 故宫]"), hear(4, "故宫"));
    }

    @Test
    public void phoneCallNamesTheContact() {
        // The call's third argument is expected to be null when only a contact name is spoken.
        assertEquals(Arrays.asList("vrManagerIdentifyCallPhone[0, 张三, null]"), hear("给张三打电话"));
    }

    @Test
    public void musicCommandSearchesSongAndSinger() {
        assertEquals(Arrays.asList("vrManagerIdentifyMusicSearchBySongNameAndArtist[0, 稻香, 周杰伦]"),
                hear("播放周杰伦的稻香"));
    }
}
