package com.valsaro.minebex.martshow.coupon.model;

/**
 * 优惠条目
 */

public class LabelModel extends BasePromotionModel {

    // 优惠文案
    public String mTitle;

}
