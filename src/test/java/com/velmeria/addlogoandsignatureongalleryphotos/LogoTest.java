/*
 * Robolectric tests drive the logo screens reached from HomeActivity: they click views inside
 * whichever fragment App.front reports, then check texts, seek bar values, image alphas, layout
 * sizes, stored files and drawn pixels. Test logos are solid-colour 80x60 PNGs written to the
 * app's external files directory. They enter the app as a faked RESULT_OK from
 * ImagePickerActivity, delivered through the activity's shadow. Colours are compared by sampling
 * the middle pixel of a bitmap; the reference for the default image is the middle pixel of the
 * ic_watermark_gallery_logo drawable.
 */
package com.velmeria.addlogoandsignatureongalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nguyenhoanglam.imagepicker.activity.ImagePickerActivity;
import com.nguyenhoanglam.imagepicker.model.Image;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.SelectedLogoFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.StampPreviewFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.WatermarkLogoFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.V;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.W;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.X;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.Y;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The logo screens from the home screen's Logo row: summary, change logo, transparency, size, preview. */
@RunWith(RobolectricTestRunner.class)
public class LogoTest {
    /**
     * Opaque reference colours; an opaque stored logo is expected to come back pixel-for-pixel
     * equal to these.
     */
    private static final int RED = Color.RED, BLUE = Color.BLUE;

    @Test
    public void summaryShowsSlotLogoTransparencyAndSize() throws IOException {
        HomeActivity home = App.home();
        App.click(home, R.id.relativelayout_home_logo);
        assertTrue(App.front(home) instanceof WatermarkLogoFragment);
        assertEquals(placeholder(), centre(image(home, R.id.logo_value)));
        assertEquals("100%", text(home, R.id.text_logo_transparency_value));
        assertEquals("20%", text(home, R.id.text_logo_size_value));

        // The file is written straight into the files directory under the name the picker flow
        // uses for slot 2, so the summary can show it without going through the picker.
        save(solid(BLUE), new File(home.getFilesDir(), "logo2"));
        W.S(2);
        Y.S(50);
        X.P(35);
        // Leaving and reopening the summary makes it read the values again, so the assertions
        // below show what it reads on open.
        home.onBackPressed();
        App.idle();
        App.click(home, R.id.relativelayout_home_logo);
        int logo = centre(image(home, R.id.logo_value));
        // 127 is 255 * 50 / 100 = 127.5 rounded down, matching the "50%" shown below.
        assertEquals(127, Color.alpha(logo));
        assertEquals(255, Color.blue(logo), 2);
        assertEquals("50%", text(home, R.id.text_logo_transparency_value));
        assertEquals("35%", text(home, R.id.text_logo_size_value));
    }

    @Test
    public void changeLogoFillsSlotsAndTheTickOrTheDiscardQuestionSetsTheSlot() throws IOException {
        HomeActivity home = App.home();
        App.click(home, R.id.relativelayout_home_logo);
        click(home, R.id.linear_upload_change);
        pick(home, photo("red.png", solid(RED)));
        pick(home, photo("blue.png", solid(BLUE)));
        // The first pick lands in logo1 and the second in logo2, so consecutive picks fill
        // consecutive slots.
        assertTrue(new File(home.getFilesDir(), "logo1").isFile());
        assertTrue(new File(home.getFilesDir(), "logo2").isFile());
        assertEquals(RED, centre(image(home, R.id.imageview_recent_image1)));
        assertEquals(BLUE, centre(image(home, R.id.imageview_recent_image2)));
        assertEquals(BLUE, centre(image(home, R.id.imageview_upload_image)));
        assertHighlighted(home, 2);

        // back with slot 2 picked asks; No keeps slot 1
        backAndAnswer(home, DialogInterface.BUTTON_NEGATIVE);
        assertChosen(home, 1, RED);

        // back after tapping slot 2 asks; Yes stores it
        click(home, R.id.linear_upload_change);
        // On reopening, the highlight is back on slot 1, the slot kept by the No answer, not on
        // the last slot picked.
        assertHighlighted(home, 1);
        click(home, R.id.framlayour_image_2);
        assertHighlighted(home, 2);
        backAndAnswer(home, DialogInterface.BUTTON_POSITIVE);
        assertChosen(home, 2, BLUE);

        // the tick stores the tapped slot and returns without asking
        click(home, R.id.linear_upload_change);
        click(home, R.id.framlayour_image_1);
        assertHighlighted(home, 1);
        assertEquals(RED, centre(image(home, R.id.imageview_upload_image)));
        // The latest dialog is taken before the tick; if it is unchanged afterwards, the tick
        // opened no discard question.
        Dialog last = ShadowDialog.getLatestDialog();
        click(home, R.id.toolbar_select);
        assertEquals(last, ShadowDialog.getLatestDialog());
        assertChosen(home, 1, RED);
    }

