/*
 * Holds two small static helpers: one runs an AsyncTask on the shared thread pool, the other tests
 * bit flags.
 */
package com.valsaro.minebex.utils;

import android.os.AsyncTask;

/**
 * Task工具类
 */
public final class TaskUtils {
	public static void executeOnThreadPool(AsyncTask<?, ?, ?> task) {
		// Uses the parallel pool instead of the serial default executor, so tasks started here can
		// run at the same time.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public static boolean hasFlag(int flags, int flag) {
		// True only if every bit of flag is set in flags. Example: flags 0b110 with flag 0b010 is
		// true, with 0b011 false. A flag of 0 is always true.
		return ((flags & flag) == flag);
	}
}
