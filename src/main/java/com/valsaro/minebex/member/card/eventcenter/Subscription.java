/*
 * Pairs a subscriber object with one of its handler methods. EventBus stores these per event type
 * and uses equals to skip duplicates when registering.
 */
package com.valsaro.minebex.member.card.eventcenter;

public class Subscription {
    public Object subscriber;//对应于onEvent当前对象
    public SubscriberMethod subscriberMethod;

    Subscription(Object subscriber, SubscriberMethod subscriberMethod) {
        this.subscriber = subscriber;
        this.subscriberMethod = subscriberMethod;
    }

    @Override
    public boolean equals(Object other) {
        if (other instanceof Subscription) {
            Subscription otherSubscription = (Subscription) other;
            // Equal only for the same subscriber instance and an equal handler method. hashCode
            // adds both hashes, so equal subscriptions hash alike.
            return subscriber == otherSubscription.subscriber && subscriberMethod.equals(otherSubscription.subscriberMethod);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return subscriber.hashCode() + subscriberMethod.hashCode();
    }
}
