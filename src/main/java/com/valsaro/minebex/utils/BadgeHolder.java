/*
 * Keeps one shared order badge and one message badge in static fields, and adds up the message
 * badge's unread counters when asked. The setters never store null.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.OrderBadge;

public class BadgeHolder {

    public static OrderBadge orderBadge;

    public static MessageBadge messageBadge;

    static {
        orderBadge = new OrderBadge();
        messageBadge = new MessageBadge();
    }

    /**
     * Passing null stores a fresh OrderBadge instead, so the getter and the count sums never
     * dereference null through this path.
     */
    public static void setOrderBadge(OrderBadge badge) {
        if (badge != null) {
            orderBadge = badge;
        } else {
            orderBadge = new OrderBadge();
        }
    }

    public static OrderBadge getOrderBadge() {
        return orderBadge;
    }

    public static void setMessageBadge(MessageBadge badge) {
        if (badge != null) {
            messageBadge = badge;
        } else {
            messageBadge = new MessageBadge();
        }
    }

    public static MessageBadge getMessageBadge() {
        return messageBadge;
    }

    /**
     * 获取消息总数（不包括私信）
     */
    public static int getMessageCount() {
        // Adds six counters, e.g. 2 follows, 3 likes and 1 comment with the others at zero give 6.
        return messageBadge.mFollowCount + messageBadge.mLikeCount + messageBadge.mCommentCount +
                messageBadge.mSystemMessageCount + messageBadge.mActivityMsgCount + messageBadge.mXiaobaoMsgCount;
    }

    /**
     * 获取全部消息总数（包括私信）
     */
    public static int getTotalUnreadCount() {
        return getMessageCount() + messageBadge.mImMessageCount;
    }

    /**
     * Goes through the setters with null, so both badges become new default instances rather than
     * null.
     */
    public static void resetBadges() {
        setMessageBadge(null);
        setOrderBadge(null);
    }
}
