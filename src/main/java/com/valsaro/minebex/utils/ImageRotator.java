/*
 * Rotates a decoded bitmap upright according to the EXIF orientation of its source. The source is
 * a content URI or a file path. readExifRotation turns the orientation tag into 0, 90, 180 or 270
 * degrees, and rotateBitmapByExif applies that rotation with a Matrix. Any failure along the way
 * falls back to the unrotated input bitmap.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.InputStream;

public final class ImageRotator {

    public static Bitmap rotateBitmapByExif(
            final Context context, Bitmap originBitmap, String uriString, String filePath) {
        try {
            int degree = readExifRotation(context, uriString, filePath);
            // At 0 degrees the input bitmap itself is returned, with no copy made.
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);

                // A 90 or 270 degree turn swaps the dimensions, so a 4000x3000 input yields a
                // 3000x4000 result. The last argument, true, turns on filtering.
                Bitmap realBitmap =
                        Bitmap.createBitmap(
                                originBitmap,
                                0,
                                0,
                                originBitmap.getWidth(),
                                originBitmap.getHeight(),
                                matrix,
                                true);
                return realBitmap;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return originBitmap;
    }

    private static int readExifRotation(Context context, String uriString, String filePath) {
        int degree = 0;

        // Below Android N no EXIF is read and the result is always 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            ExifInterface exiftif = null;
            try {
                // A non-empty URI takes priority; filePath is used only when uriString is empty or
                // null.
                if (!TextUtils.isEmpty(uriString)) {
                    try {
                        InputStream stream =
                                context.getContentResolver().openInputStream(Uri.parse(uriString));
                        if (stream != null) {
                            exiftif = new ExifInterface(stream);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (!TextUtils.isEmpty(filePath)) {
                    exiftif = new ExifInterface(filePath);
                }

                if (exiftif == null) {
                    return 0;
                }

                int orientation =
                        exiftif.getAttributeInt(
                                ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_UNDEFINED);
                // Flip and transpose orientations and a missing tag all fall to default and give
                // 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return degree;
    }
}
