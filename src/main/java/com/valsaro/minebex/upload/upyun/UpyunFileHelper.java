/*
 * Static helpers that read facts about a file before upload: image bounds, block count and MD5.
 */
package com.valsaro.minebex.upload.upyun;

import android.graphics.BitmapFactory;

import com.valsaro.minebex.utils.SecurityUtils;

import java.io.File;
import java.io.IOException;

/**
 * 上传用到的文件信息：图片宽高、分块的块数与文件 MD5
 */
public final class UpyunFileHelper {

    private UpyunFileHelper() {
    }

    /**
     * 图片的 {宽, 高}，只读文件头；无法解码时为 {-1, -1}
     */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are decoded, so no pixel memory is allocated; when decoding fails,
        // outWidth and outHeight are left at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{options.outWidth, options.outHeight};
    }

    /**
     * 按 blockSize 分块的块数，最后不足一块的部分也算一块
     */
    public static int getBlockCount(File file, int blockSize) {
        // Ceiling division. A 1,200,000-byte file with 512,000-byte blocks gives (1,200,000 +
        // 511,999) / 512,000 = 3, and an empty file gives 0.
        return (int) ((file.length() + blockSize - 1) / blockSize);
    }

    /**
     * 文件内容的 MD5（十六进制），读取失败时为 null
     */
    public static String getFileMd5(File file) {
        try {
            return SecurityUtils.getFileMD5String(file);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
