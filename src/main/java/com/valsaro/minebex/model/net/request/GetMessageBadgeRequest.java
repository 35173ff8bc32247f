/*
 * Requests message badge data as MessageBadge. The constructor adds the current user's id,
 * encrypted by SecurityUtils, as the skey URL parameter.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserManager;
import com.valsaro.minebex.model.MessageBadge;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.utils.SecurityUtils;

public class GetMessageBadgeRequest extends BaseApiRequest<MessageBadge> {

	public GetMessageBadgeRequest() {
		setApiMethod("minebex.push.badge.message.get");
		setSkey();
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
	
	public GetMessageBadgeRequest setSkey(){
		MinebexUserInfo userinfo = UserManager.getUser();
		// With no user, or with an id of 0, nothing is added. An empty encryption result is also
		// skipped, so the request can go out without skey.
		if((userinfo!=null)&&userinfo.mUId!=0){
			String secureKey = SecurityUtils.desEncrypt(String.valueOf(userinfo.mUId));
			if(!TextUtils.isEmpty(secureKey))
				mUrlParams.put("skey", secureKey);
		}
		return this;
	}

}
