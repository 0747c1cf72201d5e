// Stand-in for the OneSignal push service: nothing is sent; sendTag logs the tag.
package com.onesignal;

import android.util.Log;

public class OneSignal {

    private static final String TAG = "OneSignal";

    public static void sendTag(String key, String value) {
        Log.i(TAG, "sendTag: " + key + " = " + value);
    }
}
