/*
 * Handles a tap on the category recommendation entry: it reports a click event with the seller uid
 * and the model's category id, then opens the model's target through the ad router. The activity
 * is read from the controller's soft reference.
 */
package com.valsaro.minebex.store.home;

import android.content.Context;
import android.view.View;

import com.minebex.common.analyse.AnalyseManager;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.store.home.model.CategoryRecommendModel;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;

final class CategoryRecommendClickListener implements View.OnClickListener {
	private FloatingBarController controller;

	private String sellerUid;
	private CategoryRecommendModel model;

	CategoryRecommendClickListener(FloatingBarController controller, String sellerUid, CategoryRecommendModel model) {
		this.controller = controller;
		this.sellerUid = sellerUid;
		this.model = model;
	}

	@Override
	public final void onClick(View v) {
		final String sellerUid = this.sellerUid;
		final String cid = model.cid;
		HashMap<String, Object> eventMap = new HashMap<>();
		eventMap.put("e_name", "店铺_类目浮层推荐");
		eventMap.put("router", "bb/store/home");
		eventMap.put("seller_uid", sellerUid);
		eventMap.put("cids", cid);
		AnalyseManager.getAnalyser().trackEvent("event_click", eventMap);

		Ads ads = new Ads();
		ads.target = this.model.mTarget;
		// The activity comes from a SoftReference, so get() can return null once the activity has
		// been collected.
		AdRouter.openAd(ads, (Context) controller.activityRef.get());
	}
}
