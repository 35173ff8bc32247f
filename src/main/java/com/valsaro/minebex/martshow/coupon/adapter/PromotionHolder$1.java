/*
 * Handles a click on one promotion row. Only when the promotion has a non-empty target does it
 * wrap that target in a new Ads object, open it through AdRouter with the holder's context, and
 * then call the holder's optional click listener.
 */
package com.valsaro.minebex.martshow.coupon.adapter;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.coupon.model.CouponItemList;
import com.valsaro.minebex.utils.ads.AdRouter;

final class PromotionHolder$1 implements View.OnClickListener {
    private CouponItemList.Promotion promotion;
    private PromotionHolder holder;

    PromotionHolder$1(PromotionHolder holder, CouponItemList.Promotion promotion) {
        this.holder = holder;
        this.promotion = promotion;
    }

    @Override
    public final void onClick(View view) {
        // A null or empty target makes the click do nothing, not even the listener callback.
        if(!TextUtils.isEmpty(this.promotion.mTarget)) {
            Ads ad = new Ads();
            ad.target = this.promotion.mTarget;
            AdRouter.openAd(ad, this.holder.context);
            if(this.holder.clickListener != null) {
                this.holder.clickListener.onClick(view);
            }
        }
    }
}
