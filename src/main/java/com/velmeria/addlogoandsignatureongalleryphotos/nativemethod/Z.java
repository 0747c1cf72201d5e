package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

// Implemented in the native library; class and method names are bound by JNI.
public class Z {
    /**
     * Needs the native library loaded first, otherwise any call throws UnsatisfiedLinkError.
     */
    public static native int A();
    public static native String N();
    public static native String O();
    public static native String P();
}
