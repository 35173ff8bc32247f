/*
 * Blurs a bitmap in plain Java by running three rounds of a horizontal then vertical box blur over
 * an ARGB int array, which approximates a Gaussian blur. blur copies the pixels out, passes them
 * back and forth between two arrays, and writes the result into a new ARGB_8888 bitmap. Both
 * passes use clamp, so edge pixels repeat past the borders. The context is unused.
 */
package com.valsaro.android.utils;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * 图片模糊 (用于背景虚化). 三次盒式模糊近似高斯模糊, 在 Java 中完成, 不依赖 RenderScript.
 */
public class BlurUtils {

    /** 与 RenderScript 的模糊半径上限一致 */
    private static final int MAX_RADIUS = 25;

    /**
     * 返回模糊后的新图片, 原图不变.
     *
     * @param radius 模糊半径 (像素), 取 1~25
     */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        if (source == null) {
            return null;
        }
        // The radius is forced into 1..25, so 0 or a negative value gives 1 and 40 gives 25.
        int r = Math.max(1, Math.min(radius, MAX_RADIUS));
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[width * height];
        // 每次盒式模糊的半径取总半径的三分之一, 三次后接近高斯模糊
        int boxRadius = Math.max(1, r / 3);
        for (int i = 0; i < 3; i++) {
            // The horizontal pass writes into buffer and the vertical pass writes back into
            // pixels, so after each round the data is in pixels again, which is the array
            // setPixels reads.
            boxBlurHorizontal(pixels, buffer, width, height, boxRadius);
            boxBlurVertical(buffer, pixels, width, height, boxRadius);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    private static void boxBlurHorizontal(int[] in, int[] out, int width, int height, int radius) {
        for (int y = 0; y < height; y++) {
            int row = y * width;
            long a = 0, red = 0, green = 0, blue = 0;
            // 窗口 [x - radius, x + radius], 超出边界的部分用边缘像素补齐
            for (int i = -radius; i <= radius; i++) {
                int c = in[row + clamp(i, width)];
                // Alpha uses >>> because its top bit may be set and >> would sign-extend; the
                // other channels are masked to 0..255 instead.
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            int size = radius * 2 + 1;
            for (int x = 0; x < width; x++) {
                // The window slides: after x is written, the sum gains the pixel entering at
                // x+radius+1 and loses the one leaving at x-radius, so each row costs O(width)
                // whatever the radius. With radius 1 at x=0, the window holds in[0], in[0] and
                // in[1]. Integer division truncates each channel.
                out[row + x] = (int) ((a / size) << 24 | (red / size) << 16 | (green / size) << 8 | (blue / size));
                int add = in[row + clamp(x + radius + 1, width)];
                int remove = in[row + clamp(x - radius, width)];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                blue += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static void boxBlurVertical(int[] in, int[] out, int width, int height, int radius) {
        for (int x = 0; x < width; x++) {
            long a = 0, red = 0, green = 0, blue = 0;
            for (int i = -radius; i <= radius; i++) {
                // The same sliding sum runs down each column, with clamp picking the row and width
                // scaling it to an array index.
                int c = in[clamp(i, height) * width + x];
                a += c >>> 24;
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            int size = radius * 2 + 1;
            for (int y = 0; y < height; y++) {
                out[y * width + x] = (int) ((a / size) << 24 | (red / size) << 16 | (green / size) << 8 | (blue / size));
                int add = in[clamp(y + radius + 1, height) * width + x];
                int remove = in[clamp(y - radius, height) * width + x];
                a += (add >>> 24) - (remove >>> 24);
                red += ((add >> 16) & 0xff) - ((remove >> 16) & 0xff);
                green += ((add >> 8) & 0xff) - ((remove >> 8) & 0xff);
                blue += (add & 0xff) - (remove & 0xff);
            }
        }
    }

    private static int clamp(int i, int size) {
        // Indexes below 0 map to 0, and indexes at or past size map to size-1, e.g. clamp(-2, 10)
        // is 0 and clamp(12, 10) is 9.
        return i < 0 ? 0 : (i >= size ? size - 1 : i);
    }
}
