/*
 * libNative: the app's own native library, loaded by System.loadLibrary("Native").
 * It keeps the app's settings in the SharedPreferences file "stamp_settings": LoadClassData.C(context)
 * takes them (a global ref), getters read a key with its default, setters write it with
 * edit().putX().apply(). Before C() has run, getters give their default and setters do nothing.
 * Q.U(context) opens the upgrade screen. Natives that no Java code calls are left out on purpose.
 */
#include <jni.h>
#include <pthread.h>

#define PREFS_NAME "stamp_settings"
#define PKG "com.velmeria.addlogoandsignatureongalleryphotos"
#define ED "Landroid/content/SharedPreferences$Editor;"
#define FLAG_ACTIVITY_NEW_TASK 0x10000000

enum { INT, BOOL, STR };
static const struct { const char *get, *get_sig, *put, *put_sig; } KINDS[] = {
    { "getInt", "(Ljava/lang/String;I)I", "putInt", "(Ljava/lang/String;I)" ED },
    { "getBoolean", "(Ljava/lang/String;Z)Z", "putBoolean", "(Ljava/lang/String;Z)" ED },
    { "getString", "(Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;",
      "putString", "(Ljava/lang/String;Ljava/lang/String;)" ED },
};

static jobject prefs = NULL; /* global ref to the SharedPreferences, set by LoadClassData.C */
static pthread_mutex_t prefs_lock = PTHREAD_MUTEX_INITIALIZER;

/* True when ref is usable: not null and no Java exception pending. */
static int ok(JNIEnv *env, jobject ref) {
    return ref != NULL && !(*env)->ExceptionCheck(env);
}

/* A method of obj's own class (no FindClass, so any thread and class loader will do). */
static jmethodID method(JNIEnv *env, jobject obj, const char *name, const char *sig) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jmethodID m = (*env)->GetMethodID(env, cls, name, sig);
    (*env)->DeleteLocalRef(env, cls);
    return m;
}

/* A local ref to the preferences, or NULL before C() was called. */
static jobject prefs_ref(JNIEnv *env) {
    jobject p;
    pthread_mutex_lock(&prefs_lock);
    p = prefs == NULL ? NULL : (*env)->NewLocalRef(env, prefs);
    pthread_mutex_unlock(&prefs_lock);
    return p;
}

/* prefs.getX(key, def); def when there are no preferences or the read throws. */
static jvalue get(JNIEnv *env, const char *key, int kind, jvalue def) {
    jvalue r = def, a[2];
    jobject p = prefs_ref(env);
    jmethodID m;
    if (p == NULL) return def;
    a[0].l = (*env)->NewStringUTF(env, key);
    a[1] = def;
    if (ok(env, a[0].l) && (m = method(env, p, KINDS[kind].get, KINDS[kind].get_sig)) != NULL) {
        if (kind == INT) r.i = (*env)->CallIntMethodA(env, p, m, a);
        else if (kind == BOOL) r.z = (*env)->CallBooleanMethodA(env, p, m, a);
        else r.l = (*env)->CallObjectMethodA(env, p, m, a);
        if ((*env)->ExceptionCheck(env)) r = def;
    }
    (*env)->DeleteLocalRef(env, a[0].l);
    (*env)->DeleteLocalRef(env, p);
    return r;
}

/* prefs.edit().putX(key, v).apply(); nothing when there are no preferences. */
static void put(JNIEnv *env, const char *key, int kind, jvalue v) {
    jobject p = prefs_ref(env), ed = NULL, ed2 = NULL;
    jmethodID m;
    jvalue a[2];
    if (p == NULL) return;
    a[0].l = NULL;
    a[1] = v;
    if ((m = method(env, p, "edit", "()" ED)) != NULL) ed = (*env)->CallObjectMethod(env, p, m);
    if (ok(env, ed) && (m = method(env, ed, KINDS[kind].put, KINDS[kind].put_sig)) != NULL
            && ok(env, a[0].l = (*env)->NewStringUTF(env, key))) {
        ed2 = (*env)->CallObjectMethodA(env, ed, m, a);
        if (ok(env, ed2) && (m = method(env, ed2, "apply", "()V")) != NULL)
            (*env)->CallVoidMethod(env, ed2, m);
    }
    (*env)->DeleteLocalRef(env, ed2);
    (*env)->DeleteLocalRef(env, a[0].l);
    (*env)->DeleteLocalRef(env, ed);
    (*env)->DeleteLocalRef(env, p);
}

static jint get_int(JNIEnv *env, const char *key, jint def) {
    jvalue d; d.i = def; return get(env, key, INT, d).i;
}
static jboolean get_bool(JNIEnv *env, const char *key, jboolean def) {
    jvalue d; d.z = def; return get(env, key, BOOL, d).z;
}
static jstring get_str(JNIEnv *env, const char *key, jstring def) {
    jvalue d; d.l = def; return (jstring) get(env, key, STR, d).l;
}
static void put_int(JNIEnv *env, const char *key, jint v) {
    jvalue a; a.i = v; put(env, key, INT, a);
}
static void put_bool(JNIEnv *env, const char *key, jboolean v) {
    jvalue a; a.z = v; put(env, key, BOOL, a);
}
static void put_str(JNIEnv *env, const char *key, jstring v) {
    jvalue a; a.l = v; put(env, key, STR, a);
}

