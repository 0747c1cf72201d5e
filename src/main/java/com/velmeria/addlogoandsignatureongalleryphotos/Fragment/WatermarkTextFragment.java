/*
 * Shows the watermark text settings screen: a stamp on/off switch plus summary rows for the text
 * lines, font size, colour, font style and position, all read from LoadClassData and the font
 * database. onCreateView inflates the views, wires the preview button and opens the database
 * connection. onResume, which runs after it, attaches the click listeners, syncs the switch and
 * calls setText, so the summaries are rebuilt each time this screen comes back to the front. Each
 * row click replaces the frame_container content with a child fragment on the back stack. The
 * preview button opens StampPreviewFragment, sometimes after loading an interstitial ad, with a
 * static counter in CommonFunction deciding when.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Fragment;

import android.app.ProgressDialog;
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
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.component.RoundImageView;
import com.velmeria.addlogoandsignatureongalleryphotos.database.FontDataBase;
import com.velmeria.addlogoandsignatureongalleryphotos.model.SingleItemListModel;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.V;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Serves as the single click listener for the toolbar back button, the stamp switch, its row, the
 * blur overlay and the five setting rows; onClick dispatches on the view id.
 */
public class WatermarkTextFragment extends Fragment implements View.OnClickListener {
    private View v;
    // View Declaration
    private TextView mTextViewToolbarTitle, mTextViewTextStamp, mTextViewWatermarkFontLine1,
            mTextViewWatermarkFontLine2, mTextViewFontSizeValue, mTextViewFontStyleValue, mTextViewFontPositionValue;
    /**
     * Round colour swatch whose background customDrawable rebuilds on every setText call.
     */
    private RoundImageView mRoundImageViewcolor21;
    private ImageView mImageViewLogoValue, mToolbarImageViewBack;
    private SwitchCompat mSwitchOnOffTextStamp;

    /**
     * The blur overlay is VISIBLE while the stamp is off and INVISIBLE while it is on.
     */
    private RelativeLayout mRelativeTextStampToggle, mRelativeTextStampBlur;

    private LinearLayout mLinearViewWatermarkFont, mLinearViewFontSize,
            mLinearViewFontColor, mLinearViewFontStyle, mLinearViewFontPosition;

    /**
     * Replaced by a fresh instance in onCreateView before the preview listener uses it.
     */
    private ConnectionDetector      mConnectionDetector = new ConnectionDetector();
    private CommonFunction          mCommonFunction     = new CommonFunction();
    /**
     * Shared connection obtained at construction; onCreateView opens it with the activity, which
     * must happen before setText and setItemDataList query font names.
     */
    private FontDataBase            fontDataBase        = FontDataBase.getDatabaseConn();
    private FloatingActionButton fab;

