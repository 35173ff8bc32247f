/*
 * Builds a RemindEvent from goods data and hands it to RemindManager to add or delete a sale-start
 * reminder, passing the caller's callback through.
 */
package com.valsaro.minebex.tuan.util;

import com.valsaro.minebex.utils.remind.RemindCallback;
import com.valsaro.minebex.utils.remind.RemindManager;
import com.valsaro.minebex.utils.remind.model.RemindEvent;

/**
 * 团购商品开抢提醒: 通过 RemindManager 添加/取消提醒, 成功后本地保存并安排通知.
 */
public final class MartRemindHelper {

    public static void setRemind(int iid, String title, long beginTime, String type, RemindCallback callback) {
        // Same as addRemind, but with no notification text.
        addRemind(iid, title, beginTime, type, null, callback);
    }

    public static void addRemind(int iid, String title, long beginTime, String type, String notifyText,
                                 RemindCallback callback) {
        RemindEvent event = new RemindEvent();
        event.mIId = iid;
        event.mTitle = title;
        event.mBeginTime = beginTime;
        event.mType = type;
        event.mNotfyText = notifyText;
        RemindManager.addCouponTakeRemind(event, type, 0, callback);
    }

    public static void cancelRemind(int iid, RemindCallback callback) {
        // Deletion needs only the item id; the other event fields are left unset.
        RemindEvent event = new RemindEvent();
        event.mIId = iid;
        RemindManager.deleteRemind(event, callback);
    }
}
