/*
 * Shows a preview of a stamp, made of a logo image and up to two text lines, over the device
 * wallpaper, using settings read from LoadClassData and the classes V, W, X and Y. initView builds
 * the layout and picks which text lines show. onResume then calls LoadClassData.C and fills in
 * text, color, size and font through setTextValues, and sizes the logos through increaseImage.
 * setTextValues ends by loading the logo file through setImageToRecentImages, which calls
 * setPosition to place one of four preview containers. Each text and logo setting is written to
 * all four containers' views, so whichever container setPosition shows already holds the same
 * content.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.database.FontDataBase;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.V;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.W;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.X;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.Y;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.SecurePreferences;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.util.List;

/**
 * Hosted only inside HomeActivity: onAttach and onDetach cast the activity to it, so any other
 * host throws ClassCastException, and initView looks up that activity's drawer layout.
 */
public class StampPreviewFragment extends Fragment {
    public static final String TAG = "StampPreviewFragment";
    private static final String ARG_SECTION_NUMBER = "section_number";
    static {
        // Runs once, when the class is first initialized and before any instance exists; if the
        // library cannot be found, class initialization fails with UnsatisfiedLinkError.
        System.loadLibrary("Native");
    }
    /**
     * Kept as a field so onDetach can drop the same listener that onAttach registered with the
     * activity.
     */
    private HomeActivity.OnBackPressedListener onBackPressedListener;
    /**
     * Four alternative stamp containers; setPosition makes one of them visible and gives it the
     * alignment chosen by stampPosition.
     */
    private RelativeLayout mRelativeLayoutPreviewLeft, mRelativeLayoutPreviewRight, mRelativeLayoutPreviewTop,
            mRelativeLayoutPreviewBottom;
    private ImageView mImageViewLogoLeft, mImageViewLogoRight, mImageViewLogoTop, mImageViewLogoBottom, mImageViewBackground;
    private TextView mTextViewLine1Left, mTextViewLine2Left, mTextViewLine1Right, mTextViewLine2Right, mTextViewLine1Top,
            mTextViewLine2Top, mTextViewLine1Bottom, mTextViewLine2Bottom;
    /**
     * Read once in initView from LoadClassData.GSONP() and used later by setPosition to choose
     * among cases 0 to 6.
     */
    private int stampPosition;
    /**
     * Held across resumes: when LoadClassData.GFTL1() or GFTL2() returns false, setTextValues
     * leaves the matching line as it was before.
     */
    private String line1, line2;

    private FontDataBase fontDataBase;

    private Bitmap imagecompress, bitmap;
    private SecurePreferences appHelper;

    private AdView mAdView;

    private CommonFunction mCommonFunction;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them; the
     * helper and database connection are obtained here so they exist before onResume uses them.
     */
    public StampPreviewFragment() {
        mCommonFunction = new CommonFunction();
        fontDataBase = FontDataBase.getDatabaseConn();
    }

