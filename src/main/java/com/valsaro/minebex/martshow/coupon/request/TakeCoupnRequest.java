/*
 * POST request that claims a coupon. The constructor sets the claim API method, the setters put
 * the activity id and coupon type into the request body, and the reply parses into CouponTake with
 * a success flag, a message and an error code.
 */
package com.valsaro.minebex.martshow.coupon.request;

import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;
import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.netlibrary.NetRequest;

/**
 * 优惠券领取
 */

public class TakeCoupnRequest extends BaseApiRequest<TakeCoupnRequest.CouponTake> {

    public TakeCoupnRequest() {
        setApiMethod("minebex.ctc.talent.coupon.activity.get");
        setRequestType(NetRequest.RequestType.POST);
    }

    /**
     * 	活动id
     */
    public final TakeCoupnRequest setActivityId(String activityId) {
        mEntityParams.put("activity_id", activityId);
        return this;
    }

    /**
     * 	优惠券类型
     */
    public final TakeCoupnRequest setCouponType(int type) {
        mEntityParams.put("coupon_type", type);
        return this;
    }

    /**
     * The status constants are error code values: 0 for claimed, 4 for none left, 6 for already
     * claimed.
     */
    public static class CouponTake extends MineBexBaseModel {
        // 操作成功
        public static final int STATUS_TAKEN = 0;
        // 已经领取完
        public static final int STATUS_COUPON_EMPTY = 4;
        // 已经领取过
        public static final int STATUS_ALREADY_TAKEN = 6;

        // 是否领取成功
        @SerializedName("success")
        public boolean mSuccess;

        // 返回信息
        @SerializedName("message")
        public String mMessage;

        // 领取活动ID
        public String mActivityId;

        // 错误码
        @SerializedName("errorCode")
        public int mErrorCode;
    }
}
