/*
 * Fetches one page of big-brand mart shows as a MartShowList. Page, page size, begin, end and a
 * gender/age key are all packed into the URL path. The constructor seeds every key, the setters
 * overwrite page and page_size, and getRestUrl reads all five back when the URL is built.
 */
package com.valsaro.minebex.martshow.request;

import com.valsaro.minebex.account.MinebexUserInfo;
import com.valsaro.minebex.account.UserSessionManager;
import com.valsaro.minebex.martshow.model.MartShowList;
import com.valsaro.minebex.net.BaseApiRequest;

public class GetBigBrandOnlineRequest extends BaseApiRequest<MartShowList> {

	public GetBigBrandOnlineRequest(){
		setApiMethod("minebex.bigbrand.get");
		setApiType(1);
		mUrlParams.put("page", 1);
		mUrlParams.put("page_size", 10);
		mUrlParams.put("begin", 0);
		mUrlParams.put("end", 0);
		MinebexUserInfo userInfo = UserSessionManager.getUserInfo();
		// A logged-out user (no session info) gets gender_age 0 instead of a personal key.
		if(userInfo == null){
			mUrlParams.put("gender_age", 0);
		}else{
			mUrlParams.put("gender_age", userInfo.mGenderAgeKey);
		}
	}

	public GetBigBrandOnlineRequest setPage(int page){
		mUrlParams.put("page", page);
		return this;
	}

	public GetBigBrandOnlineRequest setPageSize(int pageSize){
		mUrlParams.put("page_size", pageSize);
		return this;
	}

	@Override
	public String getRestUrl() {
		return String.format("%s/%d-%d-%d-%d-%d.html", "http://sapi.shop.example/bigbrand", mUrlParams.get("page"), mUrlParams.get("page_size"), mUrlParams.get("begin"), mUrlParams.get("end"), mUrlParams.get("gender_age"));
	}
}
