/*
 * Static helpers for the filter editor. They decode a photo file at a reduced sample size and turn
 * it upright from its EXIF data, map normalized crop rectangles through quarter turns, write an
 * orientation tag back to a file, measure angles and distances between touch points, make a small
 * blurred thumbnail, and apply a numbered filter. createFilter turns an integer 0–12 into a
 * GPUImageFilter, and applyFilter then runs it directly when it is a BitmapFilter or renders it
 * through GPUImage otherwise. The class holds no fields and every method is static, so calls can
 * come in any order.
 */
package com.valsaro.minebex.c2c.filtershow.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.os.Bundle;

import com.valsaro.minebex.AppHelper;
import com.valsaro.minebex.c2c.filtershow.filter.BitmapFilter;
import com.valsaro.minebex.c2c.filtershow.filter.BrannanFilter;
import com.valsaro.minebex.c2c.filtershow.filter.ContextFilter1;
import com.valsaro.minebex.c2c.filtershow.filter.ContextFilter10;
import com.valsaro.minebex.c2c.filtershow.filter.ContextFilter12;
import com.valsaro.minebex.c2c.filtershow.filter.ContextFilter2;
import com.valsaro.minebex.c2c.filtershow.filter.ContextFilter4;
import com.valsaro.minebex.c2c.filtershow.filter.ContextFilter5;
import com.valsaro.minebex.c2c.filtershow.filter.ContextFilter7;
import com.valsaro.minebex.c2c.filtershow.filter.ContextFilter8;
import com.valsaro.minebex.c2c.filtershow.filter.ContextFilter9;
import com.valsaro.minebex.c2c.filtershow.filter.ImageFilterFx;
import com.valsaro.minebex.c2c.filtershow.filter.ImageFilterStackBlur;
import com.valsaro.minebex.c2c.filtershow.filter.ImageFilterWBalance;
import com.valsaro.minebex.utils.BitmapUtils2;

import java.io.File;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

public class ImageUtils {


    /**
     * Decodes in two passes: the first fills options with only the image size, and the second
     * decodes pixels with an inSampleSize that BitmapUtils2.computeSampleSize picks against a
     * pixel budget. The decoded bitmap is then rotated by the rotation read from the same path.
     * Returns null when a dimension is zero or the pixel decode yields nothing.
     */
    public static Bitmap loadScaledBitmap(Context context, String photoPath, boolean isThumbnail) {
        Bitmap bitmap = null;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;// true 只读边,不读内容
        BitmapFactory.decodeFile(photoPath, options);

        // A zero width or height ends the load here with null, before any pixel decode is
        // attempted.
        if (options.outHeight == 0 || options.outWidth == 0) {
            return bitmap;
        }
        if (isThumbnail) {
            // Thumbnails are sampled against a budget of 1,000,000 pixels.
            options.inSampleSize = BitmapUtils2.computeSampleSize(options
                    .outWidth, options.outHeight, -1, 1000000);
        } else {
            // Full loads use 70% of 1080×1080, i.e. 1,166,400 × 0.7, about 816,480 pixels.
            final int MAX_NUM_PIXELS_THUMBNAIL = 1080 * 1080;
            double SIZE_MULTIPLIER = 0.7;
            options.inSampleSize = BitmapUtils2.computeSampleSize(options.outWidth, options.outHeight, -1,
                    (int) (MAX_NUM_PIXELS_THUMBNAIL * SIZE_MULTIPLIER));
        }

        // Must be reset before the second decode; left true, decodeFile would again return no
        // bitmap.
        options.inJustDecodeBounds = false; // false 读内容
        Bitmap fullQualityBitmap = BitmapFactory.decodeFile(photoPath, options);
        if (fullQualityBitmap != null) {
            // Rotation is applied to the already sampled bitmap, so the turn works on the smaller
            // pixel count.
            bitmap = BitmapUtils2.rotateBitmap(fullQualityBitmap, BitmapUtils2.readExifRotation(photoPath));
        }
        return bitmap;
    }


    /**
     * Maps a rectangle in 0..1 coordinates through a turn of 90, 180 or 270 degrees. The rotation
     * is taken modulo 360, so 450 acts as 90, while any other remainder (including negatives such
     * as -90, since Java's % keeps the sign) returns the same object unchanged. Example at 90:
     * (0.1, 0.2, 0.3, 0.4) becomes (0.2, 0.7, 0.4, 0.9).
     */
    final static public RectF rotateRectF(RectF r, int rotation) {
        rotation %= 360;
        switch (rotation) {
            case 90:
                r = new RectF(r.top, 1 - r.right, r.bottom, 1 - r.left);
                break;
            case 180:
                r = new RectF(1 - r.right, 1 - r.bottom, 1 - r.left, 1 - r.top);
                break;
            case 270:
                r = new RectF(1 - r.bottom, r.left, 1 - r.top, r.right);
                break;
            default:
                break;
        }
        return r;
    }

    /**
     * Puts the EXIF form of the degrees, reduced modulo 360, into a bundle as its only entry and
     * writes it to the file's absolute path, returning ExifHelper's result. Negative degrees stay
     * negative after %.
     */
    static public boolean writeOrientation(int orientation, File FilterOutput) {
        orientation = orientation % 360;
        Bundle bundle = new Bundle();
        bundle.putString(ExifInterface.TAG_ORIENTATION, ExifHelper.toExifOrientation(orientation));
        return ExifHelper.writeAttributes(FilterOutput.getAbsolutePath(), bundle);
    }

