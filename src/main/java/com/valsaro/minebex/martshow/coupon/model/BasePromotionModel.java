/*
 * Shared supertype for coupon and promotion list entries; it adds nothing to the base model.
 */
package com.valsaro.minebex.martshow.coupon.model;

import com.valsaro.minebex.model.MineBexBaseModel;

public class BasePromotionModel extends MineBexBaseModel {
}
