/*
 * Drives the app's music page end to end under Robolectric. Each test starts the app through
 * AppHost with MediaRows as the media store and a local RankServer, clears the start-up prompt,
 * and enters the music page. It then taps views and waits on shown text or player state. launch()
 * resets the MusicConstant and MainMusicView statics, so a relaunch inside a test starts like a
 * new process. end() cancels the main activity's timer and releases the player before every launch
 * and after every test. The helpers find list rows by their shown text, swipe lists on until a row
 * appears, and poll while the host runs queued work.
 */
package com.neusoft.qdriveauto.music;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import rankserver.RankServer;
import com.neusoft.qdriveauto.AppHost;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.bean.CurrentPlayingTrackBean;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.newmusic.MainMusicView;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The music jobs from the app's start, through the music page of the main menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MusicPageTest {

    /**
     * Replaced on every launch(); it starts activities, delivers taps and runs the app's pending
     * work for a given span of app time.
     */
    private AppHost host;
    private Activity main;
    /**
     * Started before the app so the rank requests made after launch find it, and closed in stop()
     * after the app has ended.
     */
    private RankServer rank;

    @Before
    public void startApp() throws Exception {
        rank = RankServer.start();
        // Registered before launch, so the app's reads of the media store see the three rows of
        // MediaRows.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
        launch();
        // Clicks cb_next_time and then mtv_agree to clear the start-up prompt; only then can the
        // music entry of the main menu be tapped.
        main.findViewById(R.id.cb_next_time).performClick();
        main.findViewById(R.id.mtv_agree).performClick();
        host.tap(main.findViewById(R.id.iv_music));
    }

    /** A new process of the app: the pages and the music statics start as the app first sets them. */
    private void launch() throws Exception {
        // On a relaunch inside a test this ends the earlier activity's timer and player before the
        // statics are reset; on the first launch main is still null and only the statics are
        // cleared.
        end();
        // These statics live as long as the JVM, so without this reset a relaunch would carry over
        // the previous track, play state, recent list and list positions.
        MusicConstant.currentPlayingTrackBean = new CurrentPlayingTrackBean();
        MusicConstant.currentPlayState = 0;
        MusicConstant.recentPlayList = new ArrayList<>();
        MusicConstant.currentAlblmId = "";
        MusicConstant.wangyi_play_item = -1;
        MusicConstant.ximalaya_album_list_item = -1;
        MusicConstant.ximalaya_play_item = -1;
        MusicConstant.XM_HOT_COUNT = -1;
        // Cleared so no play detail view made for an earlier activity stays in the static.
        MainMusicView.playDetailView = null;
        host = new AppHost();
        // next yields the activity that the launch leads to; that activity becomes main for
        // findViewById and the helpers below.
        main = host.next(host.launch(Constants.arrayPermissions));
    }

    /**
     * The process ends: its pages go as MainActivity.onDestroy lets them go, without the music
     * page's own release (it ends the JVM), and its update prompt timer ends with it.
     */
    private void end() throws Exception {
        if (main != null) {
            // myTimer is a private field of the main activity, so it is read by reflection; if it
            // were left running, its task would outlive the test.
            Field timer = main.getClass().getDeclaredField("myTimer");
            timer.setAccessible(true);
            // A null field means no timer was scheduled, so there is nothing to cancel.
            if (timer.get(main) != null) {
                ((Timer) timer.get(main)).cancel();
            }
        }
        // Drops AppHost's memory of the earlier start and releases the player singleton, so the
        // next launch or test begins without either.
        AppHost.forgetEarlierStart();
        XmPlayerManager.release();
    }

    @After
    public void stop() throws Exception {
        // Uses the same teardown as a relaunch before the server closes, so no timer, player or
        // server is left for the next test.
        end();
        rank.close();
    }

    /** The phone's media store: two songs and a ringtone that the local list leaves out. */
    public static class MediaRows extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only the five columns the scan reads are provided; any URI other than external audio
            // gets this empty cursor.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Audio.Media.MIME_TYPE,
                    MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.TITLE,
                    MediaStore.Audio.Media.ARTIST});
            // The wav row sits between the two mp3 rows; localSongsPlayInTurn expects next after
            // the first song to reach the second, with the ringtone never played.
            if (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                rows.addRow(new Object[]{"audio/mpeg", 200000, "/sdcard/Music/a.mp3", "本地一", "歌手甲"});
                rows.addRow(new Object[]{"audio/x-wav", 200000, "/sdcard/Music/ring.wav", "铃声", "<unknown>"});
                rows.addRow(new Object[]{"audio/mpeg", 180000, "/sdcard/Music/b.mp3", "本地二", "<unknown>"});
            }
            return rows;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Reads the shown text of the view with this id in main; the id must name a TextView.
     */
    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /**
     * Polls up to 300 times. Each round sleeps 20 ms for background threads and then runs 100 ms
     * of app time, which is about 6 s of sleeping at most. A final check lets a last-moment
     * success pass, and a failure is reported with what.
     */
    private void await(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            host.run(100);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /**
     * Matches the exact text or the text followed by a hyphen, as the play bar shows title-artist;
     * for a text A, both "A" and "A-B" match but "AB" does not.
     */
    private static boolean shows(TextView view, String text) {
        String shown = view.getText().toString();
        return shown.equals(text) || shown.startsWith(text + "-");
    }

    /** Whether a shown text view anywhere shows this text. */
    private static boolean shown(View view, String text) {
        // A hidden view fails along with all its children, so text on a closed page never counts.
        if (!view.isShown()) {
            return false;
        }
        if (view instanceof TextView && shows((TextView) view, text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shown(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The shown row of a list that shows this text, or null. */
    private static View row(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && shows((TextView) view, text)) {
            // Climbs from the matching text to the ancestor whose parent is a RecyclerView; that
            // ancestor is the list row.
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // Matching text outside any RecyclerView gives null, which lets the caller's loop go
            // on to later siblings.
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Searches depth first with the view itself checked first, so a clickable row is returned as
     * is; otherwise it returns the first clickable descendant, or null.
     */
    private static View clickable(View view) {
        if (view.isClickable()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Swipes every shown list on by half its size. */
    private static void swipe(View view) {
        // A RecyclerView is scrolled by half its width and half its height, so it moves whatever
        // its orientation; its children are not searched, and hidden views are left alone.
        if (view.isShown() && view instanceof RecyclerView) {
            view.scrollBy(view.getWidth() / 2, view.getHeight() / 2);
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                swipe(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Taps the list row that shows this text (swiping the lists on to it), where the row takes taps. */
    private void tapRow(String text) throws Exception {
        View root = main.getWindow().getDecorView();
        // Every failed check swipes all shown lists once. swipeOn always returns false, so only
        // finding the row ends the wait, and await fails if the row never appears.
        await("a row shows " + text, () -> row(root, text) != null || swipeOn(root));
        // The tap goes to the row's first clickable view, which may be the row itself.
        host.tap(clickable(row(root, text)));
    }

    private static boolean swipeOn(View root) {
        swipe(root);
        return false;
    }

    /**
     * name is a string resource id; the picker's label must show that same string after the tap.
     */
    private void chooseSource(int name) throws Exception {
        host.tap(main.findViewById(R.id.layout_selected_source));
        tapRow(main.getString(name));
        assertEquals(main.getString(name), text(R.id.new_music_selected_source_name));
    }

    private boolean playing(String title) {
        // Needs both the player playing and the bar's name starting with the title plus a hyphen,
        // so a paused player or another track's name fails.
        return XmPlayerManager.getInstance(main).isPlaying() && text(R.id.new_music_textname).startsWith(title + "-");
    }

    @Test
    public void netEaseRanksComeFromTheRankServerAndEachSongPlaysAfterItsUrl() throws Exception {
        chooseSource(R.string.new_music_selected_wangyi);
        tapRow("飙升榜");
        await("the rank's first song plays from its fetched URL", () -> playing("晴天"));
        assertTrue(MusicConstant.wangyiList.get(0).getPlayUrl32().endsWith("/music/rank/sound?id=5001"));
        assertEquals("", MusicConstant.wangyiList.get(1).getPlayUrl32());

        host.tap(main.findViewById(R.id.new_music_bar_next));
        await("next fetches the next URL and plays", () -> playing("后来"));
        assertTrue(MusicConstant.wangyiList.get(1).getPlayUrl32().endsWith("/music/rank/sound?id=5002"));

        // The relaunch resets the music statics, yet the source label still shows the last played
        // source, so it must come from state the reset does not touch.
        launch();
        host.tap(main.findViewById(R.id.iv_music));
        assertEquals("the played source is kept across a restart",
                main.getString(R.string.new_music_selected_wangyi), text(R.id.new_music_selected_source_name));
    }

    @Test
    public void ximalayaTrackPlaysToItsEndAndTheNextStarts() throws Exception {
        chooseSource(R.string.new_music_selected_ximalaya);
        tapRow("音乐");
        tapRow("经典怀旧金曲");
        await("the album's track plays", () -> playing("青花瓷"));
        // Runs app time for AppHost.SOUND_MILLIS so the track reaches its end, and the completion
        // moves the player on to the album's next track.
        host.run(AppHost.SOUND_MILLIS);
        await("the next track starts at the end", () -> playing("忘情水"));
    }

    @Test
    public void playBarShowsNothingPlayingThenPlaysPausesAndSkips() throws Exception {
        // At a fresh start the label shows the liked-songs source and the bar shows its
        // nothing-playing text; play with an empty list only brings up the empty-list prompt.
        assertEquals(main.getString(R.string.new_music_selected_like_song), text(R.id.new_music_selected_source_name));
        assertEquals("暂无播放", text(R.id.new_music_textname));
        host.tap(main.findViewById(R.id.new_music_bar_playorstop));
        assertTrue(shown(main.getWindow().getDecorView(), "列表空空如野，点击专辑播放吧"));

        host.tap(main.findViewById(R.id.img_command_every));
        await("the hot list plays", () -> XmPlayerManager.getInstance(main).isPlaying());
        String first = text(R.id.new_music_textname);
        host.tap(main.findViewById(R.id.new_music_bar_playorstop));
        await("paused", () -> !XmPlayerManager.getInstance(main).isPlaying());
        host.tap(main.findViewById(R.id.new_music_bar_playorstop));
        await("playing again", () -> XmPlayerManager.getInstance(main).isPlaying());
        // A pause followed by a resume keeps the same track in the bar.
        assertEquals(first, text(R.id.new_music_textname));
        host.tap(main.findViewById(R.id.new_music_bar_next));
        await("next plays another", () -> XmPlayerManager.getInstance(main).isPlaying()
                && !first.equals(text(R.id.new_music_textname)));
    }

    @Test
    public void localSongsPlayInTurnAndAPlayedHotTrackIsListedAsRecent() throws Exception {
        // The recent count shows its no-songs text because nothing has been played yet.
        assertEquals("暂无歌曲", text(R.id.txt_like_recent_count));
        host.tap(main.findViewById(R.id.constraint_layout_local_download));
        await("the first local song plays", () -> playing("本地一"));
        host.tap(main.findViewById(R.id.new_music_bar_next));
        await("next plays the other, the ringtone left out", () -> playing("本地二"));

        host.tap(main.findViewById(R.id.new_ximalaya_music_back));
        host.tap(main.findViewById(R.id.img_command_every));
        // The wait also requires that the bar has left the last local song, so the name read next
        // is the hot track's.
        await("a hot track plays", () -> XmPlayerManager.getInstance(main).isPlaying()
                && !text(R.id.new_music_textname).startsWith("本地二"));
        String hot = text(R.id.new_music_textname);
        host.tap(main.findViewById(R.id.new_ximalaya_music_back));
        // Two local songs and one hot track have played, and the count is one, so only the hot
        // track is listed as recent.
        assertEquals("共1首", text(R.id.txt_like_recent_count));
        host.tap(main.findViewById(R.id.constraint_layout_recent_play));
        // Current source 2 is the value this test ties to play from the recent list; it must hold
        // before the name is compared.
        await("the recent list plays it", () -> XmPlayerManager.getInstance(main).isPlaying()
                && MusicConstant.currentPlayingTrackBean.getCurrentSource() == 2);
        assertEquals(hot, text(R.id.new_music_textname));
    }

    @Test
    public void searchByKeywordAndByPresetTagListsTracksThatPlay() throws Exception {
        host.tap(main.findViewById(R.id.img_like_search));
        ((TextView) main.findViewById(R.id.edit_songsearch)).setText("成都");
        host.tap(main.findViewById(R.id.btn_search));
        await("the keyword finds its track", () -> row(main.getWindow().getDecorView(), "成都") != null);
        // txt_03 is one of the preset tags; the track played from its result list must set current
        // source 6.
        host.tap(main.findViewById(R.id.txt_03));
        tapRow("一无所有");
        await("the found track plays", () -> playing("一无所有"));
        assertEquals(6, MusicConstant.currentPlayingTrackBean.getCurrentSource());
    }

    @Test
    public void aSongAskedForWithItsSingerIsSearchedByItsName() throws Exception {
        // searchList is nulled so the wait can only end on a list made by this search. The
        // speech.utterance property sets what the speech input hears and is cleared in finally,
        // even when the wait fails.
        MusicConstant.searchList = null;
        System.setProperty("speech.utterance", "我想听周杰伦的双节棍");
        try {
            host.tap(main.findViewById(R.id.img_like_search));
            await("the heard song is searched", () -> MusicConstant.searchList != null);
        } finally {
            System.clearProperty("speech.utterance");
        }
        // A single result titled with the song name alone shows that the singer's part of the
        // sentence was left out of the search.
        assertEquals(1, MusicConstant.searchList.size());
        assertEquals("双节棍", MusicConstant.searchList.get(0).getTrackTitle());
    }

    @Test
    public void qqMusicNotInstalledOffersItsDownload() throws Exception {
        // The source's app is not installed on the test device, so its download layout shows and
        // its link starts an ACTION_VIEW of the package's address.
        chooseSource(R.string.new_music_selected_qq_music);
        assertTrue(main.findViewById(R.id.layout_qq_music_download).isShown());
        host.tap(main.findViewById(R.id.txt_qqmusic_download));
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals("http://dldir1.qq.com/music/clntupate/QQMusic72282.apk", download.getDataString());
    }

    @Test
    public void playDetailCyclesTheModeAndTheQueueLoadsItsSecondPage() throws Exception {
        chooseSource(R.string.new_music_selected_ximalaya);
        tapRow("有声书");
        tapRow("西游记选读");
        await("the album plays", () -> playing("第一回 灵根孕育源流出"));
        host.tap(main.findViewById(R.id.new_ximalaya_music_back));
        host.tap(main.findViewById(R.id.layout_music_play_bar));
        assertEquals("第一回 灵根孕育源流出", text(R.id.txt_music_play_detail_song_name));
        // From the start of the test, three taps on the mode button go to single loop, then
        // random, then back to list loop.
        host.tap(main.findViewById(R.id.img_music_play_detail_mode));
        assertEquals(XmPlayListControl.PlayMode.PLAY_MODEL_SINGLE_LOOP, XmPlayerManager.getInstance(main).getPlayMode());
        host.tap(main.findViewById(R.id.img_music_play_detail_mode));
        assertEquals(XmPlayListControl.PlayMode.PLAY_MODEL_RANDOM, XmPlayerManager.getInstance(main).getPlayMode());
        host.tap(main.findViewById(R.id.img_music_play_detail_mode));
        assertEquals(XmPlayListControl.PlayMode.PLAY_MODEL_LIST_LOOP, XmPlayerManager.getInstance(main).getPlayMode());

        host.tap(main.findViewById(R.id.new_music_menu));
        RecyclerView queue = main.findViewById(R.id.recycler_view_music_play_list);
        // The album's first page gives 20 tracks to the queue. Scrolling to its end loads the
        // second page, for 24 in all. The scroll is repeated on each poll because the adapter's
        // count grows as the page arrives.
        assertEquals(20, MusicConstant.currentPlayingTrackBean.getTrackList().size());
        await("scrolled to its end, the queue loads the album's second page", () -> {
            queue.smoothScrollToPosition(queue.getAdapter().getItemCount() - 1);
            return MusicConstant.currentPlayingTrackBean.getTrackList().size() == 24;
        });
        tapRow("第二十四回");
        await("a track of the second page plays", () -> playing("第二十四回"));
    }
}
