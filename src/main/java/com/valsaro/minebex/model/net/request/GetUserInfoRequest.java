/*
 * Fetches user info typed as MinebexUserInfo; only the API method is set, with no parameters or
 * request type.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetUserInfoRequest extends BaseApiRequest<MinebexUserInfo> {
	
	public GetUserInfoRequest() {
		setApiMethod("minebex.user.get");
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}
}
