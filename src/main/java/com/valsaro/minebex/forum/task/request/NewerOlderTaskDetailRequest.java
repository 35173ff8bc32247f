/*
 * Request for the member task detail, read as a NewerOlderTaskProgressModel; it sets the API
 * method and sends api_v=3 as a URL parameter.
 */
package com.valsaro.minebex.forum.task.request;

import com.obterel.yuerbao.forum.ForumApiRequest;
import com.valsaro.minebex.forum.task.mode.NewerOlderTaskProgressModel;

public class NewerOlderTaskDetailRequest extends ForumApiRequest<NewerOlderTaskProgressModel> {
	public NewerOlderTaskDetailRequest() {
		setApiMethod("yuerbao.mom.member.task.detail.get");
		putUrlParam("api_v", 3);
	}

}
