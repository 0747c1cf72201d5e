/*
 * Shows the stamp's logo settings: the logo image drawn at the transparency from Y.P(), plus the
 * Y.P() and X.L() percentages, with each row opening its own settings fragment. The floating
 * button always leads to StampPreviewFragment. When FO() is true and check_internet passes, the
 * static CommonFunction.ad_count decides whether an interstitial loads first. Views and text are
 * filled in onCreateView, while click listeners and the activity's banner visibility are applied
 * in onResume.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.Y;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.W;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.X;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.Locale;

public class WatermarkLogoFragment extends Fragment implements View.OnClickListener {

    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private CommonFunction mCommonFunction = new CommonFunction();
    private ImageView mToolbarImageViewBack, mImageViewLogoValue;
    private View rootView;
    private TextView mTextViewToolbarTitle, mTextViewLogoTransparencyValue, mTextViewLogoSizeValue;
    private LinearLayout mLinearViewUploadChange, mLinearViewLogoTransparency, mLinearViewLogoSize;
    private FloatingActionButton fab;
    private InterstitialAd mInterstitial;

    private String ADMOB_AD_UNIT_ID_Detail_Native;
    public ProgressDialog mProgressDialog;
    private AdView mAdView;

    public WatermarkLogoFragment() {
        // Required empty public constructor
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_watermark_logo, container, false);

        //initialize views
        mTextViewToolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = (ImageView) rootView.findViewById(R.id.toolbar_back);
        mLinearViewUploadChange = (LinearLayout) rootView.findViewById(R.id.linear_upload_change);
        mLinearViewLogoTransparency = (LinearLayout) rootView.findViewById(R.id.linear_logo_transparency);
        mLinearViewLogoSize = (LinearLayout) rootView.findViewById(R.id.linear_logo_size);
        mImageViewLogoValue = (ImageView) rootView.findViewById(R.id.logo_value);
        mTextViewLogoTransparencyValue = (TextView) rootView.findViewById(R.id.text_logo_transparency_value);
        mTextViewLogoSizeValue = (TextView) rootView.findViewById(R.id.text_logo_size_value);

        fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));

        mConnectionDetector = new ConnectionDetector();
        // Every tap ends on the preview; the counter is consulted only when FO() is true and
        // check_internet passes.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext())) {
                    showProgressDialog(getActivity(), "Loading..");
                    // ad_count is static, so its count is shared with every other user of it.
                    // Starting at 0, the first two taps go straight to the preview (count 1, then
                    // 2); the third finds 2, resets it to 0 and requests an ad. On the direct path
                    // the dialog shown above is dismissed at once, and on the ad path the ad
                    // callbacks dismiss it.
                    if (CommonFunction.ad_count != 2) {
                        CommonFunction.ad_count++;
                        dismissProgressDialog();
                        callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                    } else {
                        CommonFunction.ad_count = 0;
                        requestInterstitialAd();
                    }
                } else {
                    // Without FO() or a connection, the preview opens directly and the counter is
                    // left unchanged.
                    callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                }
            }
        });
        // Runs each time the view is created, including when the back stack is popped after a
        // settings screen, so changed values show then.
        setText();
        return rootView;
    }

    /**
     * Loads the logo numbered by W.P() and writes Y.P() and X.L() as percentages; a value of 40 is
     * shown as 40 followed by the percentage_sign string.
     */
    private void setText() {
        setImageToRecentImages(W.P());
        mTextViewLogoTransparencyValue.setText(String.format("%d%s", Y.P(), getString(R.string.percentage_sign)));
        mTextViewLogoSizeValue.setText(String.format(Locale.getDefault(), "%d%s", X.L(), getContext().getResources().getString(R.string.percentage_sign)));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are set again on every resume. The banner lives in the activity's layout, so
        // it is looked up there; it is shown only when FO() is true and check_internet passes, and
        // removed from the layout otherwise.
        mToolbarImageViewBack.setOnClickListener(this);
        mLinearViewUploadChange.setOnClickListener(this);
        mLinearViewLogoTransparency.setOnClickListener(this);
        mLinearViewLogoSize.setOnClickListener(this);
        mTextViewToolbarTitle.setText(getString(R.string.app_name));
        mAdView = (AdView) getActivity().findViewById(R.id.adView);
        if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext())) {
            mAdView.setVisibility(View.VISIBLE);
        } else {
            mAdView.setVisibility(View.GONE);
        }
    }

    //function to set logo
    private void setImageToRecentImages(int position){
        // The logo is read from the app's internal files directory under "logo" plus the position;
        // position 3 reads logo3.
        File logoFile = new File(getActivity().getFilesDir(), "logo" + position);
        // Converts the Y.P() percentage to an alpha from 0 to 255: 50 gives 50*255 = 12750, which
        // integer division by 100 turns into 127, while 100 gives 255.
        int alphaWaterMark = Math.round(Y.P() * 255) / 100;
        Bitmap imagecompress = mCommonFunction.setWaterMarkImage(getContext(),logoFile,alphaWaterMark,Y.W(),100);
        mImageViewLogoValue.setImageBitmap(imagecompress);
    }


    @Override
    public void onClick(View view) {
        // Each settings row pushes its own fragment onto the back stack, tagged with that screen's
        // title string; back just pops this screen.
        switch (view.getId()) {
            case R.id.linear_upload_change:
                callFragment(new SelectedLogoFragment(), getActivity().getResources().getString(R.string.home_upload_change_logo));
                break;
            case R.id.linear_logo_transparency:
                callFragment(new WaterMarkLogoTransparencyFragment(), getActivity().getResources().getString(R.string.home_logo_transparency));
                break;
            case R.id.linear_logo_size:
                callFragment(new WaterMarkLogoSizeFragment(), getActivity().getResources().getString(R.string.watermark_logo_size));
                break;
            case R.id.toolbar_back:
                getActivity().onBackPressed();
                break;
        }
    }

    /**
     * Same transaction as callFragmentPreview, but a failure here is dropped without logging.
     */
    private void callFragment(Fragment fragment, String tag) {
        try
        {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(R.id.frame_container, fragment, tag);
            transaction.addToBackStack(null);
            transaction.commit();
        }catch (Exception e){

        }
    }

    /**
     * Replaces frame_container's content and adds the change to the back stack, so back returns
     * here; exceptions such as a commit after the state is saved are only logged.
     */
    private void callFragmentPreview(Fragment fragment, String tag) {
        try
        {
            FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
            transaction.replace(R.id.frame_container, fragment, tag);
            transaction.addToBackStack(null);
            transaction.commit();
        }catch (Exception e){
            Log.e("callFragment", "callFragmentPreview: " + e.getMessage());
        }
    }

    /**
     * A new non-cancelable dialog is built on each call and kept in mProgressDialog until
     * dismissProgressDialog clears it.
     */
    private void showProgressDialog(FragmentActivity activity, String loading) {
        try {
            mProgressDialog = new ProgressDialog(activity);
            mProgressDialog.setMessage(loading);
            mProgressDialog.setCancelable(false);
            if (mProgressDialog != null && !mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Nulls the field only when the dialog was showing.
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
     * Each call creates a new interstitial, so the listener's isLoaded() check reads the latest
     * one. Either outcome ends on the preview screen: the preview opens right after the ad is
     * shown on load, or opens plainly if loading fails.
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
                    // The preview is committed right after show(), so it is already in place once
                    // the ad closes.
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                    }
                }

                @Override
                public void onAdClosed() {
                    dismissProgressDialog();
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    dismissProgressDialog();
                    // Loading failure still opens the preview, so the tap is not lost; isAdded()
                    // is checked before getContext() is used.
                    if (!isAdded()) return;
                    callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
                }
            });
        } catch (Exception e) {
            Log.e("Error", "requestInterstitialAd: " + e.getMessage());
        }
    }
}
