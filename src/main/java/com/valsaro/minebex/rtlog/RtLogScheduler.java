/*
 * Runs delayed rtlog work on one process-wide background thread. postDelayed queues each runnable
 * on a HandlerThread's looper, so tasks run one at a time in the order their delays expire.
 * SafeRunnable catches and prints any Throwable, so a failing task does not stop the thread.
 */
package com.valsaro.minebex.rtlog;

import android.os.Handler;
import android.os.HandlerThread;

public final class RtLogScheduler {
	private static final RtLogScheduler INSTANCE = new RtLogScheduler();
	private final Handler handler;

	public static RtLogScheduler getInstance() {
		return INSTANCE;
	}

	private RtLogScheduler() {
		HandlerThread thread = new HandlerThread("RtLogThread");
		thread.start();
		handler = new Handler(thread.getLooper());
	}

	synchronized final void postDelayed(Runnable r, long delay) {
		handler.postDelayed(new SafeRunnable(r), delay);
	}

	static final class SafeRunnable implements Runnable {
		private final Runnable task;

		SafeRunnable(Runnable task) {
			this.task = task;
		}

		public final void run() {
			try {
				task.run();
			} catch (Throwable ex) {
				ex.printStackTrace();
			}
		}
	}
}
