/*
 * Stand-in for com.zxing.encode.QrCodeEncoder of a small in-house QR module (not Google ZXing,
 * not served by any registry): the same encoder under the module's other package name.
 */
package com.zxing.encode;

import android.graphics.Bitmap;

public final class QrCodeEncoder {

    private QrCodeEncoder() {
    }

    public static Bitmap createQrCode(String content, int size) {
        return com.zxing.encoding.QrCodeEncoder.createQrCode(content, size);
    }
}
