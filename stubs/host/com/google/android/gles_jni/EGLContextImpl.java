/*
 * Stand-in for the host only (see EGLImpl beside it): an EGL context and its GL (GLImpl beside it). EGL10.EGL_NO_CONTEXT,
 * which EGL10 makes when first read, has none, where android-all's makes a GL whose native init (a device's GL driver)
 * the host has not.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

public class EGLContextImpl extends EGLContext {
    long mEGLContext;
    final GLImpl mGLContext;

    public EGLContextImpl(long ctx) {
        mEGLContext = ctx;
        mGLContext = null;
    }

    EGLContextImpl(GLImpl gl) {
        mGLContext = gl;
    }

    public GL getGL() {
        return mGLContext == null ? null : mGLContext.gl;
    }
}
