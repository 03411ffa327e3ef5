/*
 * Drives the app through one AppHost under Robolectric on a landscape 800x480 screen. A launch
 * without permissions must start no activity of the app's own, while a launch with
 * Constants.arrayPermissions reaches MainActivity on the map page. The same host then carries the
 * disclaimer, the first-run guide and a second launch, so the last check depends on the agreement
 * made earlier in the test.
 */
package com.neusoft.qdriveauto;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.neusoft.qdriveauto.mainpage.MainPageView;
import com.neusoft.qdriveauto.mapnavi.MapNaviView;
import com.neusoft.qdriveauto.mine.MineView;
import com.neusoft.qdrivezeusbase.utils.Construct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class AppStartTest {

    @Test
    public void launcherGatesOnPermissionsThenShowsTheMapPageAndTheDisclaimerOnce() throws Exception {
        AppHost host = new AppHost();
        Activity refused = host.launch();
        // Launching with no permissions granted must not lead to any of the app's own activities,
        // so nextOwnActivity is expected to return null.
        assertNull("no main page without permissions", host.nextOwnActivity(refused));

        Activity main = host.next(host.launch(Constants.arrayPermissions));
        assertTrue(main instanceof MainActivity);
        assertTrue(main.findViewById(R.id.layout_main_page_view) instanceof MainPageView);
        assertTrue(main.findViewById(R.id.iv_navi).isShown());
        assertTrue(main.findViewById(R.id.iv_setting).isShown());
        // Page index 0 is the map page, which agrees with the current view being a MapNaviView.
        assertEquals(0, Construct.getPageNum());
        assertTrue(Construct.getCurrentView() instanceof MapNaviView);

        View disclaimer = main.findViewById(R.id.layout_disclaimer_view);
        assertTrue("the disclaimer shows on the first run", disclaimer.isShown());
        // Ticking cb_next_time before agreeing is what keeps the disclaimer away for good; the
        // relaunch at the end checks this.
        main.findViewById(R.id.cb_next_time).performClick();
        main.findViewById(R.id.mtv_agree).performClick();
        assertFalse(disclaimer.isShown());

        // The first run's guide takes a finger's touches, but not 我的's.
        View guide = main.findViewById(R.id.fl_launch);
        assertTrue(guide.isShown());
        // host.touch delivers a finger's touch rather than a direct click, and the guide stays up
        // with the map page still current.
        host.touch(main.findViewById(R.id.iv_music));
        assertTrue(guide.isShown());
        assertTrue(Construct.getCurrentView() instanceof MapNaviView);
        host.touch(main.findViewById(R.id.iv_setting));
        assertFalse(guide.isShown());
        assertTrue(Construct.getCurrentView() instanceof MineView);
        assertEquals(main.getString(R.string.text_mine_click_to_login),
                ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString());
        assertTrue(main.findViewById(R.id.cl_link_offlinemap).isShown());
        assertTrue(main.findViewById(R.id.cl_aboutus).isShown());

        // Finishing the first activity makes the relaunch build a fresh MainActivity, which must
        // read the stored agreement and hide the disclaimer.
        main.finish();
        Activity again = host.next(host.launch(Constants.arrayPermissions));
        assertEquals("agreed for good", View.GONE, again.findViewById(R.id.layout_disclaimer_view).getVisibility());
    }
}
