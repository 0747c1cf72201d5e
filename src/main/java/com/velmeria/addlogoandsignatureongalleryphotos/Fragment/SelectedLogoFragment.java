/*
 * Lets the user pick a logo image, keep up to eight processed copies as app-private files "logo1"
 * to "logo8", mark one of them as the current choice, and open a stamp preview.
 * getViewInitilization builds the views and seeds the static mPosition from W.P(). onResume wires
 * the click handlers, redraws the stored slots and shows or hides the activity's banner ad. A
 * picked image comes back through onActivityResult, is written into the next slot of the ring, and
 * is drawn from disk again. The back handler installed in onAttach compares mPosition with W.P()
 * to decide whether to ask before leaving, and the preview button may load an interstitial ad
 * before it replaces the container fragment.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.activity.HomeActivity;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.W;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.Y;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.nguyenhoanglam.imagepicker.activity.ImagePicker;
import com.nguyenhoanglam.imagepicker.model.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements View.OnClickListener so that a single onClick serves the toolbar buttons, the change
 * FAB and the eight slot frames, dispatching on the view id.
 */
public class SelectedLogoFragment extends Fragment implements View.OnClickListener {
    /**
     * Static, so it outlives a single view and is shared by every instance. It holds 1 to 8 after
     * a pick or a slot tap, and otherwise whatever W.P() returned when the view was last built.
     */
    private static int mPosition;
    private ImageView mToolbarImageViewBack;
    private ImageView mToolbarImageViewSelect;
    private TextView mTextViewToolbarTitle;
    private FloatingActionButton mFabChangeWaterMark;
    private FloatingActionButton fab;
    private ImageView mImageViewUploadImage;
    /**
     * The eight slot image views are numbered 1 to 8 to match the files "logo1" to "logo8" and the
     * frame ids framlayour_image_1 to framlayour_image_8.
     */
    private ImageView mImageViewRecentImage1;
    private ImageView mImageViewRecentImage2;
    private ImageView mImageViewRecentImage3;
    private ImageView mImageViewRecentImage4;
    private ImageView mImageViewRecentImage5;
    private ImageView mImageViewRecentImage6;
    private ImageView mImageViewRecentImage7;
    private ImageView mImageViewRecentImage8;

    /**
     * Tap targets for the slots; onClick maps each frame id to the same slot number as its image
     * view.
     */
    private FrameLayout mFrameLayoutRecentImage1;
    private FrameLayout mFrameLayoutRecentImage2;
    private FrameLayout mFrameLayoutRecentImage3;
    private FrameLayout mFrameLayoutRecentImage4;
    private FrameLayout mFrameLayoutRecentImage5;
    private FrameLayout mFrameLayoutRecentImage6;
    private FrameLayout mFrameLayoutRecentImage7;
    private FrameLayout mFrameLayoutRecentImage8;

    private AdView mAdView;
    private HomeActivity.OnBackPressedListener onBackPressedListener;

    /**
     * Passed to ImagePicker.start and checked again in onActivityResult, so both places must use
     * the same value.
     */
    private final int PICK_IMAGE_WATERMARK = 103;
    private CommonFunction mCommonFunction = new CommonFunction();
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();

    /**
     * Replaced by every showProgressDialog call and set to null by dismissProgressDialog only when
     * the dialog was showing.
     */
    public ProgressDialog mProgressDialog;
    private InterstitialAd mInterstitial;


    public SelectedLogoFragment() {
    }

    static {
        // Runs once, when the class is first initialised, before any instance exists.
        System.loadLibrary("Native");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The supplied inflater and container are not used; the view comes from View.inflate with
        // no parent.
        return getViewInitilization();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If mPosition still equals W.P(), the fragment is popped at once; otherwise discardDialog
        // asks the user first.
        onBackPressedListener = new HomeActivity.OnBackPressedListener() {
            @Override
            public void doBack() {

                if (W.P() != mPosition) {
                    discardDialog();
                } else {
                    getActivity().getSupportFragmentManager().popBackStack();
                }

            }
        };
        ((HomeActivity) getActivity()).setOnBackPressedListener(onBackPressedListener);
    }

