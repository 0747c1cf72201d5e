/*
 * Drives HomeActivity through the App helpers, tapping views by id and checking both what the
 * screens show and what LoadClassData, S and V return afterwards. The helpers at the end do the
 * view work. row scrolls the list in front so that a row exists, and assertTicked reads each row's
 * check mark. ticked and swatchColour read the layers of a swatch's LayerDrawable. findText
 * searches a breadth-first list of all views for a shown text. text, row and findText are
 * package-visible, so other tests can reuse them.
 */
package com.velmeria.addlogoandsignatureongalleryphotos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.SingleItemListFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.StampColorPlatteFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.WatermarkFontFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.Fragment.WatermarkTextFragment;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.InAppBillingActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.S;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.V;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The Text screen and the screens it opens: stamp toggle, lines, size, position, colour; the watermark position list. */
@RunWith(RobolectricTestRunner.class)
public class TextSettingsTest {

    @Test
    public void textSummaryShowsTheSettingsAndTheSwitchTogglesTheStamp() {
        HomeActivity home = App.home();
        App.click(home, R.id.relativelayout_home_text);
        assertTrue(App.front(home) instanceof WatermarkTextFragment);
        // These lines, size, font, position and the white swatch 21 are the starting state that
        // the colour tests below also rely on.
        assertEquals("John", text(home, R.id.text_watermark_font_line1));
        assertEquals("Doe", text(home, R.id.text_watermark_font_line2));
        assertEquals("Medium", text(home, R.id.text_font_size_value));
        assertEquals("Halida_Sans", text(home, R.id.text_font_style_value));
        assertEquals("Logo left of the text", text(home, R.id.text_font_position_value));
        assertEquals(0xFFFFFFFF, swatchColour(home.findViewById(R.id.riv_color21)));

        // The switch turns the whole text stamp off and both lines with it, so the later tap on
        // the row has to bring all three back.
        App.click(home, R.id.switch_on_off_text_stamp);
        assertFalse(LoadClassData.GTST() || LoadClassData.GFTL1() || LoadClassData.GFTL2());
        assertFalse(((SwitchCompat) home.findViewById(R.id.switch_on_off_text_stamp)).isChecked());
        assertEquals(home.getString(R.string.watermark_text_stamp_off), text(home, R.id.textview_text_stamp));
        assertEquals(View.VISIBLE, home.findViewById(R.id.relative_text_stamp_blur).getVisibility());

        // Tapping the surrounding row acts like the switch. The overlay then becomes INVISIBLE,
        // not GONE, so it keeps its space in the layout.
        App.click(home, R.id.relative_text_stamp_toggle);
        assertTrue(LoadClassData.GTST() && LoadClassData.GFTL1() && LoadClassData.GFTL2());
        assertTrue(((SwitchCompat) home.findViewById(R.id.switch_on_off_text_stamp)).isChecked());
        assertEquals(home.getString(R.string.watermark_text_stamp_on), text(home, R.id.textview_text_stamp));
        assertEquals(View.INVISIBLE, home.findViewById(R.id.relative_text_stamp_blur).getVisibility());
    }

    @Test
    public void linesToggleTheirFlagsAndTheTickSavesBothTexts() {
        HomeActivity home = App.home();
        App.click(home, R.id.relativelayout_home_text);
        App.click(home, R.id.linear_watermark_font);
        assertTrue(App.front(home) instanceof WatermarkFontFragment);

        // The first line is toggled through its switch and the second through its surrounding row,
        // and both paths change the flags.
        App.click(home, R.id.switch_on_off_line1);
        assertFalse(LoadClassData.GFTL1());
        assertEquals(home.getString(R.string.watermark_font_line1_off), text(home, R.id.textview_line1_stamp));
        App.click(home, R.id.relative_toggle_line2);
        assertFalse(LoadClassData.GFTL2());
        assertEquals(home.getString(R.string.watermark_font_line2_off), text(home, R.id.textview_line2_stamp));
        assertFalse("both lines off turn the text stamp off", LoadClassData.GTST());
        // Turning one line back on is enough to turn the text stamp on again, while the second
        // line stays off.
        App.click(home, R.id.relative_toggle_line1);
        assertTrue(LoadClassData.GFTL1() && LoadClassData.GTST());
        assertTrue(((SwitchCompat) home.findViewById(R.id.switch_on_off_line1)).isChecked());
        assertEquals(home.getString(R.string.watermark_font_line1_on), text(home, R.id.textview_line1_stamp));

        ((EditText) home.findViewById(R.id.edit_line1)).setText("Ann");
        ((EditText) home.findViewById(R.id.edit_line2)).setText("Lee");
        // The toolbar tick stores both edited texts, sets GEDTLS and returns to the text summary,
        // which shows the stored first line.
        App.click(home, R.id.toolbar_select);
        assertTrue(LoadClassData.GEDTLS());
        assertEquals("Ann", LoadClassData.GFEDTL1());
        assertEquals("Lee", LoadClassData.GFEDTL2());
        assertTrue(App.front(home) instanceof WatermarkTextFragment);
        assertEquals("Ann", text(home, R.id.text_watermark_font_line1));

        App.click(home, R.id.linear_watermark_font);
        assertEquals("Ann", text(home, R.id.edit_line1));
        assertEquals("Lee", text(home, R.id.edit_line2));
        ((EditText) home.findViewById(R.id.edit_line1)).setText("Changed");
        App.click(home, R.id.toolbar_back);
        assertTrue(App.front(home) instanceof WatermarkTextFragment);
        assertEquals("Ann", LoadClassData.GFEDTL1());
        App.click(home, R.id.linear_watermark_font);
        assertEquals("Ann", text(home, R.id.edit_line1));
    }

