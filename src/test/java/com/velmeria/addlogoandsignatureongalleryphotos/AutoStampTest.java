/*
 * Drives the app's gallery stamping end to end under Robolectric. setUp starts the home screen,
 * registers Gallery as the provider for the media authority, routes AsyncTask work onto one
 * background thread and runs the service the app asked for. Each test stores settings, writes a
 * JPEG under the public DCIM folder or an SD card, and calls add, which inserts a Gallery row,
 * notifies the observers and waits for both the background thread and the main looper. Results are
 * then read back from the Pictures output folder, the tbl_image row, the toasts, the log and the
 * window manager.
 */
package com.velmeria.addlogoandsignatureongalleryphotos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.os.storage.StorageManager;
import android.provider.MediaStore;
import android.view.View;

import com.velmeria.addlogoandsignatureongalleryphotos.activity.SplashScreenActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.V;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.X;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.Y;
import com.velmeria.addlogoandsignatureongalleryphotos.services.ImageStampingService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntPredicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.StorageVolumeBuilder;

/** The gallery service: a photo added to the MediaStore is stamped and saved by the app's own task. */
@RunWith(RobolectricTestRunner.class)
public class AutoStampTest {
    /**
     * The photos' background colour. With 128 on every channel, the blue logo and the red text can
     * be found by channel differences above 80, which gray never gives.
     */
    static final int GRAY = Color.rgb(128, 128, 128);
    private Application app;
    /**
     * Registered again in every setUp, so each test starts with an empty path list and row ids
     * counting from 1.
     */
    private Gallery gallery;
    /**
     * A single thread runs tasks one at a time in submit order, and notifyChange relies on that to
     * know the stamping task has finished.
     */
    private ExecutorService background;

    /** Home, as the app starts it, asks for the gallery service; the host's part is done here. */
    @Before
    public void startService() {
        // Clears the static database handles and the counter, then builds HomeActivity, whose
        // start-up asks for the service that is read below.
        App.home();
        app = RuntimeEnvironment.getApplication();
        // Registered under the authority media, which is the MediaStore authority, so MediaStore
        // image URIs resolve to this Gallery for both the service and its task.
        gallery = Robolectric.setupContentProvider(Gallery.class, "media");
        // the task still runs on a thread of its own; this one lets a test know when it is done
        background = Executors.newSingleThreadExecutor();
        // From here on, every AsyncTask the app starts runs on that thread instead of
        // Robolectric's paused executor.
        ShadowPausedAsyncTask.overrideExecutor(background);
        // the service that the app asked for, run as the host would run it
        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull("the app started no service", started);
        assertEquals(ImageStampingService.class.getName(), started.getComponent().getClassName());
        // create and then startCommand, with flags 0 and start id 1, take the service through the
        // lifecycle the host would; the tests then depend on it reacting to MediaStore change
        // notifications.
        Robolectric.buildService(ImageStampingService.class, started).create().startCommand(0, 1);
    }

    @After
    public void stop() {
        // shutdownNow interrupts any task still running so the thread does not outlive the test;
        // the next setUp makes a fresh executor.
        background.shutdownNow();
    }

    /**
     * Stores the settings through LoadClassData and the one-letter setters, writes a 100 by 100
     * blue logo as logo1 in the app's files folder, and checks the single stamped copy of an 800
     * by 600 photo.
     */
    @Test
    public void newPhotoIsStampedOnceWithTheStoredLogoAndText() throws Exception {
        LoadClassData.SFEDTL1("Autostamp first");
        LoadClassData.SFEDTL2("second");
        V.Z(Color.RED);
        LoadClassData.SFT(1);
        LoadClassData.SFS(3);
        LoadClassData.SSONP(0);
        X.P(30);
        Y.S(50);
        Bitmap logo = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.BLUE);
        save(logo, new File(app.getFilesDir(), "logo1"));
        File photo = save(photo(800, 600), new File(dcim(), "IMG_1.jpg"));
        // Kept to prove the original file is not rewritten and that only a copy goes to the output
        // folder.
        byte[] before = Files.readAllBytes(photo.toPath());

        long id = add(photo);

