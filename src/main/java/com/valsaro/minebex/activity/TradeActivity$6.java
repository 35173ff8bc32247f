/*
 * Listener for message badge refreshes. The result is stored in BadgeManager and then posted on
 * EventBus, both as the badge itself and as an UnreadCountEvent, so subscribers can update their
 * counts.
 */
package com.valsaro.minebex.activity;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.event.UnreadCountEvent;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.model.net.request.ApiRequestListener;
import de.greenrobot.event.EventBus;

class TradeActivity$6 implements ApiRequestListener {
    final TradeActivity activity;

    TradeActivity$6(TradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object object) {
        handleBadge((MessageBadge) object);
    }

    /**
     * Errors are ignored, so the stored badge keeps its previous value.
     */
    @Override
    public void onError(Exception e) {
    }

    @Override
    public void onComplete() {

    }

    // 处理小红点数据
    public void handleBadge(MessageBadge badge) {
        // 处理小红点的记录
        com.valsaro.minebex.utils.BadgeManager.setMessageBadge(badge);

        // 发出修改数量的event
        EventBus.getDefault().post(badge);
        EventBus.getDefault().post(new UnreadCountEvent());
    }
}
