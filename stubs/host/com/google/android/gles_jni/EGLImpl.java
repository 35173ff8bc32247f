/*
 * Stand-in for a device's EGL (its GL driver), for the host (Start and the tests) only: Robolectric loads javax.* from
 * the JVM's own class path, not its sandbox, so EGLContext.getEGL() makes android-all's EGLImpl, whose native init
 * (the driver) the host has not. Ahead of android-all on the test class path, this answers as a plain device's
 * default display does: EGL 1.4 with CONFIGS configs, each taking pbuffers up to MAX_PBUFFER_SIZE; it renders nothing.
 * EGLContextImpl beside it is android-all's without its GL (whose native init the host has not either).
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EGLImpl implements EGL10 {
    private static final int CONFIGS = 4;
    private static final int MAX_PBUFFER_SIZE = 8192;
    private static final EGLDisplay DISPLAY = new EGLDisplay() { };
    private static final EGLConfig[] CONFIG_LIST = new EGLConfig[CONFIGS];

    static {
        for (int i = 0; i < CONFIGS; i++) {
            CONFIG_LIST[i] = new EGLConfig() { };
        }
    }

    private int error = EGL_SUCCESS;

    private boolean fail(int code) {
        error = code;
        return false;
    }

    public EGLDisplay eglGetDisplay(Object displayId) {
        return displayId == EGL_DEFAULT_DISPLAY ? DISPLAY : EGL_NO_DISPLAY;
    }

    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        if (majorMinor != null) {
            majorMinor[0] = 1;
            majorMinor[1] = 4;
        }
        return true;
    }

    /** With a null array only the count; else the first configSize configs and their count. */
    public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        int n = configs == null ? CONFIGS : Math.min(configSize, CONFIGS);
        if (configs != null) System.arraycopy(CONFIG_LIST, 0, configs, 0, n);
        numConfig[0] = n;
        return true;
    }

    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        if (display != DISPLAY) return fail(EGL_BAD_DISPLAY);
        if (attribute != EGL_MAX_PBUFFER_WIDTH && attribute != EGL_MAX_PBUFFER_HEIGHT) return fail(EGL_BAD_ATTRIBUTE);
        value[0] = MAX_PBUFFER_SIZE;
        return true;
    }

    public boolean eglTerminate(EGLDisplay display) {
        return display == DISPLAY || fail(EGL_BAD_DISPLAY);
    }

    public int eglGetError() {
        int last = error;
        error = EGL_SUCCESS;
        return last;
    }

    // nothing renders on the host: the rest of EGL10 is not had
    private static UnsupportedOperationException noGl() {
        return new UnsupportedOperationException("no GL rendering on this host");
    }

    public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int s, int[] n) { throw noGl(); }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { throw noGl(); }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { throw noGl(); }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { throw noGl(); }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw noGl(); }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { throw noGl(); }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { throw noGl(); }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { throw noGl(); }
    public EGLContext eglGetCurrentContext() { throw noGl(); }
    public EGLDisplay eglGetCurrentDisplay() { throw noGl(); }
    public EGLSurface eglGetCurrentSurface(int r) { throw noGl(); }
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface w, EGLSurface r, EGLContext c) { throw noGl(); }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw noGl(); }
    public String eglQueryString(EGLDisplay d, int n) { throw noGl(); }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw noGl(); }
    public boolean eglReleaseThread() { throw noGl(); }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw noGl(); }
    public boolean eglWaitGL() { throw noGl(); }
    public boolean eglWaitNative(int e, Object b) { throw noGl(); }
}