    @Test
    public void pickedLogoIsStoredAsPngWithItsTransparency() throws IOException {
        Bitmap halfClear = solid(RED);
        int w = halfClear.getWidth() / 2, h = halfClear.getHeight();
        // An all-zero array of 40 * 60 pixels with a stride of 40 clears columns 0 to 39 of the
        // 80-wide bitmap, so only the right half stays opaque red.
        halfClear.setPixels(new int[w * h], 0, w, 0, 0, w, h); // left half see-through
        HomeActivity home = App.home();
        App.click(home, R.id.relativelayout_home_logo);
        click(home, R.id.linear_upload_change);
        pick(home, photo("half.png", halfClear));

        File logo1 = new File(home.getFilesDir(), "logo1");
        byte[] head = new byte[4];
        try (FileInputStream in = new FileInputStream(logo1)) {
            // The first four bytes of the stored file are read; ISO-8859-1 maps each byte to one
            // char, so they can be compared with the start of the PNG signature.
            assertEquals(4, in.read(head));
        }
        assertEquals("\u0089PNG", new String(head, "ISO-8859-1"));
        Bitmap stored = BitmapFactory.decodeFile(logo1.getPath());
        int y = stored.getHeight() / 2;
        // Column 20 lies in the cleared half and column 60 in the red half; alpha 0 on the left
        // shows transparency survived storage.
        assertEquals(0, Color.alpha(stored.getPixel(stored.getWidth() / 4, y)));
        assertEquals(RED, stored.getPixel(stored.getWidth() * 3 / 4, y));
    }

    @Test
    public void transparencyAndSizeScreensPreviewStoreAndAskBeforeDiscarding() {
        HomeActivity home = App.home();
        App.click(home, R.id.relativelayout_home_logo);
        click(home, R.id.linear_logo_transparency);
        SeekBar bar = (SeekBar) view(home, R.id.seekbar_transparency);
        ImageView logo = image(home, R.id.imageview_stamp_horizontal);
        assertEquals(100, bar.getProgress());
        // A 100% transparency setting shows the logo fully opaque (alpha 255).
        assertEquals(255, logo.getImageAlpha());
        assertEquals(placeholder(), centre(logo));
        // no wallpaper can be read here: the preview stands on white
        View background = view(home, R.id.iv_background);
        // getLeft and getTop are relative to the parent, so the parent's top is added to reach the
        // fragment root's coordinates; the 2-pixel inset keeps the sample inside the background
        // view.
        assertEquals(Color.WHITE, shot(App.front(home).getView()).getPixel(background.getLeft() + 2,
                background.getTop() + 2 + ((View) background.getParent()).getTop()));
        bar.setProgress(40);
        assertEquals("40%", text(home, R.id.textview_transpernt_percentage));
        // 40 * 255 / 100 = 102, so the preview alpha follows the bar at once, before anything is
        // stored.
        assertEquals(102, logo.getImageAlpha());
        backAndAnswer(home, DialogInterface.BUTTON_NEGATIVE);
        // After No, the stored value and the summary stay at 100, so moving the bar alone changes
        // nothing lasting.
        assertEquals(100, Y.P());
        assertEquals("100%", text(home, R.id.text_logo_transparency_value));

        click(home, R.id.linear_logo_transparency);
        ((SeekBar) view(home, R.id.seekbar_transparency)).setProgress(40);
        click(home, R.id.toolbar_select);
        assertEquals(40, Y.P());
        assertEquals("40%", text(home, R.id.text_logo_transparency_value));

        click(home, R.id.linear_logo_size);
        // The size screen reuses the same seek bar and stamp view ids as the transparency screen,
        // so they are looked up again in the new front fragment.
        bar = (SeekBar) view(home, R.id.seekbar_transparency);
        logo = image(home, R.id.imageview_stamp_horizontal);
        // The stamp's side is a percentage of the smaller of Y.W() and Y.H(); at 20%, the starting
        // width is smaller * 20 / 100.
        int smaller = Math.min(Y.W(), Y.H());
        assertEquals(20, bar.getProgress());
        assertEquals(smaller * 20 / 100, logo.getLayoutParams().width);
        // The alpha of 102 stored on the transparency screen carries over into the size preview.
        assertEquals(102, logo.getImageAlpha());
        bar.setProgress(3);
        // Setting 3 reads back as 5, so the size bar does not go below 5%.
        assertEquals(5, bar.getProgress());
        assertEquals("5%", text(home, R.id.textview_transpernt_percentage));
        // Height is checked here and width at 50%; both follow the same smaller * percent / 100
        // rule, so the stamp stays square.
        assertEquals(smaller * 5 / 100, logo.getLayoutParams().height);
        bar.setProgress(50);
        assertEquals("50%", text(home, R.id.textview_transpernt_percentage));
        assertEquals(smaller * 50 / 100, logo.getLayoutParams().width);
        backAndAnswer(home, DialogInterface.BUTTON_POSITIVE);
        assertEquals(50, X.L());
        assertEquals("50%", text(home, R.id.text_logo_size_value));
    }

