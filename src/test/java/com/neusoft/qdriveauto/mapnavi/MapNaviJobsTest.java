/*
 * Drives the app's map and navigation pages end to end under Robolectric on an 800×480 dp
 * landscape screen, tapping views and checking texts, list rows and map state. Before each test a
 * GPS location is placed, the app is launched through AppHost with the permission array and the
 * disclaimer is accepted if it shows. After each test the toast is cancelled, the page destroyed,
 * navigation stopped and the activity unregistered from EventBus. Views are found by helpers that
 * walk the window's view tree and count only shown views. Traffic and marker state is read by
 * reflection on private AMap fields.
 */
package com.neusoft.qdriveauto.mapnavi;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.neusoft.qdriveauto.AppHost;
import com.neusoft.qdriveauto.Constants;
import com.neusoft.qdriveauto.R;
import com.neusoft.qdrivezeusbase.utils.Construct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The map and navigation jobs from the app's start, with the phone's location near Tiananmen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class MapNaviJobsTest {
    /**
     * Built anew in each setup, so no test sees the host of another.
     */
    private AppHost host;
    /**
     * The activity returned by host.next; every shown() lookup walks this activity's window, so
     * pages opened later must live in the same window.
     */
    private Activity main;

    @Before
    public void start() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS provider is enabled on the shadow before the location is simulated, so the
        // location comes from a provider that reports itself as on.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        // Stamped with the current time rather than the default of zero, so the location does not
        // look decades old to code that checks its age.
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        // A new process: no pages of an earlier start.
        AppHost.forgetEarlierStart();
        host = new AppHost();
        // host.launch is given the app's permission array, and host.next turns the launch into the
        // running activity.
        main = host.next(host.launch(Constants.arrayPermissions));
        View disclaimer = main.findViewById(R.id.layout_disclaimer_view);
        // The disclaimer only shows on some starts; the checkbox is ticked before agreeing so it
        // is not asked for again.
        if (disclaimer.isShown()) {
            main.findViewById(R.id.cb_next_time).performClick();
            main.findViewById(R.id.mtv_agree).performClick();
        }
    }

    /** The process ends: its toast, pages (each paused and destroyed) and navigation go with it. */
    @After
    public void end() throws Exception {
        // The toast is static, so it is cancelled here to keep one test's toast out of the next.
        com.neusoft.qdrivezeusbase.view.BaseLayoutView.cancelToast();
        // destroyPage is looked up with getDeclaredMethod on BaseActivity and made accessible, so
        // main must be a BaseActivity or invoke throws.
        java.lang.reflect.Method destroyPage = com.neusoft.qdrivezeusbase.view.BaseActivity.class.getDeclaredMethod("destroyPage");
        destroyPage.setAccessible(true);
        destroyPage.invoke(main);
        // The navigation instance is shared, so a route started in one test is stopped here before
        // the next begins.
        com.amap.api.navi.AMapNavi.getInstance(main).stopNavi();
        // Unregistering only when registered keeps EventBus from being asked to drop a subscriber
        // it does not hold.
        if (org.greenrobot.eventbus.EventBus.getDefault().isRegistered(main)) org.greenrobot.eventbus.EventBus.getDefault().unregister(main);
    }

    @Test
    public void homeMapShowsWeatherAndCityZoomsWithinTheScaleAndSwitchesTraffic() throws Exception {
        assertEquals("晴  18℃", ((TextView) shown(R.id.tv_temperature)).getText().toString());
        assertEquals("北京市", Constants.currentCity);

        View zoomIn = shown(R.id.iv_zoom_in), zoomOut = shown(R.id.iv_zoom_out);
        // At most 20 taps: if the button never disables, the loop still ends and the assertion
        // below reports it instead of looping forever.
        for (int i = 0; i < 20 && zoomIn.isEnabled(); i++) host.tap(zoomIn);
        assertFalse(zoomIn.isEnabled());
        // At the deepest zoom the scale reads 10m; after zooming fully out it reads 1000km and
        // zoom-in is enabled again.
        assertEquals("10m", ((TextView) shown(R.id.tv_scale_value)).getText().toString());
        for (int i = 0; i < 20 && zoomOut.isEnabled(); i++) host.tap(zoomOut);
        assertFalse(zoomOut.isEnabled());
        assertEquals("1000km", ((TextView) shown(R.id.tv_scale_value)).getText().toString());
        assertTrue(zoomIn.isEnabled());

        com.amap.api.maps.AMap map = ((com.amap.api.maps.TextureMapView) shown(R.id.map_view)).getMap();
        // Each tap flips traffic; the state is read from the map itself, not from the button's
        // look.
        host.tap(shown(R.id.iv_traffic));
        assertTrue(traffic(map));
        host.tap(shown(R.id.iv_traffic));
        assertFalse(traffic(map));
    }

    @Test
    public void longPressShowsTheNearestPlaceAndGoHereListsARoute() throws Exception {
        com.amap.api.maps.TextureMapView mapView = (com.amap.api.maps.TextureMapView) shown(R.id.map_view);
        // The place's coordinates are turned into a screen point through the map's projection, so
        // the press lands on it wherever the camera is.
        android.graphics.Point at = mapView.getMap().getProjection().toScreenLocation(new com.amap.api.maps.model.LatLng(39.917834, 116.397036));
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up share the down time t, and the up comes 1000 ms later with host.run(1000)
        // between, so the gesture is a long press rather than a tap.
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        host.run(1000);
        mapView.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, at.x, at.y, 0));
        host.run(500);
        // The detail card is looked up after host.run(500), giving the place search time to fill
        // it.
        View card = shown(R.id.ldv_loc_detail);
        assertEquals("故宫博物院", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        host.tap(card.findViewById(R.id.tv_go_here));
        assertTrue(Construct.getCurrentView() instanceof com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultView);
        assertTrue(((android.support.v7.widget.RecyclerView) shown(R.id.rv_list)).getAdapter().getItemCount() > 0);
    }

    /**
     * Reads the private trafficEnabled field; if AMap has no field by that name, getDeclaredField
     * throws and the test errors.
     */
    private static boolean traffic(com.amap.api.maps.AMap map) throws Exception {
        java.lang.reflect.Field f = com.amap.api.maps.AMap.class.getDeclaredField("trafficEnabled");
        f.setAccessible(true);
        return f.getBoolean(map);
    }

    @Test
    public void homeAndWorkAreSetAndReachedAndAFavouriteIsAddedAndDeleted() throws Exception {
        // Home is set first; then the current location is chosen for work, and a searched place is
        // saved as a favourite.
        host.tap(shown(R.id.iv_search_key));
        host.tap(shown(R.id.ll_go_home));
        host.tap(shown(R.id.tv_confirm));
        host.tap(shown(R.id.tv_my_location));
        host.tap(shown(R.id.ll_go_work));
        host.tap(shown(R.id.tv_confirm));
        ((TextView) shown(R.id.et_search_key)).setText("故宫");
        host.run(500);
        host.tap(shown(R.id.ll_collect_save));

        // The new location is about 0.0296° east and 0.0059° south of the setup one, roughly 2.5
        // km east and 0.65 km south, so routes home and to work have some length.
        Location away = new Location(LocationManager.GPS_PROVIDER);
        away.setLatitude(39.9028);
        away.setLongitude(116.4271);
        away.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(away);
        // host.run(1500) lets the app take in the new location before routes are asked for.
        host.run(1500);
        // Home and work are checked the same way; tapping back after each returns to the search
        // page for the next.
        for (int go : new int[]{R.id.ll_go_home, R.id.ll_go_work}) {
            host.tap(shown(go));
            assertTrue(Construct.getCurrentView() instanceof com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultView);
            assertTrue(((android.support.v7.widget.RecyclerView) shown(R.id.rv_list)).getAdapter().getItemCount() > 0);
            host.tap(shown(R.id.iv_back));
        }

        host.tap(shown(R.id.ll_go_collect));
        View collect = Construct.getCurrentView();
        // text() joins each shown text view's text with "|", so this matches a label and an
        // address in adjacent text views of one row.
        assertTrue(text(collect).contains("公司|景山前街4号|"));
        host.tap(shown(R.id.tv_btn_circle_add));
        ((TextView) shown(R.id.et_search_key)).setText("北海");
        host.run(500);
        host.tap(shown(R.id.ll_collect_save));
        // Saving from the add flow returns to the same favourites page object, so the page's later
        // texts can be read through collect.
        assertSame(collect, Construct.getCurrentView());
        assertTrue(text(collect).contains("北海公园"));
        host.tap(find(collect, "编辑"));
        // The checkbox is found beside the title, in the title text's parent row.
        host.tap(((View) find(collect, "北海公园").getParent()).findViewById(R.id.cb_collect));
        host.tap(shown(R.id.tv_btn_circle_delete));
        host.tap(shown(R.id.tv_confirm));
        assertFalse(text(collect).contains("北海公园"));
        // Deleting the new entry leaves the earlier one in place.
        assertTrue(text(collect).contains("公司|景山前街4号|"));
    }

    @Test
    public void aTipOpensTheDetailPageAndGoHereListsARoute() throws Exception {
        host.tap(shown(R.id.iv_search_key));
        ((TextView) shown(R.id.et_search_key)).setText("北海");
        host.run(500);
        // The parent of the title text is tapped, since the tap goes to the row rather than to the
        // text.
        host.tap((View) find(shown(R.id.rv_search_result), "北海公园").getParent());
        assertTrue(Construct.getCurrentView() instanceof com.neusoft.qdriveauto.mapnavi.mappoidetail.MapPoiDetailView);
        View card = shown(R.id.ldv_loc_detail);
        assertEquals("北海公园", ((TextView) card.findViewById(R.id.tv_title)).getText().toString());
        host.tap(card.findViewById(R.id.tv_go_here));
        assertTrue(Construct.getCurrentView() instanceof com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultView);
        assertTrue(((android.support.v7.widget.RecyclerView) shown(R.id.rv_list)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void offlineCityDownloadsPausesResumesMovesTheMapAndIsRemoved() throws Exception {
        host.tap(shown(R.id.iv_setting));
        host.tap(shown(R.id.cl_link_offlinemap));
        View page = Construct.getCurrentView();
        assertTrue(text(page).contains("热门城市"));
        android.support.v7.widget.RecyclerView list = page.findViewById(R.id.rv_list);
        // Scrolling to the last item and running 500 ms lets the list lay out its final rows,
        // where a province row with its button shows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.run(500);
        assertTrue("a province's one-tap button", button(shown(R.id.cl_province)).isShown());
        list.scrollToPosition(0);
        host.tap(page.findViewById(R.id.tv_label_download));
        assertTrue(text(page).contains("推荐下载"));
        host.tap(button(row(page, "北京市")));
        // The status must start with the downloading label and carry more after it, such as
        // progress, before the download is paused.
        waitFor(() -> status(row(page, "北京市")).startsWith("下载中") && !status(row(page, "北京市")).equals("下载中"));
        host.tap(button(row(page, "北京市")));
        host.run(1000);
        assertEquals("已暂停", status(row(page, "北京市")));
        host.tap(button(row(page, "北京市")));
        waitFor(() -> text(page).contains("已下载"));
        // After the group heading's row is tapped, the Beijing row's status view is hidden, so
        // status() gives the empty string.
        host.tap((View) find(page, "直辖市/特别行政区").getParent());
        assertEquals("", status(row(page, "北京市")));

        // Tapping the downloaded city returns to the map, centred on the city at zoom 12; 1e-4
        // degrees of latitude is about 11 m.
        host.tap(row(page, "北京市"));
        host.run(1000);
        assertTrue(Construct.getCurrentView() instanceof MapNaviView);
        com.amap.api.maps.model.CameraPosition camera = ((com.amap.api.maps.TextureMapView) shown(R.id.map_view)).getMap().getCameraPosition();
        assertEquals(12, camera.zoom, 0.01);
        assertEquals(39.904989, camera.target.latitude, 1e-4);
        assertEquals(116.405285, camera.target.longitude, 1e-4);

        // The offline page is expected to reuse the same page object, so page and its rows are
        // read again after reopening.
        host.tap(shown(R.id.iv_setting));
        host.tap(button(row(page, "北京市")));
        host.tap(shown(R.id.tv_confirm));
        waitFor(() -> text(page).contains("推荐下载"));
        assertFalse(text(page).contains("已下载"));

        // In the city list tab a name with no match shows the empty-search view.
        host.tap(page.findViewById(R.id.tv_label_city_list));
        ((TextView) page.findViewById(R.id.et_search_key)).setText("火星");
        host.run(500);
        assertTrue(page.findViewById(R.id.tv_search_empty).isShown());
    }

    @Test
    public void keywordSearchGivesTipsNoResultAPagedListWithMarkersAndHistoryNewestFirst() throws Exception {
        host.tap(shown(R.id.iv_search_key));
        TextView key = (TextView) shown(R.id.et_search_key);
        key.setText("故宫");
        host.run(500);
        // Typing alone brings tips after 500 ms; no search button is pressed.
        assertEquals("故宫博物院", texts(shown(R.id.rv_search_result), R.id.tv_title).get(0));

        // A search with no match opens a page saying nothing was found; back returns to the search
        // page.
        key.setText("火星");
        host.tap(shown(R.id.tv_search));
        assertTrue(text(Construct.getCurrentView()).contains("没有找到结果"));
        host.tap(shown(R.id.iv_back));

        key.setText("加油站");
        host.tap(shown(R.id.tv_search));
        View result = Construct.getCurrentView();
        android.support.v7.widget.RecyclerView rows = result.findViewById(R.id.rv_list);
        List<String> first = texts(rows, R.id.tv_title);
        // The first page holds 10 results and the result map carries one marker per result.
        assertEquals(10, rows.getAdapter().getItemCount());
        for (String title : first) assertTrue(title, title.contains("加油站"));
        com.amap.api.maps.AMap map = ((com.amap.api.maps.TextureMapView) result.findViewById(R.id.map_view_result)).getMap();
        assertEquals(10, markers(map));
        // Pulling up loads the next page, which replaces the rows: 4 rows and 4 markers, none of
        // them the same as the first page's first title.
        pullUp(result.findViewById(R.id.refresh_view), result.findViewById(R.id.rv_list));
        List<String> second = texts(rows, R.id.tv_title);
        assertEquals(4, rows.getAdapter().getItemCount());
        assertFalse(first.contains(second.get(0)));
        assertEquals(4, markers(map));

        host.tap(result.findViewById(R.id.iv_back));
        // Clearing the key shows history, newest search first.
        key.setText("");
        host.run(300);
        List<String> history = texts(shown(R.id.rv_history), R.id.tv_title);
        assertEquals("加油站", history.get(0));
        assertEquals("火星", history.get(1));
    }

    @Test
    public void gasStationsNearbyAreListedByDistance() throws Exception {
        host.tap(shown(R.id.iv_search_key));
        host.tap(shown(R.id.ll_gas));
        View result = Construct.getCurrentView();
        List<String> distances = texts(result.findViewById(R.id.rv_list), R.id.tv_distance);
        List<String> titles = texts(result.findViewById(R.id.rv_list), R.id.tv_title);
        assertEquals(10, ((android.support.v7.widget.RecyclerView) result.findViewById(R.id.rv_list)).getAdapter().getItemCount());
        double last = 0;
        for (int i = 0; i < titles.size(); i++) {
            assertTrue(titles.get(i), titles.get(i).contains("加油站"));
            String d = distances.get(i);
            // Distances over a kilometre end in 公里 and are scaled to metres, others end in 米; for
            // example "850米" gives 850 and "1.2公里" gives 1200, so this order passes.
            double metres = d.endsWith("公里") ? Double.parseDouble(d.replace("公里", "")) * 1000 : Double.parseDouble(d.replace("米", ""));
            // last starts at 0 and each distance must be at least the one before, so equal
            // distances are allowed.
            assertTrue(d, metres >= last);
            last = metres;
        }
    }

    @Test
    public void routesAreListedSelectedReorderedByStrategyAndTheCountdownStartsNavigation() throws Exception {
        host.tap(shown(R.id.iv_search_key));
        host.tap(shown(R.id.ll_gas));
        host.tap(shown(R.id.tv_btn_circle));
        View routes = Construct.getCurrentView();
        assertTrue(routes instanceof com.neusoft.qdriveauto.mapnavi.routeresult.RouteResultView);
        android.support.v7.widget.RecyclerView list = routes.findViewById(R.id.rv_list);
        List<String> before = texts(list, R.id.tv_distance);
        assertEquals(2, before.size());
        assertNotEquals(before.get(0), before.get(1));
        // The start button reads the label with a countdown number in brackets.
        assertTrue(((TextView) routes.findViewById(R.id.tv_btn_circle)).getText().toString().matches("开始导航\\(\\d+\\)"));

        // The second route is selected by tapping its row; selection is shown on the row's
        // cl_parent.
        host.tap(list.getChildAt(1));
        assertTrue(list.getChildAt(1).findViewById(R.id.cl_parent).isSelected());

        host.tap(routes.findViewById(R.id.btn_setting));
        host.tap(routes.findViewById(R.id.csv_strategy_avoid_tell));
        host.tap(routes.findViewById(R.id.tv_setting_finish));
        host.run(500);
        List<String> after = texts(list, R.id.tv_distance);
        // After the strategy is changed the two routes swap places, checked by their distances.
        assertEquals(before.get(1), after.get(0));
        assertEquals(before.get(0), after.get(1));

        host.tap(routes.findViewById(R.id.iv_back));
        host.tap(shown(R.id.tv_btn_circle));
        // The countdown runs on a timer by the wall clock: ten seconds.
        for (int i = 0; i < 150 && !(Construct.getCurrentView() instanceof com.neusoft.qdriveauto.mapnavi.routenavi.RouteNaviView); i++) {
            Thread.sleep(100);
            host.run(100);
        }
        assertTrue(Construct.getCurrentView() instanceof com.neusoft.qdriveauto.mapnavi.routenavi.RouteNaviView);
    }

    @Test
    public void emulatedDriveCountsDownToArrivalAndExitReturnsToTheMap() throws Exception {
        host.tap(shown(R.id.iv_setting));
        host.tap(shown(R.id.cl_aboutus));
        // The emulation flag is static, so it is cleared in finally and later tests do not start
        // in emulated mode.
        try {
            // Ten clicks on the icon turn emulated navigation on.
            for (int i = 0; i < 10; i++) shown(R.id.iv_mengjia_icon).performClick();
            assertTrue(Constants.EMULATOR_NAVI_FLAG);
            host.tap(shown(R.id.iv_navi));
            host.tap(shown(R.id.iv_search_key));
            host.tap(shown(R.id.ll_gas));
            host.tap(shown(R.id.tv_btn_circle));
            // The first route's time is kept to compare with the time shown once driving starts.
            String time = texts(shown(R.id.rv_list), R.id.tv_time).get(0);
            host.tap(shown(R.id.tv_btn_circle));
            assertTrue(Construct.getCurrentView() instanceof com.neusoft.qdriveauto.mapnavi.routenavi.RouteNaviView);
            host.run(3000);
            assertEquals("全聚德(前门店)", ((TextView) shown(R.id.tv_next_road)).getText().toString());
            assertEquals(time, ((TextView) shown(R.id.tv_common_time)).getText().toString());
            String early = ((TextView) shown(R.id.tv_common_distance)).getText().toString();
            host.run(5000);
            String later = ((TextView) shown(R.id.tv_common_distance)).getText().toString();
            // Five seconds later the remaining distance must have changed, showing the emulated
            // drive moves.
            assertNotEquals(early, later);
            // The drive ends by itself and the app returns to the map page.
            waitFor(() -> Construct.getCurrentView() instanceof MapNaviView);

            host.tap(shown(R.id.iv_search_key));
            host.tap(shown(R.id.ll_gas));
            host.tap(shown(R.id.tv_btn_circle));
            host.tap(shown(R.id.tv_btn_circle));
            // A second drive is left early through the exit button and its confirm dialog.
            host.tap(shown(R.id.iv_btn_exit));
            host.tap(shown(R.id.tv_confirm));
            assertTrue(Construct.getCurrentView() instanceof MapNaviView);
        } finally {
            Constants.EMULATOR_NAVI_FLAG = false;
        }
    }

    /**
     * Counts the map's markers through the private markers field; the field must hold a List.
     */
    private int markers(com.amap.api.maps.AMap map) throws Exception {
        java.lang.reflect.Field f = com.amap.api.maps.AMap.class.getDeclaredField("markers");
        f.setAccessible(true);
        return ((List<?>) f.get(map)).size();
    }

    /** Drags the list's end upwards, as a user asks for more. */
    private void pullUp(View refresh, android.support.v7.widget.RecyclerView list) throws Exception {
        // Scrolling to the end first makes the drag ask for more rather than scroll the list.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.run(300);
        long t = android.os.SystemClock.uptimeMillis();
        // The drag goes from y 400 up to y 50, 350 px in 100 ms, followed by a second for the next
        // page to load.
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 400, 0));
        refresh.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 100, 50, 0));
        host.run(1000);
    }

    /** The shown view with this id on the top page. */
    private View shown(int id) {
        View found = null;
        // The last match in tree order wins, so when several shown views share an id, the one
        // later in the tree is taken; null when none is shown.
        for (View v : all(main.getWindow().getDecorView(), new ArrayList<View>())) if (v.getId() == id && v.isShown()) found = v;
        return found;
    }

    /**
     * Collects v and all its descendants depth first, parents before children, into the given list
     * and returns it.
     */
    private static List<View> all(View v, List<View> into) {
        into.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) all(((ViewGroup) v).getChildAt(i), into);
        return into;
    }

    /** The texts of the given view in each shown row of a list. */
    private static List<String> texts(View list, int id) {
        // Only rows the list has laid out are read, not every adapter item; rows without the id or
        // with it hidden are skipped.
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) list).getChildCount(); i++) {
            View v = ((ViewGroup) list).getChildAt(i).findViewById(id);
            if (v != null && v.isShown()) texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    private void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        // Up to 1500 rounds of host.run(100); the assertion then fails if the condition still does
        // not hold.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) host.run(100);
        assertTrue(condition.getAsBoolean());
    }

    /** The shown rows' texts, joined. */
    private static String text(View v) {
        // A hidden view adds nothing; a shown text view adds its text and "|", so a row with texts
        // A and B gives "A|B|".
        if (!v.isShown()) return "";
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The shown city row (cl_city) that names the city. */
    private static View row(View v, String city) {
        // The first match depth first; a cl_city without a tv_city inside throws a
        // NullPointerException.
        if (v.getId() == R.id.cl_city && v.isShown() && city.equals(((TextView) v.findViewById(R.id.tv_city)).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), city);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown text view with this text. */
    private static View find(View v, String text) {
        // The first shown text view, depth first, whose text equals the given text; null if none.
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View button(View row) {
        // A null row throws here, so a missing city row errors at this point.
        return row.findViewById(R.id.iv_download_pause_del);
    }

    private static String status(View row) {
        TextView status = row.findViewById(R.id.tv_offline_data_status);
        // A hidden status gives the empty string, the same as a shown empty one.
        return status.isShown() ? status.getText().toString() : "";
    }
}
