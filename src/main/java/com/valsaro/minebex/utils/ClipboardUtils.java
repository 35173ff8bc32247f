/*
 * Static helpers: copy plain text to the system clipboard with the API that matches the device's
 * SDK level, start an AsyncTask on the shared thread pool through the NBS instrumentation wrapper,
 * and test bit flags.
 */
package com.valsaro.minebex.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.networkbench.agent.impl.instrumentation.NBSAsyncTaskInstrumentation;

public class ClipboardUtils {

    /**
     * Copy text to clipboard
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyToClipboard(Context context, String text, String label) {
        // From Honeycomb on, the clip carries the label. Older devices use the text clipboard,
        // which takes no label.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            android.content.ClipData clip = android.content.ClipData.newPlainText(label, text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)
                    context.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
    }

    /**
     * Execute AsyncTask in ThreadPool Executor
     */
    public static <Params, Progress, Result> void executeTask(AsyncTask<Params, Progress, Result> task) {
        // Uses THREAD_POOL_EXECUTOR so tasks can run in parallel rather than queue on the default
        // serial executor. The empty array passes no params.
        NBSAsyncTaskInstrumentation.executeOnExecutor(task, AsyncTask.THREAD_POOL_EXECUTOR, new Object[0]);
    }

    public static boolean hasFlag(int flags, int flag) {
        // True only when every bit of flag is set in flags: 0b110 with 0b100 gives true, with
        // 0b011 gives false.
        return ((flags & flag) == flag);
    }
}