static void throw_npe(JNIEnv *env, const char *what) {
    jclass npe = (*env)->FindClass(env, "java/lang/NullPointerException");
    if (npe != NULL) (*env)->ThrowNew(env, npe, what);
}

/* JNI name of a static native of nativemethod.<cls>, and one-line wrappers. */
#define J(cls, m) Java_com_velmeria_addlogoandsignatureongalleryphotos_nativemethod_##cls##_##m
#define GET_INT(cls, m, key, def) JNIEXPORT jint JNICALL J(cls, m)(JNIEnv *e, jclass c) \
    { return get_int(e, key, def); }
#define PUT_INT(cls, m, key) JNIEXPORT void JNICALL J(cls, m)(JNIEnv *e, jclass c, jint v) \
    { put_int(e, key, v); }
#define GET_BOOL(m, key, def) JNIEXPORT jboolean JNICALL J(LoadClassData, m)(JNIEnv *e, jclass c) \
    { return get_bool(e, key, def); }
#define PUT_BOOL(m, key) JNIEXPORT void JNICALL J(LoadClassData, m)(JNIEnv *e, jclass c, jboolean v) \
    { put_bool(e, key, v); }
#define GET_STR(m, key) JNIEXPORT jstring JNICALL J(LoadClassData, m)(JNIEnv *e, jclass c) \
    { jstring d = (*e)->NewStringUTF(e, ""); return d == NULL ? NULL : get_str(e, key, d); }
#define PUT_STR(m, key) JNIEXPORT void JNICALL J(LoadClassData, m)(JNIEnv *e, jclass c, jstring v) \
    { put_str(e, key, v); }

/* LoadClassData.C(context): takes context.getSharedPreferences(PREFS_NAME, MODE_PRIVATE). */
JNIEXPORT void JNICALL J(LoadClassData, C)(JNIEnv *env, jclass c, jobject ctx) {
    jmethodID m;
    jstring name;
    jobject p, old;
    if (ctx == NULL) { throw_npe(env, "context"); return; }
    m = method(env, ctx, "getSharedPreferences", "(Ljava/lang/String;I)Landroid/content/SharedPreferences;");
    if (m == NULL || !ok(env, name = (*env)->NewStringUTF(env, PREFS_NAME))) return;
    p = (*env)->CallObjectMethod(env, ctx, m, name, (jint) 0 /* MODE_PRIVATE */);
    (*env)->DeleteLocalRef(env, name);
    if (!ok(env, p)) return;
    pthread_mutex_lock(&prefs_lock);
    old = prefs;
    prefs = (*env)->NewGlobalRef(env, p);
    pthread_mutex_unlock(&prefs_lock);
    if (old != NULL) (*env)->DeleteGlobalRef(env, old);
    (*env)->DeleteLocalRef(env, p);
}

/* Ads are shown unless a "pro" flag is stored; nothing here stores it. */
JNIEXPORT jboolean JNICALL J(LoadClassData, FO)(JNIEnv *e, jclass c) {
    return !get_bool(e, "pro", JNI_FALSE);
}
/* First run until FTS(). */
GET_BOOL(FT, "first_run", JNI_TRUE)
JNIEXPORT void JNICALL J(LoadClassData, FTS)(JNIEnv *e, jclass c) { put_bool(e, "first_run", JNI_FALSE); }
/* Stores the "stamp running" flag and returns it as 0/1. */
JNIEXPORT jint JNICALL J(LoadClassData, SR)(JNIEnv *e, jclass c, jboolean v) {
    put_bool(e, "stamp_running", v);
    return v ? 1 : 0;
}

GET_INT(LoadClassData, GP, "text_position", 0)
PUT_INT(LoadClassData, SP, "text_position")
GET_INT(LoadClassData, GFS, "font_size", 2)
PUT_INT(LoadClassData, SFS, "font_size")
GET_INT(LoadClassData, GFT, "font", 0)
PUT_INT(LoadClassData, SFT, "font")
GET_INT(LoadClassData, GSONP, "stamp_position", 6)
PUT_INT(LoadClassData, SSONP, "stamp_position")
GET_INT(LoadClassData, GLP, "logo_pick", 1)
PUT_INT(LoadClassData, SLP, "logo_pick")
GET_BOOL(GFTL1, "line1_on", JNI_TRUE)
PUT_BOOL(SFTL1, "line1_on")
GET_BOOL(GFTL2, "line2_on", JNI_TRUE)
PUT_BOOL(SFTL2, "line2_on")
GET_STR(GFEDTL1, "line1_text")
PUT_STR(SFEDTL1, "line1_text")
GET_STR(GFEDTL2, "line2_text")
PUT_STR(SFEDTL2, "line2_text")
GET_BOOL(GEDTLS, "texts_saved", JNI_FALSE)
PUT_BOOL(SEDTLS, "texts_saved")
GET_BOOL(GTST, "text_stamp_on", JNI_TRUE)
PUT_BOOL(STST, "text_stamp_on")
GET_BOOL(GST, "stamp_toast", JNI_TRUE)
GET_BOOL(TN, "stamp_notification", JNI_TRUE)
JNIEXPORT jstring JNICALL J(LoadClassData, GTURI)(JNIEnv *e, jclass c) { return get_str(e, "sd_tree_uri", NULL); }
PUT_STR(STURI, "sd_tree_uri")
GET_BOOL(UH, "sd_tree_valid", JNI_FALSE)
PUT_BOOL(UV, "sd_tree_valid")
PUT_INT(LoadClassData, XW, "screen_width")
PUT_INT(LoadClassData, XH, "screen_height")

