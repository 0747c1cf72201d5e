// Stand-in for the ad service's request: the ad service is not rebuilt; a request carries
// nothing and no ad ever loads for it.
package com.google.android.gms.ads;

public class AdRequest {

    /** The code reported to onAdFailedToLoad: no ad was available. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
