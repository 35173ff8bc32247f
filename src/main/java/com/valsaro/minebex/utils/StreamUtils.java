/*
 * Copies an input stream into a file in 8 KB chunks, first creating any missing parent directories
 * and overwriting an existing file. The output stream is closed even when reading or writing
 * throws, and the input stream is left for the caller to close.
 */
package com.valsaro.minebex.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 流操作工具
 */
public class StreamUtils {

    /**
     * 把输入流的内容写入文件，已有文件会被覆盖；输入流不关闭
     */
    public static void copyToFile(InputStream in, File file) throws IOException {
        File parent = file.getParentFile();
        // If the directories cannot be made, the FileOutputStream constructor below throws
        // FileNotFoundException.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int len;
            // read may return fewer than 8192 bytes, so only len bytes are written each time, and
            // -1 ends the loop.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            out.flush();
        } finally {
            out.close();
        }
    }
}
