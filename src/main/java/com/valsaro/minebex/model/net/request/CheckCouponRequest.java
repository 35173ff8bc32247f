/*
 * Builds a POST call to "minebex.promotion.coupon.check" with a CommonData result. Setters chain
 * by returning this. The id and type setters always write their key, while the three id-list
 * setters skip null or empty strings, so those keys are left out rather than sent blank.
 */
package com.valsaro.minebex.model.net.request;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.minebex.model.CommonData;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class CheckCouponRequest extends BaseApiRequest<CommonData> {


    public CheckCouponRequest() {
        setApiMethod("minebex.promotion.coupon.check");
        setRequestType(NetRequest.RequestType.POST);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CheckCouponRequest setId(String shopOrEventId) {
        mEntityParams.put("id", shopOrEventId);
        return this;
    }

    public CheckCouponRequest setType(int type) {
        mEntityParams.put("type", type);
        return this;
    }

    public CheckCouponRequest setCartIds(String cartIds) {
        // For example, setCartIds("") adds nothing, and a cart_ids value from an earlier call
        // stays in place rather than being cleared.
        if (!TextUtils.isEmpty(cartIds)) {
            mEntityParams.put("cart_ids", cartIds);
        }
        return this;
    }

    public CheckCouponRequest setCouponIds(String couponIds) {
        if (!TextUtils.isEmpty(couponIds)) {
            mEntityParams.put("my_coupon_brand_ids", couponIds);
        }
        return this;
    }

    public CheckCouponRequest setC2CCouponIds(String couponIds) {
        if (!TextUtils.isEmpty(couponIds)) {
            mEntityParams.put("my_ctc_coupon_shop_ids", couponIds);
        }
        return this;
    }
}
