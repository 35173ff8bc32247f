/*
 * Stand-in for the device's OpenGL ES 2.0, as the host stand-in (Start) and the tests run the app under Robolectric:
 * GLES20's texture, viewport, draw calls and GLUtils' bitmap upload go to the GL of the calling thread's current EGL
 * context (stubs/host/com/google/android/gles_jni/GLImpl, a plain stand-in of a device's GL, which runs no shader),
 * and the device's configuration reports OpenGL ES 2.0 (Robolectric's reports none), which GPUImage asks for before
 * it draws. With no current context a call does nothing. Otherwise Robolectric's (its shader and program names).
 * Named in src/test/resources/robolectric.properties ("shadows").
 */
package standin.host;

import android.app.ActivityManager;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

@Implements(GLES20.class)
public class GLShadow extends ShadowGLES20 {

    /** The GL of the calling thread's current context, or null. */
    private static GL10 gl() {
        return (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        if (gl() != null) gl().glGenTextures(n, textures, offset);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        if (gl() != null) gl().glDeleteTextures(n, textures, offset);
    }

    @Implementation
    protected static void glActiveTexture(int texture) {
        if (gl() != null) gl().glActiveTexture(texture);
    }

    @Implementation
    protected static void glBindTexture(int target, int texture) {
        if (gl() != null) gl().glBindTexture(target, texture);
    }

    @Implementation
    protected static void glViewport(int x, int y, int width, int height) {
        if (gl() != null) gl().glViewport(x, y, width, height);
    }

    @Implementation
    protected static void glDrawArrays(int mode, int first, int count) {
        if (gl() != null) gl().glDrawArrays(mode, first, count);
    }

    /** GLUtils' upload of a bitmap: its colours, row by row, into the bound texture. */
    @Implements(GLUtils.class)
    public static class Utils {
        @Implementation
        protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
            int[] colours = new int[bitmap.getWidth() * bitmap.getHeight()];
            bitmap.getPixels(colours, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            if (gl() != null) gl().glTexImage2D(target, level, GL10.GL_RGBA, bitmap.getWidth(), bitmap.getHeight(), border,
                    GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, IntBuffer.wrap(colours));
        }
    }

    /** The device's configuration: its GL is OpenGL ES 2.0 (0x20000) unless one was set. */
    @Implements(ActivityManager.class)
    public static class Config extends ShadowActivityManager {
        @Implementation
        protected ConfigurationInfo getDeviceConfigurationInfo() {
            ConfigurationInfo info = super.getDeviceConfigurationInfo();
            if (info.reqGlEsVersion == 0) {
                info.reqGlEsVersion = 0x20000;
            }
            return info;
        }
    }
}
