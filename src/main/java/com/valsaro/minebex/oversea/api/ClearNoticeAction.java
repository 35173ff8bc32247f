/*
 * Synchronous action that clears every stored remind event through RemindEventUtils, using the
 * application context, and returns null.
 */
package com.valsaro.minebex.oversea.api;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.utils.RemindEventUtils;

/**
 * 清除所有提醒事件
 */
public class ClearNoticeAction extends AbstractAction<Void> {

    @Override
    public Object action() {
        RemindEventUtils.clearAllRemindEvents(AppGlobals.getApplication());
        return null;
    }

}
