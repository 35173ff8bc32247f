/*
 * Builds an uncached GET call for a shop notice count and decodes the reply into
 * C2CNoticeCountModel. The constructor calls addSkey, so the skey comes from whichever user is
 * logged in when the request is created; setUserId then adds the user_id URL parameter.
 */
package com.valsaro.minebex.module.c2c.request;

import com.valsaro.minebex.MineBexApplication;
import com.valsaro.minebex.model.MinebexUserInfo;
import com.valsaro.minebex.model.net.request.BaseApiRequest;
import com.valsaro.minebex.model.net.request.BaseApiRequest.RequestType;
import com.valsaro.minebex.c2c.bean.C2CNoticeCountModel;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetShopNoticeNumRequset extends BaseApiRequest<C2CNoticeCountModel> {

	public GetShopNoticeNumRequset() {
		setApiMethod("minebex.ctc.notice.num.get");
		setRequestType(RequestType.GET);
		setSupportCache(false);
		setTarget(C2CNoticeCountModel.class);
		addSkey();
	}

	public GetShopNoticeNumRequset setUserId(int userId) {
		mUrlParams.put("user_id", userId);
		return this;
	}

	/**
	 * 已登录时附加由用户 id 生成的 skey
	 */
	public GetShopNoticeNumRequset addSkey() {
		MinebexUserInfo user = MineBexApplication.getInstance().getUserInfo();
		// A null user or a zero id adds no skey at all, so a logged-out request goes out without
		// that parameter.
		if (user != null && user.mUId != 0) {
			mUrlParams.put("skey", SecurityUtils.desEncrypt(String.valueOf(user.mUId)));
		}
		return this;
	}

}
