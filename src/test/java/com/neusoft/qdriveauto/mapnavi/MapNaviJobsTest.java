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
    private AppHost host;
    private Activity main;

    @Before
    public void start() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9087);
        fix.setLongitude(116.3975);
        fix.setTime(System.currentTimeMillis());
        shadowOf(lm).simulateLocation(fix);
        host = new AppHost();
        main = host.next(host.launch(Constants.arrayPermissions));
        View disclaimer = main.findViewById(R.id.layout_disclaimer_view);
        if (disclaimer.isShown()) {
            main.findViewById(R.id.cb_next_time).performClick();
            main.findViewById(R.id.mtv_agree).performClick();
        }
    }

    @Test
    public void offlineCityDownloadsPausesResumesMovesTheMapAndIsRemoved() throws Exception {
        host.tap(main.findViewById(R.id.iv_setting));
        host.tap(main.findViewById(R.id.cl_link_offlinemap));
        View page = Construct.getCurrentView();
        host.tap(button(row(page, "北京市")));
        waitFor(() -> status(row(page, "北京市")).startsWith("下载中") && !status(row(page, "北京市")).equals("下载中"));
        host.tap(button(row(page, "北京市")));
        host.run(1000);
        assertEquals("已暂停", status(row(page, "北京市")));
        host.tap(button(row(page, "北京市")));
        waitFor(() -> text(page).contains("已下载"));
        host.tap((View) find(page, "直辖市/特别行政区").getParent());
        assertEquals("", status(row(page, "北京市")));

        host.tap(row(page, "北京市"));
        host.run(1000);
        assertTrue(Construct.getCurrentView() instanceof MapNaviView);
        com.amap.api.maps.model.CameraPosition camera = ((com.amap.api.maps.TextureMapView) main.findViewById(R.id.map_view)).getMap().getCameraPosition();
        assertEquals(12, camera.zoom, 0.01);
        assertEquals(39.904989, camera.target.latitude, 1e-4);
        assertEquals(116.405285, camera.target.longitude, 1e-4);

        host.tap(main.findViewById(R.id.iv_setting));
        host.tap(button(row(page, "北京市")));
        host.tap(main.findViewById(R.id.tv_confirm));
        waitFor(() -> text(page).contains("推荐下载"));
        assertFalse(text(page).contains("已下载"));

        host.tap(page.findViewById(R.id.tv_label_city_list));
        ((TextView) page.findViewById(R.id.et_search_key)).setText("火星");
        host.run(500);
        assertTrue(page.findViewById(R.id.tv_search_empty).isShown());
    }

    private void waitFor(java.util.function.BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) host.run(100);
        assertTrue(condition.getAsBoolean());
    }

    /** The shown rows' texts, joined. */
    private static String text(View v) {
        if (!v.isShown()) return "";
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "|" : "");
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(text(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** The shown city row (cl_city) that names the city. */
    private static View row(View v, String city) {
        if (v.getId() == R.id.cl_city && v.isShown() && city.equals(((TextView) v.findViewById(R.id.tv_city)).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(((ViewGroup) v).getChildAt(i), city);
            if (found != null) return found;
        }
        return null;
    }

    /** The shown text view with this text. */
    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    private static View button(View row) {
        return row.findViewById(R.id.iv_download_pause_del);
    }

    private static String status(View row) {
        TextView status = row.findViewById(R.id.tv_offline_data_status);
        return status.isShown() ? status.getText().toString() : "";
    }
}
