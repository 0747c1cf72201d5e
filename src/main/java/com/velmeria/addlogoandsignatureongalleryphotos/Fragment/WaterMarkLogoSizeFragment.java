/*
 * Shows a preview in which the user resizes the saved logo over the device wallpaper with a seek
 * bar, then keeps or discards the new size. onResume loads the logo bitmap, fills the bar and
 * label from X.L(), places the preview by the stored position and margins, and sizes it. Each
 * later bar change resizes the logo as a share of the smaller of Y.W() and Y.H(). The select
 * button writes the bar through X.P and pops the screen. Back pops at once when nothing changed
 * and asks first otherwise, through the HomeActivity listener registered while attached.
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
import java.util.Locale;

/**
 * Acts as its own seek bar and click listener, so the callbacks below dispatch on the view id.
 */
public class WaterMarkLogoSizeFragment extends Fragment implements SeekBar.OnSeekBarChangeListener, View.OnClickListener {


    static{
        // Runs once when the class is first initialized. If the library cannot be loaded, the
        // class cannot be used and an UnsatisfiedLinkError is thrown.
        System.loadLibrary("Native");
    }

    public static final String TAG = "StampPreviewFragment";
    private ImageView mImageViewStampHorizontal,
            mImageViewWallpaperBackground,
            mToolbarImageViewBack, mToolbarImageViewSelect;
    private SeekBar mSeekBarTransparency;
    private TextView mTextViewTransperntPercentage, mTextViewLogoSize,
            mTextViewToolbarTitle;
    /**
     * Offsets used as the preview's margins by changeLogoPosition. changeselection fills them from
     * W on every resume; until then they are 0.
     */
    private int v_progress_seekbar = 0;
    private int h_progress_seekbar = 0;

    /**
     * Stored anchor index, 0 to 6 for a visible placement, read from LoadClassData.GSONP() on each
     * resume.
     */
    int stampPosition;
    private HomeActivity.OnBackPressedListener onBackPressedListener;
    private com.google.android.gms.ads.AdView mAdView;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();


    private SecurePreferences galleryHelper;
    private CommonFunction mCommonFunction = new CommonFunction();

    /**
     * Keeps the last bitmap built by setImageToRecentImages; each resume replaces it.
     */
    private Bitmap imagecompress;




