/*
 * Shows a screen of round color swatches for choosing the stamp text color: 19 palette colors, one
 * swatch showing the newest recent color, and one swatch that opens a custom color picker. Tapping
 * a swatch moves the check mark and sets currentColor. The select icon stores the five recent
 * colors, the position and currentColor through S and V, and the back listener asks before leaving
 * if currentColor differs from V.A(). The swatch arrays, currentSelected and currentColor are
 * shared by the click handler, the drawing helper and the save path, and customDrawable with its
 * flag set also writes currentColor. The floating button opens StampPreviewFragment, sometimes
 * only after an interstitial ad.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.component.RoundImageView;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.S;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.V;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.AppPreferences;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.ebizzinfotech.sdb.colorselector.CustomColorPickerDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.Tracker;

/**
 * One onClick handler serves all swatches and both toolbar icons, and it dispatches on the view
 * id.
 */
public class StampColorPlatteFragment extends Fragment implements View.OnClickListener {

    /**
     * Bundle key under which newInstance stores its int argument.
     */
    private static final String ARG_SECTION_COLOR_NUMBER = "section_color_number";
    /**
     * Set by showProgressDialog and set back to null by dismissProgressDialog, so it is null
     * whenever no dialog from this class is showing.
     */
    public ProgressDialog mProgressDialog;
    private Tracker mTracker;
    private RoundImageView riv_color1, riv_color2, riv_color3, riv_color4, riv_color5, riv_color6, riv_color7, riv_color8, riv_color9, riv_color10,
            riv_color11, riv_color12, riv_color13, riv_color14, riv_color15, riv_color16, riv_color17, riv_color18, riv_color19, riv_color20;
    private RoundImageView riv_color21;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack, mToolbarImageViewSelect;
    /**
     * Filled from R.array.demo_colors; indices 0 to 18 are drawn on riv_color1 to riv_color19, so
     * the array needs at least 19 entries.
     */
    private int[] colorPlate;
    private AppPreferences activityHelper;
    /**
     * The color that the save path passes to V.Z and that changesAny compares with V.A(); onClick,
     * changeRecentColor and customDrawable (when its flag is true) all write it.
     */
    private int currentColor;
    private int selectedNumber;
    private HomeActivity.OnBackPressedListener onBackPressedListener;
    private FloatingActionButton fab;

    private InterstitialAd mInterstitial;
    private ConnectionDetector mConnectionDetector;
    /**
     * Five recent colors, newest at index 0; only color[0] is drawn, on riv_color21, but all five
     * are passed to S on save.
     */
    private int[] color;
    /**
     * 0 to 18 means a palette index and 20 means the recent swatch riv_color21; the 20 set here
     * holds only until setColorToArray reads S.CP().
     */
    private int currentSelected;
    /**
     * Written by changesAny and cleared by getColorFromArray.
     */
    private boolean hasChanges;

    static {
        // Runs once when the class is initialized, before any instance is created.
        System.loadLibrary("Native");
    }

    {
        // The instance initializer runs on every construction, so these defaults exist before
        // onAttach or onCreateView.
        mConnectionDetector = new ConnectionDetector();
        color = new int[5];
        currentSelected = 20;
        hasChanges = false;
    }

    /**
     * Stores the given number in the arguments bundle under ARG_SECTION_COLOR_NUMBER, so it
     * survives when the fragment is recreated.
     */
    public static StampColorPlatteFragment newInstance(int sectionColorNumber) {
        StampColorPlatteFragment fragment = new StampColorPlatteFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_COLOR_NUMBER, sectionColorNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment manager adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_colorplatte, container, false);

        activityHelper = new AppPreferences(getActivity());

