/*
 * Holds one Bitmap in a public field that callers can reassign.
 */
package com.valsaro.minebex.utils.imgupload;

import android.graphics.Bitmap;

public final class BitmapHolder {
    public Bitmap bitmap;

    public BitmapHolder(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
