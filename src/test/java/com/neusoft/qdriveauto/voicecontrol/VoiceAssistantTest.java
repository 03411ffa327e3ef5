/*
 * Runs the car app's voice assistant end to end under Robolectric. Each call to say stores the
 * utterances the recogniser will hear in a system property and taps the main page's voice button.
 * The until method then polls a condition while letting the host run. Results are read in three
 * ways: spoken replies from the speech log lines, answers from the visible text of the overlay's
 * views, and outgoing calls from the activity's queue of started intents. The system property and
 * the process state are shared, so the @After method resets both.
 */
package com.neusoft.qdriveauto.voicecontrol;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.qdriveauto.AppHost;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.mapnavi.routenavi.RouteNaviView;
import com.neusoft.qdriveauto.mapnavi.routenavi.service.RouteNaviService;
import com.neusoft.qdriveauto.phone.PhoneData;
import com.neusoft.qdriveauto.phone.PhonePagesTest;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.Callable;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The voice assistant overlay from the main page's voice button, one conversation after
 * another as a user holds them; the music pauses while the assistant is open.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = AppHost.FocusStack.class)
public class VoiceAssistantTest {

    /**
     * Set up inside the test and used by every helper: host performs the taps and runs the app,
     * and main is where views are found and started intents are read.
     */
    private AppHost host;
    private Activity main;

    @After
    public void clear() throws Exception {
        // Clears the queued utterances so a later test does not start with what this test left
        // behind.
        System.clearProperty("speech.utterance");
        // Also called at the very start of the test, so app state does not carry over in either
        // direction.
        PhonePagesTest.newProcess();
    }

    @Test
    public void conversationsReplyCallPlayNextAndNavigate() throws Exception {
        PhonePagesTest.newProcess();
        // The contacts are registered before the app starts, so the call conversation below can
        // resolve 张三 to the number checked afterwards.
        PhoneData.register();
        PhoneData.contact("张三", "13800138000");
        PhoneData.contact("李四", "13900139000");
        host = new AppHost();
        main = PhonePagesTest.startApp(host);

        // A turn with no speech: the overlay closes by itself, and the assistant says its
        // no-speech prompt exactly once.
        say("");
        assertTrue("a silent turn closes the overlay", until(() -> !shown(R.id.voice_control_view, "")));
        assertEquals(1, spoken("您好像没有说话"));

        // A request the assistant cannot handle gives one 我没有听懂 reply, and the overlay is then
        // closed with its close button.
        say("今天吃什么");
        assertTrue(until(() -> spoken("我没有听懂") == 1));
        close();

        say("北京明天天气怎么样");
        assertTrue(until(() -> shown(R.id.recyclerview_show_voice_result, "明天:7°~19° 西北风3级")
                && shown(R.id.recyclerview_show_voice_result, "多云转晴")));
        close();

        // The second utterance answers the assistant's confirmation question, and only after that
        // does the call intent start.
        say("打电话给张三", "确定");
        Intent call = untilStarted(Intent.ACTION_CALL);
        assertEquals("tel:13800138000", call.getDataString());

        say("来一首歌");
        assertTrue(until(() -> XmPlayerManager.getInstance(main).isPlaying()));
        // The index is read now so the next step can require that 下一首 moves ahead by exactly one
        // track.
        int playing = XmPlayerManager.getInstance(main).getCurrentIndex();
        say("下一首");
        assertTrue(until(() -> XmPlayerManager.getInstance(main).getCurrentIndex() == playing + 1
                && XmPlayerManager.getInstance(main).isPlaying()));
        // The music stays paused through each of the assistant's answers, and plays on once
        // the assistant closes after the silence that follows
        say("今天吃什么", "今天吃什么", "今天吃什么", "今天吃什么");
        // One 我没有听懂 was already spoken earlier, so the four new turns bring the count from 2 up to
        // 5, and the music must be paused after each one.
        for (int answer = 2; answer <= 5; answer++) {
            // Copied into an effectively final local so the lambda can use it.
            int answers = answer;
            assertTrue(until(() -> spoken("我没有听懂") == answers));
            assertFalse(XmPlayerManager.getInstance(main).isPlaying());
        }
        // No utterances are left after the four turns, so the next turn is silent, the overlay
        // closes, and the music resumes.
        assertTrue(until(() -> !shown(R.id.voice_control_view, "")));
        assertTrue(until(() -> XmPlayerManager.getInstance(main).isPlaying()));

        // Three turns: the destination, a choice of the first result, and the confirmation.
        say("导航去天安门", "第一个", "确定");
        assertTrue(until(() -> Construct.getCurrentView() instanceof RouteNaviView && RouteNaviService.isNavigationOn));
    }

    /** Opens the overlay by the voice button; the recogniser hears the given utterances in turn. */
    private void say(String... utterances) throws Exception {
        // Joins the turns with "|"; for example ("打电话给张三", "确定") becomes "打电话给张三|确定".
        System.setProperty("speech.utterance", String.join("|", utterances));
        Thread.sleep(1000);
        host.tap(main.findViewById(R.id.iv_voice));
    }

    private void close() throws Exception {
        host.tap(main.findViewById(R.id.voice_control_btn_close));
    }

    /** Lets the app and the speech engines run until the condition holds, at most 30 s. */
    private boolean until(Callable<Boolean> condition) throws Exception {
        // Runs 300 rounds, each a 50 ms real sleep followed by host.run(100).
        for (int i = 0; i < 300; i++) {
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
            host.run(100);
        }
        // Checked once more after the last round, so a condition that becomes true during the
        // final run still counts.
        return condition.call();
    }

    private Intent untilStarted(String action) throws Exception {
        // A one-element array, because the lambda cannot assign to a local variable.
        final Intent[] found = new Intent[1];
        until(() -> {
            Intent next;
            // Drains every started intent on each poll and keeps the last one whose action
            // matches; the others are dropped.
            while ((next = shadowOf(main).getNextStartedActivity()) != null) {
                if (action.equals(next.getAction())) {
                    found[0] = next;
                }
            }
            return found[0] != null;
        });
        // Fails with the action as the message when no matching intent was started.
        assertNotNull(action, found[0]);
        return found[0];
    }

    /** How often the assistant has said something that starts with the text. */
    private static long spoken(String text) {
        // Counts log entries under the SpeechStandIn tag whose message begins with "TTS speaks: "
        // followed by the text.
        return org.robolectric.shadows.ShadowLog.getLogsForTag("SpeechStandIn").stream()
                .filter(log -> log.msg.startsWith("TTS speaks: " + text)).count();
    }

    /** Whether a shown text under the view of the given id contains the text. */
    private boolean shown(int id, String text) {
        return contains(main.findViewById(id), text);
    }

    /**
     * A depth-first search; isShown is false when the view or any of its ancestors is not visible,
     * so hidden subtrees never match.
     */
    static boolean contains(View view, String text) {
        if (view == null || !view.isShown()) {
            return false;
        }
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (contains(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