    private AdView mAdView;
    /**
     * Dialog shown while the interstitial loads; it is set to null after each dismissal, so
     * repeated dismiss calls do nothing.
     */
    public ProgressDialog mProgressDialog;
    /**
     * Created anew on each ad request; the listener reads it back to check isLoaded.
     */
    private InterstitialAd mInterstitial;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_watermark_text, container, false);

        // FIND VIEW BY ID
        mTextViewToolbarTitle = (TextView) v.findViewById(R.id.toolbar_title);
        mToolbarImageViewBack = (ImageView) v.findViewById(R.id.toolbar_back);

        mRelativeTextStampToggle = (RelativeLayout) v.findViewById(R.id.relative_text_stamp_toggle);
        mTextViewTextStamp = (TextView) v.findViewById(R.id.textview_text_stamp);
        mSwitchOnOffTextStamp = (SwitchCompat) v.findViewById(R.id.switch_on_off_text_stamp);
        mRelativeTextStampBlur = (RelativeLayout) v.findViewById(R.id.relative_text_stamp_blur);
        
        mLinearViewWatermarkFont = (LinearLayout) v.findViewById(R.id.linear_watermark_font);
        mLinearViewFontSize = (LinearLayout) v.findViewById(R.id.linear_font_size);
        mLinearViewFontColor = (LinearLayout) v.findViewById(R.id.linear_font_color);
        mLinearViewFontStyle = (LinearLayout) v.findViewById(R.id.linear_font_style);
        mLinearViewFontPosition = (LinearLayout) v.findViewById(R.id.linear_font_position);

        // Watermark Font
        mTextViewWatermarkFontLine1 = (TextView) v.findViewById(R.id.text_watermark_font_line1);
        mTextViewWatermarkFontLine2 = (TextView) v.findViewById(R.id.text_watermark_font_line2);

        // Font Size
        mTextViewFontSizeValue = (TextView) v.findViewById(R.id.text_font_size_value);

        // Font Color
        mRoundImageViewcolor21 = (RoundImageView) v.findViewById(R.id.riv_color21);

        // Font Style
        mTextViewFontStyleValue = (TextView) v.findViewById(R.id.text_font_style_value);

        // Font Position
        mTextViewFontPositionValue = (TextView) v.findViewById(R.id.text_font_position_value);

        fab = (FloatingActionButton) v.findViewById(R.id.fab);
        fab.setImageDrawable(getResources().getDrawable(R.drawable.preview));
        mConnectionDetector = new ConnectionDetector();
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When both checks in the condition hold, an ad is loaded every third click;
                // otherwise the preview opens straight away. With ad_count at 0, clicks one and
                // two raise it to 1 and 2 and open the preview directly, and the third finds 2,
                // resets it to 0 and requests an ad. The counter is static, so it persists across
                // instances of this fragment.
                if (LoadClassData.FO() && mConnectionDetector.check_internet(getContext())) {
                    // The dialog goes up before the counter branch; on the direct path it is
                    // dismissed at once, and on the ad path it stays until an ad callback
                    // dismisses it.
                    showProgressDialog(getActivity(), "Loading..");
                    if (CommonFunction.ad_count !=2 ) {
                        CommonFunction.ad_count++;
                        dismissProgressDialog();
                    callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
            }
            else {
                CommonFunction.ad_count=0;
                requestInterstitialAd();
            }

        }
        else{
            // No dialog here, because nothing is loaded before the preview opens.
            callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
        }
    }
});

        // Opened here because onResume, which runs after onCreateView, calls setText, and setText
        // reads font names through this connection.
        fontDataBase.openConnection(getActivity());

        return v;
        }

/**
 * Values returned by the LoadClassData getters are used as indices into the font_position and
 * font_size arrays and into the database font list. The chosen font name has .ttf, .TTF or .otf
 * removed, so "Roboto.ttf" shows as "Roboto". An empty font list shows the app name instead. An
 * index past the end of its list throws IndexOutOfBoundsException, which is not caught here.
 */
private void setText(){
        List<String> fontPosition = Arrays.asList(getActivity().getResources().getStringArray(R.array.font_position));
        List<String> fontSize = Arrays.asList(getActivity().getResources().getStringArray(R.array.font_size));
        List<String> fontNames = fontDataBase.getFontName();
        String fontFormat;
        if (fontNames.size() > 0) {
        fontFormat = fontNames.get(LoadClassData.GFT()).replace(".ttf", "").replace(".TTF", "").replace(".otf","");
        }
        else{
        fontFormat = getString(R.string.app_name);
        }

        mTextViewFontPositionValue.setText(fontPosition.get(LoadClassData.GP()));
        mTextViewFontSizeValue.setText(fontSize.get(LoadClassData.GFS()));
        mTextViewFontStyleValue.setText(fontFormat);

        customDrawable(mRoundImageViewcolor21, V.A(), true);

        // Each line gets its stored text, or the default "John" or "Doe" when the stored text is
        // empty. When the line's flag is false the view becomes INVISIBLE, keeping its space, but
        // its text is still set. setText only ever hides the lines; onClick makes them VISIBLE
        // again when the stamp is switched on.
        if (LoadClassData.GFTL1()) {
        if (LoadClassData.GFEDTL1().equals("")) {
        mTextViewWatermarkFontLine1.setText("John");
        } else {
        mTextViewWatermarkFontLine1.setText(LoadClassData.GFEDTL1());
        }

        } else {
        mTextViewWatermarkFontLine1.setVisibility(View.INVISIBLE);
        if (LoadClassData.GFEDTL1().equals("")) {
        mTextViewWatermarkFontLine1.setText("John");
        } else {
        mTextViewWatermarkFontLine1.setText(LoadClassData.GFEDTL1());
        }
        }

        if (LoadClassData.GFTL2()) {
        if (LoadClassData.GFEDTL2().equals("")) {
        mTextViewWatermarkFontLine2.setText("Doe");
        } else {
        mTextViewWatermarkFontLine2.setText(LoadClassData.GFEDTL2());
        }

        } else {
        mTextViewWatermarkFontLine2.setVisibility(View.INVISIBLE);
        if (LoadClassData.GFEDTL2().equals("")) {
        mTextViewWatermarkFontLine2.setText("Doe");
        } else {
        mTextViewWatermarkFontLine2.setText(LoadClassData.GFEDTL2());
        }
        }
        }

