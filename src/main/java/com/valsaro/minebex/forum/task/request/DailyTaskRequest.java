/*
 * Request object for the daily task popup; it names its API method when built and its response is
 * read as a DailyTaskMode.
 */
package com.valsaro.minebex.forum.task.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.task.mode.DailyTaskMode;

/**
 * Description:
 *
 * 获取{@link DailyTaskMode}
 *
 */

public class DailyTaskRequest extends ForumApiRequest<DailyTaskMode> {
	public DailyTaskRequest() {
		setApiMethod("yuerbao.mom.daily.task.popup.get");
	}

}
