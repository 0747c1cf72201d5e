/*
 * Previews the saved logo over the device wallpaper and lets the user set its transparency with a
 * seek bar, then keeps or discards the new value. onResume loads the logo bitmap and fills the bar
 * and label from Y.P(). It then places the preview by the stored position and margins, sizes it
 * from X.L(), and applies the bar's value as view alpha. Each later bar change maps the percentage
 * to a 0 to 255 alpha and updates the label. The select button writes the bar through Y.S and
 * pops; back pops at once when nothing changed and asks first otherwise.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.V;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.W;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.X;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.Y;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.SecurePreferences;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;

import java.io.File;

/**
 * Acts as its own seek bar and click listener; the callbacks below dispatch on the view id.
 */
public class WaterMarkLogoTransparencyFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    static{
        // Runs once when the class is first initialized. If loading fails, an UnsatisfiedLinkError
        // is thrown and the class is unusable.
        System.loadLibrary("Native");
    }

    private ImageView mImageViewStampHorizontal, mImageViewWallpaperBackground, mToolbarImageViewBack, mToolbarImageViewSelect;
    private SeekBar mSeekBarTransparency;
    private TextView   mTextViewTransperntPercentage, mTextViewToolbarTitle;
    /**
     * Margin offsets consumed by changeLogoPosition. They stay 0 until changeselection reads them
     * from W on resume.
     */
    private int v_progress_seekbar = 0;
    private int h_progress_seekbar = 0;
    /**
     * Anchor index from LoadClassData.GSONP(), refreshed on every resume; 0 to 6 select a
     * placement.
     */
    int stampPosition;

    private HomeActivity.OnBackPressedListener onBackPressedListener;
    private com.google.android.gms.ads.AdView mAdView;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();


    private SecurePreferences galleryHelper;
    private CommonFunction mCommonFunction = new CommonFunction();


    /**
     * Reuses the same layout as the size screen but binds no size label. All values and listeners
     * are applied in onResume instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_watermark_transparent, container,
                false);

        mImageViewStampHorizontal = rootView.findViewById(R.id.imageview_stamp_horizontal);
        mImageViewWallpaperBackground = rootView.findViewById(R.id.iv_background);
        mSeekBarTransparency = rootView.findViewById(R.id.seekbar_transparency);
        mTextViewTransperntPercentage = rootView.findViewById(R.id.textview_transpernt_percentage);
        mTextViewToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = rootView.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = rootView.findViewById(R.id.toolbar_select);

        mToolbarImageViewSelect.setVisibility(View.VISIBLE);

        // The drawer belongs to the host activity. It is locked closed so a swipe cannot open it
        // over the preview.
        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        // Back compares the value from Y.P() with the seek bar. A difference opens
        // the discard dialog; otherwise the screen pops. The host must be a HomeActivity or the
        // cast below throws.
        onBackPressedListener = new HomeActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                if (Y.P() != mSeekBarTransparency.getProgress()) {
                    discardDialog();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }
            }
        };
        ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);  // onAttach on fragment moment.
        super.onAttach(context);
    }

    /**
     * Yes saves the bar through storeData and leaves. No leaves without writing, leaving the value
     * behind Y.P() unchanged.
     */
    public void discardDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getString(R.string.discard_message));
        alertDialogBuilder.setPositiveButton(getString(R.string.yes_c),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        storeData();
                    }

                });
        alertDialogBuilder.setNegativeButton(getString(R.string.no_c), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Clears the host's back listener so back presses stop reaching this fragment once it is
     * detached.
     */
    @Override
    public void onDetach() {
        onBackPressedListener = null;
        ((HomeActivity) getActivity()).setOnBackPressedListener(null);  // onDetach on fragment moment.
        super.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();

        LoadClassData.C(getContext());
        WallpaperManager wallpaperManager = WallpaperManager
                .getInstance(getActivity());
        Drawable wallpaperDrawable = wallpaperManager.getDrawable();
        // as the image, not the background, so the crop scale type applies to it
        mImageViewWallpaperBackground
                .setImageDrawable(wallpaperDrawable);
        mImageViewWallpaperBackground.setScaleType(ImageView.ScaleType.CENTER_CROP);
        mTextViewToolbarTitle.setText(getString(R.string.home_logo_transparency));
        mTextViewTransperntPercentage.setText(String.format("%d%s",
                Y.P(),
                getString(R.string.percentage_sign)));
        // Set before the change listener is registered, so on the first resume this does not fire
        // onProgressChanged. The alpha is instead applied inside setImageToRecentImages.
        mSeekBarTransparency.setProgress(Y.P());

        // Must come after setProgress, because the alpha it applies is read back from the bar's
        // current progress.
        setImageToRecentImages(W.P());

        mSeekBarTransparency.setOnSeekBarChangeListener(this);
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);

        // changeselection replaces the layout params, so the size must be applied after it.
        stampPosition=LoadClassData.GSONP();
        changeselection(stampPosition);
        // The preview size comes from the value in X.L(). It runs after changeselection,
        // which resets the params to icon_size_big.
        increaseImage(X.L());




        //show the banner ad only when ads are enabled and the device is online
        mAdView = (com.google.android.gms.ads.AdView) getActivity().findViewById(R.id.adView);
        if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext())) {
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }

    }


    /**
     * Only reacts to the transparency bar. There is no minimum here, so 0 makes the logo fully
     * transparent.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.seekbar_transparency:
                // Maps the 0 to 100 percentage to a 0 to 255 alpha with integer division. For
                // example, 75 gives 19125 / 100 = 191, and 100 gives 255.
                int transparancyWaterMark = (Math.round(progress * 255) / 100);
                mImageViewStampHorizontal.setAlpha(transparancyWaterMark);
                mTextViewTransperntPercentage.setText(String.format("%d%s",
                        progress,getString(R.string.percentage_sign)));

                break;
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Clicks on views other than the two toolbar buttons fall through without effect.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_back:
                // Uses the activity's onBackPressed rather than popping directly, so the host's
                // back handling runs for the toolbar arrow too.
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_select:
                storeData();
                break;
        }

    }

    /**
     * Uses the smaller of Y.W() and Y.H() (Y.W() on a tie) times percentage over 100, truncated.
     * For example, W 720, H 1280 and 25 give 180. The result becomes both width and height.
     */
    private void increaseImage(int percentage) {
        int result = 0;
        if (Y.W() > Y.H()) {
            result = Y.H() * percentage / 100;

        } else {
            result = Y.W() * percentage / 100;

        }
        // With COMPLEX_UNIT_PX the value passes through unconverted, so dimensionInPx equals
        // result.
        int dimensionInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, result, getResources()
                        .getDisplayMetrics());

        // Changes the existing params in place, so the anchor rules and margins set by
        // changeLogoPosition survive. requestLayout applies the new size.
        mImageViewStampHorizontal
                .getLayoutParams().height = dimensionInPx;
        mImageViewStampHorizontal
                .getLayoutParams().width = dimensionInPx;
        mImageViewStampHorizontal.requestLayout();


    }

    /**
     * Writes the progress through Y.S before leaving. Back compares against
     * Y.P().
     */
    private  void  storeData(){
        Y.S(mSeekBarTransparency.getProgress());
        getActivity().getSupportFragmentManager().popBackStack();

    }




    /**
     * Fills the margin fields before positioning, since changeLogoPosition reads them.
     * Out-of-range positions reach V.S but change no layout.
     */
    private void changeselection(int pos) {
        // This screen takes the vertical offset from W.H() and the horizontal one from W.WV().
        v_progress_seekbar = W.H();
        h_progress_seekbar =W.WV();
        V.S(pos);
        switch (pos) {
            case 0:
                changeLogoPosition(0);

                break;

            case 1:
                changeLogoPosition(1);

                break;

            case 2:
                changeLogoPosition(2);

                break;


            case 3:
                changeLogoPosition(3);

                break;

            case 4:
                changeLogoPosition(4);

                break;

            case 5:
                changeLogoPosition(5);

                break;

            case 6:
                changeLogoPosition(6);

                break;
            default:
                break;
        }
    }




    /**
     * Reads "logo" plus the index from the app's private files directory. For example, 0 reads
     * "logo0".
     */
    private void setImageToRecentImages(int pos){
        File file = new File(getActivity().getFilesDir(), "logo"+pos);
        int alphaWaterMark=255;

        // The bitmap is built at full alpha (255); the transparency is set on the view instead, so
        // later bar changes only need setAlpha.
        Bitmap imagecompress = mCommonFunction.setWaterMarkImage( getContext(),file, alphaWaterMark, Y.W(),100);
        mImageViewStampHorizontal.setImageBitmap(imagecompress);
        // Uses the same 0 to 255 mapping as onProgressChanged; a bar at 40 gives 102.
        int transparancyWaterMark = (Math.round(mSeekBarTransparency.getProgress() * 255) / 100);
        mImageViewStampHorizontal.setAlpha(transparancyWaterMark);


    }

    /**
     * position selects one of seven anchor positions, and rotation is always reset to 0. New params
     * sized icon_size_big replace any earlier size.
     */
    private void changeLogoPosition(int position) {

        mImageViewStampHorizontal.setVisibility(View.VISIBLE);

        // Every placement starts as an icon_size_big square. increaseImage must run afterwards to
        // apply the saved size.
        final int ImageViewHeightWidth = (int) getResources().getDimension(R.dimen.icon_size_big);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ImageViewHeightWidth, ImageViewHeightWidth);

        // Positions 0 to 2 put the vertical offset in the top margin and 3 to 6 in the bottom
        // margin. Positions 1, 2 and 6 put the horizontal offset on the right; the others put it
        // on the left.
        if(position==0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.setMargins(h_progress_seekbar, v_progress_seekbar, 0, 0);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);


        }else if(position==1){
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.setMargins(0, v_progress_seekbar, h_progress_seekbar, 0);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);
            // FIT_END is set only for position 1 and is not restored when another position is
            // chosen later.
            mImageViewStampHorizontal.setScaleType(ImageView.ScaleType.FIT_END);
        }else if(position==2){
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.setMargins(0, v_progress_seekbar, h_progress_seekbar, 0);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);
        }else if(position==3){
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            // Example: with h 20 and v 30, positions 3 to 5 end up with left 20 and bottom 30, and
            // position 6 with right 20 and bottom 30.
            lp.setMargins(h_progress_seekbar, 0, 0, v_progress_seekbar);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);
        }else if(position==4){
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(h_progress_seekbar, 0, 0, v_progress_seekbar);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);

        }else if(position==5){
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(h_progress_seekbar, 0, 0, v_progress_seekbar);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);

        }else if(position==6){
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lp.setMargins(0, 0, h_progress_seekbar, v_progress_seekbar);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);
        }



    }



}
