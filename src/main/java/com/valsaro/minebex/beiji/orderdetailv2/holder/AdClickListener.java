/*
 * Click handler that opens the holder's ads through AdRouter with the holder's context.
 */
package com.valsaro.minebex.beiji.orderdetailv2.holder;

import android.view.View;

import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * @notes：点击跳转广告
 */
public final class AdClickListener implements android.view.View.OnClickListener {

    private ShareProgressHolder holder;

    public AdClickListener(ShareProgressHolder shareProgressHolder) {
        this.holder = shareProgressHolder;
    }

    @Override
    public void onClick(View view) {
        // ads is read at click time, so a later change to holder.ads applies without a new
        // listener; while it is null, clicks do nothing.
        if (this.holder.ads != null) {
            AdRouter.openAd(this.holder.ads, this.holder.context);
        }
    }
}