    /**
     * Reads indexes 0 and 1 of each array as x and y, so arrays shorter than two throw. With
     * precision 0 the result is in degrees.
     */
    static public double angleBetween(float[] ref1, float[] ref2) {
        return computeAngle(ref1[0], ref1[1], ref2[0], ref2[1], 0);
    }

    /**
     * Coincident points return 0. atan2 gets (dx, dy) rather than (dy, dx), so the angle is
     * measured from the +y axis toward +x: with b at the origin and a at (1, 0) it is π/2, i.e.
     * 90°. With a positive precision the radians are snapped to a multiple and returned in
     * radians, neither converted nor normalized; precision π/4 turns 0.9 into about 0.785.
     */
    static public double computeAngle(final float ax, final float ay, final float bx, final float by,
                                      final float precision) {
        double angle = 0;
        if (ax == bx && ay == by) {
            return angle;
        }
        angle = Math.atan2(ax - bx, ay - by);
        if (precision > 0) {
            angle = Math.round(angle / precision) * precision;
        } else {
            angle = normalizeAngle(toDegrees(angle));
        }
        return angle;
    }

    /**
     * Maps degrees into the 0..360 range: -90 gives -90 % -360 + 360 = 270, and 450 gives 90. An
     * exact negative multiple such as -360 gives 0 + 360 = 360.
     */
    static public double normalizeAngle(double angle) {
        if (angle < 0) {
            return angle % -360 + 360;
        } else {
            return angle % 360;
        }
    }

    static public double toDegrees(double radian) {
        return radian * (180 / Math.PI);
    }

    static public double distanceBetween(float[] ref1, float[] ref2) {
        return distance(ref1[0], ref1[1], ref2[0], ref2[1]);
    }

    /**
     * Euclidean distance; (0, 0) to (3, 4) is 5.
     */
    static public double distance(final float x1, final float y1, final float x2, final float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    /**
     * Scales so the longer side becomes 60 px with the aspect kept, e.g. 1200×800 gives a ratio of
     * 0.05 and a 60×40 copy. The blur with radius 20 runs on that copy, which is what is returned.
     */
    static public Bitmap blurThumbnail(Bitmap original) {
        float size = 60f;
        float ratio = Math.min(size/original.getWidth(), size/original.getHeight());
        Bitmap mini = Bitmap.createScaledBitmap(original,(int) (original.getWidth() * ratio), (int) (ratio * original.getHeight()), true);
        ImageFilterStackBlur blur = new ImageFilterStackBlur();
        blur.applyBlur(mini, 20);
        return mini;
    }

    /**
     * For a BitmapFilter the work happens in apply; with isCopy true, apply gets a mutable
     * ARGB_8888 copy instead of the caller's bitmap. Any other filter is rendered by a new
     * GPUImage tied to the given context, and isCopy has no effect on that path.
     */
    public static Bitmap applyFilter(Context context, Bitmap originalBitmap, int filterType, boolean isCopy) {
        GPUImageFilter filter = createFilter(filterType);

        Bitmap tempOriginal = null;
        Bitmap resultBitmap = null;
        if (filter instanceof BitmapFilter) {
            if (isCopy) {
                tempOriginal = originalBitmap.copy(
                        Bitmap.Config.ARGB_8888, true);
            }

            BitmapFilter actualFilter = (BitmapFilter)filter;
            resultBitmap = actualFilter.apply(isCopy ? tempOriginal
                    : originalBitmap);
        } else {
            GPUImage gpuImage = new GPUImage(context);
            gpuImage.setFilter(filter);
            resultBitmap = gpuImage.getBitmapWithFilterApplied(originalBitmap);
        }

        return resultBitmap;
    }

    /**
     * Each call builds a new filter instance. Type 0 is the plain GPUImageFilter base filter.
     * Filters that need a Context get the application object from AppHelper, not a caller's
     * context. Any type outside 0–12 throws IllegalStateException.
     */
    public static GPUImageFilter createFilter(final int type) {
        GPUImageFilter filter = null;
        switch (type) {
            case 0:
                filter = new GPUImageFilter();
                break;
            case 1:
                filter = new ContextFilter1(AppHelper.getApplication());
                break;
            case 2:
                filter = new ContextFilter2(AppHelper.getApplication());
                break;
            case 3:
                filter = new ImageFilterFx();
                break;
            case 4:
                filter = new ContextFilter4(AppHelper.getApplication());
                break;
            case 5:
                filter = new ContextFilter5(AppHelper.getApplication());
                break;
            case 6:
                filter = new BrannanFilter(AppHelper.getApplication());
                break;
            case 7:
                filter = new ContextFilter7(AppHelper.getApplication());
                break;
            case 8:
                filter = new ContextFilter8(AppHelper.getApplication());
                break;
            case 9:
                filter = new ContextFilter9(AppHelper.getApplication());
                break;
            case 10:
                filter = new ContextFilter10(AppHelper.getApplication());
                break;
            case 11:
                filter = new ImageFilterWBalance();
                break;
            case 12:
                filter = new ContextFilter12(AppHelper.getApplication());
                break;
            default:
                throw new IllegalStateException("No filter of that type!");

        }
        return filter;
    }
}
