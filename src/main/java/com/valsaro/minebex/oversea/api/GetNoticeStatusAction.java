/*
 * Synchronous action that returns whether RemindEventUtils already holds a remind event for the
 * given input, using the application context.
 */
package com.valsaro.minebex.oversea.api;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.core.AbstractAction;
import com.valsaro.minebex.oversea.model.RemindEvent;
import com.valsaro.minebex.oversea.utils.RemindEventUtils;

/**
 * 获取提醒状态
 */
public class GetNoticeStatusAction extends AbstractAction<RemindEvent> {

	@Override
	public Object action(RemindEvent input) {
		return RemindEventUtils.hasRemindEvent(AppGlobals.getApplication(), input);
	}

}
