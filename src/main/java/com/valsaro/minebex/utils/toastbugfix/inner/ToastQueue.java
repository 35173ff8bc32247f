/*
 * Keeps pending toast records in a list whose head is the toast on screen, and uses Handler
 * messages to time dismissals. enqueue stores a copy of each record, and showNext shows the head
 * and arms its DISMISS timeout. handleMessage then removes the dismissed record and calls showNext
 * again, so each dismissal advances the queue.
 */
package com.valsaro.minebex.utils.toastbugfix.inner;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.LinkedList;

final class ToastQueue extends Handler
{
	private final LinkedList<ToastRecord>    queue = new LinkedList<>();

	static final class InstanceHolder
	{
		private static final ToastQueue INSTANCE = new ToastQueue();
	}

	private ToastQueue() {
	}

	static ToastQueue getInstance()
	{
		// The holder class creates the instance on the first call, binding the handler to the
		// looper of the thread making that call.
		return InstanceHolder.INSTANCE;
	}

	final void enqueue(ToastRecord r)
	{
		if (r == null)
		{
			return;
		}

		ToastRecord record = r.copy();

		if (record == null)
		{
			return;
		}

		boolean addScheduled = queue.size() > 0;

		queue.add(record);

		if (addScheduled)
		{
			// The current toast is dismissed at once only when the new record is the first one
			// waiting and its priority is at least the displayed one's. For example, if priority 1
			// is showing and another priority 1 arrives, the new one replaces it immediately.
			if (queue.size() == 2)
			{
				ToastRecord currentRecord = queue.peek();

				if (record.priority >= currentRecord.priority)
				{
					removeMessages(MessageID.DISMISS);

					Message msg   = obtainMessage(MessageID.DISMISS);
					msg.obj = currentRecord;

					sendMessage(msg);
				}
			}
		}
		else
		{
			showNext();
		}
	}

	private void showNext()
	{
		while (!queue.isEmpty())
		{
			ToastRecord record = queue.peek();

			if (record == null)
			{
				queue.poll();
				continue;
			}

			if (queue.size() > 1)
			{
				// Compare the priority of the current task to be displayed and the following one, if the priority is low, give up
				ToastRecord nextRecord = queue.get(1);

				// A head whose priority is not strictly higher than its successor's is dropped
				// without being shown.
				if (nextRecord.priority >= record.priority)
				{
					queue.remove(record);
					continue;
				}

				showAndSchedule(record);
				return;
			}
			else
			{
				showAndSchedule(record);
				return;
			}
		}
	}

	private void scheduleDismiss(ToastRecord record)
	{
		// Cancels any earlier pending dismissal so that only one timeout is live.
		removeMessages(MessageID.DISMISS);
		Message msg = obtainMessage(MessageID.DISMISS);
		msg.obj = record;
		sendMessageDelayed(msg, record.delay);
	}

	private void showAndSchedule(@NonNull ToastRecord record)
	{
		record.show();
		scheduleDismiss(record);
	}

	/**
	 * MESSAGE HANDLING
	 * ----------------
	 */
	private static class MessageID
	{
		static final int DISMISS = 2;
	}

	@Override
	public final void handleMessage(Message msg)
	{
		if (msg == null)
		{
			return;
		}

		switch (msg.what)
		{
			case MessageID.DISMISS:
			{
				ToastRecord record = (ToastRecord) msg.obj;
				queue.remove(record);
				if (record.timer != null)
				{
					record.timer.cancel();
					record.timer = null;
				}
				showNext();
				break;
			}
			default:
				break;
		}
	}
}
