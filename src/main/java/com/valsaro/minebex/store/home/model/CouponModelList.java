/*
 * Wraps the coupon list. isValid returns true only when the list is non-null and holds at least
 * one coupon.
 */
package com.valsaro.minebex.store.home.model;

import com.valsaro.minebex.model.MineBexBaseModel;

import java.util.List;

/**
 * 优惠券列表包含的字段
 */
public class CouponModelList extends MineBexBaseModel {
    public List<CouponModel> couponActivityList;

    public boolean isValid() {
        return couponActivityList != null && couponActivityList.size() != 0;
    }
}