    /**
     * Only looks up views and locks the drawer. All values and listeners are applied in onResume,
     * so they are refreshed each time the screen returns.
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
        mTextViewLogoSize = rootView.findViewById(R.id.textview_transpernt);
        mTextViewToolbarTitle = rootView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = rootView.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = rootView.findViewById(R.id.toolbar_select);

        mToolbarImageViewSelect.setVisibility(View.VISIBLE);

        // The drawer lives in the host activity's layout, not this fragment's. Locking it closed
        // keeps swipes from opening it over the preview.
        DrawerLayout drawer = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        return rootView;

    }

    @Override
    public void onAttach(Context context) {
        // Back compares the value from X.L() with the seek bar. Any difference opens the
        // discard dialog; otherwise the screen simply pops. The host must be a HomeActivity or the
        // cast below throws.
        onBackPressedListener = new HomeActivity.OnBackPressedListener() {
            @Override
            public void doBack() {
                if (X.L() != mSeekBarTransparency.getProgress()) {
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
     * Yes saves the bar's value and leaves through storeData. No leaves without writing, so the
     * value behind X.L() stays as it was.
     */
    public void discardDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setMessage(getContext().getResources().getString(R.string.discard_message));
        alertDialogBuilder.setPositiveButton(getContext().getResources().getString(R.string.yes_c),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int arg1) {
                        dialog.dismiss();
                        storeData();
                    }

                });
        alertDialogBuilder.setNegativeButton(getContext().getResources().getString(R.string.no_c), new DialogInterface.OnClickListener() {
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
     * Unregisters from the host so back presses are no longer routed to a listener whose views are
     * going away.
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
        mTextViewToolbarTitle.setText(getContext().getResources().getString(R.string.watermark_logo_size));
        mTextViewLogoSize.setText(getContext().getResources().getString(R.string.watermark_logo_size));
        mTextViewTransperntPercentage.setText(String.format(Locale.getDefault(), "%d%s",
                X.L(),
                getContext().getResources().getString(R.string.percentage_sign)));
        // The change listener is registered only after this line. On the first resume this value
        // therefore does not reach onProgressChanged, and increaseImage is called explicitly
        // below.
        mSeekBarTransparency.setProgress(X.L());

        // Loads the logo file whose index comes from W.P() and applies the alpha derived from
        // Y.P(), so the preview matches the saved transparency while only the size is edited here.
        setImageToRecentImages(W.P());

        mSeekBarTransparency.setOnSeekBarChangeListener(this);
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);

        // changeselection rebuilds the preview's layout params at icon_size_big, so it must run
        // before increaseImage, or the saved size would be overwritten.
        stampPosition=LoadClassData.GSONP();
        changeselection(stampPosition);
        // Applies the saved percentage as the preview's width and height, replacing the
        // icon_size_big default set just above.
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
     * Ignores any seek bar other than the size bar.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

        switch (seekBar.getId()) {
            case R.id.seekbar_transparency:
                // Enforces a 5% minimum. Dragging to 3 calls setProgress(5), which fires this
                // callback again with 5, so the label reads "5%" and the logo is sized at 5%.
                if(progress >= 5){
                    mTextViewTransperntPercentage.setText(String.format(Locale.getDefault(), "%d%s",
                            progress,getContext().getResources().getString(R.string.percentage_sign)));
                    increaseImage(progress);
                }else {
                    mSeekBarTransparency.setProgress(5);
                    }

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
     * Ignores clicks on views other than the two toolbar buttons.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.toolbar_back:
                // Goes through the activity's onBackPressed instead of popping directly, so the
                // host's back handling applies to the toolbar arrow as well.
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_select:
                storeData();
                break;
        }

    }

    /**
     * Takes the smaller of Y.W() and Y.H() (Y.W() when they are equal) and scales it by percentage
     * with integer division. For example, W 1080, H 1920 and 30 give 1080 * 30 / 100 = 324. The
     * result is used as both width and height.
     */
    private void increaseImage(int percentage) {
        int result = 0;
        if (Y.W() > Y.H()) {
            result = Y.H() * percentage / 100;

        } else {
            result = Y.W() * percentage / 100;

        }
        // Converting from COMPLEX_UNIT_PX returns the value unchanged, so dimensionInPx equals
        // result. The cast then only drops the float.
        int dimensionInPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_PX, result, getResources()
                        .getDisplayMetrics());

        // Edits the current layout params in place rather than replacing them, so the anchor rules
        // and margins from changeLogoPosition are kept. requestLayout makes the new size take
        // effect.
        mImageViewStampHorizontal
                .getLayoutParams().height = dimensionInPx;
        mImageViewStampHorizontal
                .getLayoutParams().width = dimensionInPx;
        mImageViewStampHorizontal.requestLayout();


    }

    /**
     * Writes the progress through X.P, then leaves. The back check later compares
     * against X.L().
     */
    private  void  storeData(){
        // Afterwards X.L() is expected to return this value, which is what the back check compares
        // against.
        X.P(mSeekBarTransparency.getProgress());
        getActivity().getSupportFragmentManager().popBackStack();

    }




    /**
     * The margins are read first because changeLogoPosition uses them. Values outside 0 to 6
     * still go to V.S but leave the preview's layout untouched.
     */
    private void changeselection(int pos) {
        // Here the vertical offset comes from W.WV() and the horizontal one from W.H().
        v_progress_seekbar = W.WV();
        h_progress_seekbar =W.H();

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
     * The logo is read from the app's private files directory under "logo" plus the index. For
     * example, 2 reads the file "logo2".
     */
    private void setImageToRecentImages(int pos){
        File file = new File(getActivity().getFilesDir(), "logo"+pos);
        int alphaWaterMark=255;

        // Builds the bitmap at full alpha (255); transparency is applied to the view afterwards
        // rather than baked into the pixels.
        imagecompress = mCommonFunction.setWaterMarkImage( getContext(),file, alphaWaterMark, Y.W(),100);
        mImageViewStampHorizontal.setImageBitmap(imagecompress);
        // Maps the percentage from Y.P() to a 0 to 255 view alpha: 40 gives 102, 100
        // gives 255.
        int transparancyWaterMark = (Math.round(Y.P() * 255) / 100);
        mImageViewStampHorizontal.setAlpha(transparancyWaterMark);

    }

    /**
     * position picks one of seven anchor positions, and rotation is always reset to 0.
     * Each call builds new params sized icon_size_big, discarding any earlier size.
     */
    private void changeLogoPosition(int position) {

        mImageViewStampHorizontal.setVisibility(View.VISIBLE);

        // Starts every placement at icon_size_big square. The caller must resize afterwards if
        // another size is wanted.
        final int ImageViewHeightWidth = (int) getResources().getDimension(R.dimen.icon_size_big);
        final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ImageViewHeightWidth, ImageViewHeightWidth);

        // Positions 0 to 2 use the vertical offset as top margin; 3 to 6 use it as bottom margin.
        // Positions 0 and 3 to 5 take the horizontal offset as left margin; 1, 2 and 6 take it as
        // right margin.
        if(position==0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.setMargins(h_progress_seekbar, v_progress_seekbar, 0, 0);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);


        }else if(position==1){
            // Only position 1 changes the scale type, to FIT_END. Later calls with other positions
            // do not set it back.
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            lp.setMargins(0, v_progress_seekbar, h_progress_seekbar, 0);
            mImageViewStampHorizontal.setLayoutParams(lp);
            mImageViewStampHorizontal.setRotation(0);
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
            // Worked example for the margin scheme: with h 20 and v 30, positions 3 to 5 get left
            // 20 and bottom 30, while position 6 gets right 20 and bottom 30.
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
