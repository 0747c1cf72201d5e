// Stand-in for the ad service's listener: the ad service is not rebuilt, so of these callbacks
// only onAdFailedToLoad is ever reported (see AdView and InterstitialAd).
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