/**
 * Builds a two-layer background: an oval filled with color, with the color_platte_outer_circle
 * drawable drawn over it, because LayerDrawable paints its layers in array order.
 */
private void customDrawable(View views, int color, boolean flag) {
        ShapeDrawable shape = new ShapeDrawable(new OvalShape());
        shape.getPaint().setColor(color);

        Drawable[] drawables = {shape, ResourcesCompat.getDrawable(getResources(), R.drawable.color_platte_outer_circle, null)};

        LayerDrawable layerDrawable = new LayerDrawable(drawables);
        views.setBackgroundDrawable(layerDrawable);
        }

/**
 * Listeners are reattached on every resume. The switch, the on/off label and the overlay follow
 * the stored flag, and setText runs last so the summaries show the stored values as they are at
 * that moment.
 */
@Override
public void onResume() {
        super.onResume();

        mToolbarImageViewBack.setOnClickListener(this);

        mSwitchOnOffTextStamp.setOnClickListener(this);
        mRelativeTextStampToggle.setOnClickListener(this);
        mRelativeTextStampBlur.setOnClickListener(this);

        mLinearViewWatermarkFont.setOnClickListener(this);
        mLinearViewFontSize.setOnClickListener(this);
        mLinearViewFontColor.setOnClickListener(this);
        mLinearViewFontStyle.setOnClickListener(this);
        mLinearViewFontPosition.setOnClickListener(this);

        mSwitchOnOffTextStamp.setChecked(LoadClassData.GTST());
        if (LoadClassData.GTST()) {
        mTextViewTextStamp.setText(getResources().getString(R.string.watermark_text_stamp_on));
        mRelativeTextStampBlur.setVisibility(View.INVISIBLE);

        } else {
        mTextViewTextStamp.setText(getResources().getString(R.string.watermark_text_stamp_off));
        mRelativeTextStampBlur.setVisibility(View.VISIBLE);
        }

        setText();
        }

