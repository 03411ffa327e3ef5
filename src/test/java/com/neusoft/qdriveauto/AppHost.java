package com.neusoft.qdriveauto;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ServiceInfo;
import android.os.IBinder;

import com.neusoft.qdriveauto.interconnection.ConnectActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the phone's part for the app under Robolectric: creates the content providers the manifest
 * declares, decodes sounds (every source plays for {@link #SOUND_MILLIS}), runs the services the
 * manifest declares when the app binds or starts them, and starts the app from its launcher
 * activity.
 */
public class AppHost {

    /** How long every sound lasts, as the phone's decoder would report it. */
    public static final int SOUND_MILLIS = 5000;

    private final Application app = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();

    /**
     * Creates each declared provider and service, and hands each service's binder to whoever binds
     * it.
     */
    @SuppressWarnings("unchecked")
    public AppHost() throws Exception {
        ShadowApplication shadowApp = shadowOf(app);
        PackageInfo manifest = app.getPackageManager().getPackageInfo(app.getPackageName(),
                PackageManager.GET_SERVICES | PackageManager.GET_PROVIDERS | PackageManager.GET_META_DATA);
        for (ProviderInfo info : manifest.providers) {
            Robolectric.buildContentProvider((Class<? extends ContentProvider>) Class.forName(info.name)).create(info);
        }
        ShadowMediaPlayer.setMediaInfoProvider(
                (DataSource source) -> new ShadowMediaPlayer.MediaInfo(SOUND_MILLIS, 50));
        for (ServiceInfo info : manifest.services) {
            Service service = service(info.name, new Intent().setClassName(app, info.name));
            IBinder binder = service.onBind(new Intent().setClassName(app, info.name));
            shadowApp.setComponentNameAndServiceForBindServiceForIntent(
                    new Intent().setClassName(app, info.name), new ComponentName(app, info.name), binder);
        }
    }

    @SuppressWarnings("unchecked")
    private Service service(String name, Intent intent) throws Exception {
        Service service = services.get(name);
        if (service == null) {
            ServiceController<? extends Service> controller =
                    Robolectric.buildService((Class<? extends Service>) Class.forName(name), intent);
            service = controller.create().get();
            services.put(name, service);
        }
        return service;
    }

    /**
     * Lets the main looper run for the given time, delivering started services' commands.
     */
    public void run(long millis) throws Exception {
        for (long t = 0; t < millis; t += 100) {
            Intent started;
            while ((started = shadowOf(app).getNextStartedService()) != null) {
                if (started.getComponent() == null) {
                    continue; // by an action that no declared service takes: a phone ignores it
                }
                service(started.getComponent().getClassName(), started).onStartCommand(started, 0, 1);
            }
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Opens the launcher; when it asks for permissions, the user grants those given. Returns the
     * launcher.
     */
    public Activity launch(String... granted) throws Exception {
        Activity launcher = Robolectric.buildActivity(ConnectActivity.class).setup().get();
        run(200);
        ShadowActivity.IntentForResult request = shadowOf(launcher).getNextStartedActivityForResult();
        if (request != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.intent.getAction())) {
            String[] names = request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            shadowOf(app).grantPermissions(granted);
            int[] results = new int[names.length];
            for (int i = 0; i < names.length; i++) {
                results[i] = app.checkSelfPermission(names[i]);
            }
            shadowOf(launcher).receiveResult(request.intent, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
            run(200);
        }
        return launcher;
    }

    /**
     * Starts the activity that the given one opened last, and lets it run.
     */
    @SuppressWarnings("unchecked")
    public Activity next(Activity from) throws Exception {
        Intent next = nextOwnActivity(from);
        Activity activity = Robolectric.buildActivity(
                (Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
        run(2000);
        return activity;
    }

    /**
     * The next activity of this app that the given one started, or null.
     */
    public Intent nextOwnActivity(Activity from) {
        Intent next;
        while ((next = shadowOf(from).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && app.getPackageName().equals(next.getComponent().getPackageName())) {
                return next;
            }
        }
        return null;
    }

    /**
     * Taps a view as a user does: a little apart from the last tap (xUtils drops a click that
     * comes within 300 ms of the previous one by the wall clock), then lets the app run.
     */
    public void tap(android.view.View view) throws Exception {
        Thread.sleep(310);
        view.performClick();
        run(500);
    }

    /**
     * Hands a new start to an activity that is already running (a singleTask one, such as the
     * launcher), as the phone does, and lets it run.
     */
    public void newIntent(Activity running, Intent intent) throws Exception {
        new android.app.Instrumentation().callActivityOnNewIntent(running, intent);
        run(500);
    }

    /**
     * The phone's Wi-Fi Direct channel: Robolectric's WifiP2pManager shadow hands out a bare
     * channel whose close() fails; a phone's closes. A test that ends the app's Wi-Fi Direct use
     * names this in its @Config shadows.
     */
    @org.robolectric.annotation.Implements(android.net.wifi.p2p.WifiP2pManager.Channel.class)
    public static class P2pChannel {
        @org.robolectric.annotation.Implementation
        protected void close() {
        }
    }
}
