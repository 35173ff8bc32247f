/*
 * Reply model for claiming a coupon with an invite code; it extends CommonData with the inviter's
 * details and the coupon's amount and link.
 */
package com.valsaro.minebex.member.cashandcoupon.model;

import com.google.gson.annotations.Expose;
import com.valsaro.minebex.model.CommonData;

/**
 * 填写邀请码领券的结果：邀请人头像、昵称，券面额和跳转链接，按字段名映射
 */
public class ObtainCouponSuccessInfo extends CommonData {
    @Expose
    public String avatar;

    @Expose
    public String nick;

    /**
     * A whole number, left at 0 when the key is absent.
     */
    @Expose
    public int coupon_denomination;

    @Expose
    public String target_url;
}