@Override
public void onClick(View view) {
        // Font position, size and style share SingleItemListFragment and are selected by the codes
        // "2", "3" and "4". showFragment passes each code both to setItemDataList and to the new
        // fragment. The font and colour rows open their own fragments.
        switch (view.getId()) {

        case R.id.toolbar_back:
        getActivity().onBackPressed();
        break;

        case R.id.linear_watermark_font:
        callFragment(new WatermarkFontFragment(), getActivity().getResources().getString(R.string.home_upload_change_logo));
        break;

        case R.id.linear_font_size:
        showFragment("3", getActivity().getResources().getString(R.string.home_font_size));
        break;

        case R.id.linear_font_color:
        callFragment(new StampColorPlatteFragment(), getActivity().getResources().getString(R.string.home_logo_transparency));
        break;

        case R.id.linear_font_style:
        showFragment("4", getActivity().getResources().getString(R.string.home_font_type));
        break;


        case R.id.linear_font_position:
        showFragment("2", "Font Position");
        break;

        case R.id.switch_on_off_text_stamp:
        // The click has already flipped the switch, so setChecked overwrites it with the opposite
        // of the stored flag, tying the widget to LoadClassData rather than to its own toggled
        // state. The if then reads the stored flag before checkTextStampToggle writes the new one,
        // so it branches on the old value. For example, a stored false means the stamp is being
        // turned on: the label reads "on", the overlay hides and both lines show.
        mSwitchOnOffTextStamp.setChecked(LoadClassData.GTST() ? false : true);
        if (!LoadClassData.GTST()) {
        mTextViewTextStamp.setText(getResources().getString(R.string.watermark_text_stamp_on));
        mRelativeTextStampBlur.setVisibility(View.INVISIBLE);
        mTextViewWatermarkFontLine1.setVisibility(View.VISIBLE);
        mTextViewWatermarkFontLine2.setVisibility(View.VISIBLE);
        } else {
        mTextViewTextStamp.setText(getResources().getString(R.string.watermark_text_stamp_off));
        mRelativeTextStampBlur.setVisibility(View.VISIBLE);

        }
        checkTextStampToggle(mSwitchOnOffTextStamp.isChecked());
        break;

        case R.id.relative_text_stamp_toggle:
        // Repeats the switch branch, so tapping anywhere on the row toggles the stamp the same
        // way.
        mSwitchOnOffTextStamp.setChecked(LoadClassData.GTST() ? false : true);
        if (!LoadClassData.GTST()) {
        mTextViewTextStamp.setText(getResources().getString(R.string.watermark_text_stamp_on));
        mRelativeTextStampBlur.setVisibility(View.INVISIBLE);
        mTextViewWatermarkFontLine1.setVisibility(View.VISIBLE);
        mTextViewWatermarkFontLine2.setVisibility(View.VISIBLE);
        } else {
        mTextViewTextStamp.setText(getResources().getString(R.string.watermark_text_stamp_off));
        mRelativeTextStampBlur.setVisibility(View.VISIBLE);

        }
        checkTextStampToggle(mSwitchOnOffTextStamp.isChecked());
        break;
        }
        }

/**
 * Runs after the UI branch in onClick, which must still read the old stored value. After storing
 * isOn, the value read back through GTST() decides whether SFTL1 and SFTL2 both get true or both
 * get false.
 */
private void checkTextStampToggle(boolean isOn) {
        mSwitchOnOffTextStamp.setChecked(isOn);
        LoadClassData.STST(isOn);
        if (LoadClassData.GTST()) {
        LoadClassData.SFTL1(true);
        LoadClassData.SFTL2(true);
        } else {
        LoadClassData.SFTL1(false);
        LoadClassData.SFTL2(false);
        }
        }

/**
 * Builds the list for the given code and puts SingleItemListFragment into frame_container with
 * enter/exit animations. The transaction is added to the back stack, so Back returns here. Any
 * failure, such as having no activity, is logged and the screen stays as it is.
 */
private void showFragment(String fragmentType, String TAG) {
        try {
        SingleItemListFragment fragment = SingleItemListFragment.newInstance(setItemDataList(fragmentType, getActivity()), fragmentType);
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.frame_container, fragment, TAG);
        ft.addToBackStack(null);
        ft.commit();
        } catch (Exception e) {
        Log.e("showFragment", "showFragment: " + e.getMessage());
        }
        }

/**
 * Runs the same transaction as showFragment, for an already built fragment; exceptions are
 * swallowed without logging.
 */
private void callFragment(Fragment fragment, String TAG) {
        try {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.frame_container, fragment, TAG);
        ft.addToBackStack(null);
        ft.commit();
        } catch (Exception e) {
        }
        }

/**
 * Maps "2", "3" and "4" to 0, 1 and 2, then fills the list with unselected entries from
 * font_position, font_size or the database font names. Database names keep their file extensions
 * here, unlike in setText. An unknown code leaves type at -1 and returns an empty list. A failure
 * part way through returns whatever entries were added before it.
 */
