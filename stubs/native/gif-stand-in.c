/*
 * Stand-in for libpl_droidsonroids_gif, the native GIF decoder of the served android-gif-drawable library: the
 * library's AAR carries it only for Android devices. The decoder is a renderer and is not rebuilt: this one reads a
 * GIF's logical screen size from its header, so a GifDrawable is made with the picture's size, and draws nothing into
 * its frame (one blank frame, no animation). A stream that is not a GIF fails to open, as with the real decoder.
 * The natives the library calls and this file does not hold fail with UnsatisfiedLinkError.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    jint width;
    jint height;
} GifStandIn;

static jlong open_header(JNIEnv *env, const unsigned char *header, jint length) {
    if (length < 10 || memcmp(header, "GIF", 3) != 0) {
        jclass io = (*env)->FindClass(env, "java/io/IOException");
        (*env)->ThrowNew(env, io, "not a GIF");
        return 0;
    }
    GifStandIn *gif = calloc(1, sizeof(GifStandIn));
    gif->width = header[6] | header[7] << 8;
    gif->height = header[8] | header[9] << 8;
    return (jlong) (intptr_t) gif;
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openStream(JNIEnv *env, jclass c, jobject stream) {
    jclass type = (*env)->GetObjectClass(env, stream);
    jmethodID read = (*env)->GetMethodID(env, type, "read", "([BII)I");
    jbyteArray buffer = (*env)->NewByteArray(env, 10);
    jint total = 0;
    while (total < 10) {
        jint n = (*env)->CallIntMethod(env, stream, read, buffer, total, 10 - total);
        if ((*env)->ExceptionCheck(env)) {
            return 0;
        }
        if (n <= 0) {
            break;
        }
        total += n;
    }
    unsigned char header[10];
    (*env)->GetByteArrayRegion(env, buffer, 0, total, (jbyte *) header);
    return open_header(env, header, total);
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_openByteArray(JNIEnv *env, jclass c, jbyteArray bytes) {
    unsigned char header[10];
    jint length = (*env)->GetArrayLength(env, bytes);
    length = length < 10 ? length : 10;
    (*env)->GetByteArrayRegion(env, bytes, 0, length, (jbyte *) header);
    return open_header(env, header, length);
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getWidth(JNIEnv *env, jclass c, jlong gif) {
    return ((GifStandIn *) (intptr_t) gif)->width;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getHeight(JNIEnv *env, jclass c, jlong gif) {
    return ((GifStandIn *) (intptr_t) gif)->height;
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_free(JNIEnv *env, jclass c, jlong gif) {
    free((void *) (intptr_t) gif);
}

/* nothing is drawn; -1: no next frame */
JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_renderFrame(JNIEnv *env, jclass c, jlong gif, jobject bitmap) {
    return -1;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getNumberOfFrames(JNIEnv *env, jclass c, jlong gif) {
    return 1;
}

JNIEXPORT jboolean JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_isOpaque(JNIEnv *env, jclass c, jlong gif) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_reset(JNIEnv *env, jclass c, jlong gif) {
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_isAnimationCompleted(JNIEnv *env, jclass c, jlong gif) {
    return JNI_TRUE;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getCurrentFrameIndex(JNIEnv *env, jclass c, jlong gif) {
    return 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getCurrentLoop(JNIEnv *env, jclass c, jlong gif) {
    return 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getLoopCount(JNIEnv *env, jclass c, jlong gif) {
    return 0;
}

/* One blank frame is shown whatever the loop count. */
JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_setLoopCount(JNIEnv *env, jclass c, jlong gif, jchar count) {
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getDuration(JNIEnv *env, jclass c, jlong gif) {
    return 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getCurrentPosition(JNIEnv *env, jclass c, jlong gif) {
    return 0;
}

JNIEXPORT jint JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_getNativeErrorCode(JNIEnv *env, jclass c, jlong gif) {
    return 0;
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_setOptions(JNIEnv *env, jclass c, jlong gif, jchar sample, jboolean opaque) {
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_setSpeedFactor(JNIEnv *env, jclass c, jlong gif, jfloat factor) {
}

JNIEXPORT void JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_saveRemainder(JNIEnv *env, jclass c, jlong gif) {
}

JNIEXPORT jlong JNICALL Java_pl_droidsonroids_gif_GifInfoHandle_restoreRemainder(JNIEnv *env, jclass c, jlong gif) {
    return -1;
}
