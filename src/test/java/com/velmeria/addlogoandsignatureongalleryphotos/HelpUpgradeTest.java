/*
 * Walks the help, contact, in-app browser, upgrade and back paths of HomeActivity the way a user
 * taps them. Each test starts from App.home, sets connectivity with App.setOnline, and drives the
 * drawer through pickDrawerItem, which opens it with the toolbar's navigation button, taps the
 * menu row and lets the slide finish. Started activities are taken from the application's queue
 * with nextStarted; the browser and upgrade screens are then built by Robolectric from that
 * intent. Snackbar text is read through send and snackbar, which also run the clock on until the
 * bar is gone, so one message never leaks into the next check.
 */
package com.velmeria.addlogoandsignatureongalleryphotos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.view.menu.MenuView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.ContactSupportFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.HelpSupportFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.HomeFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.SendErrorFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.InAppBillingActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.InternalBrowserActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.util.IabHelper;
import com.velmeria.addlogoandsignatureongalleryphotos.util.IabResult;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpUpgradeTest {

    /**
     * On the help screen, the toolbar button opens and closes the drawer, the version row shows
     * the build's version name, and the three link rows start either a view intent or the in-app
     * browser.
     */
    @Test
    public void helpAndSupportFromTheDrawer() {
        HomeActivity home = helpScreen();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        assertTrue(App.front(home) instanceof HelpSupportFragment);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(nav.getMenu().findItem(R.id.nav_help_support).isChecked());
        assertEquals(home.getString(R.string.nav_help_support), text(home, R.id.toolbar_title));
        assertEquals(BuildConfig.VERSION_NAME, text(home, R.id.textview_version_value));

        // toolbar_back toggles the drawer here: the first press opens it and the second closes it.
        home.findViewById(R.id.toolbar_back).performClick();
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        home.findViewById(R.id.toolbar_back).performClick();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        // The website row goes out as ACTION_VIEW. About us and privacy policy stay in
        // InternalBrowserActivity, with the URL as the intent's data.
        App.click(home, R.id.relativelayout_website);
        Intent website = nextStarted();
        assertEquals(Intent.ACTION_VIEW, website.getAction());
        assertEquals(Uri.parse(BuildConfig.VELMERIA), website.getData());
        App.click(home, R.id.relativelayout_aboutus);
        assertBrowser(nextStarted(), BuildConfig.VELMERIA_ABOUTUS);
        App.click(home, R.id.relativelayout_privacy_policy);
        assertBrowser(nextStarted(), BuildConfig.VELMERIA_PRIVACYPOLICY);
    }

    @Test
    public void contactSupportAndSendErrorMailTheTypedText() {
        HomeActivity home = helpScreen();
        int[] rows = {R.id.relativelayout_contact_support, R.id.relativelayout_senderror};
        int[] subjects = {R.string.email_subject_contact_support, R.string.email_subject_send_error};
        Class<?>[] screens = {ContactSupportFragment.class, SendErrorFragment.class};
        // Both screens share the same layout ids. The loop runs each screen online and then
        // offline.
        for (int i = 0; i < rows.length; i++) {
            App.setOnline(true);
            App.click(home, rows[i]);
            assertEquals(screens[i], App.front(home).getClass());
            assertEquals(home.getString(subjects[i]), text(home, R.id.toolbar_title));
            // Online there is no snackbar, and a chooser is started wrapping the mail with the
            // screen's subject and the typed text.
            assertNull(send(home, "The stamp is drawn twice on each photo."));
            assertMail(nextStarted(), home.getString(subjects[i]), "The stamp is drawn twice on each photo.");
            // Offline, the same tap shows no internet, starts nothing and keeps the typed text for
            // a retry.
            App.setOnline(false);
            assertEquals(home.getString(R.string.no_internet_available), send(home, "Please add more fonts."));
            assertNull(nextStarted());
            assertEquals("Please add more fonts.", text(home, R.id.edittext_contact_support));
            // Goes back to the help screen so the next row can be tapped.
            App.click(home, R.id.toolbar_back);
        }
    }

    /** The 12-character rule counts the typed text only, on both screens: 11 are refused. */
    @Test
    public void aMessageNeedsTwelveTypedCharacters() {
        HomeActivity home = helpScreen();
        for (int row : new int[]{R.id.relativelayout_contact_support, R.id.relativelayout_senderror}) {
            App.click(home, row);
            // Eleven characters give the message snackbar and start nothing; twelve pass and start
            // the mail.
            assertEquals(home.getString(R.string.txt_send_error_message), send(home, "12345678901"));
            assertNull(nextStarted());
            assertNull(send(home, "123456789012"));
            assertNotNull(nextStarted());
            App.click(home, R.id.toolbar_back);
        }
    }

    @Test
    public void inAppBrowserLoadsThePageOrOffersToTryAgain() {
        HomeActivity home = helpScreen();

        App.click(home, R.id.relativelayout_aboutus);
        // The intent the row started is used to build the browser, as the system would.
        InternalBrowserActivity browser = Robolectric.buildActivity(InternalBrowserActivity.class, nextStarted()).setup().get();
        App.idle();
        // The title comes from the URL path, as the title test shows.
        assertEquals("About us shot on", text(browser, R.id.toolbar_title));
        WebView web = (WebView) browser.findViewById(R.id.webview_internal);
        assertEquals(BuildConfig.VELMERIA_ABOUTUS, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.include_no_internet).getVisibility());
        // The browser's own back arrow finishes it.
        browser.findViewById(R.id.toolbar_back).performClick();
        assertTrue(browser.isFinishing());

        App.click(home, R.id.relativelayout_privacy_policy);
        // Going offline before the browser is built means it loads nothing, hides the web view and
        // shows the no internet panel.
        App.setOnline(false);
        browser = Robolectric.buildActivity(InternalBrowserActivity.class, nextStarted()).setup().get();
        App.idle();
        web = (WebView) browser.findViewById(R.id.webview_internal);
        assertNull(shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
        assertTrue(browser.findViewById(R.id.include_no_internet).isShown());
        App.setOnline(true);
        // Try again, now online, loads the same URL and swaps the panel for the web view.
        browser.findViewById(R.id.textview_try_again).performClick();
        assertEquals(BuildConfig.VELMERIA_PRIVACYPOLICY, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, browser.findViewById(R.id.include_no_internet).getVisibility());
    }

    /**
     * The title is the URL's path: dashes and underscores become spaces, "-app" and ".html" go
     * (each leaves a space that does not show), the first letter is made capital.
     */
    @Test
    public void browserTitleComesFromTheUrlPath() {
        // Offline, so each browser only sets its title and loads no page.
        App.setOnline(false);
        // trim is needed because removing -app or .html leaves a trailing space that the TextView
        // keeps.
        assertEquals("Privacy policy", browserTitle(BuildConfig.VELMERIA_PRIVACYPOLICY).trim());
        assertEquals("Terms of use", browserTitle("http://www.photomark.example/terms_of_use.html").trim());
        // The query and the fragment are not part of the path, so faq alone becomes Faq.
        assertEquals("Faq", browserTitle("http://www.photomark.example/faq?lang=en#top"));
        // An empty path gives an empty title.
        assertEquals("", browserTitle("http://www.photomark.example/"));
    }

    /**
     * Online, the free app shows an ad. The upgrade screen is reached from the drawer and from the
     * premium badge on row 3 of the watermark position list; offline the badge gives no internet
     * instead.
     */
    @Test
    public void upgradeScreenAnswersUnpaidFromTheDrawerAndThePremiumBadge() throws Exception {
        App.setOnline(true);
        HomeActivity home = App.home();
        View adView = home.findViewById(R.id.adView);
        assertEquals(View.VISIBLE, adView.getVisibility());

        // The drawer item starts InAppBillingActivity, but the home screen stays in front with
        // Home checked.
        pickDrawerItem(home, R.id.nav_upgrade);
        assertUnpaid(nextStarted(), true);
        assertTrue(App.front(home) instanceof HomeFragment);
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
        assertTrue(nav.getMenu().findItem(R.id.nav_home).isChecked());

        App.click(home, R.id.relativelayout_home_watermark_position);
        // Opening the watermark position list hides the ad.
        assertEquals(View.GONE, adView.getVisibility());
        // Row 3 carries the premium badge and row 2 does not.
        View badge = badgeRow(home, 3);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(View.GONE, badgeRow(home, 2).getVisibility());
        badge.performClick();
        App.idle();
        assertUnpaid(nextStarted(), true);
        // Back from the list returns home and shows the ad again.
        assertTrue(back(home) instanceof HomeFragment);
        assertEquals(View.VISIBLE, adView.getVisibility());

        App.setOnline(false);
        pickDrawerItem(home, R.id.nav_upgrade);
        assertUnpaid(nextStarted(), false);
        App.click(home, R.id.relativelayout_home_watermark_position);
        badgeRow(home, 3).performClick();
        // A plain idle runs only the tasks already due and does not move the clock, so the
        // snackbar is still up for snackbar() to read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(nextStarted());
        assertEquals(home.getString(R.string.no_internet_available), snackbar(home));
    }

    /**
     * Back first closes an open drawer, then leaves each screen in the order it was entered; on
     * the home screen it finishes the activity.
     */
    @Test
    public void backReturnsToWhereItCameFromAndFirstClosesTheDrawer() {
        App.setOnline(true);
        HomeActivity home = App.home();
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);

        App.click(home, R.id.toolbar_back);
        settle(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // onBackPressed while the drawer is open closes the drawer and keeps HomeActivity running.
        home.onBackPressed();
        settle(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(App.front(home) instanceof HomeFragment);
        assertFalse(home.isFinishing());

        pickDrawerItem(home, R.id.nav_help_support);
        App.click(home, R.id.relativelayout_contact_support);
        // The toolbar arrow on contact support returns to the help screen.
        App.click(home, R.id.toolbar_back);
        assertTrue(App.front(home) instanceof HelpSupportFragment);
        App.click(home, R.id.relativelayout_senderror);
        assertTrue(back(home) instanceof HelpSupportFragment);
        // Leaving help puts Home back in front and checks its drawer item again.
        assertTrue(back(home) instanceof HomeFragment);
        assertTrue(nav.getMenu().findItem(R.id.nav_home).isChecked());

        App.click(home, R.id.relativelayout_home_watermark_position);
        assertTrue(back(home) instanceof HomeFragment);
        // Back on the home screen ends the activity.
        back(home);
        assertTrue(home.isFinishing());
    }

    // ---- steps

    /** Online, the home screen, then Help & Support picked in its drawer. */
    private static HomeActivity helpScreen() {
        App.setOnline(true);
        HomeActivity home = App.home();
        pickDrawerItem(home, R.id.nav_help_support);
        return home;
    }

    /** Presses back; the screen in front then. */
    private static android.support.v4.app.Fragment back(HomeActivity home) {
        // App.idle runs the fragment transaction and its animations before the front fragment is
        // read.
        home.onBackPressed();
        App.idle();
        return App.front(home);
    }

    /** Opens the drawer with the home screen's navigation icon and taps the menu item's row. */
    private static void pickDrawerItem(HomeActivity home, int itemId) {
        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        home.findViewById(R.id.toolbar_back).performClick();
        settle(drawer);
        // NavigationView shows each item as a MenuView.ItemView, and matching its item id finds
        // the row to tap.
        View row = find(home.findViewById(R.id.nav_view), v -> v instanceof MenuView.ItemView
                && ((MenuView.ItemView) v).getItemData().getItemId() == itemId);
        // Null here means the drawer holds no row for that item.
        assertNotNull(row);
        row.performClick();
        settle(drawer);
    }

    /** Robolectric does not draw, so the drawer's settle animation is pumped by hand. */
    private static void settle(DrawerLayout drawer) {
        // Runs 120 frames of 16 ms, close to 2 s of clock, calling computeScroll each frame to
        // move the drawer. The final App.idle runs whatever opening or closing posts.
        for (int i = 0; i < 120; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            drawer.computeScroll();
        }
        App.idle();
    }

    /** Types the message, taps the tick and returns the snackbar's text, or null when none shows. */
    private static String send(HomeActivity home, String message) {
        ((EditText) home.findViewById(R.id.edittext_contact_support)).setText(message);
        // The tick in the toolbar sends the message.
        home.findViewById(R.id.toolbar_select).performClick();
        // Idles without moving the clock, so a snackbar that was just shown is still there.
        shadowOf(Looper.getMainLooper()).idle();
        return snackbar(home);
    }

    /** The text of the snackbar showing now; the clock then runs on until it has gone. */
    private static String snackbar(Activity activity) {
        // Searched by id across the whole window; null when no snackbar is showing.
        TextView shown = (TextView) find(activity.getWindow().getDecorView(),
                v -> v.getId() == android.support.design.R.id.snackbar_text);
        // Four seconds let a shown snackbar time out, so the next call finds only a new one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return shown == null ? null : shown.getText().toString();
    }

    /** The first view in the tree under v that matches. */
    private static View find(View v, java.util.function.Predicate<View> match) {
        // Depth-first with the parent before its children, so the first match in layout order
        // wins.
        if (match.test(v)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View badgeRow(HomeActivity home, int position) {
        RecyclerView list = (RecyclerView) home.findViewById(R.id.recycler_view_single_item);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so the row
        // has to be on screen.
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.linear_layout_font_format);
    }

    private static Intent nextStarted() {
        // Takes the oldest started activity off the queue, or null when none is queued, so each
        // call sees the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void assertBrowser(Intent intent, String url) {
        assertEquals(InternalBrowserActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(Uri.parse(url), intent.getData());
    }

    private static void assertMail(Intent chooser, String subject, String typed) {
        // The chooser wraps a mailto SENDTO intent. The app's recipient is both the address in its
        // data and EXTRA_EMAIL, and the body ends with the typed message.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String recipient = RuntimeEnvironment.getApplication().getString(R.string.app_recipient);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals(recipient, mail.getData().getSchemeSpecificPart());
        assertArrayEquals(new String[]{recipient}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals(subject, mail.getStringExtra(Intent.EXTRA_SUBJECT));
        // endsWith is used because the body may hold other text before what was typed.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith(typed));
    }

    /**
     * Shows the upgrade screen from the intent: online it asks the billing stand-in, which lists the
     * product with its price, so the buy button runs a purchase flow, which fails: nothing is
     * bought. Offline nothing is asked and the button runs nothing. Its back arrow leaves.
     */
    private static void assertUnpaid(Intent intent, boolean queried) throws Exception {
        assertEquals(InAppBillingActivity.class.getName(), intent.getComponent().getClassName());
        InAppBillingActivity upgrade = Robolectric.buildActivity(InAppBillingActivity.class, intent).setup().get();
        App.idle();
        assertEquals(upgrade.getString(R.string.app_name), text(upgrade, R.id.toolbar_title));
        assertTrue(upgrade.findViewById(R.id.scrollview_stamp_get_premium_app).isShown());
        // mHelper is non-null only when the billing helper was set up, which the callers expect
        // online.
        java.lang.reflect.Field helper = InAppBillingActivity.class.getDeclaredField("mHelper");
        helper.setAccessible(true);
        assertEquals(queried, helper.get(upgrade) != null);
        View buy = upgrade.findViewById(R.id.button_full_pro);
        // The button shows the listed price when billing was queried, and otherwise the plain
        // upgrade label.
        assertEquals(queried ? "$0.99" : upgrade.getString(R.string.upgrade_button), ((TextView) buy).getText().toString());
        java.lang.reflect.Field flow = InAppBillingActivity.class.getDeclaredField("mQOnIabPurchaseFinishedListener");
        flow.setAccessible(true);
        IabHelper.OnIabPurchaseFinishedListener finished = (IabHelper.OnIabPurchaseFinishedListener) flow.get(upgrade);
        List<IabResult> results = new ArrayList<>();
        // The purchase listener is wrapped so that each result is recorded and still handed on,
        // and the activity's own handling still runs.
        flow.set(upgrade, (IabHelper.OnIabPurchaseFinishedListener) (result, info) -> {
            results.add(result);
            finished.onIabPurchaseFinished(result, info);
        });
        buy.performClick();
        App.idle();
        // Online there is one failed result; offline the button starts no flow and nothing is
        // recorded.
        assertEquals(queried ? 1 : 0, results.size());
        assertTrue(results.stream().allMatch(IabResult::isFailure));
        // No dialog was shown by the purchase attempt.
        assertNull(ShadowDialog.getLatestDialog());
        // FO() is still true after the attempt.
        assertTrue(LoadClassData.FO());
        upgrade.findViewById(R.id.toolbar_back).performClick();
        assertTrue(upgrade.isFinishing());
    }

    private static String browserTitle(String url) {
        // Each call builds a new browser for the URL and reads the title it set.
        InternalBrowserActivity browser = Robolectric.buildActivity(InternalBrowserActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup().get();
        return text(browser, R.id.toolbar_title);
    }
}
