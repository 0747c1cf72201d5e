package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

// Implemented in the native library; class and method names are bound by JNI.
public class M {

    /**
     * Fails with UnsatisfiedLinkError until its native library has been loaded.
     */
    public static native String N();

}
