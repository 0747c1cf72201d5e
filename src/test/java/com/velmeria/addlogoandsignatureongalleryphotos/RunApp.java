/*
 * The launch method drives the flow, and capture and dump both work on the decor view. capture
 * first idles the main looper so that queued layout reaches the views, then draws them into an
 * ARGB_8888 bitmap saved as PNG. dump prints the tree in pre-order with two spaces of indent per
 * level. The font server process is destroyed in the finally block, so it stops even when a launch
 * throws.
 */
package com.velmeria.addlogoandsignatureongalleryphotos;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * "Start the app": runs the font server, launches the manifest's launcher activity in Robolectric,
 * waits out the splash, follows it to the next screen and writes a PNG of each screen under
 * target/screens/. Not matched by Surefire's default includes; run it with mvn -q test -Dtest=RunApp
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void launch() throws Exception {
        Process fontServer = FontServerProcess.start(new File("src/test/resources/fontserver"));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Gives null when no launcher activity is declared, and the next statement would then
            // throw a NullPointerException.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Activity activity = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            capture(activity, "1-splash.png");
            // Runs the main-looper tasks due within two seconds of simulated time, such as a
            // delayed hand-off posted by the splash.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            // Removes and returns the first recorded start. Null means the splash started nothing,
            // and the next statement then throws.
            Intent next = shadowOf(app).getNextStartedActivity();
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            // Fifty real sleeps of 100 ms give background threads about five seconds of wall time,
            // and each idle() runs what they posted to the main looper in between.
            for (int i = 0; i < 50; i++) { // the first run reads the font server's list in the background
                Thread.sleep(100);
                shadowOf(Looper.getMainLooper()).idle();
            }
            capture(activity, "2-home.png");
            dump(activity.getWindow().getDecorView(), "");
        } finally {
            fontServer.destroy();
        }
    }

    static Bitmap capture(Activity activity, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        // A decor view with zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File png = new File("target/screens", name);
        png.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(png)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.out.println(activity.getClass().getSimpleName() + ": " + png.getAbsolutePath());
        return bmp;
    }

    private static void dump(View v, String indent) {
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                // An id that has no resource entry, such as one set in code, makes
                // getResourceEntryName throw Resources.NotFoundException, so the id is printed in
                // hex instead.
                sb.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                sb.append(" #0x").append(Integer.toHexString(v.getId()));
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            sb.append(" \"").append(((TextView) v).getText()).append('"');
        }
        if (v.getVisibility() != View.VISIBLE) sb.append(v.getVisibility() == View.GONE ? " GONE" : " INVISIBLE");
        System.out.println(sb);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), indent + "  ");
        }
    }
}
