/*
 * Follows the splash on Robolectric's clock: nothing is started after 1000 ms, but by 1600 ms
 * HomeActivity has been started and the splash is finishing. Home, built from that intent, must
 * then show its logo, text and watermark-position rows.
 */
package com.velmeria.addlogoandsignatureongalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.SplashScreenActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void splashLeadsToHomeWithItsThreeRows() {
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        // No activity may be started within the first second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        // the interstitial stand-in fails to load, so the splash goes on to the home screen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // Building Home from the intent the splash sent keeps any extras that intent carries.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertRow(home, R.id.relativelayout_home_logo, "Logo");
        assertRow(home, R.id.relativelayout_home_text, "Text");
        assertRow(home, R.id.relativelayout_home_watermark_position, home.getString(R.string.home_watermark_position));
    }

    /**
     * isShown needs the row and all its ancestors visible. The label is read from the row's first
     * child, which must be a TextView or the cast throws.
     */
    private static void assertRow(HomeActivity home, int id, String label) {
        View row = home.findViewById(id);
        assertTrue(row.isShown());
        assertEquals(label, ((TextView) ((android.view.ViewGroup) row).getChildAt(0)).getText().toString());
    }
}
