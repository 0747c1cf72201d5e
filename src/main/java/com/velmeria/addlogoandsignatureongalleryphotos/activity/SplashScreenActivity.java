/*
 * Shows a splash layout, then after a 1500 ms delay moves on to HomeActivity, possibly passing
 * through a full-screen interstitial ad. onCreate starts ImageStampingService on releases older
 * than Android N, calls LoadClassData.C and schedules the delayed runnable on mHandler. The
 * runnable requests the ad when LoadClassData.FO() returns true and a connection check passes;
 * otherwise it continues at once. On the ad path, closing the ad or a failed load leads to
 * continueExecution, which starts HomeActivity and finishes the splash.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.velmeria.addlogoandsignatureongalleryphotos.R;
import com.velmeria.addlogoandsignatureongalleryphotos.nativemethod.LoadClassData;
import com.velmeria.addlogoandsignatureongalleryphotos.services.ImageStampingService;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.AppPreferences;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.CommonFunction;
import com.velmeria.addlogoandsignatureongalleryphotos.utilities.ConnectionDetector;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashScreenActivity extends AppCompatActivity
{

    private Activity mActivity;
    private InterstitialAd mInterstitial;
    private ConnectionDetector mConnectionDetector = new ConnectionDetector();
    private CommonFunction mCommonFunction = new CommonFunction();
    private AppPreferences appPreferences;
    /**
     * Holds the delayed step so that onDestroy can cancel it by removing all of this handler's
     * callbacks.
     */
    private final Handler mHandler = new Handler();

    static {
        // Loads libNative.so once, when the class is first initialised, before onCreate calls into
        // LoadClassData.
        System.loadLibrary("Native");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splashscreen);

        final TextView textViewVersion = (TextView) findViewById(R.id.text_version);
        textViewVersion.setText("Version 1.1");

        mActivity = this;

        // Below API 24 the service is started from here; on N and later this screen does not start
        // it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {

            Intent intentImageStampService = new Intent(this, ImageStampingService.class);
            startService(intentImageStampService);
        }

        LoadClassData.C(mActivity);

        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                if (LoadClassData.FO() && mConnectionDetector.check_internet(SplashScreenActivity.this)) {
                    requestInterstitialAd();
                } else {
                    continueExecution();
                }
            }
        }, 1500L);
    }


    @Override
    protected void onDestroy()
    {
        // a splash turned or closed within the delay starts no home screen of its own
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Because super is not called, back presses cannot close the splash before the delayed step
     * runs.
     */
    @Override
    public void onBackPressed()
    {
        //do nothing
    }


    public void requestInterstitialAd()
    {
        // A new interstitial is built for each request, and its unit id comes from a string
        // resource.
        mInterstitial = new InterstitialAd(this);
        mInterstitial.setAdUnitId(getResources().getString(R.string.INTRESTITIAL_ID));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitial.loadAd(adRequest);
        // Closing the ad and a failed load both continue to HomeActivity, while a loaded ad is
        // shown first.
        mInterstitial.setAdListener(new AdListener()
        {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                continueExecution();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                continueExecution();
            }

            @Override
            public void onAdLoaded()
            {
                super.onAdLoaded();
                // The ad is shown as soon as it loads; the isLoaded check keeps show from being
                // called on an ad that is not ready.
                if (mInterstitial.isLoaded())
                {
                    mInterstitial.show();
                }
            }
        });
    }

    private void continueExecution() {
        Intent i = new Intent(mActivity, HomeActivity.class);
        startActivity(i);
        // finish removes the splash from the back stack, so pressing back in HomeActivity does not
        // return here.
        finish();
    }



}
