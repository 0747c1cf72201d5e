/*
 * Shows an upgrade screen that sells a single in-app product through IabHelper. onResume wires the
 * toolbar and the retry link, then calls checkInapp. When the device is online and no helper
 * exists yet, checkInapp creates one, waits for its setup and queries the inventory. The query
 * callback puts the price on the purchase button and only then makes the button clickable. A click
 * posts launchPurchaseFlow, and onActivityResult hands the billing result back to the helper; a
 * successful purchase opens a dialog that restarts the app from the splash screen.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.util.IabHelper;
import com.velmeria.addlogoandsignatureongalleryphotos.util.IabResult;
import com.velmeria.addlogoandsignatureongalleryphotos.util.Inventory;
import com.velmeria.addlogoandsignatureongalleryphotos.util.Purchase;
import com.velmeria.addlogoandsignatureongalleryphotos.util.SkuDetails;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;

import java.util.ArrayList;

public class InAppBillingActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "InAppBilling";
    /**
     * Created once in checkInapp and set back to null in onDestroy, so null means setup has not
     * started or the helper was disposed; onClick and the purchase runnable both check it before
     * use.
     */
    private IabHelper mHelper;
    /**
     * Product ids for the inventory query; the setup callback adds to it, and that callback runs
     * once per helper.
     */
    private ArrayList<String> skuList = new ArrayList<String>();
    private AppCompatButton mButtonFullPro;
    private TextView mTextViewToolbarTitle;
    private ImageView mToolbarImageViewBack;
    private CommonFunction mCommonFunction = new CommonFunction();
    /**
     * Request code that links the purchase flow's activity result back to onActivityResult.
     */
    private static final int ACTION_OPEN_IN_APP_PURCHASE = 1001;
    private ScrollView mScrollViewStampGetPremiumApp;
    private View mViewNoInternet;
    private Context mContext;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only looks up views; the purchase button gets no click listener here and receives one
        // only after a price is known.
        try {
            setContentView(R.layout.activity_upgrade_premium);
            mToolbarImageViewBack = (ImageView) findViewById(R.id.toolbar_back);
            mTextViewToolbarTitle = (TextView) findViewById(R.id.toolbar_title);
            mScrollViewStampGetPremiumApp = (ScrollView) findViewById(R.id.scrollview_stamp_get_premium_app);
            mViewNoInternet = findViewById(R.id.include_no_internet);
            mButtonFullPro = (AppCompatButton) findViewById(R.id.button_full_pro);
        } catch (Exception e) {
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        try {
            // mContext must be set before checkInapp runs, because checkInapp passes it to the
            // connection check.
            mContext = this;
            mToolbarImageViewBack.setOnClickListener(this);
            mTextViewToolbarTitle.setText(getResources().getString(R.string.app_name));
            // Runs on every resume. Once a helper exists, later calls skip setup entirely; while
            // offline nothing is created, so a later resume or the retry link can start setup.
            checkInapp();
            TextView textViewTryNow = (TextView) mViewNoInternet.findViewById(R.id.textview_try_again);
            textViewTryNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    checkInapp();
                }
            });
            Log.e(TAG, "onResume: ");
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(final View controlView) {

        try {
            switch (controlView.getId()) {

                case R.id.button_full_pro:
                    // Re-checks the helper in case onDestroy has already cleared it.
                    if (mHelper != null) {
                        startInAppBillingPurchase();
                    }
                    break;

                case R.id.toolbar_back:
                    onBackPressed();
                    break;
            }
        } catch (Exception e) {
        }
    }


    private void checkInapp() {

        try {
            ConnectionDetector connectionDetector = new ConnectionDetector();
            // Offline, nothing is created and mHelper stays null, so the whole setup repeats on
            // the next attempt.
            if (connectionDetector.check_internet(mContext)) {
                final String base64EncodedPublickey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
                if (mHelper == null) {
                    mHelper = new IabHelper(this, base64EncodedPublickey);
                    mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                        @Override
                        public void onIabSetupFinished(final IabResult result) {
                            // Setup finishes asynchronously. Only a successful result adds the
                            // product id and starts the query; after a failure the button is left
                            // with no price and no listener.
                            if (result.isSuccess()) {
                                try {
                                    if (result.isSuccess()) {
                                        skuList.add("com.velmeria.addlogoandsignatureongalleryphotos.full");
                                        // The query result is delivered to mQueryFinishedListener
                                        // below.
                                        mHelper.queryInventoryAsync(true,
                                                skuList, null, mQueryFinishedListener);
                                    }
                                } catch (IabHelper.IabAsyncInProgressException e) {
                                }
                            }
                        }
                    });
                }
            }
        } catch (Exception e) {
        }
    }


    /**
     * Runs when the inventory query ends. A failure, a null inventory or missing product details
     * leaves the button without a price or listener, so no purchase can be started from it.
     */
    IabHelper.QueryInventoryFinishedListener mQueryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(final IabResult result, final Inventory inventory) {

            try {
                if (result.isFailure()) {
                } else if (inventory == null) {
                } else {
                    SkuDetails productDetails = inventory.getSkuDetails("com.velmeria.addlogoandsignatureongalleryphotos.full");
                    if (productDetails != null) {
                        // Attaching the listener only here keeps the button inert until the
                        // product's price has been shown on it.
                        mButtonFullPro.setText(productDetails.getPrice());
                        mButtonFullPro.setOnClickListener(InAppBillingActivity.this);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * The Handler is bound to the calling thread's looper, so launchPurchaseFlow runs on a later
     * pass of that message loop rather than inside the click itself.
     */
    private void startInAppBillingPurchase() {
        try {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Checked again because the helper may have been disposed between posting
                        // and running.
                        if (mHelper != null) {
                            mHelper.launchPurchaseFlow(InAppBillingActivity.this, "com.velmeria.addlogoandsignatureongalleryphotos.full",
                                    ACTION_OPEN_IN_APP_PURCHASE, mQOnIabPurchaseFinishedListener);
                        }
                    } catch (IabHelper.IabAsyncInProgressException e) {
                    }

                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the purchase request code is examined; any other code returns without further
        // handling. For the purchase code, the helper gets the result first, and when it returns
        // false the superclass handles it.
        if (requestCode == ACTION_OPEN_IN_APP_PURCHASE) {

            try {
                if (mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    Log.e("MyInAppActivity", "onActivityResult handled by IABUtil.- ALL");
                } else {
                    super.onActivityResult(requestCode, resultCode, data);
                }
            } catch (Exception e) {
                Log.e(TAG, "onActivityResult: " + e.getMessage());
            }
        }
    }


    IabHelper.OnIabPurchaseFinishedListener mQOnIabPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(final IabResult result, final Purchase info) {
            try {
                // Only a successful result that carries a Purchase leads to the restart dialog; a
                // failure or a null purchase ends without any feedback.
                if (result.isFailure()) {

                } else if (info == null) {

                } else {
                    createRestartDialog();
                }
            } catch (Exception e) {

            }
        }
    };

    @Override
    protected void onDestroy() {
        // Disposal exceptions are caught so that super.onDestroy still runs, and the field is
        // cleared so any later null check sees no helper.
        try {
            if (mHelper != null) {
                mHelper.dispose();
                mHelper = null;
            }
        } catch (IllegalStateException | IabHelper.IabAsyncInProgressException e) {
        }
        super.onDestroy();
    }

    /**
     * The dialog is not cancelable, so back presses and outside touches do not dismiss it; the
     * restart button is its only action.
     */
    public void createRestartDialog() {
        try {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
            alertDialogBuilder.setTitle(getResources().getString(R.string.congratulations));
            alertDialogBuilder.setMessage(getResources().getString(R.string.restart_msg));
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.restart_app),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            Intent refresh = new Intent(InAppBillingActivity.this, SplashScreenActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes every existing activity in
                            // the task, so the splash screen starts a fresh stack instead of
                            // sitting on top of this screen.
                            refresh.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(refresh);
                            finish();
                        }
                    });
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.create().show();
        } catch (Exception e) {
        }
    }
}