    @Test
    public void previewOfflineOpensAtOnceWithTheStoredStampOverWhite() throws IOException {
        HomeActivity home = App.home();
        App.setOnline(false);
        Y.S(40);
        X.P(30);
        V.Z(RED);
        LoadClassData.SFS(3);
        LoadClassData.SP(2); // text above the logo
        LoadClassData.SSONP(0); // top left
        LoadClassData.SFEDTL1("Acme");
        // The count starts one short of the third press; offline it must stay at 2 and no dialog
        // may appear, as checked below.
        CommonFunction.ad_count = 2;
        App.click(home, R.id.relativelayout_home_logo);
        click(home, R.id.fab);
        assertTrue(App.front(home) instanceof StampPreviewFragment);
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(2, CommonFunction.ad_count);

        View top = view(home, R.id.relative_preview_top);
        assertEquals(View.VISIBLE, top.getVisibility());
        for (int id : new int[]{R.id.relative_preview_left, R.id.relative_preview_right, R.id.relative_preview_bottom}) {
            assertEquals(View.GONE, view(home, id).getVisibility());
        }
        // The top-left stamp block sits 10 pixels in from the left and top.
        assertEquals(10, top.getLeft());
        assertEquals(10, top.getTop());
        ImageView logo = image(home, R.id.image_logo_top);
        // The 30 matches the value given to X.P above, so the logo side is 30% of the smaller of
        // Y.W() and Y.H().
        int side = Math.min(Y.W(), Y.H()) * 30 / 100;
        assertEquals(side, logo.getWidth());
        assertEquals(side, logo.getHeight());
        // 16sp is turned into pixels with the display metrics, because getTextSize reports pixels.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, home.getResources().getDisplayMetrics());
        String[] lines = {"Acme", "Morgan"};
        int[] ids = {R.id.text_line_1_top, R.id.text_line_2_top};
        for (int i = 0; i < 2; i++) {
            TextView line = (TextView) view(home, ids[i]);
            assertEquals(lines[i], line.getText().toString());
            assertEquals(RED, line.getCurrentTextColor());
            assertEquals(size, line.getTextSize(), 0.01f);
        }

        View root = App.front(home).getView();
        Bitmap shot = shot(root);
        // The bottom-right corner, away from the stamp, is white because there is no wallpaper
        // behind the preview.
        assertEquals(Color.WHITE, shot.getPixel(root.getWidth() - 5, root.getHeight() - 5));
        // the logo's middle: the placeholder at 40% over white
        int x = top.getLeft() + logo.getLeft() + side / 2, y = top.getTop() + logo.getTop() + side / 2;
        int seen = shot.getPixel(x, y), logoColour = placeholder();
        // Shifts 0, 8 and 16 pick the blue, green and red bytes of the packed colour.
        for (int shift = 0; shift <= 16; shift += 8) {
            int c = (logoColour >> shift) & 0xFF;
            // An alpha of 102 over white gives (c * 102 + 255 * 153) / 255, since 153 = 255 - 102;
            // for c = 0 that is 153. The tolerance of 3 allows for rounding.
            assertEquals((c * 102 + 255 * 153) / 255, (seen >> shift) & 0xFF, 3);
        }
    }

