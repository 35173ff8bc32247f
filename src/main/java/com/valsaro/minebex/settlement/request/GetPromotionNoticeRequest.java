/*
 * Builds a POST to minebex.promotion.notice.get for a cart selection. It sends cart_ids and nums
 * in the body, plus two optional coupon filters.
 */
package com.valsaro.minebex.settlement.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;
import com.valsaro.minebex.settlement.model.PromotionCartTips;

public class GetPromotionNoticeRequest extends BaseApiRequest<PromotionCartTips> {

    public GetPromotionNoticeRequest() {
        setApiMethod("minebex.promotion.notice.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * cart_ids and nums are passed to put even when null or empty, unlike the two coupon setters.
     */
    public GetPromotionNoticeRequest setCartIds(String cartIds) {
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public GetPromotionNoticeRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }

    /**
     * Skipped for null or empty input, as in GetCartRequest, while CreateTradeRequest always sends
     * my_coupon_brand_ids.
     */
    public GetPromotionNoticeRequest setMyCouponBrandIds(String brandIds) {
        if (!TextUtils.isEmpty(brandIds)) {
            mEntityParams.put("my_coupon_brand_ids", brandIds);
        }
        return this;
    }

    public GetPromotionNoticeRequest setMyCtcCouponShopIds(String shopIds) {
        if (!TextUtils.isEmpty(shopIds)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", shopIds);
        }
        return this;
    }
}
