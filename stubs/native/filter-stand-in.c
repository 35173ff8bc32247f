/*
 * Stand-in for libfilter-jni, the photo editor's native filters (built for Android devices only, not in the tree),
 * which the filtershow filters load and call through nativeApplyFilter: the stack blur of the editor's background
 * and the fx look of its filter list. Each is handed to the host's Java stand-in standin.host.NativeFilterStandIn
 * (stubs/host), which changes the bitmap's pixels in place as the library does. The white balance, which no filter
 * list reaches, is not held: it fails with UnsatisfiedLinkError.
 */
#include <jni.h>
#include <stdarg.h>

static void hand(JNIEnv *env, const char *name, const char *sig, ...) {
    jclass c = (*env)->FindClass(env, "standin/host/NativeFilterStandIn");
    jmethodID m = c ? (*env)->GetStaticMethodID(env, c, name, sig) : NULL;
    if (m) {
        va_list args;
        va_start(args, sig);
        (*env)->CallStaticVoidMethodV(env, c, m, args);
        va_end(args);
    }
}

#define FILTER(name) JNIEXPORT void JNICALL Java_com_valsaro_minebex_c2c_filtershow_filter_##name##_nativeApplyFilter

FILTER(ImageFilterStackBlur)(JNIEnv *env, jobject thiz, jobject bitmap, jint width, jint height, jint radius) {
    hand(env, "blur", "(Landroid/graphics/Bitmap;III)V", bitmap, width, height, radius);
}

FILTER(ImageFilterFx)(JNIEnv *env, jobject thiz, jobject bitmap, jint width, jint height, jobject fx, jint fxWidth,
        jint fxHeight, jint start, jint end) {
    hand(env, "fx", "(Landroid/graphics/Bitmap;IILandroid/graphics/Bitmap;IIII)V", bitmap, width, height, fx, fxWidth,
            fxHeight, start, end);
}
