package com.valsaro.minebex.upload.upyun;

import com.valsaro.minebex.utils.SecurityUtils;

import java.io.File;
import java.io.IOException;

/**
 * 分块上传用到的文件信息：块数与文件 MD5
 */
public final class UpyunFileHelper {

    private UpyunFileHelper() {
    }

    /**
     * 按 blockSize 分块的块数，最后不足一块的部分也算一块
     */
    public static int getBlockCount(File file, int blockSize) {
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