    @Test
    public void undecodablePickAndMissingSlotFileShowThePlaceholder() throws IOException {
        HomeActivity home = App.home();
        App.setOnline(false);
        W.S(5); // a slot without a file
        App.click(home, R.id.relativelayout_home_logo);
        assertEquals(placeholder(), centre(image(home, R.id.logo_value)));
        click(home, R.id.linear_upload_change);
        assertEquals(placeholder(), centre(image(home, R.id.imageview_recent_image5)));
        assertHighlighted(home, 5);

        // A file of plain text bytes with a .png name cannot be decoded as an image, which is the
        // failing input this test needs.
        File broken = new File(home.getExternalFilesDir(null), "broken.png");
        try (FileOutputStream out = new FileOutputStream(broken)) {
            out.write("not an image".getBytes("UTF-8"));
        }
        pick(home, broken);
        assertEquals(placeholder(), centre(image(home, R.id.imageview_upload_image)));
        // The undecodable pick still takes slot 1 and is highlighted there, but slot 1 and the
        // large image both show the placeholder.
        assertEquals(placeholder(), centre(image(home, R.id.imageview_recent_image1)));
        assertHighlighted(home, 1);

        click(home, R.id.fab);
        assertTrue(App.front(home) instanceof StampPreviewFragment);
        // The preview also falls back to the placeholder, here in the bottom logo view.
        assertEquals(placeholder(), centre(image(home, R.id.image_logo_bottom)));
    }

    @Test
    public void theEightSlotRingWrapsFromEightToOne() throws IOException {
        HomeActivity home = App.home();
        App.click(home, R.id.relativelayout_home_logo);
        click(home, R.id.linear_upload_change);
        int[] colours = new int[10];
        for (int i = 1; i <= 9; i++) {
            // Each pick gets its own colour: red rises and blue falls by 25 per step, so the ninth
            // is rgb(225, 0, 30). Index 0 is unused, so indexes match slot numbers.
            colours[i] = Color.rgb(i * 25, 0, 255 - i * 25);
            pick(home, photo("p" + i + ".png", solid(colours[i])));
            // The test expects W.A() to read 1 to 8 for the first eight picks and 1 again for the
            // ninth.
            assertEquals(i == 9 ? 1 : i, W.A());
        }
        // The ninth pick overwrites logo1 instead of creating a ninth file, while slot 8 still
        // holds the eighth colour.
        assertFalse(new File(home.getFilesDir(), "logo9").exists());
        assertEquals(colours[9], centre(image(home, R.id.imageview_recent_image1)));
        assertEquals(colours[8], centre(image(home, R.id.imageview_recent_image8)));
        assertEquals(colours[9], centre(image(home, R.id.imageview_upload_image)));
        assertHighlighted(home, 1);
    }

    @Test
    public void everyThirdPreviewPressAsksForAnAdAndTheFailedAdStillOpensThePreview() {
        HomeActivity home = App.home();
        App.setOnline(true);
        App.click(home, R.id.relativelayout_home_logo);
        for (int press = 1; press <= 2; press++) {
            click(home, R.id.fab);
            assertTrue(App.front(home) instanceof StampPreviewFragment);
            // The first two presses open the preview straight away with no dialog showing, and
            // each press raises the count by one.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(press, CommonFunction.ad_count);
            home.onBackPressed();
            App.idle();
        }
        // the count is shared: the third press, here on the change-logo screen, asks for the ad
        click(home, R.id.linear_upload_change);
        // performClick is called without idling here, so the loading dialog and the unchanged
        // front fragment can be seen before the ad answer is handled.
        view(home, R.id.fab).performClick();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        assertTrue(loading.isShowing());
        // Asking for the ad resets the count to 0, so the next ad comes three presses later.
        assertEquals(0, CommonFunction.ad_count);
        assertTrue(App.front(home) instanceof SelectedLogoFragment);
        // After idling, the loading dialog closes and the preview opens even though no ad was
        // shown.
        App.idle();
        assertFalse(loading.isShowing());
        assertTrue(App.front(home) instanceof StampPreviewFragment);
    }

