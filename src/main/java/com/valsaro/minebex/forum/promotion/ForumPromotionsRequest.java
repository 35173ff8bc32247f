/*
 * Describes the GET call to the forum activity-list API, whose response is parsed as
 * ForumPromotionsReqResult.
 */
package com.valsaro.minebex.forum.promotion;

import com.minebex.android.bridge.netlibrary.BridgeBaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class ForumPromotionsRequest extends
		BridgeBaseApiRequest<ForumPromotionsReqResult> {
	public ForumPromotionsRequest() {
		setApiMethod("yuerbao.forum.activity.list");
		setRequestType(NetRequest.RequestType.GET);
	}
}
