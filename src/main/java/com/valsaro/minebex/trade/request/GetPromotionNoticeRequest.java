/*
 * Builds the POST request for promotion notices on the cart, sending cart ids and counts plus
 * optional coupon brand and shop ids.
 */
package com.valsaro.minebex.trade.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.trade.model.PromotionCartTips;

public class GetPromotionNoticeRequest extends BaseApiRequest<PromotionCartTips> {

	public GetPromotionNoticeRequest() {
		setApiMethod("minebex.promotion.notice.get");
		setRequestType(NetRequest.RequestType.POST);
	}

	public GetPromotionNoticeRequest setCartIds(String cartIds) {
		mEntityParams.put("cart_ids", cartIds);
		return this;
	}

	/**
	 * nums is sent as given, with no check against cart_ids.
	 */
	public GetPromotionNoticeRequest setNums(String nums) {
		mEntityParams.put("nums", nums);
		return this;
	}

	/**
	 * Empty or null ids are skipped so the body has no such key; setMyCtcCouponShopIds follows the
	 * same rule.
	 */
	public GetPromotionNoticeRequest setMyCouponBrandIds(String ids) {
		if (!TextUtils.isEmpty(ids)) {
			mEntityParams.put("my_coupon_brand_ids", ids);
		}
		return this;
	}

	public GetPromotionNoticeRequest setMyCtcCouponShopIds(String ids) {
		if (!TextUtils.isEmpty(ids)) {
			mEntityParams.put("my_ctc_coupon_shop_ids", ids);
		}
		return this;
	}

}
