/*
 * Edits the two text lines of a stamp. When resumed, it restores each line's on/off switch, its
 * label and, if GEDTLS() allows, the saved texts from LoadClassData. Each switch change is passed
 * to SFTL1 or SFTL2 at once, but the typed texts are stored only when the select icon is tapped.
 * Every click goes through onClick, which sends the two switches and their surrounding rows to
 * line1Toggle or line2Toggle, and both of those recompute STST from the two lines together. The ad
 * and progress-dialog helpers end by opening StampPreviewFragment in the activity's
 * frame_container.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class WatermarkFontFragment extends Fragment implements View.OnClickListener {

    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private CommonFunction mCommonFunction = new CommonFunction();
    private ImageView mToolbarImageViewBack;
    private ImageView mToolbarImageViewSelect;
    private View rootView;

    private SwitchCompat mSwitchOnOffLine1, mSwitchOnOffLine2;
    private RelativeLayout mRelativeToggleLine1, mRelativeToggleLine2;
    private TextView mTextViewToolbarTitle, mTextViewLine1Stamp, mTextViewLine2Stamp;
    private EditText mEditTextViewLine1, mEditTextViewLine2;
    private InterstitialAd mInterstitial;

    /**
     * Holds the dialog from the latest showProgressDialog call and is set back to null only when
     * dismissed while showing.
     */
    public ProgressDialog mProgressDialog;
    private AdView mAdView;

    public WatermarkFontFragment() {
        // Required empty public constructor
    }

    /**
     * Only looks views up; values and listeners are applied in onResume, so they are refreshed
     * each time this screen comes back from the back stack.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_watermark_font, container, false);

        //initialize views
        mTextViewToolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        mTextViewLine1Stamp = (TextView) rootView.findViewById(R.id.textview_line1_stamp);
        mTextViewLine2Stamp = (TextView) rootView.findViewById(R.id.textview_line2_stamp);
        mToolbarImageViewSelect = (ImageView) rootView.findViewById(R.id.toolbar_select);
        mToolbarImageViewSelect.setVisibility(View.VISIBLE);
        mToolbarImageViewBack = (ImageView) rootView.findViewById(R.id.toolbar_back);
        mRelativeToggleLine1 = (RelativeLayout) rootView.findViewById(R.id.relative_toggle_line1);
        mRelativeToggleLine2 = (RelativeLayout) rootView.findViewById(R.id.relative_toggle_line2);
        mSwitchOnOffLine1 = (SwitchCompat) rootView.findViewById(R.id.switch_on_off_line1);
        mSwitchOnOffLine2 = (SwitchCompat) rootView.findViewById(R.id.switch_on_off_line2);
        mEditTextViewLine1 = (EditText) rootView.findViewById(R.id.edit_line1);
        mEditTextViewLine2 = (EditText) rootView.findViewById(R.id.edit_line2);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        //set listeners
        mToolbarImageViewBack.setOnClickListener(this);
        mToolbarImageViewSelect.setOnClickListener(this);
        // setChecked does not fire an OnClickListener, so restoring the switches from
        // GFTL1()/GFTL2() here stores nothing back.
        mSwitchOnOffLine1.setChecked(LoadClassData.GFTL1());
        mSwitchOnOffLine2.setChecked(LoadClassData.GFTL2());
        mRelativeToggleLine1.setOnClickListener(this);
        mSwitchOnOffLine1.setOnClickListener(this);
        mSwitchOnOffLine2.setOnClickListener(this);
        mRelativeToggleLine2.setOnClickListener(this);
        mEditTextViewLine1.setOnClickListener(this);





        // Only when GEDTLS() is true are the saved texts copied in; otherwise the fields keep
        // whatever they already hold.
        if (LoadClassData.GEDTLS()){
            mEditTextViewLine1.setText(LoadClassData.GFEDTL1());
            mEditTextViewLine2.setText(LoadClassData.GFEDTL2());
        }

        // Each label is picked from the same flag as its switch, so label and switch agree on
        // entry.
        if (LoadClassData.GFTL1()){
            mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_on));
        } else{
            mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_off));
        }

        if (LoadClassData.GFTL2()){
            mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_on));
        } else{
            mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_off));
        }




        //set toolbar title
        mTextViewToolbarTitle.setText(getResources().getString(R.string.watermark_font));
    }

    @Override
    public void onClick(View v) {
        //show or hide keyboard
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(getContext().INPUT_METHOD_SERVICE);
        switch (v.getId()){
            case R.id.toolbar_back:
                //hide keyboard
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                //Go back
                getActivity().onBackPressed();
                break;
            case R.id.toolbar_select:
                //hide keyboard
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                // Both texts are passed on exactly as typed, empty strings included, and
                // SEDTLS(true) is called before onBackPressed pops this screen.
                LoadClassData.SFEDTL1(mEditTextViewLine1.getText().toString());
                LoadClassData.SFEDTL2(mEditTextViewLine2.getText().toString());
                LoadClassData.SEDTLS(true);
                //Go back
                getActivity().onBackPressed();
                break;
            // A tapped SwitchCompat has already flipped itself; setChecked(!GFTL1()) replaces that
            // with the opposite of the stored value, so the new state always comes from the store
            // rather than the view. The label is chosen from the stored value before it changes,
            // so a stored false shows the "on" text.
            case R.id.switch_on_off_line1:
                mSwitchOnOffLine1.setChecked(!LoadClassData.GFTL1());
                if (!LoadClassData.GFTL1()){
                    mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_on));
                } else{
                    mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_off));
                }
                // Hands the new checked state on to be stored; see line1Toggle.
                line1Toggle(mSwitchOnOffLine1.isChecked());
                break;
            case R.id.switch_on_off_line2:
                mSwitchOnOffLine2.setChecked(!LoadClassData.GFTL2());
                if (!LoadClassData.GFTL2()){
                    mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_on));
                } else{
                    mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_off));
                }
                line2Toggle(mSwitchOnOffLine2.isChecked());
                break;
            // Tapping the row around the switch runs the same steps as tapping the switch itself,
            // except that the switch has not flipped on its own, so setChecked does the flip.
            case R.id.relative_toggle_line1:
                mSwitchOnOffLine1.setChecked(!LoadClassData.GFTL1());
                if (!LoadClassData.GFTL1()){
                    mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_on));
                } else{
                    mTextViewLine1Stamp.setText(getResources().getString(R.string.watermark_font_line1_off));
                }
                line1Toggle(mSwitchOnOffLine1.isChecked());
                break;
            case R.id.relative_toggle_line2:
                mSwitchOnOffLine2.setChecked(!LoadClassData.GFTL2());
                if (!LoadClassData.GFTL2()){
                    mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_on));
                } else{
                    mTextViewLine2Stamp.setText(getResources().getString(R.string.watermark_font_line2_off));
                }
                line2Toggle(mSwitchOnOffLine2.isChecked());
                break;
            default:
                break;
        }
    }

    private void line1Toggle(boolean flag){
        mSwitchOnOffLine1.setChecked(flag);
        LoadClassData.SFTL1(flag);
        if (!LoadClassData.GFTL1() && !LoadClassData.GFTL2()){
            LoadClassData.STST(false);;
        } else {
            LoadClassData.STST(true);;
        }
    }

    private void line2Toggle(boolean flag){
        mSwitchOnOffLine2.setChecked(flag);
        LoadClassData.SFTL2(flag);
        if (!LoadClassData.GFTL1() && !LoadClassData.GFTL2()){
            LoadClassData.STST(false);;
        } else {
            LoadClassData.STST(true);;
        }
    }

    /**
     * Replaces whatever is in frame_container and records the change on the back stack, so back
     * returns here. A commit after the activity has saved its state throws IllegalStateException,
     * which the catch only logs.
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
     * Each call builds a new dialog and makes it non-cancelable, so back cannot close it; it stays
     * up until dismissProgressDialog runs.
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
     * The field is cleared only when the dialog was showing, so a dialog that never showed stays
     * referenced.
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
     * Starts loading a fresh interstitial, and either outcome leads to the preview: it opens right
     * after the ad is shown if loading succeeds, or directly if loading fails. Every callback
     * dismisses the progress dialog first.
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
                    // The preview is committed right after show() rather than in onAdClosed, so it
                    // is already in place when the ad goes away.
                    if (mInterstitial.isLoaded()) {
                        mInterstitial.show();
                        callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()),getContext().getResources().getString(R.string.stamp_preview));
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
                    // A failed load still opens the preview, so the tap is not lost; the isAdded
                    // check comes before getContext() is used.
                    if (!isAdded()) return;
                    callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()),getContext().getResources().getString(R.string.stamp_preview));
                }
            });
        } catch (Exception e) {
            Log.e("Error", "requestInterstitialAd: " + e.getMessage());
        }
    }
}
