/*
 * Holds a single rule URL string and has no JSON annotations.
 */
package com.valsaro.minebex.model;

public class CouponUrl {
    public String mRuleUrl;
}
