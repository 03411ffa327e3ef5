/*
 * Robolectric tests that launch the app through AppHost, get past its consent screen, and then tap
 * through the apps page, the link settings, the about, service and help pages and the self-update
 * dialog. Each test checks the result in the views, in SharedPreferences, in the intents the app
 * started and in what UpdateServer received. Each test gets a fresh UpdateServer and AppHost in
 * startServer, and stopServer tears them down, so tests share no server state. Dialogs and toasts
 * are read from BaseLayoutView's static mDialogLayout and mToastLayout. waitFor polls a condition
 * while the app runs, so downloads and network answers can finish before a test asserts.
 */
package com.neusoft.qdriveauto;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.neusoft.qdriveauto.mine.MineView;
import com.neusoft.qdriveauto.mine.aboutus.AboutView;
import com.neusoft.qdriveauto.mine.feedback.FeedbackView;
import com.neusoft.qdriveauto.mine.notice.NoticeView;
import com.neusoft.qdriveauto.mine.ownservice.ServiceView;
import com.neusoft.qdriveauto.mine.setting.SettingView;
import com.neusoft.qdriveauto.mine.usehelp.UseHelpView;
import com.neusoft.qdriveauto.otherapp.OtherAppModel;
import com.neusoft.qdriveauto.otherapp.OtherAppView;
import com.neusoft.qdriveauto.otherapp.bean.MyAppInformationBean;
import com.neusoft.qdriveauto.upgrade.customview.CustomUpGradeDialog;
import com.neusoft.qdriveauto.upgrade.update.MD5Generator;
import com.neusoft.qdriveauto.upgrade.update.UpdateUtils;
import com.neusoft.qdriveauto.wifilink.LinkHelpView;
import com.neusoft.qdrivezeusbase.utils.Construct;
import com.neusoft.qdrivezeusbase.utils.SharedPreferencesUtils;
import com.neusoft.qdrivezeusbase.view.BaseLayoutView;

import headunit.StandInCar;
import updateserver.UpdateServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The apps page, the link settings, the about and service pages, and the app's update,
 * from the app's start with the update server stand-in behind.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land", shadows = {AppHost.UsbPort.class})
public class AppsSettingsUpdateTest {

    // JUnit gives each test a fresh directory for the package files the server serves, and deletes
    // it after the test.
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    // The Robolectric application supplies resource strings, preferences and the package manager,
    // and its shadow records every activity the app starts.
    private final Application app = RuntimeEnvironment.getApplication();
    private UpdateServer server;
    private AppHost host;
    private Activity main;

    @Before
    public void startServer() throws Exception {
        // The server exists before start() launches the app, so the update check made at launch
        // can reach it.
        server = new UpdateServer();
        AppHost.forgetEarlierStart();
        host = new AppHost();
    }

    @After
    public void stopServer() throws Exception {
        // JUnit runs @After even when a test fails, so the next test never meets a running server
        // or a plugged-in USB port.
        server.stop();
        AppHost.UsbPort.unplug();
    }

