/*
 * Drives QDMusicPlayer through its public calls under Robolectric's media shadows and watches what
 * it does. Each track is an 8 kHz mono audio/mpeg entry in ShadowMediaExtractor, decoded by a
 * ShadowMediaCodec decoder that copies input to output. A static AudioTrack listener counts the
 * bytes written, and can slow each write to act as a slow speaker. The player's listeners record
 * the names shown, the durations prepared and the completions. The await helper polls these while
 * idling the main looper, so callbacks posted there are delivered.
 */
package com.neusoft.qdmusicplayer;

import android.app.Application;
import android.media.MediaFormat;
import android.os.Looper;

import com.neusoft.qdmusicplayer.bean.QDCommonMusicBean;
import com.neusoft.qdmusicplayer.bean.QDMusicBean;
import com.neusoft.qdmusicplayer.playlistener.QDOnPreparedListener;
import com.neusoft.qdmusicplayer.state.QDPlayerState;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The library player, through its public calls, decodes a short list into the AudioTrack
 * under Robolectric's media shadows (the host gives each file its track, as a phone's decoder
 * would), and obeys pause, next, previous, the loop mode and stop; at a track's end it moves on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QDMusicPlayerListTest {

    private final List<String> shown = new ArrayList<>();
    private final List<Integer> prepared = new ArrayList<>();
    private int completions;
    /**
     * The listener runs on the player's writing thread, so the count is atomic, and writeMillis is
     * volatile because tests set it from the test thread.
     */
    private final AtomicLong bytesPlayed = new AtomicLong();
    /** How long the speaker takes for each write. */
    private volatile long writeMillis;
    private final ShadowAudioTrack.OnAudioDataWrittenListener counter = (track, data, format) -> {
        bytesPlayed.addAndGet(data.length);
        // Blocks the writing thread for writeMillis on every write; 0 means no delay.
        java.util.concurrent.locks.LockSupport.parkNanos(writeMillis * 1_000_000);
    };
    private QDMusicPlayer player;

    /** A track of no bytes is a file that isn't there. */
    private static QDMusicBean track(final String name, int bytes) {
        MediaFormat format = MediaFormat.createAudioFormat("audio/mpeg", 8000, 1);
        // A duration of 5,000,000 µs is five seconds, and onPrepared is expected to report it as
        // 5.
        format.setLong(MediaFormat.KEY_DURATION, 5_000_000L);
        // With no bytes, no extractor track is registered for the path, so opening it fails.
        if (bytes > 0) {
            ShadowMediaExtractor.addTrack(DataSource.toDataSource("/music/" + name + ".mp3"), format, new byte[bytes]);
        }
        return new QDMusicBean() {
            public String getQDMusicPath() {
                return "/music/" + name + ".mp3";
            }

            public String getQDMusicSonger() {
                return "singer";
            }

            public String getQDMusicName() {
                return name;
            }

            public boolean isPlayEnd() {
                return false;
            }
        };
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, idling the main looper each time, which gives
        // roughly five seconds before the final assert.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private String current() {
        return shown.isEmpty() ? null : shown.get(shown.size() - 1);
    }

    @After
    public void stopPlayer() {
        if (player != null) {
            player.stop();
        }
        // The listener was added to a static list, so it is removed to keep later tests from
        // counting into it.
        ShadowAudioTrack.removeAudioDataListener(counter);
    }

    private void playList(int bytesPerTrack) {
        playList(track("a", bytesPerTrack), track("b", bytesPerTrack), track("c", bytesPerTrack));
    }

    private void playList(QDMusicBean... tracks) {
        // The decoder has 4096-byte input and output buffers and copies each input unchanged to
        // its output.
        ShadowMediaCodec.addDecoder("audio/mpeg",
                new ShadowMediaCodec.CodecConfig(4096, 4096, (in, out) -> out.put(in)));
        ShadowAudioTrack.addAudioDataListener(counter);
        player = new QDMusicPlayer(RuntimeEnvironment.getApplication());
        player.setOnPreparedListener(new QDOnPreparedListener() {
            public void onPrepared(int duration) {
                prepared.add(duration);
            }

            public void showMusicInformation(QDCommonMusicBean bean) {
                shown.add(bean.getQDMusicName());
            }
        });
        player.setOnCompletionListener(() -> completions++);
        player.replacePlayList(Arrays.asList(tracks));
        player.play();
    }

    @Test
    public void playsPausesSkipsAndLoops() throws InterruptedException {
        // 400,000 bytes per track keeps a track playing through the pause and skip steps.
        playList(400_000);
        await(() -> "a".equals(current()) && bytesPlayed.get() > 0);

        player.pause();
        // The first 200 ms lets any write already in flight land. The following 300 ms must then
        // add no bytes.
        Thread.sleep(200);
        long pausedAt = bytesPlayed.get();
        Thread.sleep(300);
        assertEquals(pausedAt, bytesPlayed.get());
        player.play();
        await(() -> bytesPlayed.get() > pausedAt);

        player.next();
        await(() -> player.getPlayerState() == QDPlayerState.PLAYING && "b".equals(current()));

        player.next();
        await(() -> player.getPlayerState() == QDPlayerState.PLAYING && "c".equals(current()));
        // Next from the last track wraps around to the first.
        player.next();
        await(() -> player.getPlayerState() == QDPlayerState.PLAYING && "a".equals(current()));

        player.stop();
        assertEquals(QDPlayerState.IDLE, player.getPlayerState());
        // As with pause, one wait lets in-flight writes settle and the second must add nothing.
        Thread.sleep(300);
        long stoppedAt = bytesPlayed.get();
        Thread.sleep(300);
        assertEquals(stoppedAt, bytesPlayed.get());
    }

    @Test
    public void playsTheListToItsEndInOrder() throws InterruptedException {
        playList(40_000);
        // After c ends, the list starts again from a. Four tracks are shown and prepared at five
        // seconds each, with the three finished ones counted as completions.
        await(() -> shown.size() == 4 && prepared.size() == 4);
        assertEquals(Arrays.asList("a", "b", "c", "a"), shown);
        assertEquals(Arrays.asList(5, 5, 5, 5), prepared);
        assertEquals(3, completions);
    }

    @Test
    public void pausedAfterTheLastChunkIsDecodedFinishesTheTrackOnPlay() throws InterruptedException {
        // With 4096-byte output buffers, 40,000 bytes makes about ten writes, or about two seconds
        // of speaker time at 200 ms each. After one second the decoder has reached the end while
        // about half the writes are still to come.
        writeMillis = 200; // the speaker is slower than the decoder, which reaches the end first
        playList(40_000);
        await(() -> "a".equals(current()) && bytesPlayed.get() > 0);
        Thread.sleep(1000);
        player.pause();
        Thread.sleep(600);
        // Pausing after the last chunk is decoded must not end the track early: a is still
        // current.
        assertEquals("a", current());
        player.play();
        await(() -> "b".equals(current()));
        // On play, the rest of a is written and a completes exactly once before b starts.
        assertEquals(1, completions);
    }

    @Test
    public void previousFromTheFirstPlaysTheLast() throws InterruptedException {
        playList(400_000);
        await(() -> "a".equals(current()));
        player.previous();
        await(() -> player.getPlayerState() == QDPlayerState.PLAYING && "c".equals(current()));
    }

    @Test
    public void aTrackThatCannotBeOpenedStopsThePlayerAndAnotherThenPlays() throws InterruptedException {
        QDMusicBean gone = track("gone", 0);
        QDMusicBean a = track("a", 400_000);
        playList(gone, a);
        // The missing file is still shown before the player stops and goes IDLE; nothing else is
        // shown.
        await(() -> player.getPlayerState() == QDPlayerState.IDLE && !shown.isEmpty());
        assertEquals(Arrays.asList("gone"), shown);
        // The index 1 starts the new list at a, skipping the missing file.
        player.replacePlayList(Arrays.asList(gone, a), 1);
        player.play();
        await(() -> "a".equals(current()) && bytesPlayed.get() > 0);
    }

    @Test(expected = NullPointerException.class)
    public void playingAnEmptyListThrows() {
        // The test expects play, called before any list is given, to throw NullPointerException.
        new QDMusicPlayer(RuntimeEnvironment.getApplication()).play();
    }
}
