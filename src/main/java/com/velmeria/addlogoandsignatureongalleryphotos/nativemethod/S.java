/*
 * Declares only static native methods, with no Java body or fields. C0 to C4, CP and Q take
 * nothing and return an int, while S0 to S4, SP and P each take one int and return nothing, with
 * the digit suffixes matching across the two groups.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

// Implemented in the native library; class and method names are bound by JNI.
public class S {
    public static native int C0();
    public static native int C1();
    public static native int C2();
    public static native int C3();
    public static native int C4();
    public static native int CP();
    public static native void P(int value);
    public static native int Q();
    public static native void S0(int value);
    public static native void S1(int value);
    public static native void S2(int value);
    public static native void S3(int value);
    public static native void S4(int value);
    public static native void SP(int value);
}
