package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

// Implemented in the native library; class and method names are bound by JNI.
public class X {
    /**
     * Needs the native library loaded before the first call, otherwise it throws
     * UnsatisfiedLinkError.
     */
    public static native int L();
    public static native void P(int value);
}
