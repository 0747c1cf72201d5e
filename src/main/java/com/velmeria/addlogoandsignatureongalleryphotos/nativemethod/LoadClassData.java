/*
 * Declares only static native methods with no Java fields, so this class keeps no Java-side state,
 * and each call goes straight into native code. A call made before the implementing library is
 * loaded throws UnsatisfiedLinkError. The signatures line up in pairs: a method taking one String,
 * int or boolean sits beside a counterpart that takes nothing and returns that same type, such as
 * AID and GAID, SFS and GFS, or SASA and ASA. SC, SR and SN both take and return a value.
 */
package com.velmeria.addlogoandsignatureongalleryphotos.nativemethod;

import android.app.Activity;
import android.content.Context;

// Implemented in the native library; class and method names are bound by JNI.
public class LoadClassData {
    public static native void AID(String value);

    public static native int ASA();

    public static native void BNRCLR(String value);

    public static native void C(Context context);

    public static native void CLICK(String value);

    public static native void ENABLE(String value);

    public static native boolean FO();

    public static native boolean FT();

    public static native boolean FTG();

    public static native void FTS();

    /**
     * A String result crosses JNI as an object reference, so the Java type allows null here and in
     * the other String-returning methods.
     */
    public static native String GAID();

    public static native String GBNRCLR();

    public static native String GCLICK();

    public static native boolean GEDTLS();

    public static native String GENABLE();

    public static native String GFEDTL1();

    public static native String GFEDTL2();

    public static native int GFS();

    public static native int GFT();

    public static native boolean GFTL1();

    public static native boolean GFTL2();

    public static native String GIMGURL();

    public static native String GLINK();

    public static native String GLMD();

    public static native int GLP();

    public static native String GMENABLE();

    public static native boolean GNIS();

    public static native String GNT();

    public static native String GOFI();

    public static native int GP();

    public static native String GRDN();

    public static native int GSONP();

    public static native boolean GST();

    public static native boolean GTST();

    public static native String GTURI();

    public static native String GTXTCLR();

    public static native String GTYPE();

    public static native String GUSER();

    public static native void IMGURL(String value);

    public static native void IO(String value);

    public static native void LINK(String value);

    public static native void LMD(String value);

    public static native void MD();

    public static native void MENABLE(String value);

    public static native boolean MS();

    public static native void NT(boolean value);

    public static native void OFI(String value);

    public static native void RDN(String value);

    public static native void SASA(int value);

    /**
     * Unlike the void methods that take one value, this one also returns an int, and that int is
     * computed only in native code.
     */
    public static native int SC(boolean value);

    public static native void SEDTLS(boolean value);

    public static native void SFEDTL1(String value);

    public static native void SFEDTL2(String value);

    public static native void SFS(int value);

    public static native void SFT(int value);

    public static native void SFTL1(boolean value);

    public static native void SFTL2(boolean value);

    public static native void SLP(int value);

    public static native boolean SN(int value);

    public static native void SNIS(boolean value);

    public static native void SNT(String value);

    public static native void SP(int value);

    public static native int SR(boolean value);

    public static native void SSONP(int value);

    public static native void SST(boolean value);

    public static native void STST(boolean value);

    public static native void STURI(String value);

    public static native boolean TN();

    public static native void TXTCLR(String value);

    public static native void TYPE(String value);

    public static native boolean UH();

    public static native void USER(String value);

    public static native void UV(boolean value);

    public static native void XH(int value);

    public static native void XW(int value);

    /**
     * The only method here with two parameters, a String and then an Activity. Swapping them in
     * Java changes the JNI signature the native side must match.
     */
    public static native void callInappVerification(String data, Activity activity);
}
