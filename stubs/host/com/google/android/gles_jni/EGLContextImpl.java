/*
 * Stand-in for the host only (see EGLImpl beside it): EGL10.EGL_NO_CONTEXT, which EGL10 makes when first read, as
 * android-all's but without the GL it makes, whose native init (a device's GL driver) the host has not.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
    }

    public GL getGL() {
        return null;
    }
}
