/*
 * Checks the font table HomeActivity seeds at first run and the download that the font style
 * screen starts. Tests that need the server start it with FontServerProcess, serving
 * src/test/resources/fontserver or a temporary copy of it, and stop it in finally, which also
 * clears the proxy properties. firstRun builds HomeActivity and waits until its background task
 * has read the server's list. The download tests then open the text settings, tap the font style
 * row and wait for the progress dialog to close before checking the font folder, the preference
 * flag and the list shown.
 */
package com.velmeria.addlogoandsignatureongalleryphotos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.WebService.FontData;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.database.FontDataBase;
import com.velmeria.addlogoandsignatureongalleryphotos.model.SingleItemListModel;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.AppPreferences;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.HelperClass;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The font style list: the font table HomeActivity seeds at first run and the download from the font server. */
@RunWith(RobolectricTestRunner.class)
public class FontStyleTest {
    /**
     * Served as it is; every file here has to arrive byte for byte in the app's font folder.
     */
    private static final File FONTS = new File("src/test/resources/fontserver");
    /**
     * The five names the table holds after first run, in the order getFontName returns them.
     */
    private static final List<String> BUILT_IN = Arrays.asList("Halida_Sans.TTF", "Dancing_Script.TTF", "Tracer.TTF",
            "Yellowtail_Regular.ttf", "Reenie_Beanie.ttf");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void fontStyleListDownloadsTheServersFontsAndThePickedFontIsUsed() throws Exception {
        Process server = FontServerProcess.start(FONTS);
        try {
            HomeActivity home = firstRun();
            File fontDir = new File(home.getFilesDir(), "font");

            // Offline, opening the font style list shows the no internet message and downloads
            // nothing. Calling list() there relies on the font folder already existing after first
            // run.
            App.setOnline(false);
            App.click(home, R.id.relativelayout_home_text);
            App.click(home, R.id.linear_font_style);
            assertNotNull(TextSettingsTest.findText(home.getWindow().getDecorView(),
                    home.getString(R.string.no_internet_available)));
            assertEquals(0, fontDir.list().length);
            App.click(home, R.id.toolbar_back);

            App.setOnline(true);
            App.click(home, R.id.linear_font_style);
            // Once the row is tapped online, the download's progress dialog is the latest dialog
            // shown.
            Dialog progress = ShadowDialog.getLatestDialog();
            assertTrue(progress instanceof ProgressDialog);
            assertTrue(shadowOf(progress).getTitle().toString().startsWith("Downloading"));
            // waitFor polls up to 200 times, 50 ms apart, about 10 s in all, and pumps the main
            // looper between checks so the task's closing step can run.
            App.waitFor(() -> !progress.isShowing());
            assertFalse(progress.isShowing());
            for (String name : FONTS.list()) {
                assertArrayEquals(name, Files.readAllBytes(new File(FONTS, name).toPath()),
                        Files.readAllBytes(new File(fontDir, name).toPath()));
            }
            // The flag is true here after a full download; the partial-failure test shows it
            // staying false.
            assertTrue(new AppPreferences(home).getBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, false));

            List<String> shown = new ArrayList<>();
            RecyclerView list = home.findViewById(R.id.recycler_view_single_item);
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                shown.add(label(home, i).getText().toString());
            }
            // The built-ins come first in seeding order, then the downloaded fonts, each shown
            // without its extension.
            assertEquals(Arrays.asList("Halida_Sans", "Dancing_Script", "Tracer", "Yellowtail_Regular",
                    "Reenie_Beanie", "Test_One", "Test_Two"), shown);
            Typeface dancing = label(home, 1).getTypeface();
            // Different Typeface objects show that each row is drawn in a font of its own.
            assertNotSame(label(home, 0).getTypeface(), dancing);