    @Test
    public void appsPagePinsAppsAndLaunchesThem() throws Exception {
        // Two apps get a launcher activity and Notes gets none, which decides what the last tap in
        // this test can start.
        install("com.example.maps", "Maps", true);
        install("com.example.radio", "Radio", true);
        install("com.example.notes", "Notes", false);
        start();
        host.tap(main.findViewById(R.id.iv_app));
        OtherAppView page = (OtherAppView) Construct.getCurrentView();
        RecyclerView grid = page.findViewById(R.id.rv_app_list);
        // The grid fills asynchronously after the page opens; the add tile showing up means the
        // pinned list has loaded.
        waitFor("the pinned apps load", () -> tile(grid, app.getString(R.string.text_app_add)) != null);
        assertEquals(List.of(app.getString(R.string.text_app_friend), app.getString(R.string.text_app_add)), names(grid));

        // The add tile reacts through its icon background view, so that view is tapped rather than
        // the tile.
        host.tap(tile(grid, app.getString(R.string.text_app_add)).findViewById(R.id.iv_app_icon_bg));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_app_add_finish).getVisibility());
        assertTrue(names(grid).containsAll(List.of("Maps", "Radio", "Notes")));
        host.tap(tile(grid, "Maps"));
        host.tap(tile(grid, "Radio"));
        host.tap(tile(grid, "Notes"));
        // A second tap on Radio unselects it, so finishing pins only Maps and Notes, in the order
        // they were tapped, between the friend tile and the add tile.
        host.tap(tile(grid, "Radio"));
        host.tap(page.findViewById(R.id.tv_app_add_finish));

        assertEquals(List.of(app.getString(R.string.text_app_friend), "Maps", "Notes", app.getString(R.string.text_app_add)), names(grid));
        List<String> saved = new ArrayList<>();
        for (MyAppInformationBean bean : OtherAppModel.getAppPackage()) {
            saved.add(bean.getPackageName());
        }
        assertTrue(saved.containsAll(List.of("com.example.maps", "com.example.notes")));
        assertFalse(saved.contains("com.example.radio"));

        // Earlier launches are cleared, so the next getNextStartedActivity returns only what the
        // Maps tap starts.
        drainStarted();
        host.tap(tile(grid, "Maps"));
        Intent launched = shadowOf(app).getNextStartedActivity();
        assertEquals(new ComponentName("com.example.maps", "com.example.maps.Main"), launched.getComponent());
        // The tile starts the activity from the application context, so the intent must carry
        // FLAG_ACTIVITY_NEW_TASK.
        assertTrue((launched.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        host.tap(tile(grid, "Notes"));
        // Notes has no MAIN/LAUNCHER activity, so tapping its tile must start nothing.
        assertNull("no launcher, nothing started", shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void linkSettingsKeepTheSwitchesAndDownloadTheCarPackageOnceTheCarTellsItsType() throws Exception {
        File carPackage = file("A1-link.apk", "car link package for A1");
        // The server offers a link package for factory Maker and type A1, at version 2.0.
        server.carPackage("Maker", "A1", carPackage, "2.0");
        // The car's side of the USB link is attached only after start(), once the app is listening
        // on its end of the socket.
        java.net.Socket usb = host.plugInCar();
        StandInCar car = new StandInCar("Car", "uuid-car");
        start();
        car.attachUsb(usb.getInputStream(), usb.getOutputStream());
        openMine();
        host.tap(main.findViewById(R.id.cl_link_setting));
        assertEquals("1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        host.tap(main.findViewById(R.id.switch_auto_link));
        host.tap(main.findViewById(R.id.switch_wugan));
        // Leaving the page and opening it again shows the switch states as they were saved, not as
        // they were left on screen.
        reopenSetting();
        assertTrue(((CheckBox) main.findViewById(R.id.switch_auto_link)).isChecked());
        assertTrue(((CheckBox) main.findViewById(R.id.switch_wugan)).isChecked());

        // No car type is known yet, so the control row opens a single-button dialog that asks for
        // one.
        host.tap(main.findViewById(R.id.cl_control));
        waitFor("asks for a car type", () -> "请先绑定车型".equals(dialogText(R.id.tv_dialog_title)));
        host.tap(BaseLayoutView.mDialogLayout.findViewById(R.id.tv_confirm_single));

        // the car tells its factory and type, and the phone hears them once the car plays or pauses
        car.carInfo(1280, 720, "Maker", "A1");
        // The car waits up to 5000 ms for the phone's PHONE_INFO answer before it plays.
        assertNotNull(car.await("PHONE_INFO", 5000));
        car.play(0);
        String offer = app.getString(R.string.car_upgrade_detail);
        waitFor("MainActivity re-checks the package", () -> offer.equals(dialogText(R.id.tv_dialog_title)));
        // The type the car reported is saved under key_save_car_type, and this saved value selects
        // the package to download.
        assertEquals("A1", SharedPreferencesUtils.getParam(app, "key_save_car_type", ""));
        host.tap(BaseLayoutView.mDialogLayout.findViewById(R.id.tv_cancel));

        reopenSetting();
        TextView state = main.findViewById(R.id.textView_show_text);
        waitFor("not downloaded", () -> "未下载".equals(state.getText().toString()));
        host.tap(main.findViewById(R.id.cl_control));
        waitFor("offers the download", () -> offer.equals(dialogText(R.id.tv_dialog_title)));
        host.tap(BaseLayoutView.mDialogLayout.findViewById(R.id.tv_confirm));
        // The check value is stored under the car type plus "LinkCheck", here "A1LinkCheck", and
        // stays empty until a download finishes.
        waitFor("downloaded", () -> !"".equals(SharedPreferencesUtils.getParam(app, "A1LinkCheck", "")));
        // The package is saved under the update save path as linkCar/factory/type/file name, here
        // linkCar/Maker/A1/A1-link.apk.
        File downloaded = new File(UpdateUtils.getInstance(app).CheckSaveLocalPath(app), "linkCar/Maker/A1/A1-link.apk");
        String md5 = MD5Generator.getMD5EncryptedFile(carPackage.getPath());
        assertEquals(md5, MD5Generator.getMD5EncryptedFile(downloaded.getPath()));
        // The saved check value is the MD5 of the file the server sent.
        assertEquals(md5, SharedPreferencesUtils.getParam(app, "A1LinkCheck", ""));

        reopenSetting();
        TextView after = main.findViewById(R.id.textView_show_text);
        waitFor("shown as downloaded", () -> "已下载".equals(after.getText().toString()));
    }

    @Test
    public void aboutServiceAndHelpPages() throws Exception {
        // The server's version equals the app's "1.0", so the manual check must report that the
        // app is up to date.
        server.app(file("qdrive.apk", "this version"), "1.0", "same");
        start();
        openMine();
        host.tap(main.findViewById(R.id.cl_aboutus));
        assertTrue(Construct.getCurrentView() instanceof AboutView);
        assertEquals("V1.0", ((TextView) main.findViewById(R.id.tv_version)).getText().toString());
        host.tap(main.findViewById(R.id.cl_checkupdate));
        waitFor("already the newest", () -> "萌驾出行为最新版本".equals(toast()));
        // Five taps on the update-time label switch logging on, and this is stored as 1 under
        // key_save_log_switch.
        for (int i = 0; i < 5; i++) {
            host.tap(main.findViewById(R.id.tv_updatetime));
        }
        assertEquals("Log Switch Open", toast());
        assertEquals(1, SharedPreferencesUtils.getParam(app, "key_save_log_switch", 0));

        Construct.pageBack();
        host.tap(main.findViewById(R.id.cl_service));
        assertTrue(Construct.getCurrentView() instanceof ServiceView);
        drainStarted();
        host.tap(main.findViewById(R.id.cl_service_num));
        // Confirming the number dialog places an ACTION_CALL to the service number from the
        // resources.
        host.tap(BaseLayoutView.mDialogLayout.findViewById(R.id.tv_confirm));
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + app.getString(R.string.text_mine_own_service_service_number), call.getDataString());

        host.tap(main.findViewById(R.id.btn_feedback));
        FeedbackView feedback = (FeedbackView) Construct.getCurrentView();
        // An empty form is refused with a toast, and nothing reaches the server.
        host.tap(feedback.findViewById(R.id.btn_feedback_commit));
        assertEquals(app.getString(R.string.text_mine_feedback_empty), toast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("导航声音太小");
        host.tap(feedback.findViewById(R.id.btn_feedback_commit));
        waitFor("sent", () -> app.getString(R.string.text_mine_feedback_success).equals(toast()));
        // The server holds exactly one feedback entry, with the text as typed.
        assertEquals(List.of("导航声音太小"), server.feedback());
        // A sent form closes the feedback page and leaves the user back on the service page.
        assertTrue(Construct.getCurrentView() instanceof ServiceView);

        Construct.pageBack();
        host.tap(main.findViewById(R.id.cl_use_help));
        assertTrue(Construct.getCurrentView() instanceof UseHelpView);
        Construct.pageBack();
        host.tap(main.findViewById(R.id.iv_message));
        assertTrue(Construct.getCurrentView() instanceof NoticeView);
        Construct.pageBack();
        host.tap(main.findViewById(R.id.mine_use_link));
        assertTrue(Construct.getCurrentView() instanceof LinkHelpView);
    }

    @Test
    public void newerVersionAtStartIsDownloadedCheckedAndInstalled() throws Exception {
        File apk = file("qdrive-1.1.apk", "the next version");
        // A newer version "1.1" on the server makes the app offer an update at launch; the dialog
        // title is built from that version and its content is the release note.
        server.app(apk, "1.1", "faster maps");
        start();
        waitFor("the update dialog", () -> BaseLayoutView.mDialogLayout instanceof CustomUpGradeDialog);
        assertEquals("V1.1版本更新啦!", dialogText(R.id.mine_upgrade_text_title));
        assertEquals("faster maps", dialogText(R.id.mine_upgrade_content));
        drainStarted();
        host.tap(BaseLayoutView.mDialogLayout.findViewById(R.id.mine_text_upgrade_sure));

        // The lambda can only capture effectively final locals, so a one-element array carries the
        // intent out of the condition.
        Intent[] install = new Intent[1];
        waitFor("the installer starts", () -> (install[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The package lands in the external cache directory under the server's file name.
        File downloaded = new File(app.getExternalCacheDir(), "qdrive-1.1.apk");
        assertEquals(MD5Generator.getMD5EncryptedFile(apk.getPath()), MD5Generator.getMD5EncryptedFile(downloaded.getPath()));
    }

    @Test
    public void aWrongDownloadStartsNothingAndAServerErrorShowsTheNetworkHint() throws Exception {
        File apk = file("qdrive-1.1.apk", "the next version");
        server.app(apk, "1.1", "faster maps");
        start();
        waitFor("the update dialog", () -> BaseLayoutView.mDialogLayout instanceof CustomUpGradeDialog);
        // The package changes after the server answered with its MD5.
        Files.write(apk.toPath(), "something else".getBytes(StandardCharsets.UTF_8));
        drainStarted();
        host.tap(BaseLayoutView.mDialogLayout.findViewById(R.id.mine_text_upgrade_sure));
        File downloaded = new File(app.getExternalCacheDir(), "qdrive-1.1.apk");
        // The new content is 14 bytes against the original 16, so equal lengths mean the altered
        // file has fully arrived.
        waitFor("downloaded", () -> downloaded.length() == apk.length());

        // With the package file gone, the next update check is expected to end in the
        // currentnotwifi toast.
        assertTrue(apk.delete());
        openMine();
        host.tap(main.findViewById(R.id.cl_aboutus));
        host.tap(main.findViewById(R.id.cl_checkupdate));
        waitFor("network hint", () -> app.getString(R.string.currentnotwifi).equals(toast()));
        // The mismatched download from before must not have started an installer.
        assertNull("no installer for a wrong MD5", shadowOf(app).getNextStartedActivity());
    }

    private void start() throws Exception {
        // host.next returns the activity that the launched one started, and all later lookups go
        // through it.
        main = host.next(host.launch(Constants.arrayPermissions));
        // Ticking the box and agreeing clears the consent screen that the app shows at launch.
        main.findViewById(R.id.cb_next_time).performClick();
        main.findViewById(R.id.mtv_agree).performClick();
        host.run(500);
    }

    private void openMine() throws Exception {
        host.tap(main.findViewById(R.id.iv_setting));
        assertTrue(Construct.getCurrentView() instanceof MineView);
    }

    // Going back and in again rebuilds SettingView, so the assertions that follow read state from
    // storage.
    private void reopenSetting() throws Exception {
        host.tap(main.findViewById(R.id.setting_back_info));
        host.tap(main.findViewById(R.id.cl_link_setting));
        assertTrue(Construct.getCurrentView() instanceof SettingView);
    }

    /** Installs a phone app, with a launcher activity or without one. */
    private void install(String packageName, String label, boolean launcher) {
        ShadowPackageManager packages = shadowOf(app.getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // nonLocalizedLabel is the name the apps grid shows, and names() and tile() match tiles on
        // it.
        info.applicationInfo.nonLocalizedLabel = label;
        packages.installPackage(info);
        if (launcher) {
            // The activity name packageName + ".Main" matches the component asserted after the
            // Maps tap.
            ComponentName activity = new ComponentName(packageName, packageName + ".Main");
            packages.addActivityIfNotPresent(activity);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            packages.addIntentFilterForActivity(activity, filter);
        }
    }

    private File file(String name, String content) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), content.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private void drainStarted() {
        // Each call removes one recorded intent, so the empty loop runs until the queue is empty.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // activities that the app started earlier
        }
    }

    /** Lets the app run until the condition holds, for a bounded time. */
    private void waitFor(String what, BooleanSupplier condition) throws Exception {
        // The condition is checked once first, so a condition that already holds passes without
        // running the app. Otherwise the loop makes up to 600 more checks, each after
        // host.run(100) and a 100 ms sleep, which adds at least 60 s of sleep before the assertion
        // fails.
        boolean met = condition.getAsBoolean();
        for (int i = 0; i < 600 && !met; i++) {
            host.run(100);
            Thread.sleep(100);
            met = condition.getAsBoolean();
        }
        assertTrue(what, met);
    }

    // Returns null when no dialog is shown or the dialog lacks the id; callers compare with a
    // constant's equals, so null just counts as no match.
    private static String dialogText(int id) {
        View dialog = BaseLayoutView.mDialogLayout;
        TextView text = dialog == null ? null : dialog.findViewById(id);
        return text == null ? null : text.getText().toString();
    }

    // Returns an empty string when the toast view is absent or detached from the screen, so a
    // toast that has already gone reads as no toast.
    private static String toast() {
        View toast = BaseLayoutView.mToastLayout;
        return toast == null || toast.getParent() == null ? ""
                : ((TextView) toast.findViewById(R.id.tv_toast)).getText().toString();
    }

    // Only rows currently laid out as children of the RecyclerView are read, in child order.
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_app_name)).getText().toString());
        }
        return names;
    }

    // Returns the first laid-out tile whose name matches, or null when none does.
    private static View tile(RecyclerView grid, String name) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            View tile = grid.getChildAt(i);
            if (name.equals(((TextView) tile.findViewById(R.id.tv_app_name)).getText().toString())) {
                return tile;
            }
        }
        return null;
    }
}