        File[] out = outputs();
        assertEquals(1, out.length);
        // The expected name is WGP_, then four digits, then five two-digit fields each after an
        // underscore, then an underscore with one or more digits, then .jpeg.
        assertTrue(out[0].getName(), out[0].getName().matches("WGP_\\d{4}(_\\d\\d){5}_\\d+\\.jpeg"));
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
        Bitmap copy = BitmapFactory.decodeFile(out[0].getPath());
        Bitmap original = BitmapFactory.decodeFile(photo.getPath());
        assertEquals(800, copy.getWidth());
        // the logo: 30% of the shorter side, half transparent over the photo, in the top-left corner
        Rect logoBox = box(copy, c -> Color.blue(c) - Color.red(c) > 80);
        // Worked number: the shorter side is 600, and 30% of 600 is 180. The tolerance of 3 pixels
        // allows for JPEG blur at the edges.
        assertEquals(180, logoBox.width(), 3);
        assertEquals(180, logoBox.height(), 3);
        assertEquals(20, logoBox.left, 3);
        // Half-transparent blue over gray 128 gives red 0.5×0 + 0.5×128 = 64 and blue 0.5×255 +
        // 0.5×128 ≈ 191. The tolerance of 12 allows for JPEG loss.
        int mid = copy.getPixel(logoBox.centerX(), logoBox.centerY());
        assertEquals(64, Color.red(mid), 12);
        assertEquals(191, Color.blue(mid), 12);
        // the text: red, right of the logo, as wide as the longer line in the stored font and size
        Rect textBox = box(copy, c -> Color.red(c) - Color.green(c) > 80 && Color.red(c) - Color.blue(c) > 80);
        // The paint repeats the expected size and font: 16 scaled by the display density and then
        // doubled, in the Dancing_Script asset, so measureText gives the width the longer line
        // takes.
        Paint paint = new Paint();
        paint.setTextSize(16 * app.getResources().getDisplayMetrics().density * 2);
        paint.setTypeface(Typeface.createFromAsset(app.getAssets(), "fonts/Dancing_Script.TTF"));
        // Only the first line is measured, since it is the longer of the two. The 8 pixels cover
        // anti-aliasing and JPEG blur.
        assertEquals(paint.measureText("Autostamp first"), textBox.width(), 8);
        // Requires a gap of more than 20 pixels between the logo and the text, and requires the
        // text's vertical extent to lie inside the logo's.
        assertTrue(textBox.left > logoBox.right + 20);
        assertTrue(textBox.top > logoBox.top && textBox.bottom < logoBox.bottom);
        // Being taller than one line's spacing shows that both stored lines were drawn.
        assertTrue("two lines", textBox.height() > paint.getFontSpacing());
        // nothing else is drawn: away from both, the copy is the photo
        for (int x = 0; x < 800; x += 8) {
            for (int y = 0; y < 600; y += 8) {
                if (!near(logoBox, x, y) && !near(textBox, x, y)) {
                    assertEquals(x + "," + y, Color.green(original.getPixel(x, y)), Color.green(copy.getPixel(x, y)), 16);
                }
            }
        }
        // The app's own table now records the path as done and no longer pending.
        assertEquals("pending 0, done 1", row(photo));
        // The last line logged under that tag reports the count as 1.
        List<ShadowLog.LogItem> tags = ShadowLog.getLogsForTag("OneSignal");
        assertTrue(tags.get(tags.size() - 1).msg.endsWith("ShotOnCount = 1"));
        assertEquals("Stamp added successfully", ShadowToast.getTextOfLatestToast());

