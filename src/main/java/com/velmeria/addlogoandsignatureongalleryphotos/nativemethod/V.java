package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

// Implemented in the native library; class and method names are bound by JNI.
public class V {
    /**
     * Static native members. UnsatisfiedLinkError is thrown if the library is not loaded.
     */
    public static native int A();
    public static native int P();
    public static native void S(int value);
    public static native void Z(int value);

}
