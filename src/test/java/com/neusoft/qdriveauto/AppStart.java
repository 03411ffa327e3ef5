package com.neusoft.qdriveauto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The README's start command: starts the app from the manifest's launcher, as a phone would,
 * lets it run, prints the texts on the screen, agrees to the disclaimer when it shows, and writes a
 * screenshot of the main page. Not part of the test run (run with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = AppHost.FocusStack.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        rankserver.RankServer.start();
        new updateserver.UpdateServer(); // the update server stand-in, for the JVM's life
        new chatserver.ChatServer(com.neusoft.qdsdk.netty.QDriveNettyClient.NETTY_PORT).start();
        AppHost host = new AppHost();
        headunit.StandInCar.startFromProperties(); // -Dcar.name=...: a stand-in car beside the app (README)
        Activity main = host.next(host.launch(Constants.arrayPermissions));
        host.run(3000);
        View root = main.getWindow().getDecorView();
        System.out.println("== texts on the first screen:");
        printTexts(root);
        View agree = main.findViewById(R.id.mtv_agree);
        if (agree.isShown()) {
            agree.performClick();
            host.run(3000);
            System.out.println("== texts after agreeing to the disclaimer:");
            printTexts(root);
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 800, 480);
        Bitmap bitmap = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("start.screenshot", "target/start-screen.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("== screenshot: " + out);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
