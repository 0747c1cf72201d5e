/*
 * Holds a Fragment together with a String tag and an int position; the fields are set only in the
 * constructor and read back through getters, with no setters.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.Event;

import android.support.v4.app.Fragment;

public class NavigationEvent {
    private Fragment mFragment;
    private String mTag;
    private int mPosition;

    public NavigationEvent(Fragment fragment, String tag, int position) {
        mFragment = fragment;
        mTag = tag;
        mPosition = position;
    }

    public String getTag() {
        return mTag;
    }

    public int getPosition() {
        return mPosition;
    }

    public Fragment getFragment() {
        return mFragment;
    }
}
