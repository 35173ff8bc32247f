/*
 * Closes a resource without letting IOException escape; runtime exceptions thrown by close still
 * reach the caller.
 */
package com.valsaro.im.xmppsdk.util;

import java.io.Closeable;
import java.io.IOException;

public class IOUtils {

    /**
     * 关闭时的异常忽略；null 不处理
     */
    public static void closeSilently(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
