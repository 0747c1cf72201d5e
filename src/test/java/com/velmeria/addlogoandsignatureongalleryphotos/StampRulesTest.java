/*
 * Reaches the private rotateImage and checkExifData of StampGalleryImageAsync by reflection. Each
 * is fed a JPEG written by AutoStampTest.save with the EXIF tags given. Rotation is judged by
 * where the 10 x 10 red block drawn by corner() ends up, as located by AutoStampTest.box. The
 * image-table test checks adding, updating and counting through the shared handler.
 */
package com.velmeria.addlogoandsignatureongalleryphotos;

import static com.velmeria.addlogoandsignatureongalleryphotos.AutoStampTest.box;
import static com.velmeria.addlogoandsignatureongalleryphotos.AutoStampTest.save;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.ExifInterface;

import com.velmeria.addlogoandsignatureongalleryphotos.database.WatermarkonGalleryPhotosDBHandler;
import com.velmeria.addlogoandsignatureongalleryphotos.services.StampGalleryImageAsync;

import java.io.File;
import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules the stamping rests on: turning by EXIF orientation, the EXIF date match, tbl_image. */
@RunWith(RobolectricTestRunner.class)
public class StampRulesTest {
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A stored 40 x 20 photo with a red top-left corner comes out upright, and the reverse pass
     * with the stored angle turns an upright copy back as it was stored. Flips are only mirrored.
     */
    @Test
    public void rotateImageTurnsByOrientationAndBack() throws Exception {
        // orientation, upright width, where the red corner lands (x, y)
        int[][] cases = {{3, 40, 35, 15}, {6, 20, 15, 5}, {8, 20, 5, 35}, {2, 40, 35, 5}, {4, 40, 5, 15}};
        // Worked case, orientation 6, a quarter turn clockwise. The 40 x 20 photo becomes 20 x 40
        // and a pixel (x, y) moves to (19 - y, x), so the block spanning 0..10 on both axes lands
        // at x 10..19, y 0..10, with its middle at (15, 5). Each case probes the middle of the
        // block, away from edges blurred by JPEG.
        for (int[] c : cases) {
            File photo = save(corner(), new File(app.getCacheDir(), "o" + c[0] + ".jpg"),
                    ExifInterface.TAG_ORIENTATION, String.valueOf(c[0]));
            StampGalleryImageAsync task = new StampGalleryImageAsync(app);
            Bitmap upright = rotate(task, photo, false);
            assertEquals("orientation " + c[0], c[1], upright.getWidth());
            assertTrue("orientation " + c[0], red(upright).contains(c[2], c[3]));

            // The upright bitmap is saved with no EXIF tags and passed back with reverse set to
            // true.
            Bitmap back = rotate(task, save(upright, new File(app.getCacheDir(), "u" + c[0] + ".jpg")), true);
            if (c[0] == 2 || c[0] == 4) {
                // nothing was stored to undo
                assertTrue(red(back).contains(c[2], c[3]));
            } else {
                // For the three turns, the width returns to 40 and the block returns to the top
                // left.
                assertEquals(40, back.getWidth());
                assertTrue("orientation " + c[0], red(back).contains(5, 5));
            }
        }
    }

    /** True when the Modify Date equals the Create Date or the Date Time Original. */
    @Test
    public void checkExifDataMatchesTheModifyDate() throws Exception {
        String d1 = "2020:01:02 03:04:05", d2 = "2021:06:07 08:09:10";
        assertTrue(check(ExifInterface.TAG_DATETIME, d1, ExifInterface.TAG_DATETIME_ORIGINAL, d1));
        // Matching DateTimeDigitized is also enough, even when DateTimeOriginal differs.
        assertTrue(check(ExifInterface.TAG_DATETIME, d1, ExifInterface.TAG_DATETIME_DIGITIZED, d1,
                ExifInterface.TAG_DATETIME_ORIGINAL, d2));
        assertFalse(check(ExifInterface.TAG_DATETIME, d1, ExifInterface.TAG_DATETIME_DIGITIZED, d2,
                ExifInterface.TAG_DATETIME_ORIGINAL, d2));
        // Without TAG_DATETIME the result is false even though the other two dates agree, and a
        // photo with no tags at all also gives false.
        assertFalse(check(ExifInterface.TAG_DATETIME_ORIGINAL, d1, ExifInterface.TAG_DATETIME_DIGITIZED, d1));
        assertFalse(check());
    }

    @Test
    public void imageTableAddsOncePathAndCountsDoneRows() {
        // The counts asserted below require a table that starts with no counted rows.
        App.reset();
        WatermarkonGalleryPhotosDBHandler db = WatermarkonGalleryPhotosDBHandler.getDatabaseConn();
        db.openConnection(app);
        db.createTable();
        assertTrue(db.addImage("/DCIM/a.jpg", 1, 0, 1, 100, 0, 0));
        // A path already present is refused, even with a different fifth argument.
        assertFalse(db.addImage("/DCIM/a.jpg", 1, 0, 1, 200, 0, 0));
        assertTrue(db.addImage("/DCIM/b.jpg", 1, 0, 1, 300, 0, 0));
        // Freshly added rows are not counted; only updateImage makes a row count.
        assertEquals(0, db.getImageCount());

        assertEquals(1, db.updateImage("/DCIM/a.jpg", 0, 1));
        assertEquals(1, db.getImageCount());
        // a path never added is stored as pending, not counted
        assertEquals(0, db.updateImage("/DCIM/c.jpg", 0, 1));
        assertEquals(1, db.getImageCount());
        // This refusal shows that the previous updateImage did store a row for c.jpg.
        assertFalse(db.addImage("/DCIM/c.jpg", 1, 0, 1, 400, 0, 0));

        // the shared handle opens again after close()
        db.close();
        db.openConnection(app);
        assertEquals(1, db.getImageCount());
    }

    /**
     * The photo is wider than tall so that a quarter turn shows in the width, and the red block
     * marks one corner so flips and turns can be told apart.
     */
    private static Bitmap corner() {
        Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.WHITE);
        new Canvas(b).drawRect(0, 0, 10, 10, AutoStampTest.paint(Color.RED));
        return b;
    }

    private static Rect red(Bitmap b) {
        // The loose thresholds accept JPEG colour noise while excluding the white background.
        return box(b, c -> Color.red(c) > 200 && Color.green(c) < 80);
    }

    private static Bitmap rotate(StampGalleryImageAsync task, File file, boolean reverse) throws Exception {
        // The parameter types must match the declared ones exactly, a String and a boxed Boolean.
        Method m = StampGalleryImageAsync.class.getDeclaredMethod("rotateImage", String.class, Boolean.class);
        m.setAccessible(true);
        return (Bitmap) m.invoke(task, file.getPath(), reverse);
    }

    private boolean check(String... exif) throws Exception {
        // The varargs are tag and value pairs passed on to save, and every call rewrites the same
        // exif.jpg.
        File photo = save(corner(), new File(app.getCacheDir(), "exif.jpg"), exif);
        Method m = StampGalleryImageAsync.class.getDeclaredMethod("checkExifData", String.class);
        m.setAccessible(true);
        return (Boolean) m.invoke(new StampGalleryImageAsync(app), photo.getPath());
    }
}
