/*
 * Requests order badge data as OrderBadge. The constructor attaches the user's id, encrypted with
 * SecurityUtils.desEncrypt, as the skey URL parameter.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.model.OrderBadge;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetOrderBadgeRequest extends BaseApiRequest<OrderBadge> {

	public GetOrderBadgeRequest() {
		setApiMethod("minebex.push.badge.extra.get");
		setSkey();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public GetOrderBadgeRequest setSkey(){
		MinebexUserInfo userinfo = UserManager.getUser();
		// This is skipped when UserManager has no user or the id is 0. Otherwise the encrypted
		// string is stored exactly as desEncrypt returns it.
		if((userinfo!=null)&&userinfo.mUId!=0)
			mUrlParams.put("skey", SecurityUtils.desEncrypt(String.valueOf(userinfo.mUId)));
		return this;
	}
}
