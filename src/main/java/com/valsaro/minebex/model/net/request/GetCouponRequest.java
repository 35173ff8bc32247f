/*
 * Builds coupon API requests whose response is typed as CouponList. The no-argument constructor
 * targets the promotion coupon method, and the int constructor targets the coupon list method;
 * both use GET. Callers then chain the setters, each of which stores one URL parameter under a
 * fixed key and returns the same request.
 */
package com.valsaro.minebex.model.net.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CouponList;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class GetCouponRequest extends BaseApiRequest<CouponList> {

	public GetCouponRequest() {
		setApiMethod("minebex.promotion.coupon.get");
		setRequestType(NetRequest.RequestType.GET);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Picks the list method instead of the promotion method, but the request type stays GET.
	 */
	public GetCouponRequest(int accountId) {
		setApiMethod("minebex.my.coupon.list");
		setRequestType(NetRequest.RequestType.GET);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public GetCouponRequest setStatus(int status) {
		mUrlParams.put("status", status);
		return this;
	}
	
	public GetCouponRequest setLimitActivitys(String limitActivity){
		mUrlParams.put("limit_activities", limitActivity);
		return this;
	}
	
	/**
	 * The string is stored as given under limit_items, and nothing here parses or checks it as
	 * JSON.
	 */
	public GetCouponRequest setLimitItems(String json) {
		mUrlParams.put("limit_items", json);
		return this;
	}
	
	/**
	 * None of the numeric setters check ranges, so a zero or negative page or size is sent as
	 * given.
	 */
	public GetCouponRequest setPage(int page) {
		mUrlParams.put("page", page);
		return this;
	}
	
	public GetCouponRequest setPageSize(int pageSize) {
		mUrlParams.put("page_size", pageSize);
		return this;
	}
	
	public GetCouponRequest setCPMax(int cPMax){
	    mUrlParams.put("c_p_max", cPMax);
	    return this;
	}
	
	public GetCouponRequest setCbPMax(int cbPMax){
	    mUrlParams.put("cb_p_max", cbPMax);
	    return this;
	}
	
	public GetCouponRequest setCcPMax(int ccPMax){
	    mUrlParams.put("cc_p_max", ccPMax);
	    return this;
	}
	
	public GetCouponRequest setType(int couponType){
	    mUrlParams.put("type", couponType);
	    return this;
	}
	
	public GetCouponRequest setBrandPage(int brandPage){
	    mUrlParams.put("brand_page", brandPage);
	    return this;
	}

}