        mTextViewToolbarTitle = (TextView) v.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = (ImageView) v.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = (ImageView) v.findViewById(R.id.toolbar_select);
        // The select icon is hidden by default in the layout this toolbar comes from, and this
        // screen saves through it.
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);

        riv_color1 = (RoundImageView) v.findViewById(R.id.riv_color1);
        riv_color2 = (RoundImageView) v.findViewById(R.id.riv_color2);
        riv_color3 = (RoundImageView) v.findViewById(R.id.riv_color3);
        riv_color4 = (RoundImageView) v.findViewById(R.id.riv_color4);
        riv_color5 = (RoundImageView) v.findViewById(R.id.riv_color5);
        riv_color6 = (RoundImageView) v.findViewById(R.id.riv_color6);
        riv_color7 = (RoundImageView) v.findViewById(R.id.riv_color7);
        riv_color8 = (RoundImageView) v.findViewById(R.id.riv_color8);
        riv_color9 = (RoundImageView) v.findViewById(R.id.riv_color9);
        riv_color10 = (RoundImageView) v.findViewById(R.id.riv_color10);
        riv_color11 = (RoundImageView) v.findViewById(R.id.riv_color11);
        riv_color12 = (RoundImageView) v.findViewById(R.id.riv_color12);
        riv_color13 = (RoundImageView) v.findViewById(R.id.riv_color13);
        riv_color14 = (RoundImageView) v.findViewById(R.id.riv_color14);
        riv_color15 = (RoundImageView) v.findViewById(R.id.riv_color15);
        riv_color16 = (RoundImageView) v.findViewById(R.id.riv_color16);
        riv_color17 = (RoundImageView) v.findViewById(R.id.riv_color17);
        riv_color18 = (RoundImageView) v.findViewById(R.id.riv_color18);
        riv_color19 = (RoundImageView) v.findViewById(R.id.riv_color19);
        riv_color20 = (RoundImageView) v.findViewById(R.id.riv_color20);
        riv_color21 = (RoundImageView) v.findViewById(R.id.riv_color21);

        // Must run before the drawing calls below, because colorPlate is null until it is loaded
        // here.
        setColorToArray();

        // Every swatch is first drawn without a check mark; the current selection is marked later
        // in onResume through setColorPlatte.
        customDrawable(riv_color1, colorPlate[0], false);
        customDrawable(riv_color2, colorPlate[1], false);
        customDrawable(riv_color3, colorPlate[2], false);
        customDrawable(riv_color4, colorPlate[3], false);
        customDrawable(riv_color5, colorPlate[4], false);
        customDrawable(riv_color6, colorPlate[5], false);
        customDrawable(riv_color7, colorPlate[6], false);
        customDrawable(riv_color8, colorPlate[7], false);
        customDrawable(riv_color9, colorPlate[8], false);
        customDrawable(riv_color10, colorPlate[9], false);
        customDrawable(riv_color11, colorPlate[10], false);
        customDrawable(riv_color12, colorPlate[11], false);
        customDrawable(riv_color13, colorPlate[12], false);
        customDrawable(riv_color14, colorPlate[13], false);
        customDrawable(riv_color15, colorPlate[14], false);
        customDrawable(riv_color16, colorPlate[15], false);
        customDrawable(riv_color17, colorPlate[16], false);
        customDrawable(riv_color18, colorPlate[17], false);
        customDrawable(riv_color19, colorPlate[18], false);
        // The recent swatch shows only the newest stored color.
        customDrawable(riv_color21, color[0], false);
        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));
        mConnectionDetector = new ConnectionDetector();
        // The preview is opened in one of three ways: directly, directly while the ad counter
        // advances, or from the ad callbacks.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Fragment fragment;
                if (LoadClassData.FO()) {
                    if (mConnectionDetector.check_internet(getContext())) {
                        showProgressDialog(getActivity(), "Loading..");
                        // CommonFunction.ad_count is a static counter shared across screens.
                        // Starting from 0 with no other writer, taps go 0 to 1 and 1 to 2, each
                        // opening the preview at once; on the next tap the value is 2, so it
                        // resets to 0 and loads an ad.
                        if (CommonFunction.ad_count != 2) {
                            CommonFunction.ad_count++;
                            dismissProgressDialog();
                            fragment = StampPreviewFragment.newInstance(LoadClassData.GP());
                            callFragmentPreview(fragment, getContext().getResources().getString(R.string.stamp_preview));
                        } else {
                            CommonFunction.ad_count = 0;
                            // The progress dialog stays up, and the preview is opened from
                            // onAdLoaded or onAdFailedToLoad.
                            requestInterstitialAd();
                        }

                    } else {
                        // With no connection no ad is requested, and the preview opens at once.
                        fragment = StampPreviewFragment.newInstance(LoadClassData.GP());
                        callFragmentPreview(fragment, getContext().getResources().getString(R.string.stamp_preview));
                    }
                } else {
                    fragment = StampPreviewFragment.newInstance(LoadClassData.GP());
                    callFragmentPreview(fragment, getContext().getResources().getString(R.string.stamp_preview));
                }
            }
        });
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // HomeActivity calls doBack; if currentColor differs from V.A(), it asks whether to keep
        // the change, and otherwise it pops this screen.
        onBackPressedListener = new HomeActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                if (changesAny()) {
                    discardDialog();
                    // onClick has already removed the check mark before a toolbar back tap reaches
                    // here, so it is redrawn while the dialog is up; the guard skips drawing when
                    // the view is not resumed.
                    if (isResumed())
                        singleSelectionColor(currentSelected, true);
                } else {
                    // Nothing changed, so the screen leaves without showing a dialog.
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };
        ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    public void discardDialog() {
        // Yes stores the current choice through getColorFromArray; No leaves without storing
        // anything.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        // set dialog message
        alertDialogBuilder.setMessage(getString(R.string.discard_message));
        // set positive button: Yes message
        alertDialogBuilder.setPositiveButton(getString(R.string.yes_c), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                // Saves and then triggers back navigation again; the saved state decides what the
                // back listener does next.
                getColorFromArray();
            }
        });
        // set negative button: No message
        alertDialogBuilder.setNegativeButton(getString(R.string.no_c), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // cancel dialog action
                dialog.dismiss();
                // Leaves without calling S or V, so the stored colors keep their earlier values.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        // create alert dialog
        alertDialogBuilder.create().show();

    }

    @Override
    public void onDetach() {
        // Cleared so the activity no longer forwards back presses to a fragment that has been
        // detached.
        onBackPressedListener = null;
        ((HomeActivity) getActivity()).setOnBackPressedListener(null);
        super.onDetach();
    }

    /**
     * Reports a change whenever currentColor differs from V.A(); hasChanges keeps the last result.
     */
    private boolean changesAny() {
        // For example, moving from a swatch to another and then back to the first restores
        // currentColor, so this returns false again.
        if (currentColor != V.A()) {
            hasChanges = true;
        } else {
            hasChanges = false;
        }
        return hasChanges;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set on every resume; setting the same listener again replaces the earlier
        // one.
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        mTextViewToolbarTitle.setText(getString(R.string.watermark_font_color));

        riv_color1.setOnClickListener(this);
        riv_color2.setOnClickListener(this);
        riv_color3.setOnClickListener(this);
        riv_color4.setOnClickListener(this);
        riv_color5.setOnClickListener(this);
        riv_color6.setOnClickListener(this);
        riv_color7.setOnClickListener(this);
        riv_color8.setOnClickListener(this);
        riv_color9.setOnClickListener(this);
        riv_color10.setOnClickListener(this);
        riv_color11.setOnClickListener(this);
        riv_color12.setOnClickListener(this);
        riv_color13.setOnClickListener(this);
        riv_color14.setOnClickListener(this);
        riv_color15.setOnClickListener(this);
        riv_color16.setOnClickListener(this);
        riv_color17.setOnClickListener(this);
        riv_color18.setOnClickListener(this);
        riv_color19.setOnClickListener(this);
        riv_color20.setOnClickListener(this);
        riv_color21.setOnClickListener(this);
        // A value of 100 gives full alpha (see addAlpha), so every swatch becomes opaque before it
        // is drawn, and the stored selection is marked.
        setColorPlatte(100);

    }

    /**
     * Loads the palette, the five recent colors and the selected position, and takes currentColor
     * from V.A(); that value is the baseline used by changesAny.
     */
    private void setColorToArray() {
        mTextViewToolbarTitle.setText(getString(R.string.watermark_font_color));
        colorPlate = getResources().getIntArray(R.array.demo_colors);
        color[0] = S.C0();
        color[1] = S.C1();
        color[2] = S.C2();
        color[3] = S.C3();
        color[4] = S.C4();
        // Whatever S.CP() returns is used as is; values outside 0 to 20 mark no swatch in
        // singleSelectionColor.
        currentSelected = S.CP();
        // Must come after the palette load, because the later marking in onResume overwrites
        // currentColor with the marked swatch's color.
        currentColor = V.A();

    }

    /**
     * Called by the select icon and by Yes in the discard dialog; it stores everything and then
     * navigates back.
     */
    private void getColorFromArray() {
        hasChanges = false;
        // A palette choice is pushed into the recent list first, and changeRecentColor sets
        // currentSelected to 20, so the recent swatch is what gets stored.
        if (currentSelected < 20) {
            changeRecentColor(currentColor);
        }
        // The five recent colors, the position and currentColor go to S.S0 to S.S4, S.SP and V.Z
        // in this order before the back navigation.
        S.S0(color[0]);
        S.S1(color[1]);
        S.S2(color[2]);
        S.S3(color[3]);
        S.S4(color[4]);
        S.SP(currentSelected);
        V.Z(currentColor);
        // Goes through the activity's back handling rather than popping directly.
        getActivity().onBackPressed();
    }


    /**
     * Rebuilds every recent and palette color with an alpha derived from progress, then redraws
     * all swatches and marks the selected one.
     */
    private void setColorPlatte(int progress) {
        color[0] = Color.parseColor(addAlpha(color[0], progress));
        color[1] = Color.parseColor(addAlpha(color[1], progress));
        color[2] = Color.parseColor(addAlpha(color[2], progress));
        color[3] = Color.parseColor(addAlpha(color[3], progress));
        color[4] = Color.parseColor(addAlpha(color[4], progress));
        colorPlate[0] = Color.parseColor(addAlpha(colorPlate[0], progress));
        colorPlate[1] = Color.parseColor(addAlpha(colorPlate[1], progress));
        colorPlate[2] = Color.parseColor(addAlpha(colorPlate[2], progress));
        colorPlate[3] = Color.parseColor(addAlpha(colorPlate[3], progress));
        colorPlate[4] = Color.parseColor(addAlpha(colorPlate[4], progress));
        colorPlate[5] = Color.parseColor(addAlpha(colorPlate[5], progress));
        colorPlate[6] = Color.parseColor(addAlpha(colorPlate[6], progress));
        colorPlate[7] = Color.parseColor(addAlpha(colorPlate[7], progress));
        colorPlate[8] = Color.parseColor(addAlpha(colorPlate[8], progress));
        colorPlate[9] = Color.parseColor(addAlpha(colorPlate[9], progress));
        colorPlate[10] = Color.parseColor(addAlpha(colorPlate[10], progress));
        colorPlate[11] = Color.parseColor(addAlpha(colorPlate[11], progress));
        colorPlate[12] = Color.parseColor(addAlpha(colorPlate[12], progress));
        colorPlate[13] = Color.parseColor(addAlpha(colorPlate[13], progress));
        colorPlate[14] = Color.parseColor(addAlpha(colorPlate[14], progress));
        colorPlate[15] = Color.parseColor(addAlpha(colorPlate[15], progress));
        colorPlate[16] = Color.parseColor(addAlpha(colorPlate[16], progress));
        colorPlate[17] = Color.parseColor(addAlpha(colorPlate[17], progress));
        colorPlate[18] = Color.parseColor(addAlpha(colorPlate[18], progress));

        // Redraws every swatch without a mark, so the mark must be added afterwards.
        colorReferesh();

        // The flag set to true also makes currentColor the color of the selected swatch after the
        // alpha change.
        singleSelectionColor(currentSelected, true);

    }

    /**
     * Draws riv_color21 and the 19 palette swatches without check marks; callers add the mark for
     * the selection afterwards.
     */
    private void colorReferesh() {
        customDrawable(riv_color21, color[0], false);

        customDrawable(riv_color1, colorPlate[0], false);
        customDrawable(riv_color2, colorPlate[1], false);
        customDrawable(riv_color3, colorPlate[2], false);
        customDrawable(riv_color4, colorPlate[3], false);
        customDrawable(riv_color5, colorPlate[4], false);
        customDrawable(riv_color6, colorPlate[5], false);
        customDrawable(riv_color7, colorPlate[6], false);
        customDrawable(riv_color8, colorPlate[7], false);
        customDrawable(riv_color9, colorPlate[8], false);
        customDrawable(riv_color10, colorPlate[9], false);
        customDrawable(riv_color11, colorPlate[10], false);
        customDrawable(riv_color12, colorPlate[11], false);
        customDrawable(riv_color13, colorPlate[12], false);
        customDrawable(riv_color14, colorPlate[13], false);
        customDrawable(riv_color15, colorPlate[14], false);
        customDrawable(riv_color16, colorPlate[15], false);
        customDrawable(riv_color17, colorPlate[16], false);
        customDrawable(riv_color18, colorPlate[17], false);
        customDrawable(riv_color19, colorPlate[18], false);
    }

    /**
     * Builds three layers: an oval filled with the color, the outer ring drawable, and either a
     * check icon or a transparent layer, then sets them as the view's background.
     */
    private void customDrawable(View views, int color, boolean flag) {
        ShapeDrawable footerBackground = new ShapeDrawable(new OvalShape());
        footerBackground.getPaint().setColor(color);
        Drawable[] layers = new Drawable[3];

        layers[0] = footerBackground;
        layers[1] = ResourcesCompat.getDrawable(getResources(), R.drawable.color_platte_outer_circle, null);
        if (flag) {
            // The black check is used when the color equals the first palette entry; any other
            // color gets ic_check.
            if (colorPlate[0] == color) {
                layers[2] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check_black, null);
            } else {
                layers[2] = ResourcesCompat.getDrawable(getResources(), R.drawable.ic_check, null);
            }
            // Marking a swatch also makes its color the current one, so every marked call changes
            // what will be saved.
            currentColor = color;
        } else {
            // The transparent layer keeps the count at three whether or not the swatch is marked.
            layers[2] = ResourcesCompat.getDrawable(getResources(), R.color.colorTransparent, null);
        }
        LayerDrawable layerDrawable = new LayerDrawable(layers);
        views.setBackgroundDrawable(layerDrawable);

    }

    /**
     * Returns a "#AARRGGBB" string in which the alpha digits come from a percentage and the RGB
     * digits are the original color's hex text after its first two characters.
     */
    private static String addAlpha(int originalColor, int alpha) {
        String hexoriginalColor = ("#00000000");
        try {
            hexoriginalColor = Integer.toHexString(originalColor);
        } catch (IllegalArgumentException e) {

        }
        int alphaFixed = 0;
        String alphaHex;
        if (alpha != 0) {
            // Worked example: alpha 100 gives 100 * 255 = 25500, and 25500 / 100 = 255, which is
            // "ff" in hex.
            alphaFixed = Math.round(alpha * 255) / 100;
        }
        alphaHex = Long.toHexString(alphaFixed);
        // A single hex digit gets a "1" in front of it, so the alpha part is always two
        // characters.
        alphaHex = (alphaHex.length() == 1) ? ("1" + alphaHex) : alphaHex;
        // Example: 0xFF112233 becomes "ff112233", and cutting the first two characters leaves
        // "112233", giving "#ff112233" at alpha 100.
        hexoriginalColor = hexoriginalColor.substring(2, hexoriginalColor.length());
        return "#" + alphaHex + hexoriginalColor;
    }

    @Override
    public void onClick(View v) {
        // Removes the check from the old swatch first, so the switch below can mark the new one.
        singleSelectionColor(currentSelected, false);
        // For a palette selection, currentColor is reset to that palette color before the new
        // choice is applied.
        if (currentSelected < 19) {
            currentColor = colorPlate[currentSelected];
        }
        switch (v.getId()) {

            case R.id.riv_color1:
                customDrawable(riv_color1, colorPlate[0], true);
                currentSelected = 0;
                break;
            case R.id.riv_color2:
                customDrawable(riv_color2, colorPlate[1], true);
                currentSelected = 1;
                break;
            case R.id.riv_color3:
                customDrawable(riv_color3, colorPlate[2], true);
                currentSelected = 2;
                break;
            case R.id.riv_color4:
                customDrawable(riv_color4, colorPlate[3], true);
                currentSelected = 3;
                break;
            case R.id.riv_color5:
                customDrawable(riv_color5, colorPlate[4], true);
                currentSelected = 4;
                break;
            case R.id.riv_color6:
                customDrawable(riv_color6, colorPlate[5], true);
                currentSelected = 5;
                break;
            case R.id.riv_color7:
                customDrawable(riv_color7, colorPlate[6], true);
                currentSelected = 6;
                break;
            case R.id.riv_color8:
                customDrawable(riv_color8, colorPlate[7], true);
                currentSelected = 7;
                break;
            case R.id.riv_color9:
                customDrawable(riv_color9, colorPlate[8], true);
                currentSelected = 8;
                break;
            case R.id.riv_color10:
                customDrawable(riv_color10, colorPlate[9], true);
                currentSelected = 9;
                break;
            case R.id.riv_color11:
                customDrawable(riv_color11, colorPlate[10], true);
                currentSelected = 10;
                break;
            case R.id.riv_color12:
                customDrawable(riv_color12, colorPlate[11], true);
                currentSelected = 11;
                break;
            case R.id.riv_color13:
                customDrawable(riv_color13, colorPlate[12], true);
                currentSelected = 12;
                break;
            case R.id.riv_color14:
                customDrawable(riv_color14, colorPlate[13], true);
                currentSelected = 13;
                break;
            case R.id.riv_color15:
                customDrawable(riv_color15, colorPlate[14], true);
                currentSelected = 14;
                break;
            case R.id.riv_color16:
                customDrawable(riv_color16, colorPlate[15], true);
                currentSelected = 15;
                break;
            case R.id.riv_color17:
                customDrawable(riv_color17, colorPlate[16], true);
                currentSelected = 16;
                break;
            case R.id.riv_color18:
                customDrawable(riv_color18, colorPlate[17], true);
                currentSelected = 17;
                break;
            case R.id.riv_color19:
                customDrawable(riv_color19, colorPlate[18], true);
                currentSelected = 18;
                break;
            case R.id.riv_color20:
                // The picker opens with V.A(); currentSelected is left unchanged, and the old
                // swatch stays unmarked until the picker reports back.
                showDialog(V.A());
                break;
            case R.id.riv_color21:
                customDrawable(riv_color21, color[0], true);
                // Choosing the recent swatch sets the position to 20 and takes color[0] as the
                // current color.
                currentSelected = 20;
                currentColor = color[0];
                break;
            case R.id.toolbar_back:
                // Goes through the activity, which forwards to the back listener set in onAttach.
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_select:
                // The select icon stores the choice right away, with no dialog.
                getColorFromArray();
                break;
            default:
                break;
        }
    }

    /**
     * Draws the swatch for pos with or without its mark; pos 19 and 20 both draw riv_color21 with
     * color[0], and any other value draws nothing.
     */
    private void singleSelectionColor(int pos, boolean flag) {
        switch (pos) {
            case 0:
                customDrawable(riv_color1, colorPlate[0], flag);
                break;
            case 1:
                customDrawable(riv_color2, colorPlate[1], flag);
                break;
            case 2:
                customDrawable(riv_color3, colorPlate[2], flag);
                break;
            case 3:
                customDrawable(riv_color4, colorPlate[3], flag);
                break;
            case 4:
                customDrawable(riv_color5, colorPlate[4], flag);
                break;
            case 5:
                customDrawable(riv_color6, colorPlate[5], flag);
                break;
            case 6:
                customDrawable(riv_color7, colorPlate[6], flag);
                break;
            case 7:
                customDrawable(riv_color8, colorPlate[7], flag);
                break;
            case 8:
                customDrawable(riv_color9, colorPlate[8], flag);
                break;
            case 9:
                customDrawable(riv_color10, colorPlate[9], flag);
                break;
            case 10:
                customDrawable(riv_color11, colorPlate[10], flag);
                break;
            case 11:
                customDrawable(riv_color12, colorPlate[11], flag);
                break;
            case 12:
                customDrawable(riv_color13, colorPlate[12], flag);
                break;
            case 13:
                customDrawable(riv_color14, colorPlate[13], flag);
                break;
            case 14:
                customDrawable(riv_color15, colorPlate[14], flag);
                break;
            case 15:
                customDrawable(riv_color16, colorPlate[15], flag);
                break;
            case 16:
                customDrawable(riv_color17, colorPlate[16], flag);
                break;
            case 17:
                customDrawable(riv_color18, colorPlate[17], flag);
                break;
            case 18:
                customDrawable(riv_color19, colorPlate[18], flag);
                break;
            case 19:
                customDrawable(riv_color21, color[0], flag);
                break;
            case 20:
                customDrawable(riv_color21, color[0], flag);
                break;
            default:
                break;
        }

    }

    /**
     * Opens the color picker with the given initial color and 100 as its other setting; Cancel
     * marks the previous selection again, and OK adds the picked color to the recent list.
     */
    private void showDialog(int initialColor) {
        DialogFragment newFragment = CustomColorPickerDialog.newInstance(getActivity
                (), initialColor, 100, new CustomColorPickerDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(CustomColorPickerDialog dialog) {
                dialog.dismiss();
                singleSelectionColor(currentSelected, true);
            }

            @Override
            public void onOk(CustomColorPickerDialog dialog, int selectedColor, int alfa) {
                // Only selectedColor is used; the alfa argument is ignored here.
                changeRecentColor(selectedColor);
            }
        });
        // Shown through the framework fragment manager, because the picker is an
        // android.app.DialogFragment rather than a support fragment.
        newFragment.show(getActivity().getFragmentManager(), "dialog");
    }

    /**
     * Shifts the recent list right and puts the new color first. For example, [a,b,c,d,e] with x
     * becomes [x,a,b,c,d], and e is dropped. It then marks riv_color21 and sets the position to
     * 20.
     */
    private void changeRecentColor(int selectedColor) {
        color[4] = color[3];
        color[3] = color[2];
        color[2] = color[1];
        color[1] = color[0];
        color[0] = selectedColor;

        colorReferesh();
        // Redraw happens before marking, so only the recent swatch shows a check.
        customDrawable(riv_color21, color[0], true);
        currentSelected = 20;
        currentColor = selectedColor;
    }

    //call fragment for preview
    private void callFragmentPreview(Fragment fragment, String tag) {
        // Replaces the content of frame_container with the preview, with custom animations for
        // enter, exit and pop.
        try {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(R.id.frame_container, fragment, tag);
            // Adding to the back stack means back from the preview returns to this screen.
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            // Failures such as a commit after the activity state is saved are only logged, so the
            // tap does nothing visible.
            Log.e("callFragment", "callFragmentPreview: " + e.getMessage());
        }
    }

    private void showProgressDialog(FragmentActivity activity, String str_msg) {
        try {
            // A new dialog is made on every call, and the field points to the newest one.
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(str_msg);
            // Cannot be cancelled, so it stays up until the fab path or an ad callback dismisses
            // it.
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception ignored) {

        }
    }

    private void dismissProgressDialog() {
        try {
            // Only a dialog that is showing is dismissed.
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                // Setting the field to null makes later calls, such as onAdClosed after
                // onAdLoaded, do nothing.
                mProgressDialog = null;
            }
        } catch (Exception ignored) {
        }

    }

    // Interstitial ad request
    public void requestInterstitialAd() {

        // Loads a new interstitial on each call; the listener then dismisses the progress dialog
        // and opens the preview whether or not the ad loads.
        try {
            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getString(R.string.INTRESTITIAL_ID));
            AdRequest adRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adRequest);
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    dismissProgressDialog();
                    // left while the ad loaded: the screen has no activity to open the preview from
                    if (!isAdded()) return;
                    // The ad is shown and the preview is committed right after, so the preview is
                    // already in place when the ad closes.
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        StampPreviewFragment fragment = StampPreviewFragment.newInstance(LoadClassData.GP());
                        callFragmentPreview(fragment, getContext().getResources().getString(R.string.stamp_preview));
                    }
                }

                @Override
                public void onAdClosed() {
                    // By this point onAdLoaded has usually dismissed the dialog already, so this
                    // call mostly does nothing.
                    dismissProgressDialog();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);
                    // When loading fails the user still reaches the preview, just without an ad.
                    dismissProgressDialog();
                    // The same guard as in onAdLoaded: without a host activity no transaction can
                    // be started.
                    if (!isAdded()) return;
                    StampPreviewFragment fragment = StampPreviewFragment.newInstance(LoadClassData.GP());
                    callFragmentPreview(fragment, getContext().getResources().getString(R.string.stamp_preview));
                }
            });
        } catch (Exception e) {
            // On an exception the error is only logged, and nothing here dismisses the progress
            // dialog.
            Log.e("Error", "requestInterstitialAd: " + e.getMessage());
        }
    }
}
