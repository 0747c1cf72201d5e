package com.velmeria.addlogoandsignatureongalleryphotos.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Flags of the screens (keys in HelperClass), kept in a private preferences file of their own.
 */
public class AppPreferences {

    private static final String PREFS_NAME = "app_helper";
    private SharedPreferences mSharedPreferences;

    public AppPreferences(Activity activity) {
        mSharedPreferences = activity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return mSharedPreferences.getBoolean(key, defaultValue);
    }

    public void setBoolean(String key, boolean value) {
        mSharedPreferences.edit().putBoolean(key, value).apply();
    }
}
