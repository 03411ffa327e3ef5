package com.neusoft.qdriveauto.music;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.musicrank.RankServer;
import com.neusoft.qdriveauto.AppHost;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdriveauto.music.bean.CurrentPlayingTrackBean;
import com.neusoft.qdriveauto.music.customview.MusicConstant;
import com.neusoft.qdriveauto.music.newmusic.MainMusicView;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The music jobs from the app's start, through the music page of the main menu.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MusicPageTest {

    private AppHost host;
    private Activity main;
    private RankServer rank;

    @Before
    public void startApp() throws Exception {
        // a new process: the music page's statics start as the app first sets them
        XmPlayerManager.release();
        MusicConstant.currentPlayingTrackBean = new CurrentPlayingTrackBean();
        MusicConstant.currentPlayState = 0;
        MusicConstant.recentPlayList = new ArrayList<>();
        MusicConstant.currentAlblmId = "";
        MusicConstant.wangyi_play_item = -1;
        MusicConstant.ximalaya_album_list_item = -1;
        MusicConstant.ximalaya_play_item = -1;
        MainMusicView.playDetailView = null;
        rank = RankServer.start();
        host = new AppHost();
        main = host.next(host.launch(Constants.arrayPermissions));
        main.findViewById(R.id.cb_next_time).performClick();
        main.findViewById(R.id.mtv_agree).performClick();
        host.tap(main.findViewById(R.id.iv_music));
    }

    @After
    public void stop() throws Exception {
        // the process ends: the pages go as MainActivity.onDestroy lets them go, but without the
        // music page's own release, which ends the JVM
        Construct.clearViewMap();
        Construct.setCurrentView(null);
        Construct.setMainView(null);
        Construct.setLayoutPage(null);
        Construct.setLayoutParent(null);
        XmPlayerManager.release();
        rank.close();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private void await(String what, BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            host.run(100);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    /** The shown row of a list that shows this text, or null. */
    private static View row(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && view.getParent() != null && text.equals(((TextView) view).getText().toString())) {
            View row = view;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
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
        await("a row shows " + text, () -> row(root, text) != null || swipeOn(root));
        host.tap(clickable(row(root, text)));
    }

    private static boolean swipeOn(View root) {
        swipe(root);
        return false;
    }

    private void chooseSource(int name) throws Exception {
        host.tap(main.findViewById(R.id.layout_selected_source));
        tapRow(main.getString(name));
        assertEquals(main.getString(name), text(R.id.new_music_selected_source_name));
    }

    private boolean playing(String title) {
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
    }

    @Test
    public void ximalayaTrackPlaysToItsEndAndTheNextStarts() throws Exception {
        chooseSource(R.string.new_music_selected_ximalaya);
        tapRow("音乐");
        tapRow("经典怀旧金曲");
        await("the album's track plays", () -> playing("青花瓷"));
        host.run(AppHost.SOUND_MILLIS);
        await("the next track starts at the end", () -> playing("忘情水"));
    }
}
