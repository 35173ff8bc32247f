/*
 * Runs the update check and, when an UpdateInfo is supplied, an update download, as a started
 * service whose live instance is kept in a static field between onCreate and onDestroy. Each start
 * command reads its intent flags and then queues a check task, unless the downloading flag is set;
 * that flag changes only through setDownloading.
 */
package com.valsaro.minebex.service;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.valsaro.minebex.R;
import com.valsaro.minebex.model.UpdateInfo;
import com.valsaro.minebex.utils.ToastUtils;
import com.valsaro.minebex.utils.UpdateDownloadRunnable;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * @description 检测更新服务
 */
public class AutoUpdateService extends Service {
	/**是否在下载更新*/
	private boolean downloading;
	/**是否显示通知*/
	boolean showNotification;
	/***更新下载线程池*/
	private ThreadPoolExecutor updateExecutor = new ThreadPoolExecutor(1, 1, 5, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

	/**
	 * Null before onCreate and after onDestroy, so callers of getInstance must check for null.
	 */
	static AutoUpdateService instance;


	public static AutoUpdateService getInstance() {
		return instance;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int startFlag, int startId) {
		boolean toast = false;
		// Reset on each start so a flag from an earlier intent does not carry over.
		showNotification = false;
		// A sticky restart can deliver a null intent, which leaves toast and notification off and
		// starts no download.
		if (intent != null) {
			toast = intent.getBooleanExtra("showtoast", false);
			showNotification = intent.getBooleanExtra("notification", false);
			if (intent.getParcelableExtra("info") != null && !isDownloading())
				downloadUpdate((UpdateInfo) intent.getParcelableExtra("info"));
		}
		if (!isDownloading()) {
			startUpdateTask(toast);
		} else if (toast) {
			ToastUtils.showToast((CharSequence) getString(R.string.downloading));
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	public boolean isDownloading() {
		return downloading;
	}

	public void setDownloading(boolean downloading) {
		this.downloading = downloading;
	}

	public void startUpdateTask(boolean showtoast) {
		if (Build.VERSION.SDK_INT >= 11) {
			// The executor has one thread and an unbounded queue, so check tasks run one at a time
			// in the order they are submitted.
			new UpdateDownloadTask(this).executeOnExecutor(updateExecutor, showtoast);
		} else {
			new UpdateDownloadTask(this).execute(showtoast);
		}
	}

	private void downloadUpdate(UpdateInfo info) {
		UpdateDownloadRunnable runnable = new UpdateDownloadRunnable(info, instance);
		new Thread(runnable).start();
	}
}
