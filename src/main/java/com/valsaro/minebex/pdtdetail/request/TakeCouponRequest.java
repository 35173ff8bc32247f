/*
 * Builds a POST that takes a coupon. The nested CouponTake model holds the reply, and its
 * constants classify the returned error code.
 */
package com.valsaro.minebex.pdtdetail.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 领取优惠券
 */
public class TakeCouponRequest extends BaseApiRequest<TakeCouponRequest.CouponTake> {
    public TakeCouponRequest() {
        setApiMethod("minebex.ctc.talent.coupon.activity.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public static class CouponTake extends MineBexBaseModel {

        @SerializedName("errorCode")
        public int mErrorCode;

        @SerializedName("success")
        public boolean mSuccess;

        @SerializedName("message")
        public String mMessage;

        /**
         * Compare these against mErrorCode; 0 marks a coupon that was taken successfully.
         */
        public static final int STATUS_TAKEN = 0;
        public static final int STATUS_COUPON_EMPTY = 4; // 优惠券被领完了
        public static final int STATUS_ALREADY_TAKEN = 6; // 已经领过了

        /**
         * This field has no SerializedName, so Gson fills it only from a JSON key spelled
         * mActivityId; otherwise the caller sets it.
         */
        public int mActivityId;

    }
}