        // the service's own copy, the same photo again and the photo under a new row are left alone
        add(out[0]);
        // Notifies the same row id a second time.
        notifyChange(id);
        // Adds the original again, under a new id.
        add(photo);
        // Still one output and one toast, so none of the three extra notifications produced a
        // stamp.
        assertEquals(1, outputs().length);
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * EXIF orientation 6 tells viewers to turn the stored image 90 degrees. The copy has to keep
     * that tag and the capture date, and its stamp has to read upright once the image is turned.
     */
    @Test
    public void turnedPhotoKeepsItsExifAndShowsTheStampUpright() throws Exception {
        LoadClassData.SFEDTL1("Upright line one");
        V.Z(Color.RED);
        File photo = save(photo(800, 600), new File(dcim(), "IMG_2.jpg"),
                ExifInterface.TAG_ORIENTATION, "6", ExifInterface.TAG_DATETIME_ORIGINAL, "2021:05:04 10:11:12");

        add(photo);

        File[] out = outputs();
        assertEquals(1, out.length);
        ExifInterface exif = new ExifInterface(out[0].getPath());
        assertEquals(ExifInterface.ORIENTATION_ROTATE_90, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0));
        assertEquals("2021:05:04 10:11:12", exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
        Bitmap stored = BitmapFactory.decodeFile(out[0].getPath());
        // Still 800 wide as stored: the pixels are not turned, only tagged.
        assertEquals(800, stored.getWidth());
        Matrix turn = new Matrix();
        turn.postRotate(90);
        // Turning the stored 800 by 600 image by 90 degrees gives the 600 by 800 picture a viewer
        // shows.
        Bitmap shown = Bitmap.createBitmap(stored, 0, 0, 800, 600, turn, true);
        // bottom-right (the stored position), with its lines running across the shown photo
        Rect text = box(shown, c -> Color.red(c) - Color.green(c) > 80 && Color.red(c) - Color.blue(c) > 80);
        // In the shown frame, a left edge past 300 of 600 and a bottom edge past 700 of 800 place
        // the text bottom-right. A box more than twice as wide as it is tall means the lines run
        // across.
        assertTrue(text.toString(), text.left > 300 && text.bottom > 700 && text.width() > 2 * text.height());
        assertEquals("Stamp added successfully", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With STST(false) stored, adding a photo leaves no output, no toast, the original bytes
     * unchanged and the row still pending.
     */
    @Test
    public void withTheTextStampOffThePhotoIsLeftAsItWas() throws Exception {
        LoadClassData.STST(false);
        File photo = save(photo(800, 600), new File(dcim(), "IMG_3.jpg"));
        byte[] before = Files.readAllBytes(photo.toPath());

        add(photo);

        assertEquals(0, outputs().length);
        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("pending 1, done 0", row(photo));
    }

    /**
     * Mounts a removable, non-primary SD volume at a temporary folder and stores an overwrite flag
     * of 1. With no document tree granted for that card, the photo stays untouched and pending,
     * and an overlay with the SD card access message appears instead.
     */
    @Test
    public void photoOnAnSdCardWithoutItsTreeShowsTheOverlayThatOpensTheApp() throws Exception {
        File card = RuntimeEnvironment.getTempDirectory().create("sdcard").toFile();
        shadowOf(app.getSystemService(StorageManager.class)).addStorageVolume(new StorageVolumeBuilder(
                "sd", card, "SD card", Process.myUserHandle(), Environment.MEDIA_MOUNTED).setIsRemovable(true).setIsPrimary(false).build());
        // S.Q() (overwrite the original) has no setter in the app: its stored value is set here
        app.getSharedPreferences("stamp_settings", Context.MODE_PRIVATE).edit().putInt("overwrite_original", 1).commit();
        // Reports the overlay permission as granted, so the app is able to add an overlay window.
        ShadowSettings.setCanDrawOverlays(true);
        File photo = save(photo(800, 600), new File(card, "DCIM/Camera/IMG_4.jpg"));
        byte[] before = Files.readAllBytes(photo.toPath());

        add(photo);

        assertArrayEquals(before, Files.readAllBytes(photo.toPath()));
        assertEquals(0, outputs().length);
        assertEquals(0, ShadowToast.shownToastCount());
        assertEquals("pending 1, done 0", row(photo));
        // Robolectric's window manager keeps every view added to it, and each one is searched for
        // the message text.
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        ArrayList<View> overlays = new ArrayList<>();
        for (View window : windows.getViews()) {
            window.findViewsWithText(overlays, app.getString(R.string.sd_card_access_message), View.FIND_VIEWS_WITH_TEXT);
        }
        // Exactly one view, across all windows, shows the message.
        assertEquals(1, overlays.size());
        // getRootView climbs to the view that was added as the window, which is the one the click
        // and the removal check act on.
        View overlay = overlays.get(0).getRootView();
        overlay.performClick();
        // The click removes the overlay from the window manager and starts the splash screen.
        assertFalse(windows.getViews().contains(overlay));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Adds the file to the gallery as a new row, tells the observers, and waits for the task. */
    private long add(File file) throws Exception {
        // Ids start at 1 and follow insertion order, matching the id that Gallery.query gives the
        // path.
        long id = gallery.add(file);
        notifyChange(id);
        return id;
    }

    private void notifyChange(long id) throws Exception {
        // Notifies on the external images URI with the row id appended, as MediaStore does for a
        // new image.
        app.getContentResolver().notifyChange(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), null);
        // The order matters. This idle runs the observer's callback, which may hand a task to the
        // background thread. The empty task submitted next finishes only after that task, because
        // the executor has one thread. The last idle runs what the task posted back, such as the
        // toast.
        App.idle();
        background.submit(() -> { }).get();
        App.idle();
    }

    private static File[] outputs() {
        // The public Pictures/WatermarkGalleryPhotos folder. listFiles returns null while the
        // folder does not exist, and that is read as no outputs.
        File[] files = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "WatermarkGalleryPhotos").listFiles();
        return files == null ? new File[0] : files;
    }

    private static File dcim() {
        // DCIM/Camera under public external storage, where the tests put their photos.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera");
    }

    /** The photo's row in tbl_image. */
    private String row(File photo) {
        // Opens the app's stampon database directly and reads the row keyed by the absolute path.
        // Returns null when the app never stored that path.
        try (SQLiteDatabase db = app.openOrCreateDatabase("stampon", Context.MODE_PRIVATE, null);
             Cursor c = db.rawQuery("SELECT pending, done FROM tbl_image WHERE img_path = ?", new String[]{photo.getPath()})) {
            return c.moveToFirst() ? "pending " + c.getInt(0) + ", done " + c.getInt(1) : null;
        }
    }

    /** A gray photo with a green block in its lower right quarter. */
    static Bitmap photo(int width, int height) {
        Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        b.eraseColor(GRAY);
        // For 800 by 600 the green block spans x 600–800 and y 450–600. It gives the
        // unchanged-area check real content besides gray.
        new android.graphics.Canvas(b).drawRect(width * 3 / 4, height * 3 / 4, width, height, paint(Color.rgb(0, 160, 0)));
        return b;
    }

    static Paint paint(int color) {
        Paint p = new Paint();
        p.setColor(color);
        return p;
    }

    /** Writes a JPEG, then the EXIF tag/value pairs given. */
    static File save(Bitmap bitmap, File file, String... exif) throws IOException {
        // Creates DCIM/Camera, or the card's folder, when it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 95 keeps the flat colours close enough for the tolerances the tests use.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // Tags are written after the pixels by rewriting the file in place. The arguments come as
        // tag, value pairs, so an odd count throws at the missing value.
        if (exif.length > 0) {
            ExifInterface e = new ExifInterface(file.getPath());
            for (int i = 0; i < exif.length; i += 2) {
                e.setAttribute(exif[i], exif[i + 1]);
            }
            e.saveAttributes();
        }
        return file;
    }

    /** The smallest rectangle holding every pixel that matches. */
    static Rect box(Bitmap b, IntPredicate match) {
        // Scans row by row. The first match seeds a one-pixel rect and each later match widens it
        // with union; right and bottom are exclusive.
        Rect r = null;
        for (int y = 0; y < b.getHeight(); y++) {
            for (int x = 0; x < b.getWidth(); x++) {
                if (match.test(b.getPixel(x, y))) {
                    if (r == null) r = new Rect(x, y, x + 1, y + 1);
                    else r.union(x, y, x + 1, y + 1);
                }
            }
        }
        // When nothing matches, the test fails here instead of getting an empty box.
        if (r == null) throw new AssertionError("nothing of that colour");
        return r;
    }

    private static boolean near(Rect r, int x, int y) {
        // True for points up to 8 pixels outside the rect on any side, the margin for anti-aliased
        // edges and JPEG blur.
        return x >= r.left - 8 && x < r.right + 8 && y >= r.top - 8 && y < r.bottom + 8;
    }

    /** The MediaStore images as the service and the task read them: rows for the files a test made. */
    public static class Gallery extends ContentProvider {
        /**
         * Copy-on-write because the service and its task read the list from other threads while
         * the test adds to it.
         */
        private final List<String> mPaths = new CopyOnWriteArrayList<>();

        long add(File file) {
            mPaths.add(file.getAbsolutePath());
            // The new size is the 1-based id: the first file added gets id 1 and the third gets id
            // 3.
            return mPaths.size();
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // With no projection given, the cursor uses the four columns the rows can fill.
            String[] columns = projection != null ? projection : new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE, MediaStore.Images.Media.DATE_ADDED};
            MatrixCursor cursor = new MatrixCursor(columns);
            // Any other path gets an empty cursor with those columns.
            if (!uri.getPath().startsWith("/external/images/media")) {
                return cursor;
            }
            // newest first, as the service's sort order asks
            for (int id = mPaths.size(); id >= 1; id--) {
                // The path /external/images/media has three segments, and a fourth one is a row
                // id. In that case only the matching row is returned, so .../media/2 yields just
                // id 2.
                if (uri.getPathSegments().size() > 3 && !uri.getLastPathSegment().equals(String.valueOf(id))) {
                    continue;
                }
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    switch (columns[i]) {
                        case MediaStore.Images.Media._ID: row[i] = id; break;
                        case MediaStore.Images.Media.DATA: row[i] = mPaths.get(id - 1); break;
                        case MediaStore.Images.Media.MIME_TYPE: row[i] = "image/jpeg"; break;
                        // A fixed base plus the id, so later rows have later add times.
                        case MediaStore.Images.Media.DATE_ADDED: row[i] = 1700000000L + id; break;
                        // Columns it does not know stay null.
                        default: break;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Only single-row URIs, which have the trailing slash and an id, have a type.
            return uri.getPath().startsWith("/external/images/media/") ? "image/jpeg" : null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
