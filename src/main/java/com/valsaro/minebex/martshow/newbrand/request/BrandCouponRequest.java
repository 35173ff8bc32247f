/*
 * POST request to the coupon-activity API, parsed into CouponGet; callers chain setActivityId
 * after construction to add the activity_id parameter.
 */
package com.valsaro.minebex.martshow.newbrand.request;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.module.c2c.bean.CouponGet;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 新品牌聚合页获取优惠券请求
 *
 */
public class BrandCouponRequest extends BaseApiRequest<CouponGet> {

	public BrandCouponRequest() {

		setApiMethod("minebex.ctc.talent.coupon.activity.get");
		setRequestType(NetRequest.RequestType.POST);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public BrandCouponRequest setActivityId(String activityId) {
		 // The id is stored in the entity parameters, not the URL parameters, in line with the
		 // POST type set in the constructor.
		 mEntityParams.put("activity_id", activityId);
		return this;
	}
}
