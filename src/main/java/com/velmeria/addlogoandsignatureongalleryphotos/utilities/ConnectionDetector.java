/*
 * Answers from the active network's NetworkInfo and returns false when there is no
 * ConnectivityManager or no active network; it reports a connected link, not that a server can be
 * reached.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.utilities;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected active network.
 */
public class ConnectionDetector {

    public boolean check_internet(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
