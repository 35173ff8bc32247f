/*
 * Holds one tip string for a shop coupon entry; with no annotation, Gson maps it from the key
 * "tip".
 */
package com.valsaro.minebex.pdtdetail.promotion.data;

import com.valsaro.minebex.model.MineBexBaseModel;

public class PromotionWpCouponModel extends MineBexBaseModel {
    public String tip;
}
