/*
 * Shows the floating window: it stores activity_id from the params as an int, then sets the window
 * shown.
 */
package com.obterel.yuerbao.floating.action;

import com.obterel.yuerbao.floating.FloatingManager;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.core.ActionCallback;

import java.util.Map;

public class ShowFloatingAction extends AbstractAction {
    @Override
    public Object handleParams(Map map, ActionCallback callback) {
        // The value must be a Long: a missing key fails on unboxing, and a value beyond int range
        // is truncated by the cast below.
        long activityId = (Long) map.get("activity_id");
        FloatingManager manager = FloatingManager.getInstance();
        manager.mWindow.setActivityId((int) activityId);
        manager.mWindow.setShown(true);
        return null;
    }
}
