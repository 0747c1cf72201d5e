package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

// Implemented in the native library; class and method names are bound by JNI.
public class Y {
    /**
     * All four members throw UnsatisfiedLinkError until the native library is loaded.
     */
    public static native int H();
    public static native int P();
    public static native void S(int value);
    public static native int W();
}
