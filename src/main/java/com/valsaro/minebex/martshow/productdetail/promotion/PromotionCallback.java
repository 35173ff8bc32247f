/*
 * Host hooks the promotion rows call: they get the activity and route requests, loading, errors
 * and analytics through it. They also hand back share content and the coupon being claimed, and
 * ask for promotions to be refreshed or re-laid out.
 */
package com.valsaro.minebex.martshow.productdetail.promotion;

import android.content.Context;
import android.view.View;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.BaseApiRequest;

public interface PromotionCallback{

    BaseSwipeBackActivity getActivity();

    void shareToChannel(Context activity, String channel, View contentView);

    void onCouponBrand(BrandShareInfo shareInfo, CouponBrand couponBrand);

    void addRequest(BaseApiRequest request);

    void onError(Exception e);

    void trackEvent(String eventId, String... params) ;

    void hideLoading();

    void showLoading();

    void refreshPromotions();

    void onPromotionChanged();
}
