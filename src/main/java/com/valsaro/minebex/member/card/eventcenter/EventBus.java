/*
 * Routes posted events to handler methods of registered objects. register asks
 * SubscriberMethodFinder for the class's onEvent and onEventMainThread methods and files a
 * Subscription under each method's parameter type; unregister removes them. post appends the event
 * to the calling thread's PostingState queue and drains that queue, dispatching each event to the
 * subscriptions for its exact class. PostThread handlers run inline; MainThread handlers run
 * inline only when posted from the main looper and otherwise go through the EventHandler bound to
 * it. Map changes and lookups take the bus's monitor.
 */
package com.valsaro.minebex.member.card.eventcenter;

import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBus {
    public static EventBus instance;
    private Map<Class<?>, ArrayList<Subscription>> subscriptionsByEventType = new HashMap<Class<?>, ArrayList<Subscription>>();
    private EventHandler mainThreadPoster;
    private ThreadLocal<PostingState> currentPostingState; //发送的事件队列
    private SubscriberMethodFinder subscriberMethodFinder; //寻找订阅方法

    /**
     * Creates one shared bus lazily on first call; the public constructor still allows separate
     * buses.
     */
    public static EventBus getDefault() {
        if (instance == null) {
            synchronized (EventBus.class) {
                if (instance == null) {
                    instance = new EventBus();
                }
            }
        }
        return instance;
    }

    public EventBus() {
        mainThreadPoster = new EventHandler(this, Looper.getMainLooper());
        currentPostingState = new ThreadLocal<PostingState>() {
            @Override
            protected PostingState initialValue() {
                return createPostingState();
            }

            protected PostingState createPostingState() {
                return new PostingState();
            }
        };

        subscriberMethodFinder = new SubscriberMethodFinder();
    }

    /**
     * 注册当前实例到事件总线
     *
     * @param subscriber Subscriber to register.
     */
    public synchronized void register(Object subscriber) {
        // The finder throws IllegalStateException for a class with no handler method, so
        // registering such an object fails before anything is added.
        List<SubscriberMethod> methodList = subscriberMethodFinder.findSubscriberMethods(subscriber
                .getClass());

        for (SubscriberMethod subscriberMethod : methodList) {
            ArrayList<Subscription> subscriptions = subscriptionsByEventType.get(subscriberMethod
                    .eventType);
            Subscription subscription = new Subscription(subscriber, subscriberMethod);
            if (subscriptions == null) {
                subscriptions = new ArrayList<Subscription>();
                subscriptionsByEventType.put(subscriberMethod.eventType, subscriptions);
            } else {
                // Equality means the same subscriber instance and the same method, so an equal
                // subscription already listed ends this call here.
                if (subscriptions.contains(subscription)) {
                    return;
                }
            }

            subscriptions.add(subscription);
        }
    }

    /**
     * 将当前实例反注册。未注册的方法将不再接收到事件
     *
     * @param subscriber Subscriber to unregister.
     */
    public synchronized void unregister(Object subscriber) {
        List<SubscriberMethod> methodList = subscriberMethodFinder.findSubscriberMethods(subscriber
                .getClass());
        for (int i = 0; i < methodList.size(); i++) {
            SubscriberMethod subscriberMethod = methodList.get(i);
            List<Subscription> subs = subscriptionsByEventType.get(subscriberMethod.eventType);
            if (subs != null) {
                for (int j = 0; j < subs.size(); j++) {
                    // Entries match by identity, so only this exact object's subscriptions are
                    // removed, never those of a merely equal object.
                    if (subs.get(j).subscriber == subscriber) {
                        subs.remove(j);
                    }
                }
            }
        }
    }

    public void post(Object event) {
        PostingState postingState = currentPostingState.get();
        List<Object> eventQueue = postingState.eventQueue;
        // The event is always appended first. If this thread is already inside the loop below, for
        // example when a handler posts during delivery, the loop is skipped and the outer loop
        // delivers the event after the current one. This keeps order first-in first-out and avoids
        // recursion.
        eventQueue.add(event);

        if (!postingState.isPosting) {
            // Main-thread status is computed once per outer loop, and nested posts on the same
            // thread reuse it.
            postingState.isMainThread = Looper.getMainLooper() == Looper.myLooper();
            postingState.isPosting = true;
            while (!eventQueue.isEmpty()) {
                postSingleEvent(eventQueue.remove(0), postingState);
            }
            postingState.isPosting = false;
            postingState.isMainThread = false;
        }
    }

    private void postSingleEvent(Object event, PostingState postingState) {
        Class<?> eventClass = event.getClass();
        ArrayList<Subscription> subscriptions = null;
        synchronized (this) {
            // The lookup uses the event's exact runtime class, so handlers declared for a
            // superclass or interface of it are not reached. With no subscriptions the event is
            // dropped silently.
            subscriptions = subscriptionsByEventType.get(eventClass);
        }
        if (subscriptions == null || subscriptions.isEmpty()) {
            return;
        }
        for (Subscription subscription : subscriptions) {
            dispatchByThreadMode(subscription, event, postingState.isMainThread);
        }
    }

    private void dispatchByThreadMode(Subscription subscription, Object event, boolean isMainThread) {
        switch (subscription.subscriberMethod.threadMode) {
            case PostThread: //当前发送线程执行
                invokeSubscriber(subscription, event);
                break;
            case MainThread: //主线程执行
                if (isMainThread) {
                    invokeSubscriber(subscription, event);
                } else {
                    // Off the main thread, a MainThread handler is queued on the main looper and
                    // runs later, so post may return before it runs.
                    mainThreadPoster.enqueue(subscription, event);
                }
                break;
            default:
                throw new IllegalStateException("Unknown thread mode: " + subscription.subscriberMethod.threadMode);
        }
    }

    public void invokeSubscriber(Subscription subscription, Object event) {
        try {
            // Reflection failures and exceptions thrown inside a handler, which arrive wrapped in
            // InvocationTargetException, are printed and not rethrown, so delivery continues to
            // the remaining subscriptions.
            subscription.subscriberMethod.method.invoke(subscription.subscriber, event);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
