/*
 * Builds a POST request that submits a score for a seller. The seller id and score go into the
 * entity parameters rather than the URL.
 */
package com.valsaro.minebex.module.c2c.im.imrequest;

import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.model.net.request.BaseApiRequest;

/**
 * Description: 对卖家评分
 */
public class GetIMGradeRequset extends BaseApiRequest<CommonData> {
	public GetIMGradeRequset() {
		setApiMethod("minebex.im.user.statistics.score");
		setRequestType(BaseApiRequest.RequestType.POST);
	}

	public GetIMGradeRequset setSellerId(String sellerId){
		mEntityParams.put("seller_id", sellerId);
		return this;
	}
	/**
	 * The score is sent as its decimal string, so 4 becomes "4". No range is checked here.
	 */
	public GetIMGradeRequset setScore(int score){
		mEntityParams.put("score", String.valueOf(score));
		return this;
	}
}
