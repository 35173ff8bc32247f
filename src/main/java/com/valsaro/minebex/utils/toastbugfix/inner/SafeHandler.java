/*
 * Wraps another Handler so that any exception thrown while it dispatches a message is caught and
 * discarded instead of reaching the looper; handleMessage forwards directly.
 */
package com.valsaro.minebex.utils.toastbugfix.inner;

import android.os.Handler;
import android.os.Message;

final class SafeHandler extends Handler
{
	private Handler target;

	public SafeHandler(Handler target)
	{
		this.target = target;
	}

	@Override
	public final void dispatchMessage(Message msg)
	{
		try
		{
			target.dispatchMessage(msg);
		}
		catch (Exception ignored)
		{

		}
	}

	@Override
	public final void handleMessage(Message msg)
	{
		target.handleMessage(msg);
	}
}