private ArrayList<SingleItemListModel> setItemDataList(String fragmentType, FragmentActivity activity) {
        ArrayList<SingleItemListModel> singleItemListModelArrayList = new ArrayList<>();
        try {
        int type = -1;
        List<String> itemNames;
        switch (fragmentType) {
        case "2":
            type = 0;
            break;

        case "3":
            type = 1;
            break;

        case "4":
            type = 2;
            break;

        default:
        }
        switch (type) {
        case 0:
            itemNames = Arrays.asList(activity.getResources().getStringArray(R.array.font_position));
            for (String itemData : itemNames) {
                singleItemListModelArrayList.add(new SingleItemListModel(itemData, false));
            }
            break;
        case 1:
            itemNames = Arrays.asList(activity.getResources().getStringArray(R.array.font_size));

            for (String itemData : itemNames) {
                singleItemListModelArrayList.add(new SingleItemListModel(itemData, false));
            }
            break;
        case 2:
            itemNames = fontDataBase.getFontName();
            for (String itemData : itemNames) {
                singleItemListModelArrayList.add(new SingleItemListModel(itemData, false));
            }
            break;
        default:
        }
        } catch (Exception e) {
        Log.e("setItemDataList", "setItemDataList: " + e.getMessage());
        }
        return singleItemListModelArrayList;
        }


/**
 * Same transaction as callFragment but logs failures; every path that opens the preview goes
 * through it.
 */
private void callFragmentPreview(Fragment fragment, String TAG) {
        try {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter, R.anim.exit, R.anim.pop_enter, R.anim.pop_exit);
        ft.replace(R.id.frame_container, fragment, TAG);
        ft.addToBackStack(null);
        ft.commit();
        } catch (Exception e) {
        Log.e("callFragment", "callFragmentPreview: " + e.getMessage());
        }
        }

/**
 * Creates a new non-cancelable dialog on each call, so Back or a touch outside it cannot dismiss
 * it while an ad loads; the field then points to the new dialog. Errors are ignored.
 */
private void showProgressDialog(FragmentActivity activity, String message) {
        try {
        mProgressDialog = new ProgressDialog(activity);
        mProgressDialog.setMessage(message);
        mProgressDialog.setCancelable(false);
        if (mProgressDialog != null && !mProgressDialog.isShowing())
        mProgressDialog.show();
        } catch (Exception e) {
        }
        }

/**
 * Dismisses only a showing dialog and then clears the field, so a later call, such as onAdClosed
 * after onAdLoaded, does nothing.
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
 * Loads a fresh interstitial for the INTRESTITIAL_ID unit and opens the preview from the listener.
 * On load, the dialog is dismissed, the ad is shown and the preview is pushed underneath it, so
 * closing the ad reveals the preview. On failure, the preview opens without an ad. The isAdded()
 * guards keep both callbacks from calling getContext() or getActivity() after the fragment is
 * detached.
 */
public void requestInterstitialAd() {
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
            // If isLoaded is false, nothing opens and the user stays on this screen with the
            // dialog already dismissed.
            if (mInterstitial.isLoaded())
            {
                mInterstitial.show();
                callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
            }
        }

        @Override
        public void onAdClosed() {
            // The dialog is normally already dismissed by onAdLoaded, so this call then does
            // nothing.
            dismissProgressDialog();
        }

        @Override
        public void onAdFailedToLoad(int i) {
            super.onAdFailedToLoad(i);
            // A failed ad does not block the preview: after dismissing the dialog, it opens the
            // same StampPreviewFragment as the other paths.
            dismissProgressDialog();
            if (!isAdded()) return;
            callFragmentPreview(StampPreviewFragment.newInstance(LoadClassData.GP()), getContext().getResources().getString(R.string.stamp_preview));
        }
    });
} catch (Exception e) {
        Log.e("Error", "requestInterstitialAd: " + e.getMessage());
    }
}
}
