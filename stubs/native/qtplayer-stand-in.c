/*
 * Stand-in for libqtplayer, the audio SDK's native player engine (built for Android devices only, not in the tree),
 * which QTPlayer loads and drives through its native_* methods. Each is handed to the Java stand-in
 * fm.qingting.sdk.player.NativePlayerStandIn (playback on android.media.MediaPlayer), which reports states back
 * through QTPlayer.postEventFromNative as the engine does. native_setup marks the player set up (mNativeContext).
 * The natives QTPlayer declares and never calls are not held.
 */
#include <jni.h>

static jclass engine(JNIEnv *env) {
    return (*env)->FindClass(env, "fm/qingting/sdk/player/NativePlayerStandIn");
}

#define QT(name) Java_fm_qingting_sdk_player_QTPlayer_native_1##name

#define CALL(type, name, sig, ...) { \
    jclass c = engine(env); \
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL; \
    if (m) return (*env)->CallStatic##type##Method(env, c, m, thiz, ##__VA_ARGS__); \
}

JNIEXPORT void JNICALL QT(setup)(JNIEnv *env, jobject thiz, jobject weak) {
    static jint next = 1;
    jfieldID context = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mNativeContext", "I");
    (*env)->SetIntField(env, thiz, context, next++);
    CALL(Void, "setup", "(Ljava/lang/Object;Ljava/lang/Object;)V", weak)
}

JNIEXPORT void JNICALL QT(setDataSource)(JNIEnv *env, jobject thiz, jstring url)
    CALL(Void, "setDataSource", "(Ljava/lang/Object;Ljava/lang/String;)V", url)

JNIEXPORT void JNICALL QT(start)(JNIEnv *env, jobject thiz)
    CALL(Void, "start", "(Ljava/lang/Object;)V")

JNIEXPORT void JNICALL QT(pause)(JNIEnv *env, jobject thiz)
    CALL(Void, "pause", "(Ljava/lang/Object;)V")

JNIEXPORT void JNICALL QT(pause_1read)(JNIEnv *env, jobject thiz)
    CALL(Void, "pause", "(Ljava/lang/Object;)V")

JNIEXPORT void JNICALL QT(seekTo)(JNIEnv *env, jobject thiz, jint msec)
    CALL(Void, "seekTo", "(Ljava/lang/Object;I)V", msec)

JNIEXPORT jint JNICALL QT(getDuration)(JNIEnv *env, jobject thiz) {
    CALL(Int, "getDuration", "(Ljava/lang/Object;)I")
    return 0;
}

JNIEXPORT jint JNICALL QT(getCurrentPosition)(JNIEnv *env, jobject thiz) {
    CALL(Int, "getCurrentPosition", "(Ljava/lang/Object;)I")
    return -1;
}

JNIEXPORT void JNICALL QT(setLooping)(JNIEnv *env, jobject thiz, jboolean loop)
    CALL(Void, "setLooping", "(Ljava/lang/Object;Z)V", loop)

JNIEXPORT void JNICALL QT(setVolume)(JNIEnv *env, jobject thiz, jfloat volume)
    CALL(Void, "setVolume", "(Ljava/lang/Object;F)V", volume)

JNIEXPORT void JNICALL QT(setTimeout)(JNIEnv *env, jobject thiz, jint connect, jint read, jint write)
    CALL(Void, "setTimeout", "(Ljava/lang/Object;III)V", connect, read, write)

JNIEXPORT void JNICALL QT(release)(JNIEnv *env, jobject thiz) {
    jfieldID context = (*env)->GetFieldID(env, (*env)->GetObjectClass(env, thiz), "mNativeContext", "I");
    (*env)->SetIntField(env, thiz, context, 0);
    CALL(Void, "release", "(Ljava/lang/Object;)V")
}

/* the engine's report: QTPlayer.postEventFromNative(weak, what, arg1, null) */
JNIEXPORT void JNICALL Java_fm_qingting_sdk_player_NativePlayerStandIn_postEvent(JNIEnv *env, jclass c, jobject weak,
                                                                                 jint what, jint arg1) {
    jclass player = (*env)->FindClass(env, "fm/qingting/sdk/player/QTPlayer");
    jmethodID post = player ? (*env)->GetStaticMethodID(env, player, "postEventFromNative",
                                                        "(Ljava/lang/Object;IILjava/lang/String;)V") : NULL;
    if (post) {
        (*env)->CallStaticVoidMethod(env, player, post, weak, what, arg1, NULL);
    }
}
