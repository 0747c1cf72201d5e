package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

// Implemented in the native library; class and method names are bound by JNI.
public class N {
    /**
     * Both members need the native library loaded first, or UnsatisfiedLinkError follows.
     */
    public static native String G();
    public static native void I(boolean value);
}
