/*
 * Handles a notification tap. On top of the base "push" report, it records a "push_show" event and
 * sends a click analytics event with target, id, title, type and description. It then passes the
 * model to the registered handler's onPushClicked.
 */
package com.valsaro.minebex.push.channel;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.model.NotificationModel;
import com.valsaro.minebex.push.PushManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * 点击 push
 */
public final class ClickPushHandler extends BasePushHandler {
    public ClickPushHandler(int channelId) {
        super(channelId);
    }

    @Override
    protected final void handleModel(NotificationModel model) throws Exception {
        PushManager2.reportPushEvent(model, "push_show");
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("target", model.target);
        eventMap.put("push_id", model.mPushId);
        eventMap.put("title", model.title);
        // mPushType holds the channel name that the base class set before handleModel runs.
        eventMap.put("type", model.mPushType);
        eventMap.put("desc", model.desc);
        eventMap.put("e_name", "push点击");
        AnalyseManager.getAnalyser().trackEvent("event_click", eventMap);
        if (PushManager2.handler != null) {
            PushManager2.handler.onPushClicked(model);
        }
    }
}
