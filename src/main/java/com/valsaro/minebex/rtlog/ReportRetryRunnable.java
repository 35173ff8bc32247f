/*
 * RtLogManager.retry posts this runnable; when the delay expires, it starts a new ReportTask for
 * the same report on AsyncTask's thread pool.
 */
package com.valsaro.minebex.rtlog;

import android.os.AsyncTask;

import com.valsaro.minebex.rtlog.bean.ReportWrapper;

final class ReportRetryRunnable implements Runnable {
	private RtLogManager manager;
	private ReportWrapper report;

	ReportRetryRunnable(RtLogManager manager, ReportWrapper report) {
		this.manager = manager;
		this.report = report;
	}

	@Override public final void run() {
		manager.new ReportTask(this.report).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
}
