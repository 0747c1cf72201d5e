package com.velmeria.addlogoandsignatureongalleryphotos;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.database.FontDataBase;
import com.velmeria.addlogoandsignatureongalleryphotos.database.WatermarkonGalleryPhotosDBHandler;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;

import java.time.Duration;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Shared steps of the tests: the app as HomeActivity joins it, on Robolectric's main looper. */
final class App {
    private App() {}

    static HomeActivity home() {
        reset();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        return home;
    }

    /**
     * Robolectric gives each test a new application, but static state stays: forget the database
     * handles of the last test and the shared interstitial counter.
     */
    static void reset() {
        try {
            for (Class<?> c : new Class<?>[]{FontDataBase.class, WatermarkonGalleryPhotosDBHandler.class}) {
                for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                    if (f.getType() == c) {
                        f.setAccessible(true);
                        f.set(null, null);
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        CommonFunction.ad_count = 0;
    }

    /** Runs what is due on the main looper, and what animations and short delays post. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    /** Waits for background work (AsyncTask, threads) that posts back to the main looper. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
    }

    static void click(HomeActivity home, int id) {
        View v = home.findViewById(id);
        if (v == null) throw new AssertionError("no view " + home.getResources().getResourceEntryName(id));
        v.performClick();
        idle();
    }

    static Fragment front(HomeActivity home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.frame_container);
    }

    static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }
}
