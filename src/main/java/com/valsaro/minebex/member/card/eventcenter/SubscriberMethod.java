/*
 * Describes one handler: the reflected Method, the event type taken from its single parameter, and
 * the thread mode chosen by its name.
 */
package com.valsaro.minebex.member.card.eventcenter;

import java.lang.reflect.Method;

public class SubscriberMethod {
    public Method method;//默认为onEvent(),如果被分析出为onEventMainThread(),则需要在UI线程发消息
    public ThreadMode threadMode;//执行Subscriber在那个线程
    public Class<?> eventType;

    public SubscriberMethod(Class<?> eventType, Method method, ThreadMode threadMode) {
        this.eventType = eventType;
        this.method = method;
        this.threadMode = threadMode;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof SubscriberMethod) {
            SubscriberMethod otherSubscriberMethod = (SubscriberMethod) other;
            // Compares the Class and Method with ==. The finder caches one list per class, so
            // lookups for the same class return the same Method objects, which then compare equal.
            // hashCode sums both hashes, so equal instances hash alike.
            if (eventType == otherSubscriberMethod.eventType && method == otherSubscriberMethod.method) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return eventType.hashCode() + method.hashCode();
    }
}
