/*
 * Callbacks a promotion wrapper uses on its page: the activity, request dispatch with loading and
 * error handling, event tracking, and share setup and display. CouponWrapper calls prepareShare
 * before showCouponShare, and calls prepareShare then clearShare before showing its share view.
 */
package com.valsaro.minebex.module.productdetail.promotion;

import android.content.Context;
import android.view.View;

import com.valsaro.minebex.activity.BaseSwipeBackActivity;
import com.valsaro.minebex.model.CouponBrand;
import com.valsaro.minebex.module.brand.BrandShareInfo;
import com.valsaro.minebex.net.BaseApiRequest;

public interface PromotionHost {
	public BaseSwipeBackActivity getActivity();
	public void showShareView(Context context, String channel, View contentView);
	public void showCouponShare(BrandShareInfo info, CouponBrand couponBrand);
	public void sendRequest(BaseApiRequest request);
	public void handleError(Exception e);
	public void trackEvent(String action, String... params);
	public void showLoading();
	public void hideLoading();
	public void prepareShare();
	public void clearShare();
	void onDataChanged();
}