    @Test
    public void sizePositionAndWatermarkListsTickAndStoreTheChoiceAndTheBadgeLeadsToTheUpgrade() {
        HomeActivity home = App.home();
        // Being online lets the badge in the position list open the upgrade screen; the offline
        // step later takes the other path.
        App.setOnline(true);
        App.click(home, R.id.relativelayout_home_text);

        App.click(home, R.id.linear_font_size);
        // The size list holds five rows with the third one ticked, which matches the Medium
        // summary.
        assertTicked(home, 2, 5);
        // a tap while the list waits for its next layout (the row has no position) changes nothing
        View waiting = row(home, 1);
        ((RecyclerView) home.findViewById(R.id.recycler_view_single_item)).getAdapter().notifyDataSetChanged();
        waiting.performClick();
        App.idle();
        assertEquals(2, LoadClassData.GFS());
        assertTicked(home, 2, 5);
        // Row 4 stores GFS 4, which the summary shows as Extra large after going back.
        row(home, 4).performClick();
        App.idle();
        assertEquals(4, LoadClassData.GFS());
        assertTicked(home, 4, 5);
        App.click(home, R.id.toolbar_back);
        assertEquals("Extra large", text(home, R.id.text_font_size_value));

        App.click(home, R.id.linear_font_position);
        assertEquals(home.getString(R.string.watermark_font_position), text(home, R.id.toolbar_title));
        // There are four position rows with the first ticked, which matches Logo left of the text.
        assertTicked(home, 0, 4);
        row(home, 3).performClick();
        App.idle();
        assertEquals(3, LoadClassData.GP());
        assertTicked(home, 3, 4);
        // The badge on row 1 starts InAppBillingActivity without selecting that row, so GP stays
        // 3.
        row(home, 1).findViewById(R.id.linear_layout_font_format).performClick();
        Intent upgrade = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(InAppBillingActivity.class.getName(), upgrade.getComponent().getClassName());
        assertEquals(3, LoadClassData.GP());
        App.click(home, R.id.toolbar_back);
        assertEquals("Text below the logo", text(home, R.id.text_font_position_value));

        // The second back returns to Home before the watermark position list opens, with seven
        // rows and the last one ticked.
        App.click(home, R.id.toolbar_back);
        App.click(home, R.id.relativelayout_home_watermark_position);
        assertTrue(App.front(home) instanceof SingleItemListFragment);
        assertTicked(home, 6, 7);
        row(home, 0).performClick();
        App.idle();
        assertEquals(0, LoadClassData.GSONP());
        assertTicked(home, 0, 7);
        // Offline, the badge on row 3 shows the no-internet text instead. getNextStartedActivity
        // already consumed the billing intent, so null means nothing new was started.
        App.setOnline(false);
        View badge = row(home, 3).findViewById(R.id.linear_layout_font_format);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        App.idle();
        assertNotNull(findText(home.getWindow().getDecorView(), home.getString(R.string.no_internet_available)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(0, LoadClassData.GSONP());
    }

    @Test
    public void colourPaletteAndPickerTickSwatchesAndTheTickSavesTheColour() {
        HomeActivity home = openColours();
        // Swatch 21 starts ticked, and tapping swatch 3 moves the single tick to it.
        assertTrue(ticked(home, R.id.riv_color21));

        App.click(home, R.id.riv_color3);
        assertTrue(ticked(home, R.id.riv_color3));
        assertFalse(ticked(home, R.id.riv_color21));

        // Swatch 20 opens the colour picker and clears the tick, and Cancel, the negative button,
        // puts the tick back on swatch 3.
        App.click(home, R.id.riv_color20);
        assertFalse(ticked(home, R.id.riv_color3));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertTrue("Cancel restores the tick", ticked(home, R.id.riv_color3));

        App.click(home, R.id.riv_color20);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        int[] rgb = {0x12, 0x34, 0x56};
        int i = 0;
        // SeekBars get the values in view-tree order. The expected 0xFF123456 shows they are read
        // as red, green and blue with full alpha, and a fourth SeekBar would overrun rgb and
        // throw.
        for (View v : descendants(picker.getWindow().getDecorView())) {
            if (v instanceof SeekBar) ((SeekBar) v).setProgress(rgb[i++]);
        }
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        App.idle();
        // Confirming puts the picked colour on swatch 21 and moves the tick there.
        assertTrue(ticked(home, R.id.riv_color21));
        assertFalse(ticked(home, R.id.riv_color3));
        assertEquals(0xFF123456, swatchColour(home.findViewById(R.id.riv_color21)));

        // After the tick, V.A() and S.C0() must equal the picked colour, S.CP() must be 20, and
        // S.C1() must be the white that swatch 21 showed before.
        App.click(home, R.id.toolbar_select);
        assertEquals(0xFF123456, V.A());
        assertEquals(20, S.CP());
        assertEquals(0xFF123456, S.C0());
        assertEquals(0xFFFFFFFF, S.C1());
        assertTrue(App.front(home) instanceof WatermarkTextFragment);
        assertEquals(0xFF123456, swatchColour(home.findViewById(R.id.riv_color21)));

        // Swatch 5 is chosen but not saved, so back asks to discard. The dialog's negative button
        // leaves for the text summary, and V.A() keeps the saved colour.
        App.click(home, R.id.linear_font_color);
        App.click(home, R.id.riv_color5);
        App.click(home, R.id.toolbar_back);
        android.app.Dialog discard = ShadowDialog.getLatestDialog();
        assertTrue(discard instanceof android.support.v7.app.AlertDialog && discard.isShowing());
        assertNotNull(findText(discard.getWindow().getDecorView(), home.getString(R.string.discard_message)));
        ((android.support.v7.app.AlertDialog) discard).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        App.idle();
        assertTrue(App.front(home) instanceof WatermarkTextFragment);
        assertEquals(0xFF123456, V.A());
    }

    /** A palette colour saved with the tick goes to the head of the five recent colours; the oldest drops out. */
    @Test
    public void savedPaletteColourShiftsTheRecentColours() {
        HomeActivity home = openColours();
        App.click(home, R.id.riv_color5);
        App.click(home, R.id.toolbar_select);
        // riv_color5 corresponds to index 4 of demo_colors.
        int red = home.getResources().getIntArray(R.array.demo_colors)[4];
        assertEquals(red, V.A());
        assertEquals(20, S.CP());
        assertEquals(red, S.C0());
        // The earlier recent colours each move down one place.
        assertEquals(0xFFFFFFFF, S.C1());
        assertEquals(0xFF000000, S.C2());
        assertEquals(0xFFFF0000, S.C3());
        assertEquals(0xFF00FF00, S.C4());
    }

    /**
     * Opens the colour palette from the text screen, the common start of both colour tests.
     */
    private static HomeActivity openColours() {
        HomeActivity home = App.home();
        App.click(home, R.id.relativelayout_home_text);
        App.click(home, R.id.linear_font_color);
        assertTrue(App.front(home) instanceof StampColorPlatteFragment);
        return home;
    }

    static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** The row at position of the list in front, laid out. */
    static View row(HomeActivity home, int position) {
        // Scrolling first makes the RecyclerView create a holder for an off-screen row, and idle()
        // runs the layout. findViewHolderForAdapterPosition gives null for a row that is not laid
        // out, and the next line would then throw.
        RecyclerView list = home.findViewById(R.id.recycler_view_single_item);
        list.scrollToPosition(position);
        App.idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void assertTicked(HomeActivity home, int position, int count) {
        // Checks the adapter's row count first, then requires the check mark to be VISIBLE on the
        // chosen row and INVISIBLE, not GONE, on every other row.
        assertEquals(count, ((RecyclerView) home.findViewById(R.id.recycler_view_single_item)).getAdapter().getItemCount());
        for (int i = 0; i < count; i++) {
            assertEquals("row " + i, i == position ? View.VISIBLE
                    : View.INVISIBLE, row(home, i).findViewById(R.id.chk_recycler_view_list_item_selected).getVisibility());
        }
    }

    private static boolean ticked(HomeActivity home, int id) {
        // A ticked swatch has a BitmapDrawable as the third layer of its LayerDrawable background;
        // the cast throws if the background is of another type.
        return ((LayerDrawable) home.findViewById(id).getBackground()).getDrawable(2) instanceof BitmapDrawable;
    }

    private static int swatchColour(View swatch) {
        // The swatch colour is the paint colour of the ShapeDrawable in the first layer.
        return ((ShapeDrawable) ((LayerDrawable) swatch.getBackground()).getDrawable(0)).getPaint().getColor();
    }

    static TextView findText(View root, String text) {
        // Returns the first match in breadth-first order, or null. isShown skips hidden views and
        // views under a hidden parent.
        for (View v : descendants(root)) {
            if (v instanceof TextView && v.isShown() && text.equals(((TextView) v).getText().toString())) return (TextView) v;
        }
        return null;
    }

    private static java.util.List<View> descendants(View root) {
        java.util.List<View> all = new java.util.ArrayList<>();
        all.add(root);
        // The list itself serves as the queue, starting with the root. The index loop reads it
        // while children are appended, which an iterator would reject with
        // ConcurrentModificationException.
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i) instanceof ViewGroup) {
                ViewGroup g = (ViewGroup) all.get(i);
                for (int c = 0; c < g.getChildCount(); c++) all.add(g.getChildAt(c));
            }
        }
        return all;
    }
}
