/*
 * Gson model for one platform coupon in the coupon list response, holding display text, face
 * value, activity id, claim status, an ext string and a raw JSON click event. isValidity accepts
 * the coupon only with a non-empty activity id and one of three exact statuses. setApplied changes
 * the status in memory to applied, and isNewUserCoupon compares the tag with a fixed label.
 */
package com.valsaro.minebex.martshow.coupon.model;

import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.valsaro.minebex.model.MineBexBaseModel;

/**
 * 平台优惠券数据
 */

// minebex.module.martmall.coupon.list 方法中Platform优惠券数据信息
public class PlatformModel extends MineBexBaseModel {

    // 优惠券ID
    @SerializedName("coupon_ids")
    public String mCouponId;

    // 平台券标签
    @SerializedName("coupon_tag")
    public String mCouponTag = "";

    // 优惠券名称
    @SerializedName("e_name")
    public String mEName;

    // 优惠券描述
    @SerializedName("desc")
    public String mDesc;

    // 优惠券使用条件
    @SerializedName("tip")
    public String mTip;

    // 优惠券有效期
    @SerializedName("date_desc")
    public String mDataDesc;

    // 优惠券面额
    @SerializedName("denominations")
    public int mDenominations;

    // 领取活动ID
    @SerializedName("activity_id")
    public String mActivityId;

    // 领取状态
    @SerializedName("status")
    public String mStatus;

    // 长提示文案
    @SerializedName("long_tip")
    public String mLongTip;

    // 埋点事件
    @SerializedName("event_click")
    public JsonObject eventClick;

    // 优惠券类型
    @SerializedName("coupon_type")
    public int mCouponType;

    // 扩展字段
    @SerializedName("ext")
    public String mExt;

    /**
     * 有活动ID且状态为applied,apply,applied_out之一时有效
     * @return
     */
    public boolean isValidity() {
        if (TextUtils.isEmpty(mStatus)) {
            return false;
        } else if (!TextUtils.isEmpty(mActivityId)) {
            // Matching is exact and case-sensitive. For example, status Applied fails even with an
            // activity id, while applied_out passes.
            if (TextUtils.equals(mStatus, "apply") || TextUtils.equals(mStatus, "applied") || TextUtils.equals(mStatus, "applied_out")) {
                return true;
            }
            return false;
        }else {
            return false;
        }
    }

    public void setApplied() {
        // Only the in-memory status changes; afterwards isValidity returns true as long as the
        // activity id is non-empty.
        mStatus = "applied";
    }

    public boolean isNewUserCoupon() {
        // The tag defaults to an empty string, so the result is false until the JSON supplies the
        // matching label; a null tag also gives false.
        return "新人专享".equals(mCouponTag);
    }
}