            // After row 1 is picked, GFT() returns 1 and the settings row shows Dancing_Script.
            TextSettingsTest.row(home, 1).performClick();
            App.idle();
            assertEquals(1, LoadClassData.GFT());
            App.click(home, R.id.toolbar_back);
            assertEquals("Dancing_Script", TextSettingsTest.text(home, R.id.text_font_style_value));
            App.click(home, R.id.fab);
            // assertSame: the preview's first left line uses the very Typeface object the list row
            // had, not a new one loaded from the file.
            assertSame(dancing, ((TextView) home.findViewById(R.id.text_line_1_left)).getTypeface());
        } finally {
            stop(server);
        }
    }

    /** The reads list every row, the first one too; getFontList leaves out the built-ins. */
    @Test
    public void fontTableReadsEveryRowAndTheDownloadListHidesBuiltIns() throws Exception {
        firstRun(); // no font server: only the built-in names
        FontDataBase fonts = FontDataBase.getDatabaseConn();
        assertEquals(BUILT_IN, fonts.getFontName());
        assertTrue(fonts.getFontList().isEmpty());

        // tracer.ttf differs from the seeded Tracer.TTF only in case, so it is added as a new row.
        // A second Extra.otf is refused as a duplicate.
        assertTrue(fonts.addFontName("tracer.ttf"));
        assertTrue(fonts.addFontName("Extra.otf"));
        assertFalse(fonts.addFontName("Extra.otf"));
        List<String> names = new ArrayList<>();
        for (SingleItemListModel item : fonts.getFontNameList()) names.add(item.getItemData());
        // getFontNameList gives the same names in the same order as getFontName, now seven of
        // them.
        assertEquals(fonts.getFontName(), names);
        assertEquals(7, names.size());
        // Only Extra.otf is left to download. tracer.ttf is excluded like the built-ins, so that
        // check ignores case.
        ArrayList<FontData> toDownload = fonts.getFontList();
        assertEquals(1, toDownload.size());
        assertEquals("Extra.otf", toDownload.get(0).getFontName());

        // After createTable only the row added next remains, so each read below returns that first
        // and only row.
        fonts.createTable();
        assertTrue(fonts.addFontName("Only.ttf"));
        assertEquals(Arrays.asList("Only.ttf"), fonts.getFontName());
        assertEquals("Only.ttf", fonts.getFontNameList().get(0).getItemData());
        assertEquals("Only.ttf", fonts.getFontList().get(0).getFontName());
    }

    /** The connection drops halfway through each font: no part of one is kept, and the next open fetches them whole. */
    @Test
    public void droppedDownloadKeepsNoPartOfAFontAndTheNextOpenFetchesItWhole() throws Exception {
        // The server is needed only during first run, so that the list is known; it is stopped
        // before the dropping server takes over.
        Process server = FontServerProcess.start(FONTS);
        HomeActivity home;
        try {
            home = firstRun();
        } finally {
            stop(server);
        }
        File fontDir = new File(home.getFilesDir(), "font");
        App.setOnline(true);
        // A backlog of 50 lets several requests queue while one connection is handled.
        try (ServerSocket dropping = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                while (true) {
                    // Handles one connection at a time: reads the request headers up to the blank
                    // line, promises 1000 bytes, sends 14, then resets the connection.
                    try (Socket s = dropping.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                        for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) { }
                        s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\nthe first part".getBytes("UTF-8"));
                        s.getOutputStream().flush();
                        Thread.sleep(200);
                        s.setSoLinger(true, 0); // the connection is reset, not ended
                    } catch (Exception e) {
                        // accept throws once the server socket is closed at the end of the try,
                        // and that ends the thread.
                        return;
                    }
                }
            }).start();
            // Sets the proxy by hand, since FontServerProcess.start is not used for this server.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(dropping.getLocalPort()));
            App.click(home, R.id.relativelayout_home_text);
            App.click(home, R.id.linear_font_style);
            Dialog progress = ShadowDialog.getLatestDialog();
            App.waitFor(() -> !progress.isShowing());
            assertFalse(progress.isShowing());
            // The folder is empty: a font that was cut short is not kept in part, nor under its
            // own name.
            assertEquals(0, fontDir.list().length);
        }
        App.click(home, R.id.toolbar_back);

        // The real server again; opening the same list now fetches every font whole.
        server = FontServerProcess.start(FONTS);
        try {
            App.click(home, R.id.linear_font_style);
            Dialog progress = ShadowDialog.getLatestDialog();
            App.waitFor(() -> !progress.isShowing());
            for (String name : FONTS.list()) {
                assertArrayEquals(name, Files.readAllBytes(new File(FONTS, name).toPath()),
                        Files.readAllBytes(new File(fontDir, name).toPath()));
            }
        } finally {
            stop(server);
        }
    }

    /** A listed font the server no longer has (404) fails; the others still arrive and the flag stays unset. */
    @Test
    public void downloadThatFailsMidwayKeepsTheOtherFontsAndLeavesTheFlagUnset() throws Exception {
        // A temporary copy of the served fonts plus Test_Three.ttf, so the list read at first run
        // names it.
        File dir = tmp.newFolder("fonts");
        for (String name : FONTS.list()) Files.copy(new File(FONTS, name).toPath(), new File(dir, name).toPath());
        File vanishing = new File(dir, "Test_Three.ttf"); // listed between Test_One.ttf and Test_Two.otf
        Files.write(vanishing.toPath(), "three".getBytes("UTF-8"));
        Process server = FontServerProcess.start(dir);
        try {
            HomeActivity home = firstRun();
            // Test_Three.ttf is index 1 of the download list, between the other two.
            assertEquals("Test_Three.ttf", FontDataBase.getDatabaseConn().getFontList().get(1).getFontName());
            // Deleting it after the list has been read makes its fetch fail while the other files
            // still exist.
            assertTrue(vanishing.delete());

            App.setOnline(true);
            App.click(home, R.id.relativelayout_home_text);
            App.click(home, R.id.linear_font_style);
            Dialog progress = ShadowDialog.getLatestDialog();
            App.waitFor(() -> !progress.isShowing());
            assertFalse(progress.isShowing());
            File fontDir = new File(home.getFilesDir(), "font");
            // Sorted because the order of File.list is not fixed. The font listed after the failed
            // one still arrived.
            assertEquals(Arrays.asList("Test_One.ttf", "Test_Two.otf"), sorted(fontDir.list()));
            assertArrayEquals(Files.readAllBytes(new File(dir, "Test_Two.otf").toPath()),
                    Files.readAllBytes(new File(fontDir, "Test_Two.otf").toPath()));
            // The flag stays false because one listed font is missing.
            assertFalse(new AppPreferences(home).getBoolean(HelperClass.IS_ALL_SIGNATURE_FONT_DOWNLOADED, false));
        } finally {
            stop(server);
        }
    }

    /** HomeActivity's first run, until its background task has read the font server's list. */
    private static HomeActivity firstRun() throws InterruptedException {
        HomeActivity home = App.home();
        // Polls until LoadClassData.FT() turns false. The assert fails the test if it did not turn
        // false within waitFor's limit.
        App.waitFor(() -> !LoadClassData.FT());
        assertFalse(LoadClassData.FT());
        return home;
    }

    private static TextView label(HomeActivity home, int position) {
        // The header TextView of the list row at that position.
        return TextSettingsTest.row(home, position).findViewById(R.id.tv_recycler_view_list_header);
    }

    private static List<String> sorted(String[] names) {
        Arrays.sort(names);
        return Arrays.asList(names);
    }

    private static void stop(Process server) throws InterruptedException {
        // destroy and then waitFor, so the child has exited and freed its port. Clearing the proxy
        // properties sends later connections direct.
        server.destroy();
        server.waitFor();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }
}
