/*
 * Renders a throwable's printStackTrace output, causes included, into a string; null gives an
 * empty string.
 */
package com.valsaro.android.hbpatch.app.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * 异常转为上报用的文本（含堆栈）
 */
public final class ThrowableFormatter {

    private ThrowableFormatter() {
    }

    public static String format(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