    /**
     * The section number goes into the arguments bundle, which the framework keeps when it
     * re-creates the fragment.
     */
    public static StampPreviewFragment newInstance(int sectionNumber) {
        StampPreviewFragment fragment = new StampPreviewFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // While this fragment is attached, a back press in HomeActivity pops the fragment back
        // stack, removing this preview.
        onBackPressedListener = new HomeActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                getActivity().getSupportFragmentManager().popBackStack();

            }
        };
        ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before onResume, so every view field is bound before setTextValues and
        // increaseImage write to it.
        return initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // LoadClassData.C is given the context before any LoadClassData getter below is read.
        LoadClassData.C(getContext());
        setTextValues();
        // X.L() is passed as the percentage that increaseImage applies to the smaller of Y.W() and
        // Y.H().
        increaseImage(X.L());
        //region ADVIEW
        mAdView = getActivity().findViewById(R.id.adView);
        // The ad view belongs to the activity layout, not this fragment's, and is hidden on every
        // resume while the preview is shown.
        mAdView.setVisibility(View.GONE);
        //endregion
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the activity's listener stops later back presses from calling into a detached
        // fragment.
        onBackPressedListener = null;
        ((HomeActivity) getActivity()).setOnBackPressedListener(null);
    }

    /**
     * Applies text, color, size and font to all eight text views, sets the wallpaper behind them,
     * and then hands off to the logo and placement steps; each resume repeats this from the
     * current LoadClassData values.
     */
    private void setTextValues() {
        fontDataBase.openConnection(getContext());
        List<String> signature_font_list = fontDataBase.getFontName();

        // An empty stored string falls back to the default names, so a shown line is never blank.
        if (LoadClassData.GFTL1()) {
            if (LoadClassData.GFEDTL1().equals("")) {
                line1 = "Alex";
            } else {
                line1 = LoadClassData.GFEDTL1();
            }
        }
        if (LoadClassData.GFTL2()) {
            if (LoadClassData.GFEDTL2().equals("")) {
                line2 = "Morgan";
            } else {
                line2 = LoadClassData.GFEDTL2();
            }
        }
        mTextViewLine1Left.setText(line1);
        mTextViewLine1Right.setText(line1);
        mTextViewLine1Top.setText(line1);
        mTextViewLine1Bottom.setText(line1);

        mTextViewLine2Left.setText(line2);
        mTextViewLine2Right.setText(line2);
        mTextViewLine2Top.setText(line2);
        mTextViewLine2Bottom.setText(line2);

        // V.A() is read once per view and used directly as the color int that setTextColor takes.
        mTextViewLine1Left.setTextColor(V.A());
        mTextViewLine1Right.setTextColor(V.A());
        mTextViewLine1Top.setTextColor(V.A());
        mTextViewLine1Bottom.setTextColor(V.A());
        mTextViewLine2Left.setTextColor(V.A());
        mTextViewLine2Right.setTextColor(V.A());
        mTextViewLine2Top.setTextColor(V.A());
        mTextViewLine2Bottom.setTextColor(V.A());

        // setTextSize with a single argument takes sp units; for example, GFS() returning 2 gives
        // 4 + 2 * 4 = 12 sp, and 0 gives the 4 sp minimum of this formula.
        float fontSizeSp = 4 + LoadClassData.GFS() * 4;
        mTextViewLine1Left.setTextSize(fontSizeSp);
        mTextViewLine1Right.setTextSize(fontSizeSp);
        mTextViewLine1Top.setTextSize(fontSizeSp);
        mTextViewLine1Bottom.setTextSize(fontSizeSp);
        mTextViewLine2Left.setTextSize(fontSizeSp);
        mTextViewLine2Right.setTextSize(fontSizeSp);
        mTextViewLine2Top.setTextSize(fontSizeSp);
        mTextViewLine2Bottom.setTextSize(fontSizeSp);

        // A null or empty font list skips the font step, so the text views keep the typeface they
        // already have.
        if (signature_font_list != null) {
            if (signature_font_list.size() != 0) {
                Typeface typeFace;
                // The same value is the index into the font list. Indexes above 4 are loaded
                // through setTypefaceFontStyle, and 0 to 4 through getTypefaceFromAssets.
                if (LoadClassData.GFT() > 4) {
                    typeFace = mCommonFunction.setTypefaceFontStyle(getContext(),
                            signature_font_list.get(LoadClassData.GFT()));
                } else {
                    typeFace = mCommonFunction.getTypefaceFromAssets(getContext(),
                            signature_font_list.get(LoadClassData.GFT()));
                }
                mTextViewLine1Left.setTypeface(typeFace);
                mTextViewLine1Right.setTypeface(typeFace);
                mTextViewLine1Top.setTypeface(typeFace);
                mTextViewLine1Bottom.setTypeface(typeFace);
                mTextViewLine2Left.setTypeface(typeFace);
                mTextViewLine2Right.setTypeface(typeFace);
                mTextViewLine2Top.setTypeface(typeFace);
                mTextViewLine2Bottom.setTypeface(typeFace);
            }
        }
        // WallpaperManager.getDrawable can throw SecurityException when the app lacks permission
        // to read the wallpaper, so the preview needs a fallback.
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(getActivity());
        try {
            Drawable wallpaperDrawable = wallpaperManager.getDrawable();
            // as the image, not the background, so the crop scale type applies to it
            mImageViewBackground.setImageDrawable(wallpaperDrawable);
            mImageViewBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } catch (SecurityException e) {
            // Without wallpaper access the preview sits on plain white instead.
            mImageViewBackground.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        Log.e(TAG, "setTextValues: size *** " + fontSizeSp);
        // Runs last, so the logo is set and the container placed only after all text styling is
        // done.
        setImageToRecentImages(W.P());
    }

    /**
     * Loads the logo stored in the app's private files folder as "logo" plus pos, so pos 3 reads
     * the file "logo3", then shows it on all four logo views.
     */
    private void setImageToRecentImages(final int pos) {
        final File file = new File(getActivity().getFilesDir(),"logo"+pos);
        // Integer division truncates the result: Y.P() equal to 50 gives Math.round(12750) =
        // 12750, then 12750 / 100 = 127, while 100 gives 255.
        int alphaWaterMark = (Math.round(Y.P() * 255)) / 100;

        // The computed alpha, Y.W() and the fixed 100 all go to CommonFunction.setWaterMarkImage,
        // which builds the bitmap from the file.
        Bitmap imagecompress = mCommonFunction.setWaterMarkImage(getContext(), file, alphaWaterMark, Y.W()
                , 100);

        mImageViewLogoLeft.setImageBitmap(imagecompress);
        mImageViewLogoRight.setImageBitmap(imagecompress);
        mImageViewLogoTop.setImageBitmap(imagecompress);
        mImageViewLogoBottom.setImageBitmap(imagecompress);
        // Placement happens after the logo is set, so the container made visible already shows its
        // image.
        setPosition(stampPosition);
    }

    /**
     * type chooses the alignment rules and pixel margins, and LoadClassData.GP(), read again in
     * every case, chooses which of the four containers gets them: 0 left, 1 right, 2 top, 3
     * bottom.
     */
    private void setPosition(int type) {
        // A new params object on each call means rules from an earlier placement never carry over;
        // WRAP_CONTENT keeps the container sized to the logo and text.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Cases 0 to 2 align to the top, 4 to 6 to the bottom, and 3 centers the container; a type
        // outside 0 to 6, or a GP() outside 0 to 3, leaves every container unchanged.
        switch (type) {
            case 0:
                rp.addRule(RelativeLayout.ALIGN_LEFT);
                rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rp.setMargins(10, 10, 0, 0);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(rp);
                }
                break;
            case 1:
                // Centering plus ALIGN_PARENT_TOP places the container at the horizontal middle of
                // the top edge, 10 px down.
                rp.addRule(RelativeLayout.CENTER_IN_PARENT);
                rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rp.setMargins(0, 10, 10, 0);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(rp);
                }
                break;
            case 2:
                rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                rp.setMargins(0, 10, 10, 0);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(rp);
                }
                break;
            case 3:
                // Centered on both axes, with 10 px margins on the left and bottom.
                rp.addRule(RelativeLayout.CENTER_IN_PARENT);
                rp.addRule(RelativeLayout.CENTER_IN_PARENT);
                rp.setMargins(10, 0, 0, 10);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(rp);
                }
                break;
            case 4:
                rp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rp.setMargins(10, 0, 0, 10);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(rp);
                }
                break;
            case 5:
                rp.addRule(RelativeLayout.CENTER_IN_PARENT);
                rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rp.setMargins(10, 0, 0, 10);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(rp);
                }
                break;
            case 6:
                rp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                rp.setMargins(0, 0, 10, 10);
                if (LoadClassData.GP() == 0) {
                    mRelativeLayoutPreviewLeft.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewLeft.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 1) {
                    mRelativeLayoutPreviewRight.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewRight.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 2) {
                    mRelativeLayoutPreviewTop.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewTop.setLayoutParams(rp);
                } else if (LoadClassData.GP() == 3) {
                    mRelativeLayoutPreviewBottom.setVisibility(View.VISIBLE);
                    mRelativeLayoutPreviewBottom.setLayoutParams(rp);
                }
                break;
        }
    }

    /**
     * Sizes all four logo views as squares whose side is a percentage of the smaller of Y.W() and
     * Y.H(); equal values take the Y.W() branch.
     */
    private void increaseImage(int percentage) {
        int result;
        // Multiplying before dividing keeps precision in integer math: Y.W() = 1080, Y.H() = 1920
        // and percentage 20 give 1080 * 20 / 100 = 216.
        if(Y.W()>Y.H()){
            result = Y.H() * percentage / 100;
        }else {
            result = Y.W() * percentage / 100;
        }
        // With COMPLEX_UNIT_PX, applyDimension returns the value unchanged, so this is a pixel size.
        int dimensionInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
                result, getResources().getDisplayMetrics());

        // Width and height get the same value, so each logo view is square and the image inside it
        // scales within that box.
        mImageViewLogoLeft.getLayoutParams().height = dimensionInPx;
        mImageViewLogoRight.getLayoutParams().height = dimensionInPx;
        mImageViewLogoTop.getLayoutParams().height = dimensionInPx;
        mImageViewLogoBottom.getLayoutParams().height = dimensionInPx;
        mImageViewLogoLeft.getLayoutParams().width = dimensionInPx;
        mImageViewLogoRight.getLayoutParams().width = dimensionInPx;
        mImageViewLogoTop.getLayoutParams().width = dimensionInPx;
        mImageViewLogoBottom.getLayoutParams().width = dimensionInPx;
        // Changing layout params in place does not trigger a new layout pass by itself, so each
        // view requests one.
        mImageViewLogoLeft.requestLayout();
        mImageViewLogoRight.requestLayout();
        mImageViewLogoTop.requestLayout();
        mImageViewLogoBottom.requestLayout();
    }

    /**
     * Inflates the preview layout without a parent, binds every view field, locks the activity
     * drawer and sets text-line visibility; it does not fill in content, which onResume does.
     */
    @NonNull
    private View initView() {
        View rootView = View.inflate(getActivity(), R.layout.fragment_stamp_preview, null);
        // Stored here and not re-read on resume, so a change to GSONP() only shows after the view
        // is rebuilt.
        stampPosition = LoadClassData.GSONP();

        mRelativeLayoutPreviewLeft = rootView.findViewById(R.id.relative_preview_left);
        mRelativeLayoutPreviewRight = rootView.findViewById(R.id.relative_preview_right);
        mRelativeLayoutPreviewTop = rootView.findViewById(R.id.relative_preview_top);
        mRelativeLayoutPreviewBottom = rootView.findViewById(R.id.relative_preview_bottom);

        mImageViewLogoLeft = rootView.findViewById(R.id.image_logo_left);
        mImageViewLogoRight = rootView.findViewById(R.id.image_logo_right);
        mImageViewLogoTop = rootView.findViewById(R.id.image_logo_top);
        mImageViewLogoBottom = rootView.findViewById(R.id.image_logo_bottom);

        mTextViewLine1Left = rootView.findViewById(R.id.text_line_1_left);
        mTextViewLine1Right = rootView.findViewById(R.id.text_line_1_right);
        mTextViewLine1Top = rootView.findViewById(R.id.text_line_1_top);
        mTextViewLine1Bottom = rootView.findViewById(R.id.text_line_1_bottom);

        mTextViewLine2Left = rootView.findViewById(R.id.text_line_2_left);
        mTextViewLine2Right = rootView.findViewById(R.id.text_line_2_right);
        mTextViewLine2Top = rootView.findViewById(R.id.text_line_2_top);
        mTextViewLine2Bottom = rootView.findViewById(R.id.text_line_2_bottom);

        mImageViewBackground = rootView.findViewById(R.id.image_background);

        // The drawer stays locked closed from here on, so it cannot be swiped open over the
        // preview.
        final DrawerLayout drawer = getActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        // When both lines are enabled, every text view is made visible; when only one is, the
        // other line's four views are hidden; when neither is, visibility is left as the layout
        // sets it.
        if (LoadClassData.GFTL1() && LoadClassData.GFTL2()) {
            mTextViewLine1Left.setVisibility(View.VISIBLE);
            mTextViewLine1Right.setVisibility(View.VISIBLE);
            mTextViewLine1Top.setVisibility(View.VISIBLE);
            mTextViewLine1Bottom.setVisibility(View.VISIBLE);

            mTextViewLine2Left.setVisibility(View.VISIBLE);
            mTextViewLine2Right.setVisibility(View.VISIBLE);
            mTextViewLine2Top.setVisibility(View.VISIBLE);
            mTextViewLine2Bottom.setVisibility(View.VISIBLE);

            mTextViewLine1Left.setVisibility(View.VISIBLE);
            mTextViewLine1Right.setVisibility(View.VISIBLE);
            mTextViewLine1Top.setVisibility(View.VISIBLE);
            mTextViewLine1Bottom.setVisibility(View.VISIBLE);
        } else if (LoadClassData.GFTL1() || LoadClassData.GFTL2()) {
            if (LoadClassData.GFTL1()) {
                mTextViewLine2Left.setVisibility(View.GONE);
                mTextViewLine2Right.setVisibility(View.GONE);
                mTextViewLine2Top.setVisibility(View.GONE);
                mTextViewLine2Bottom.setVisibility(View.GONE);
            } else if (LoadClassData.GFTL2()) {
                mTextViewLine1Left.setVisibility(View.GONE);
                mTextViewLine1Right.setVisibility(View.GONE);
                mTextViewLine1Top.setVisibility(View.GONE);
                mTextViewLine1Bottom.setVisibility(View.GONE);
            }
        }
        return rootView;
    }
}