    /** The phone is turned while the ad is asked for: the left screen's answer opens nothing and doesn't crash. */
    @Test
    public void turningThePhoneWhileTheAdLoadsOpensNoPreviewFromTheLeftScreen() {
        // The activity is built by hand instead of through App.home() because the test needs the
        // controller to call recreate.
        App.reset();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        App.idle();
        App.setOnline(true);
        // With the count at 2, the press below is the third and asks for an ad.
        CommonFunction.ad_count = 2;
        App.click(controller.get(), R.id.relativelayout_home_logo);
        view(controller.get(), R.id.fab).performClick();
        // The activity is recreated while the ad answer is still pending; idling then delivers it
        // to the old screen, and the new one must stay on the summary.
        controller.recreate();
        App.idle();
        assertTrue(App.front(controller.get()) instanceof WatermarkLogoFragment);
    }

    /** The change button opens the picker; its result (one photo) comes back through HomeActivity. */
    private static void pick(HomeActivity home, File photo) {
        // The picker must be started for a result, so the next started-for-result intent is
        // checked for the ImagePickerActivity component before an answer is made up for it.
        click(home, R.id.fab_change_watermark);
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), started.intent.getComponent().getClassName());
        ArrayList<Image> images = new ArrayList<>();
        images.add(new Image(photo.getPath()));
        // The made-up answer holds one Image under the "selectedImages" extra, and the shadow
        // hands it back to the activity as if the picker had returned.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedImages", images));
        App.idle();
    }

    /** Back on a screen with a change: the discard question, answered with button. */
    private static void backAndAnswer(HomeActivity home, int button) {
        click(home, R.id.toolbar_back);
        // The latest dialog is cast to AlertDialog, so any other dialog type here fails with a
        // ClassCastException.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Save your changes before leaving?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        App.idle();
        // Both Yes and No end on the logo summary; only the stored value differs.
        assertTrue(App.front(home) instanceof WatermarkLogoFragment);
    }

    /** Slot stored and its logo shown on the summary. */
    private static void assertChosen(HomeActivity home, int slot, int colour) {
        // Both checks are needed: the stored slot, and the summary showing that slot's colour.
        assertEquals(slot, W.P());
        assertTrue(App.front(home) instanceof WatermarkLogoFragment);
        assertEquals(colour, centre(image(home, R.id.logo_value)));
    }

    private static void assertHighlighted(HomeActivity home, int slot) {
        int[] ids = {R.id.imageview_recent_image1, R.id.imageview_recent_image2, R.id.imageview_recent_image3,
                R.id.imageview_recent_image4, R.id.imageview_recent_image5, R.id.imageview_recent_image6,
                R.id.imageview_recent_image7, R.id.imageview_recent_image8};
        for (int i = 0; i < 8; i++) {
            // Only the given slot should use the ic_round_rect background; all seven others should
            // use round_rect. The message names the slot that fails.
            int drawable = i + 1 == slot ? R.drawable.ic_round_rect : R.drawable.round_rect;
            assertEquals("slot " + (i + 1), drawable, shadowOf(image(home, ids[i]).getBackground()).getCreatedFromResId());
        }
    }

    private static View view(HomeActivity home, int id) {
        Fragment front = App.front(home);
        // Only the front fragment's views are searched, so ids from a screen that has been left
        // cannot be found.
        View v = front.getView().findViewById(id);
        // A missing id fails here with the resource name instead of a NullPointerException at the
        // caller.
        if (v == null) throw new AssertionError("no view " + home.getResources().getResourceEntryName(id));
        return v;
    }

    private static void click(HomeActivity home, int id) {
        // Every click is followed by App.idle(); the ad tests call view(...).performClick()
        // directly to skip that wait.
        view(home, id).performClick();
        App.idle();
    }

    private static ImageView image(HomeActivity home, int id) {
        return (ImageView) view(home, id);
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) view(home, id)).getText().toString();
    }

    private static int centre(ImageView v) {
        // The image view must hold a BitmapDrawable; on an 80x60 test logo, the sample is at (40,
        // 30).
        Bitmap b = ((BitmapDrawable) v.getDrawable()).getBitmap();
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static int placeholder() {
        Bitmap b = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(),
                R.drawable.ic_watermark_gallery_logo);
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    private static Bitmap shot(View v) {
        // The view must already have a non-zero laid-out size, or createBitmap throws.
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    private static Bitmap solid(int colour) {
        Bitmap b = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        b.eraseColor(colour);
        return b;
    }

    private static File photo(String name, Bitmap content) throws IOException {
        // Photos go to the external files directory, apart from the internal files directory where
        // the logo slot files are checked.
        return save(content, new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name));
    }

    private static File save(Bitmap content, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so a solid test colour and its see-through pixels come back
            // unchanged when decoded.
            content.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
