/*
 * Stream helpers: copying an input stream into a file through a temporary sibling that is then
 * renamed into place, a buffered copy loop, and a close that swallows errors.
 */
package com.valsaro.minebex.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IOUtils2 {

    public static void copyToFile(InputStream inputStream, final File destination)
            throws IOException {
        // Writes to the destination path plus "_<millis>_temp", so a partial write never sits
        // under the destination name; the rename moves the finished file there.
        File dest = new File(destination.getAbsolutePath() + "_" + System.currentTimeMillis() + "_temp");
        FileOutputStream output = new FileOutputStream(dest);
        copy(inputStream, output);
        closeQuietly(output);
        // Closes the caller's input stream as well as the output.
        closeQuietly(inputStream);

        dest.renameTo(destination);
    }

    /**
     * Copies in 12 KB (12288-byte) chunks until read returns -1, then flushes. It closes neither
     * stream, returns true whenever it returns, and lets any IOException propagate.
     */
    public static boolean copy(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[12 * 1024];
        int n = 0;
        while ((n = input.read(buffer, 0, buffer.length)) != -1) {
            output.write(buffer, 0, n);
        }
        output.flush();
        return true;
    }

    /**
     * A null argument is ignored, and any exception thrown by close is swallowed.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ioe) {
            // ignore
        }
    }

}
