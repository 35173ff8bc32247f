/*
 * A POST request to claim a coupon. Its reply parses into the nested CouponTake, which holds
 * success, message, errorCode and an activity id.
 */
package com.valsaro.minebex.store.home.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

public class TakeCouponRequest extends BaseApiRequest<TakeCouponRequest.CouponTake> {


    public TakeCouponRequest() {
        setApiMethod("minebex.ctc.talent.coupon.activity.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    public static class CouponTake extends MineBexBaseModel {
        @SerializedName("success")
        public boolean mSuccess;

        @SerializedName("message")
        public String mMessage;

        @SerializedName("errorCode")
        public int mErrorCode;

        public int mActivityId;

        /**
         * Named status values: 0 for taken, 4 for coupons run out, and 6 for already taken, in the
         * same integer space as mErrorCode.
         */
        public static final int STATUS_TAKEN = 0;

        public static final int STATUS_COUPON_EMPTY = 4;

        public static final int STATUS_ALREADY_TAKEN = 6;
    }

}
