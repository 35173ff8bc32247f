/*
 * Stand-in for a device's GL (its driver), for the host only: the GL of an EGL context (EGLImpl beside it), made
 * current on a pbuffer surface, handed GLES20's and GLUtils' calls by stubs/host/standin/host/GLShadow. It keeps
 * textures and the surface's pixels and draws a quad as GPUImage draws its picture: the texture bound on the first
 * unit laid over the viewport, its first row at the top. It runs no shader: a picture drawn through a filter comes back
 * as the picture. Its GL10 is a proxy that answers the calls below; it has no other.
 */
package com.google.android.gles_jni;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.Buffer;
import java.nio.IntBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

final class GLImpl implements InvocationHandler {
    /** A pbuffer: its pixels as colours, rows from the bottom up, as GL reads them. */
    static final class Surface extends EGLSurface {
        final int width;
        final int height;
        final int[] pixels;

        Surface(int width, int height) {
            this.width = width;
            this.height = height;
            pixels = new int[width * height];
        }
    }

    /** A texture: its texels as colours, rows in the order they were given. */
    private static final class Texture {
        int width;
        int height;
        int[] texels = new int[0];
    }

    final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class}, this);
    private final Map<Integer, Texture> textures = new HashMap<>();
    private final int[] bound = new int[32];
    private int unit;
    private int lastName;
    private Surface surface;
    private int[] viewport;

    /** Draws into the surface from now on; the first surface sets the viewport, as EGL does. */
    void makeCurrent(Surface surface) {
        this.surface = surface;
        if (viewport == null && surface != null) {
            viewport = new int[]{0, 0, surface.width, surface.height};
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] a) {
        switch (method.getName()) {
            case "glGenTextures":
                for (int i = 0; i < (int) a[0]; i++) {
                    ((int[]) a[1])[(int) a[2] + i] = ++lastName;
                    textures.put(lastName, new Texture());
                }
                return null;
            case "glDeleteTextures":
                for (int i = 0; i < (int) a[0]; i++) {
                    textures.remove(((int[]) a[1])[(int) a[2] + i]);
                }
                return null;
            case "glActiveTexture":
                unit = (int) a[0] - GL10.GL_TEXTURE0;
                return null;
            case "glBindTexture":
                bound[unit] = (int) a[1];
                return null;
            case "glTexImage2D":
                texImage((int) a[3], (int) a[4], (Buffer) a[8]);
                return null;
            case "glViewport":
                viewport = new int[]{(int) a[0], (int) a[1], (int) a[2], (int) a[3]};
                return null;
            case "glDrawArrays":
                draw();
                return null;
            case "glReadPixels":
                readPixels((int) a[0], (int) a[1], (int) a[2], (int) a[3], (Buffer) a[6]);
                return null;
            case "hashCode":
                return System.identityHashCode(proxy);
            case "equals":
                return proxy == a[0];
            case "toString":
                return "GL of the host";
            default:
                throw new UnsupportedOperationException(method.getName() + " is not had by the host's GL");
        }
    }

    /**
     * Level 0 of the bound texture. An int buffer holds each texel as one int, the colour as the host's bitmaps hold
     * it (ARGB): a device's GL takes the bytes R, G, B, A, which a device's bitmap keeps in an int in memory order,
     * and the host's bitmap keeps the colour itself. No buffer leaves the texels clear.
     */
    private void texImage(int width, int height, Buffer pixels) {
        Texture t = textures.get(bound[unit]);
        if (t == null) {
            return;
        }
        t.width = width;
        t.height = height;
        t.texels = new int[width * height];
        for (int i = 0; pixels != null && i < t.texels.length; i++) {
            t.texels[i] = ((IntBuffer) pixels).get(pixels.position() + i);
        }
    }

    /** The first unit's texture over the viewport: its first row at the viewport's top, scaled to it. */
    private void draw() {
        Texture t = textures.get(bound[0]);
        if (surface == null || t == null || t.texels.length == 0) {
            return;
        }
        int vx = viewport[0], vy = viewport[1], vw = viewport[2], vh = viewport[3];
        for (int y = Math.max(vy, 0); y < Math.min(vy + vh, surface.height); y++) {
            int row = (vy + vh - 1 - y) * t.height / vh;
            for (int x = Math.max(vx, 0); x < Math.min(vx + vw, surface.width); x++) {
                surface.pixels[y * surface.width + x] = t.texels[row * t.width + (x - vx) * t.width / vw];
            }
        }
    }

    /** The surface's pixels from (x, y) up, each row left to right, into an int buffer as texImage takes one. */
    private void readPixels(int x, int y, int width, int height, Buffer out) {
        for (int r = 0; r < height; r++) {
            for (int c = 0; c < width; c++) {
                boolean in = surface != null && x + c >= 0 && x + c < surface.width && y + r >= 0 && y + r < surface.height;
                ((IntBuffer) out).put(out.position() + r * width + c, in ? surface.pixels[(y + r) * surface.width + x + c] : 0);
            }
        }
    }
}
