package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

import android.support.v4.app.FragmentActivity;

// Implemented in the native library; class and method names are bound by JNI.
public class W {
    public static native int A();
    /**
     * This is the only member here that takes an object. Native code gets a local reference that
     * is valid only for this call.
     */
    public static native void G(FragmentActivity activity);
    public static native int H();
    public static native int P();
    public static native void S(int value);
    public static native int WV();
    public static native void Z(int value);

}
