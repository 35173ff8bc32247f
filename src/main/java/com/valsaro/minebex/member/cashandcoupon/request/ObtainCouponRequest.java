/*
 * Request whose reply is parsed into ObtainCouponSuccessInfo; it sets only the API method and
 * leaves the request type at the base default.
 */
package com.valsaro.minebex.member.cashandcoupon.request;

import com.valsaro.minebex.member.cashandcoupon.model.ObtainCouponSuccessInfo;
import com.valsaro.minebex.net.BaseApiRequest;

public class ObtainCouponRequest extends BaseApiRequest<ObtainCouponSuccessInfo> {
	public ObtainCouponRequest() {
		setApiMethod("minebex.vip.fans.binding");
	}
}
