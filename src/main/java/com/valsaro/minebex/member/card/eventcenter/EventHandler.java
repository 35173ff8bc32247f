/*
 * Delivers MainThread-mode events on the looper it was built with. enqueue stores a PendingPost
 * and sends a message, and handleMessage drains the whole queue, calling eventBus.invokeSubscriber
 * for each entry in order.
 */
package com.valsaro.minebex.member.card.eventcenter;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class EventHandler extends Handler {
    private PendingPostQueue queue;
    private EventBus eventBus;

    public EventHandler(EventBus bus, Looper looper) {
        super(looper);
        eventBus = bus;
        queue = new PendingPostQueue();
    }

    public void enqueue(Subscription subscription, Object event) {
        PendingPost pendingPost = new PendingPost(subscription, event);
        synchronized (this) {
            // Each enqueue sends its own message, so after one drain empties the queue, later
            // messages find it empty and return at once.
            queue.enqueue(pendingPost);
            Message msg = obtainMessage();
            sendMessage(msg);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        while (true) {
            PendingPost pendingPost = queue.poll();
            if (pendingPost == null) {
                // The recheck runs under the same lock enqueue holds, so the queue is confirmed
                // empty while no enqueue is halfway through.
                synchronized (this) {
                    pendingPost = queue.poll();
                    if (pendingPost == null) {
                        return;
                    }
                }
            }
            eventBus.invokeSubscriber(pendingPost.subscription, pendingPost.event);
        }
    }
}
