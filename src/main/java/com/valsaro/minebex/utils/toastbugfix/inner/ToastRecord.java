package com.valsaro.minebex.utils.toastbugfix.inner;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * One showing of a CustomToast in ToastQueue: its own copy of the toast, how long it holds the queue
 * (delay), its priority, and the timer that takes its window down once the toast's duration is over.
 */
final class ToastRecord
{
	/** Pause kept after a toast's duration before the queue shows the next one. */
	private static final long GAP = 200L;

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** The record whose window is on screen; the next record shown takes it down first. */
	private static ToastRecord sShowing;

	final CustomToast toast;
	int   priority;
	long  delay;
	Timer timer;

	ToastRecord(CustomToast toast)
	{
		this.toast = toast;
		this.delay = toast.duration + GAP;
	}

	/**
	 * Copy with its own copy of the toast and no timer; null when the toast cannot be copied.
	 */
	final ToastRecord copy()
	{
		CustomToast copied = toast.copy();
		if (copied == null)
		{
			return null;
		}
		ToastRecord record = new ToastRecord(copied);
		record.priority = priority;
		record.delay = delay;
		return record;
	}

	/**
	 * Adds the toast's view as a window and starts the timer that removes it after the duration.
	 * Runs on the main thread.
	 */
	final void show()
	{
		if (sShowing != null && sShowing != this)
		{
			sShowing.hide();
		}
		WindowManager windowManager = toast.getWindowManager();
		View view = toast.getView();
		if (windowManager == null || view == null)
		{
			return;
		}
		try
		{
			if (view.getParent() != null)
			{
				windowManager.removeViewImmediate(view);
			}
			windowManager.addView(view, toast.createLayoutParams());
		}
		catch (RuntimeException e)
		{
			// No window token or no permission for the window type: the toast is not shown.
			e.printStackTrace();
			return;
		}
		toast.shown = true;
		toast.showTime = SystemClock.uptimeMillis();
		sShowing = this;

		timer = new Timer();
		timer.schedule(new TimerTask()
		{
			@Override
			public void run()
			{
				MAIN.post(ToastRecord.this::hide);
			}
		}, toast.duration);
	}

	/**
	 * Removes the toast's window if this record put it up and it is still attached.
	 */
	final void hide()
	{
		if (sShowing == this)
		{
			sShowing = null;
		}
		if (!toast.shown)
		{
			return;
		}
		toast.shown = false;
		View view = toast.getView();
		WindowManager windowManager = toast.getWindowManager();
		if (windowManager == null || view == null || view.getParent() == null)
		{
			return;
		}
		try
		{
			windowManager.removeViewImmediate(view);
		}
		catch (RuntimeException e)
		{
			e.printStackTrace();
		}
	}
}
