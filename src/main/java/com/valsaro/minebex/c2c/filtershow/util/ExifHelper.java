package com.valsaro.minebex.c2c.filtershow.util;

import android.media.ExifInterface;
import android.os.Bundle;

import java.io.IOException;

/**
 * Writes EXIF tags into a saved JPEG, so a rotation chosen in the editor travels with the file.
 */
public class ExifHelper {

    /**
     * Degrees of clockwise rotation as the EXIF orientation value: 90 gives "6", 180 "3", 270
     * "8", anything else "1". A negative angle counts the other way round, so -90 gives "8".
     */
    public static String toExifOrientation(int degrees) {
        int normalized = ((degrees % 360) + 360) % 360;
        switch (normalized) {
            case 90:
                return String.valueOf(ExifInterface.ORIENTATION_ROTATE_90);
            case 180:
                return String.valueOf(ExifInterface.ORIENTATION_ROTATE_180);
            case 270:
                return String.valueOf(ExifInterface.ORIENTATION_ROTATE_270);
            default:
                return String.valueOf(ExifInterface.ORIENTATION_NORMAL);
        }
    }

    /**
     * Sets each tag of attributes (tag name to string value) on the file at path and saves it.
     * Returns false when the file can't be read or written.
     */
    public static boolean writeAttributes(String path, Bundle attributes) {
        try {
            ExifInterface exif = new ExifInterface(path);
            for (String tag : attributes.keySet()) {
                exif.setAttribute(tag, attributes.getString(tag));
            }
            exif.saveAttributes();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
