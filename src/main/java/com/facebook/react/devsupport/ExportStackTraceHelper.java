/*
 * Wraps StackTraceHelper's JS and Java stack-trace conversions in public static methods, and
 * renders a JS stack as text by converting it to frames first.
 */
package com.facebook.react.devsupport;

import com.facebook.react.bridge.ReadableArray;

public class ExportStackTraceHelper {

    public static StackTraceHelper.StackFrame[] convertJsStackTrace(ReadableArray stack) {
        return StackTraceHelper.convertJsStackTrace(stack);
    }

    public static StackTraceHelper.StackFrame[] convertJavaStackTrace(Throwable exception) {
        return StackTraceHelper.convertJavaStackTrace(exception);
    }

    // Formats each JS stack frame as "file:line:   method" on its own line.
    public static String convertJSStackToString(ReadableArray stack) {
        StackTraceHelper.StackFrame[] frames = convertJsStackTrace(stack);
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < frames.length; i++) {
            stringBuilder.append(
                    String.format("%s:%s:   %s\n", frames[i].getFileName(), frames[i].getLine(), frames[i].getMethod()));
        }
        return stringBuilder.toString();
    }

}
