/*
 * Keeps the app-wide order and message badge counts in two static holders and reads and clears the
 * message-centre counters by category. refreshBadge fetches a new MessageBadge from the server
 * when a user session exists, and its success callback replaces the stored one through
 * setMessageBadge. Both setters swap null for an empty instance, so every getter and counter
 * method can read fields without a null check. resetBadges returns both holders to empty
 * instances.
 */
package com.valsaro.minebex.utils;

import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.model.net.request.GetMessageBadgeRequest;
import com.valsaro.minebex.net.RequestListener;
import com.valsaro.minebex.netlibrary.RequestSender;

public class BadgeManager {

    //订单角标
    private static OrderBadge orderBadge = new OrderBadge();
    /**
     * Shared by every static method; it is replaced as a whole on refresh or reset, so callers
     * that kept an earlier reference still see the old counts.
     */
    private static MessageBadge messageBadge = new MessageBadge();

    /**
     * A null argument stores a fresh empty OrderBadge, so getOrderBadge never returns null.
     */
    public static void setOrderBadge(OrderBadge orderBadge) {
        if (orderBadge != null) {
            BadgeManager.orderBadge = orderBadge;
        } else {
            BadgeManager.orderBadge = new OrderBadge();
        }
    }

    public static OrderBadge getOrderBadge() {
        return orderBadge;
    }

    /**
     * A null argument, including a null server result, stores a fresh empty MessageBadge rather
     * than keeping the previous counts.
     */
    public static void setMessageBadge(MessageBadge messageBadge) {
        if (messageBadge != null) {
            BadgeManager.messageBadge = messageBadge;
        } else {
            BadgeManager.messageBadge = new MessageBadge();
        }
    }

    public static MessageBadge getMessageBadge() {
        return messageBadge;
    }


    /**
     * 获取消息中心总数
     */
    public static int getMessageCenterTotal() {
        // A server total of zero or more takes precedence; a negative total falls back to the sum
        // of the six category counters. Example: server total -1, trade 2, interaction 3 and the
        // rest 0 gives 5.
        int count = messageBadge.mMsgCenterAllServerCnt >= 0 ? messageBadge.mMsgCenterAllServerCnt :
                messageBadge.mMsgCenterTradeCnt + messageBadge.mMsgCenterInteractionCnt + messageBadge.mMsgCenterPromotionCnt +
                        messageBadge.mActivityMsgCount + messageBadge.mMsgCenterMyAssetsCnt + messageBadge.mXiaobaoMsgCount;

        // Unread IM messages are added in both branches, so the example above with 4 IM messages
        // returns 9.
        count += messageBadge.mImMessageCount;
        return count;
    }

    /**
     * Notice count plus unread IM messages, as the mine page badge shows them.
     */
    public static int getNoticeAndUnreadImCount() {
        return messageBadge.mNoticeCount + messageBadge.mImMessageCount;
    }

    /**
     * 获取对应消息中心类别消息个数
     */
    public static int getCountByType(int msgType) {
        // Types not listed below return 0.
        int count = 0;
        switch (msgType) {
            case 1:
                // 交易消息
                count = messageBadge.mMsgCenterTradeCnt;
                break;
            case 11:
                // 社交互动
                count = messageBadge.mMsgCenterInteractionCnt;
                break;
            case 21:
                // 营销推广
                count = messageBadge.mMsgCenterPromotionCnt;
                break;
            case 31:
                // 我的资产
                count = messageBadge.mMsgCenterMyAssetsCnt;
                break;
            case 233:
                // 活动消息
                count = messageBadge.mActivityMsgCount;
                break;
            case 243:
                // 小宝消息
                count = messageBadge.mXiaobaoMsgCount;
                break;
            default:
                break;
        }
        return count;
    }

    /**
     * 重置对应类别消息个数
     */
    public static void resetCountByType(int msgType) {
        // The clears cascade. Type 1 also clears interaction and promotion, and type 11 also
        // clears promotion. Type 233 has no break, so it falls into 243, which also clears the
        // trade, interaction and promotion counters.
        switch (msgType) {
            case 1:
                // 交易消息
                messageBadge.mMsgCenterTradeCnt = 0;
                messageBadge.mMsgCenterInteractionCnt = 0;
                messageBadge.mMsgCenterPromotionCnt = 0;
                break;
            case 11:
                // 社交互动
                messageBadge.mMsgCenterInteractionCnt = 0;
                messageBadge.mMsgCenterPromotionCnt = 0;
                break;
            case 21:
                // 营销推广
                messageBadge.mMsgCenterPromotionCnt = 0;
                break;
            case 31:
                // 我的资产
                break;
            case 233:
                // 活动消息，之后与小宝消息一并重置
                messageBadge.mActivityMsgCount = 0;
            case 243:
                // 小宝消息
                messageBadge.mXiaobaoMsgCount = 0;
                messageBadge.mMsgCenterTradeCnt = 0;
                messageBadge.mMsgCenterInteractionCnt = 0;
                messageBadge.mMsgCenterPromotionCnt = 0;
                break;
            default:
                // Unknown types return here, so only the listed types reach the my-assets clear
                // below.
                return;
        }
        // Runs for every listed type, including 31, which clears nothing else.
        messageBadge.mMsgCenterMyAssetsCnt = 0;
    }

    /**
     * 获取旧版消息中心总数
     */
    @Deprecated
    public static int getLegacyMessageCount() {
        return messageBadge.mFollowCount + messageBadge.mLikeCount
                + messageBadge.mCommentCount + messageBadge.mSystemMessageCount
                + messageBadge.mActivityMsgCount + messageBadge.mXiaobaoMsgCount;
    }

    /**
     * Both holders end up as new empty instances, not as null.
     */
    public static void resetBadges() {
        setMessageBadge(null);
        setOrderBadge(null);
    }

    /**
     * The last request sent; it is kept so a later refresh can check whether it has finished.
     */
    private static GetMessageBadgeRequest messageBadgeRequest;

    /**
     * 登录状态下重新拉取消息角标（含购物车数量）并保存；上一次请求未结束时不重复发送
     */
    public static void refreshBadge() {
        // Without a session nothing is sent and the stored badge stays as it is.
        if (!UserSessionManager.hasSession()) {
            return;
        }
        // While the previous request has not finished, further calls return without sending a
        // duplicate.
        if (messageBadgeRequest != null && !messageBadgeRequest.isFinished) {
            return;
        }
        messageBadgeRequest = new GetMessageBadgeRequest();
        messageBadgeRequest.setRequestListener(new RequestListener<MessageBadge>() {
            @Override
            public void onSuccess(MessageBadge badge) {
                // On error nothing is changed, so the previous counts stay visible.
                setMessageBadge(badge);
            }

            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onComplete() {
            }
        });
        RequestSender.send(messageBadgeRequest);
    }

}
