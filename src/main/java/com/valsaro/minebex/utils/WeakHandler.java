/*
 * Handler bound to the main looper that passes each message to a listener held by weak reference.
 * Messages that arrive after the listener has been garbage-collected are dropped.
 */
package com.valsaro.minebex.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 在主线程分发消息的 Handler，只持有监听器的弱引用
 */
public final class WeakHandler extends Handler {
    private WeakReference<MessageListener> listenerRef;

    public WeakHandler(MessageListener messageListener) {
        // The main looper is used whatever thread creates the handler.
        super(Looper.getMainLooper());
        listenerRef = new WeakReference<MessageListener>(messageListener);
    }

    public interface MessageListener {
        void handleMessage(Message msg);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageListener messageListener = listenerRef.get();
        // A collected listener means the message is ignored silently, with nothing logged or
        // rethrown.
        if (messageListener != null) {
            messageListener.handleMessage(msg);
        }
    }
}