GET_INT(Y, W, "screen_width", 720)
GET_INT(Y, H, "screen_height", 1280)
GET_INT(Y, P, "logo_transparency", 100)
PUT_INT(Y, S, "logo_transparency")
GET_INT(X, L, "logo_size", 20)
PUT_INT(X, P, "logo_size")
GET_INT(W, P, "logo_slot", 1)
PUT_INT(W, S, "logo_slot")
GET_INT(W, A, "last_logo_slot", 0)
PUT_INT(W, Z, "last_logo_slot")
GET_INT(W, H, "logo_margin_h", 10)
GET_INT(W, WV, "logo_margin_v", 10)
GET_INT(V, A, "text_color", (jint) 0xFFFFFFFF)
PUT_INT(V, Z, "text_color")
PUT_INT(V, S, "preview_position")
GET_INT(S, C0, "recent_color0", (jint) 0xFFFFFFFF)
GET_INT(S, C1, "recent_color1", (jint) 0xFF000000)
GET_INT(S, C2, "recent_color2", (jint) 0xFFFF0000)
GET_INT(S, C3, "recent_color3", (jint) 0xFF00FF00)
GET_INT(S, C4, "recent_color4", (jint) 0xFF0000FF)
PUT_INT(S, S0, "recent_color0")
PUT_INT(S, S1, "recent_color1")
PUT_INT(S, S2, "recent_color2")
PUT_INT(S, S3, "recent_color3")
PUT_INT(S, S4, "recent_color4")
GET_INT(S, CP, "selected_swatch", 20)
PUT_INT(S, SP, "selected_swatch")
GET_INT(S, Q, "overwrite_original", 0)

/* Class name (dots) through loader.loadClass, or NULL with an exception pending. */
static jclass load(JNIEnv *env, jobject loader, const char *name) {
    jmethodID m = method(env, loader, "loadClass", "(Ljava/lang/String;)Ljava/lang/Class;");
    jstring s = m == NULL ? NULL : (*env)->NewStringUTF(env, name);
    jclass cls = ok(env, s) ? (jclass) (*env)->CallObjectMethod(env, loader, m, s) : NULL;
    (*env)->DeleteLocalRef(env, s);
    return ok(env, cls) ? cls : NULL;
}

/* Q.U(context): starts activity.InAppBillingActivity (the upgrade screen). */
JNIEXPORT void JNICALL J(Q, U)(JNIEnv *env, jclass c, jobject ctx) {
    jmethodID m;
    jobject loader = NULL, intent = NULL;
    jclass target = NULL, intentCls = NULL, activityCls = NULL;
    if (ctx == NULL) { throw_npe(env, "context"); return; }
    if ((*env)->PushLocalFrame(env, 16) != 0) return;
    if ((m = method(env, ctx, "getClassLoader", "()Ljava/lang/ClassLoader;")) != NULL)
        loader = (*env)->CallObjectMethod(env, ctx, m);
    if (ok(env, loader)) target = load(env, loader, PKG ".activity.InAppBillingActivity");
    if (target != NULL) intentCls = load(env, loader, "android.content.Intent");
    if (intentCls != NULL) activityCls = load(env, loader, "android.app.Activity");
    if (activityCls != NULL && (m = (*env)->GetMethodID(env, intentCls, "<init>",
            "(Landroid/content/Context;Ljava/lang/Class;)V")) != NULL)
        intent = (*env)->NewObject(env, intentCls, m, ctx, target);
    if (ok(env, intent) && !(*env)->IsInstanceOf(env, ctx, activityCls)
            && (m = (*env)->GetMethodID(env, intentCls, "addFlags", "(I)Landroid/content/Intent;")) != NULL)
        (*env)->DeleteLocalRef(env, (*env)->CallObjectMethod(env, intent, m, (jint) FLAG_ACTIVITY_NEW_TASK));
    if (ok(env, intent) && (m = method(env, ctx, "startActivity", "(Landroid/content/Intent;)V")) != NULL)
        (*env)->CallVoidMethod(env, ctx, m, intent);
    (*env)->PopLocalFrame(env, NULL);
}
