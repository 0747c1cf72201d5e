package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

import android.content.Context;

// Implemented in the native library; class and method names are bound by JNI.
public class Q {
    /**
     * Calling this before the library loads throws UnsatisfiedLinkError.
     */
    public static native void U(Context context);
}
