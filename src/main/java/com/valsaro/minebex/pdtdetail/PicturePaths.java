/*
 * Builds the MineBex folder path under Pictures on external storage.
 */
package com.valsaro.minebex.pdtdetail;

import android.os.Environment;

/**
 * 图片保存目录
 *
 */

public final class PicturePaths {

    public static String getPicturesDir() {
        return Environment.getExternalStorageDirectory() + "/Pictures/MineBex/";
    }
}