    /**
     * Both buttons pop the back stack; only the positive one passes mPosition to W.S before
     * popping. The builder uses getActivity(), so this must run while the fragment is attached.
     */
    public void discardDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        // set dialog message
        alertDialogBuilder.setMessage(getString(R.string.discard_message));
        alertDialogBuilder.setPositiveButton(getString(R.string.yes_c), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // keep the current position and leave this screen
                dialog.dismiss();
                W.S(mPosition);
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        alertDialogBuilder.setNegativeButton(getString(R.string.no_c), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // leave this screen without saving the position
                dialog.dismiss();
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override
    public void onDetach() {
        // Drops the listener here and clears it on the activity, so the activity no longer holds a
        // doBack that refers to this fragment.
        onBackPressedListener = null;
        ((HomeActivity) getActivity()).setOnBackPressedListener(null);
        super.onDetach();
    }

    private void callUpgrade(FragmentActivity activity, View v) {
        // Replaces the shared mCommonFunction field as a side effect; the method itself only shows
        // a fixed snackbar anchored on v.
        mCommonFunction = new CommonFunction();
        ConnectionDetector mConnectionDetector = new ConnectionDetector();
        mCommonFunction.showSnackBar(v, "Work In Progress");

    }

    @Override
    public void onResume() {
        // Listeners are set on every resume rather than once in onCreateView; setting them again
        // just replaces the previous ones.
        super.onResume();
        LoadClassData.C(getContext());
        // The banner belongs to the activity's layout, not to this fragment's view. It is visible
        // only when LoadClassData.FO() and check_internet both return true.
        mAdView = getActivity().findViewById(R.id.adView);
        if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext())) {
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        mFabChangeWaterMark.setOnClickListener(this);
        mTextViewToolbarTitle.setText(getResources().getString(R.string.home_logo));
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        mFrameLayoutRecentImage1.setOnClickListener(this);
        mFrameLayoutRecentImage2.setOnClickListener(this);
        mFrameLayoutRecentImage3.setOnClickListener(this);
        mFrameLayoutRecentImage4.setOnClickListener(this);
        mFrameLayoutRecentImage5.setOnClickListener(this);
        mFrameLayoutRecentImage6.setOnClickListener(this);
        mFrameLayoutRecentImage7.setOnClickListener(this);
        mFrameLayoutRecentImage8.setOnClickListener(this);

        // Walks "logo1" to "logo8" in order and stops at the first missing file, so slots after a
        // gap are not drawn. Example: if logo1 and logo2 exist, logo3 is missing and logo4 exists,
        // only slots 1 and 2 are drawn.
        for (int i = 1; i < 9; i++) {
            File file = new File(getActivity().getFilesDir(), "logo" + i);
            if (!file.exists()) {
                break;
            }
            // Each call starts with hideAll, so after the loop only the last drawn slot is
            // highlighted and the main image shows that slot.
            setImageToRecentImages(i);
        }
        // Redraws mPosition last, so the highlight and the main image end on it. If mPosition is
        // outside 1 to 8, no case matches: the highlights are cleared and the main image keeps the
        // loop's last slot.
        setImageToRecentImages(mPosition);

    }

    @Override
    public void onClick(View v) {

        // Slot taps only change the selection. toolbar_select passes mPosition to W.S before going
        // back, and toolbar_back goes back without that call.
        switch (v.getId()) {
            case R.id.fab_change_watermark:
                callFragmentGallery(getActivity());
                break;
            case R.id.framlayour_image_1:
                selectWaterImage(1);
                break;
            case R.id.framlayour_image_2:
                selectWaterImage(2);
                break;
            case R.id.framlayour_image_3:
                selectWaterImage(3);
                break;
            case R.id.framlayour_image_4:
                selectWaterImage(4);
                break;
            case R.id.framlayour_image_5:
                selectWaterImage(5);
                break;
            case R.id.framlayour_image_6:
                selectWaterImage(6);
                break;
            case R.id.framlayour_image_7:
                selectWaterImage(7);
                break;
            case R.id.framlayour_image_8:
                selectWaterImage(8);
                break;
            case R.id.toolbar_back:
                // Goes through the activity's onBackPressed instead of popping directly.
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_select:
                W.S(mPosition);
                getActivity().onBackPressed();

                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a picker result with RESULT_OK and a non-null Intent is handled; a cancel or any
        // other request code falls through to super and nothing else.
        if (requestCode == PICK_IMAGE_WATERMARK && resultCode == Activity.RESULT_OK && null != data) {
            final ArrayList<com.nguyenhoanglam.imagepicker.model.Image> selectedImages = data.getParcelableArrayListExtra("selectedImages");
            selectedImageGalary(selectedImages);
        }
    }

    /**
     * Defers the work by 1000 ms on a Handler bound to the calling thread's looper. Images are
     * processed in list order, and isAdded() is checked for each image because the fragment may
     * have been removed during the delay.
     */
    private void selectedImageGalary(final ArrayList<Image> selectedImages) {
        mCommonFunction = new CommonFunction();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                for (int i = 0; i < selectedImages.size(); i++) {

                    if (isAdded()) {
                        File file = new File(selectedImages.get(i).getPath());
                        // The next slot is one past W.A(). Example: W.A() returns 3, so pos
                        // becomes 4; W.A() returns 8, so pos becomes 9 and then wraps to 1.
                        int pos = W.A();

                        // the eight recent slots are reused in a ring
                        if (++pos == 9) {
                            pos = 1;

                        }
                        // The new slot becomes both the in-memory selection and the value passed
                        // to W.Z, before any file is written.
                        mPosition = pos;
                        W.Z(pos);

                        int alphaWaterMark = 255;

                        // The returned bitmap is both written to disk and shown as the main image.
                        Bitmap imagecompress = mCommonFunction.setWaterMarkImage(getContext(), file, alphaWaterMark, Y.W(), 100);
                        // FileOutputStream truncates, so an existing file in this slot is
                        // replaced. The write must come before setImageToRecentImages, which reads
                        // the slot back from the file.
                        bitmapToFile(imagecompress, "logo" + pos);
                        mImageViewUploadImage.setImageBitmap(imagecompress);
                        setImageToRecentImages(pos);

                    }
                }
            }
        }, 1000);


    }


    /**
     * Changes only the backgrounds, not the images or their visibility, so that afterwards at most
     * one slot carries ic_round_rect.
     */
    private void hideAll() {
        mImageViewRecentImage1.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage2.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage3.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage4.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage5.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage6.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage7.setBackgroundResource(R.drawable.round_rect);
        mImageViewRecentImage8.setBackgroundResource(R.drawable.round_rect);
    }

    /**
     * The highlight set in this switch is cleared again by the hideAll inside
     * setImageToRecentImages. The slot that stays marked is therefore the one given by
     * LoadClassData.GLP(), after pos has been passed to SLP.
     */
    private void selectWaterImage(int pos) {
        hideAll();
        switch (pos) {
            case 1:
                mImageViewRecentImage1.setBackgroundResource(R.drawable.ic_round_rect);
                break;
            case 2:
                mImageViewRecentImage2.setBackgroundResource(R.drawable.ic_round_rect);
                break;
            case 3:
                mImageViewRecentImage3.setBackgroundResource(R.drawable.ic_round_rect);
                break;
            case 4:
                mImageViewRecentImage4.setBackgroundResource(R.drawable.ic_round_rect);
                break;
            case 5:
                mImageViewRecentImage5.setBackgroundResource(R.drawable.ic_round_rect);
                break;
            case 6:
                mImageViewRecentImage6.setBackgroundResource(R.drawable.ic_round_rect);
                break;
            case 7:
                mImageViewRecentImage7.setBackgroundResource(R.drawable.ic_round_rect);
                break;
            case 8:
                mImageViewRecentImage8.setBackgroundResource(R.drawable.ic_round_rect);
                break;
        }

        // Updating mPosition here makes it differ from W.P() until W.S is called, which is what
        // doBack checks.
        mPosition = pos;
        LoadClassData.SLP(pos);
        setImageToRecentImages(LoadClassData.GLP());
    }

    /**
     * Guarded by isAdded() because it is also reached from the delayed runnable, after which
     * getActivity() may be null. The slot is decoded from its file on every call, with nothing
     * cached.
     */
    private void setImageToRecentImages(int pos) {
        if (isAdded()) {
            mCommonFunction = new CommonFunction();
            hideAll();
            File file = new File(getActivity().getFilesDir(), "logo" + pos);
            int alphaWaterMark = 255;

            Bitmap imagecompress = mCommonFunction.setWaterMarkImage(getContext(), file, alphaWaterMark, Y.W(), 100);
            // Each matching case shows the slot in both its thumbnail and the main image,
            // highlights it and makes it visible. A pos outside 1 to 8 matches nothing, so the
            // call only clears the highlights.
            switch (pos) {
                case 1:
                    mImageViewRecentImage1.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage1.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage1.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    mImageViewRecentImage2.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage2.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage2.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    mImageViewRecentImage3.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage3.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage3.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    mImageViewRecentImage4.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage4.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage4.setVisibility(View.VISIBLE);
                    break;
                case 5:
                    mImageViewRecentImage5.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage5.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage5.setVisibility(View.VISIBLE);
                    break;
                case 6:
                    mImageViewRecentImage6.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage6.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage6.setVisibility(View.VISIBLE);
                    break;
                case 7:
                    mImageViewRecentImage7.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage7.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage7.setVisibility(View.VISIBLE);
                    break;
                case 8:
                    mImageViewRecentImage8.setImageBitmap(imagecompress);
                    mImageViewUploadImage.setImageBitmap(imagecompress);
                    mImageViewRecentImage8.setBackgroundResource(R.drawable.ic_round_rect);
                    mImageViewRecentImage8.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Encodes the whole bitmap as PNG into memory, then writes the bytes to the app's files
     * directory under F_name; PNG is lossless, so the quality value 100 has no effect. A null name
     * is skipped without any notice.
     */
    private void bitmapToFile(Bitmap bitmap, String F_name) {

        if (F_name != null) {
            try {

                File filenew = new File(getContext().getFilesDir(), F_name);
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] bitmapdata = bos.toByteArray();

                FileOutputStream fos = new FileOutputStream(filenew);
                try {
                    fos.write(bitmapdata);
                    fos.flush();
                } finally {
                    // Closing in finally releases the stream even when the write or flush throws;
                    // that exception still reaches the outer catch.
                    fos.close();
                }
                Log.e("Recent getAbsolutePath ", filenew.getAbsolutePath());
            } catch (IOException e) {
                // On an IOException the main image is set to the default gallery drawable instead.
                mImageViewUploadImage.setImageResource(R.drawable.ic_watermark_gallery_logo);
            }
        }
    }

    @NonNull
    private View getViewInitilization() {
        // Finds every view in one pass; onResume and the slot methods use these fields without
        // null checks, so the layout must contain every id looked up here.
        View view = View.inflate(getActivity(), R.layout.fragment_watermark_selectimage, null);
        mImageViewUploadImage = view.findViewById(R.id.imageview_upload_image);

        mImageViewRecentImage1 = view.findViewById(R.id.imageview_recent_image1);
        mImageViewRecentImage2 = view.findViewById(R.id.imageview_recent_image2);
        mImageViewRecentImage3 = view.findViewById(R.id.imageview_recent_image3);
        mImageViewRecentImage4 = view.findViewById(R.id.imageview_recent_image4);
        mImageViewRecentImage5 = view.findViewById(R.id.imageview_recent_image5);
        mImageViewRecentImage6 = view.findViewById(R.id.imageview_recent_image6);
        mImageViewRecentImage7 = view.findViewById(R.id.imageview_recent_image7);
        mImageViewRecentImage8 = view.findViewById(R.id.imageview_recent_image8);

        mFrameLayoutRecentImage1 = view.findViewById(R.id.framlayour_image_1);
        mFrameLayoutRecentImage2 = view.findViewById(R.id.framlayour_image_2);
        mFrameLayoutRecentImage3 = view.findViewById(R.id.framlayour_image_3);
        mFrameLayoutRecentImage4 = view.findViewById(R.id.framlayour_image_4);
        mFrameLayoutRecentImage5 = view.findViewById(R.id.framlayour_image_5);
        mFrameLayoutRecentImage6 = view.findViewById(R.id.framlayour_image_6);
        mFrameLayoutRecentImage7 = view.findViewById(R.id.framlayour_image_7);
        mFrameLayoutRecentImage8 = view.findViewById(R.id.framlayour_image_8);


        mTextViewToolbarTitle = view.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = view.findViewById(R.id.toolbar_back);
        mToolbarImageViewSelect = view.findViewById(R.id.toolbar_select);
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);

        mFabChangeWaterMark = view.findViewById(R.id.fab_change_watermark);


        // LoadClassData.C is called before W.P(), and onResume calls it again before FO().
        LoadClassData.C(getContext());
        // mPosition is reset to W.P() each time the view is built, so a selection still differs
        // from W.P() only after a tap or a pick in the current view.
        mPosition = W.P();

        fab = view.findViewById(R.id.fab);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));
        mConnectionDetector = new ConnectionDetector();
        // Starting with ad_count at 0, the first and second presses raise it to 1 and 2 and open
        // the preview; the third press resets it to 0 and loads an interstitial. ad_count is a
        // static field of CommonFunction.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext())) {
                    // Shown for both branches; the direct branch dismisses it at once, while the
                    // ad branch leaves it up until an ad callback closes it.
                    showProgressDialog(getActivity(), "Loading..");
                    // an interstitial is shown on every third preview
                    if (CommonFunction.ad_count != 2) {
                        CommonFunction.ad_count++;
                        dismissProgressDialog();
                        callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                    } else {
                        CommonFunction.ad_count = 0;
                        requestInterstitialAd();
                    }
                } else {
                    // Without FO() or a connection, the preview opens at once and the counter is
                    // left unchanged.
                    callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                }
            }
        });
        return view;
    }

    private void callFragmentGallery(FragmentActivity activity) {
        // Single selection with the camera off. The chosen image comes back as the
        // "selectedImages" extra tagged with PICK_IMAGE_WATERMARK.
        ImagePicker.create(activity)
                .folderMode(true) // set folder mode
                .folderTitle("Select Image") // folder selection title
                .imageTitle("Tap to select") // image selection title
                .single()
                .showCamera(false)
                .imageDirectory("Gallery") // directory name for captured image
                .start(PICK_IMAGE_WATERMARK);
    }

    /**
     * Replaces frame_container and adds the change to the back stack, so going back returns to
     * this screen. Exceptions such as committing after the state has been saved are logged instead
     * of thrown.
     */
    private void callFragmentPreview(Fragment fragment, String tag) {
        try {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(R.id.frame_container, fragment, tag);
            transaction.addToBackStack(null);
            transaction.commit();
        } catch (Exception e) {
            Log.e("callFragment", "callFragmentPreview: " + e.getMessage());
        }
    }

    /**
     * Non-cancelable, so the user cannot dismiss it while an ad is loading. Any exception from
     * creating or showing it is swallowed.
     */
    private void showProgressDialog(final FragmentActivity activity, final String progressMessage) {
        try {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(progressMessage);
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Exceptions are swallowed, so a dismiss that fails does not affect the caller.
     */
    private void dismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
                mProgressDialog = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Creates a new interstitial on each call, using the ad unit id from resources. The listener
     * decides what follows: a loaded ad is shown and the preview opens beneath it, a failed load
     * still opens the preview, and closing the ad only clears the dialog.
     */
    public void requestInterstitialAd() {

        try {
            mInterstitial = new InterstitialAd(getActivity());
            mInterstitial.setAdUnitId(getString(R.string.INTRESTITIAL_ID));
            mInterstitial.loadAd(new AdRequest.Builder().build());
            mInterstitial.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    dismissProgressDialog();
                    // left while the ad loaded: the screen has no activity to open the preview from
                    if (!isAdded()) return;
                    // The preview replaces this fragment only when the ad is shown, so it is
                    // already in place when the ad closes.
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                    }
                }

                @Override
                public void onAdClosed() {
                    // Only the progress dialog is cleared here; the preview was already opened in
                    // onAdLoaded.
                    dismissProgressDialog();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    dismissProgressDialog();
                    // Same attachment guard as in onAdLoaded. A failed load still opens the
                    // preview, so the user is not left on a dismissed dialog with nothing next.
                    if (!isAdded()) return;
                    callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                }
            });
        } catch (Exception e) {
            // Exceptions from setting up the ad are only logged.
            Log.e("Error", "requestInterstitialAd: " + e.getMessage());
        }

    }


}
