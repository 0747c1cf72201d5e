package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

// Implemented in the native library; class and method names are bound by JNI.
public class I {
    /**
     * Throws UnsatisfiedLinkError if called before the native library is loaded.
     */
    public static native boolean N();
}
