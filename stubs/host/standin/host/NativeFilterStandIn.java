/*
 * Stand-in for libfilter-jni, the photo editor's native filters (built for Android devices only, not in the tree), for
 * the host (Start and the tests) only: stubs/native/filter-stand-in.c hands each filter's nativeApplyFilter here. As a
 * device's native code does, each changes the bitmap's pixels in place, mutable or not.
 */
package standin.host;

import android.graphics.Bitmap;

import org.robolectric.Shadows;

public final class NativeFilterStandIn {

    /**
     * ImageFilterStackBlur's: each pixel becomes the weighted mean of the pixels within the radius, across and then
     * down, the nearer weighing more (radius + 1 - distance); beyond an edge the edge's pixel stands.
     */
    public static void blur(Bitmap bitmap, int width, int height, int radius) {
        int[] across = blurLines(pixels(bitmap, width, height), width, height, radius, true);
        write(bitmap, blurLines(across, width, height, radius, false), width, height);
    }

    /**
     * ImageFilterFx's, over the bytes start to end of the picture's pixels (four a pixel): each colour channel times
     * the fx picture's, stretched over the picture.
     */
    public static void fx(Bitmap bitmap, int width, int height, Bitmap fx, int fxWidth, int fxHeight, int start, int end) {
        int[] px = pixels(bitmap, width, height);
        int[] look = pixels(fx, fxWidth, fxHeight);
        for (int i = start / 4; i < end / 4; i++) {
            int l = look[i / width * fxHeight / height * fxWidth + i % width * fxWidth / width];
            px[i] = px[i] & 0xff000000 | times(px[i], l, 16) | times(px[i], l, 8) | times(px[i], l, 0);
        }
        write(bitmap, px, width, height);
    }

    private static int times(int colour, int look, int shift) {
        return (colour >> shift & 0xff) * (look >> shift & 0xff) / 255 << shift;
    }

    private static int[] blurLines(int[] in, int width, int height, int radius, boolean across) {
        int[] out = new int[in.length];
        int lines = across ? height : width;
        int length = across ? width : height;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                long[] sum = new long[4];
                long weights = 0;
                for (int d = -radius; d <= radius; d++) {
                    int j = Math.min(length - 1, Math.max(0, i + d));
                    int colour = in[across ? line * width + j : j * width + line];
                    int weight = radius + 1 - Math.abs(d);
                    for (int c = 0; c < 4; c++) {
                        sum[c] += (long) weight * (colour >>> 8 * c & 0xff);
                    }
                    weights += weight;
                }
                int colour = 0;
                for (int c = 0; c < 4; c++) {
                    colour |= (int) (sum[c] / weights) << 8 * c;
                }
                out[across ? line * width + i : i * width + line] = colour;
            }
        }
        return out;
    }

    private static int[] pixels(Bitmap bitmap, int width, int height) {
        int[] px = new int[width * height];
        bitmap.getPixels(px, 0, width, 0, 0, width, height);
        return px;
    }

    private static void write(Bitmap bitmap, int[] px, int width, int height) {
        boolean mutable = bitmap.isMutable();
        Shadows.shadowOf(bitmap).setMutable(true);
        bitmap.setPixels(px, 0, width, 0, 0, width, height);
        Shadows.shadowOf(bitmap).setMutable(mutable);
    }
}
