/*
 * POST to minebex.promotion.notice.get typed as CommonData. The body carries cart ids and
 * quantities, plus brand and shop coupon ids only when these are given.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.minebex.model.CommonData;

public class GetPromotionNoticeRequest extends BaseApiRequest<CommonData> {

    public GetPromotionNoticeRequest() {
        setApiMethod("minebex.promotion.notice.get");
        setRequestType(RequestType.POST);
    }

    public GetPromotionNoticeRequest setCartIds(String cartIds) {
        // cart_ids and nums are always written, even when null.
        mEntityParams.put("cart_ids", cartIds);
        return this;
    }

    public GetPromotionNoticeRequest setNums(String nums) {
        mEntityParams.put("nums", nums);
        return this;
    }
    
    public GetPromotionNoticeRequest setCoupon(String coupon) {
        // Both coupon setters skip null or "", so the key is left out of the body instead of being
        // sent empty.
        if (!TextUtils.isEmpty(coupon)) {
            mEntityParams.put("my_coupon_brand_ids", coupon);
        }
        return this;
    }

    public GetPromotionNoticeRequest setC2CCoupon(String c2cCoupon) {
        if (!TextUtils.isEmpty(c2cCoupon)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", c2cCoupon);
        }
        return this;
    }
}
