package com.valsaro.minebex.utils.toastbugfix.inner;

import android.os.Handler;
import android.os.Looper;

/**
 * Entry point of CustomToast.show(): turns the toast into a ToastRecord and hands it to ToastQueue on
 * the main thread, where the queue lives.
 */
final class ToastManager
{
	private static final ToastManager INSTANCE = new ToastManager();

	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	private ToastManager()
	{
	}

	static ToastManager getInstance()
	{
		return INSTANCE;
	}

	final void enqueue(CustomToast toast)
	{
		if (toast == null)
		{
			return;
		}
		final ToastRecord record = new ToastRecord(toast);
		if (Looper.myLooper() == Looper.getMainLooper())
		{
			ToastQueue.getInstance().enqueue(record);
		}
		else
		{
			mainHandler.post(() -> ToastQueue.getInstance().enqueue(record));
		}
	}
}
