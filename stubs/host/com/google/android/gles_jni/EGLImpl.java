/*
 * Stand-in for a device's EGL (its GL driver), for the host (Start and the tests) only: Robolectric loads javax.* from
 * the JVM's own class path, not its sandbox, so EGLContext.getEGL() makes android-all's EGLImpl, whose native init
 * (the driver) the host has not. Ahead of android-all on the test class path, this answers as a plain device's
 * default display does: EGL 1.4 with CONFIGS configs, each taking pbuffers up to MAX_PBUFFER_SIZE and an OpenGL ES 2.0
 * context, whose GL (GLImpl beside it) draws into the pbuffer made current with it on the calling thread; it has no
 * window or pixmap surfaces.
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
    private final ThreadLocal<EGLContext> current = ThreadLocal.withInitial(() -> EGL_NO_CONTEXT);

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

    /** Every config of the display takes an RGBA pbuffer and an OpenGL ES 2.0 context. */
    public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int configSize, int[] numConfig) {
        return eglGetConfigs(display, configs, configSize, numConfig);
    }

    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share, int[] attribs) {
        return display == DISPLAY ? new EGLContextImpl(new GLImpl()) : EGL_NO_CONTEXT;
    }

    /** A pbuffer of the EGL_WIDTH and EGL_HEIGHT the attribute list names (EGL_NONE ends it). */
    public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribs) {
        int width = 0;
        int height = 0;
        for (int i = 0; attribs != null && i + 1 < attribs.length && attribs[i] != EGL_NONE; i += 2) {
            width = attribs[i] == EGL_WIDTH ? attribs[i + 1] : width;
            height = attribs[i] == EGL_HEIGHT ? attribs[i + 1] : height;
        }
        if (display != DISPLAY || width > MAX_PBUFFER_SIZE || height > MAX_PBUFFER_SIZE) {
            fail(EGL_BAD_PARAMETER);
            return EGL_NO_SURFACE;
        }
        return new GLImpl.Surface(width, height);
    }

    /** The context, drawing into the draw surface, is the calling thread's until another is made current. */
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        if (context instanceof EGLContextImpl && ((EGLContextImpl) context).mGLContext != null) {
            ((EGLContextImpl) context).mGLContext.makeCurrent(draw instanceof GLImpl.Surface ? (GLImpl.Surface) draw : null);
        }
        current.set(context);
        return true;
    }

    public EGLContext eglGetCurrentContext() {
        return current.get();
    }

    public boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
        return display == DISPLAY || fail(EGL_BAD_DISPLAY);
    }

    public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return display == DISPLAY || fail(EGL_BAD_DISPLAY);
    }

    public boolean eglTerminate(EGLDisplay display) {
        return display == DISPLAY || fail(EGL_BAD_DISPLAY);
    }

    public int eglGetError() {
        int last = error;
        error = EGL_SUCCESS;
        return last;
    }

    // the rest of EGL10 is not had on the host
    private static UnsupportedOperationException noGl() {
        return new UnsupportedOperationException("not had by this host's EGL");
    }

    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { throw noGl(); }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { throw noGl(); }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { throw noGl(); }
    public EGLDisplay eglGetCurrentDisplay() { throw noGl(); }
    public EGLSurface eglGetCurrentSurface(int r) { throw noGl(); }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int a, int[] v) { throw noGl(); }
    public String eglQueryString(EGLDisplay d, int n) { throw noGl(); }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int a, int[] v) { throw noGl(); }
    public boolean eglReleaseThread() { throw noGl(); }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { throw noGl(); }
    public boolean eglWaitGL() { throw noGl(); }
    public boolean eglWaitNative(int e, Object b) { throw noGl(); }
}
