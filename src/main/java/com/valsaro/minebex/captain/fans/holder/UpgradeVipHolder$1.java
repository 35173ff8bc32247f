/*
 * Opens the upgrade target on tap: bean.target is read at tap time, wrapped in a fresh Ads and
 * routed through AdRouter with the holder's context.
 */
package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.captain.fans.model.UpgradeVipBean;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class UpgradeVipHolder$1 implements View.OnClickListener {
    private UpgradeVipHolder holder;

    private UpgradeVipBean bean;

    public UpgradeVipHolder$1(UpgradeVipHolder holder, UpgradeVipBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        Ads ads = new Ads();
        ads.target = bean.target;
        AdRouter.openAd(ads, holder.context);
    }
}
