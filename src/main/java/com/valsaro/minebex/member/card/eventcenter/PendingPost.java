/*
 * Describes one queued delivery: a subscription and its event, chained through next in
 * PendingPostQueue, with next null until a later node is appended.
 */
package com.valsaro.minebex.member.card.eventcenter;

public class PendingPost {
    public Subscription subscription;//保留一份被通知consumer
    public Object event;//发生的事件
    public PendingPost next;//使用链式Queue模型

    public PendingPost (Subscription subscription,Object event)
    {
        this.event = event;
        this.subscription = subscription;
        next = null;
    }
}
