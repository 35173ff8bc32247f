/*
 * Static helpers: clipboard copy that picks the API by SDK level, running an AsyncTask on the
 * shared pool, and a bitmask test.
 */
package com.valsaro.minebex.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

public class SystemUtils2 {

	/**
	 * SDK11,11以下版本定义剪切板工具
	 *
     */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String content, String label) {
		// From API 11 the labelled ClipData API is used; below it, the older clipboard stores only
		// the text and the label is dropped.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboardManager = (android.content.ClipboardManager) context			.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clipData  =  ClipData.newPlainText(label, content);
			clipboardManager.setPrimaryClip(clipData);
		} else {
			android.text.ClipboardManager clipboardManager =  (android.text.ClipboardManager)  context.getSystemService( Context. CLIPBOARD_SERVICE);
			clipboardManager.setText(content);
		}
	}


	/**
	 * 执行到AsyncTask到线程池
	 */
	public static void executeOnThreadPool(AsyncTask task) {
		// Runs on the shared thread pool executor, so the task can overlap with other tasks.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * 判断是否有某个标志位
	 */
	public static boolean hasFlag(int flags, int flag) {
		// All bits of flag must be set: flags 0b0110 with flag 0b0010 is true, flag 0b0011 is
		// false, and flag 0 is always true.
		return (flags & flag) == flag;
	}
}
