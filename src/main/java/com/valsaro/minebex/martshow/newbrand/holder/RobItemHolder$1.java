/*
 * Click handler for a product row. It puts the model's target into an Ads object, opens it through
 * AdRouter with the application context, then reports the click.
 */
package com.valsaro.minebex.martshow.newbrand.holder;

import android.view.View;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.newbrand.analytics.ClickTracker;
import com.valsaro.minebex.martshow.newbrand.model.HotItemModel;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class RobItemHolder$1 implements View.OnClickListener {
    private RobItemHolder holder;
    private HotItemModel model;
    private int position;

    public RobItemHolder$1(RobItemHolder holder, HotItemModel model, int position) {
        this.holder = holder;
        this.model = model;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        Ads ad = new Ads();
        ad.target = model.mTarget;
        AdRouter.openAd(ad, AppGlobals.getApplication());

        // holder.position holds the type the holder was built with, which is separate from this
        // listener's own position argument. Both are reported together with the item id and
        // privilege.
        ClickTracker.trackItemClick(model.isNewItem(),holder.position,Long.valueOf(model.mIid),position,model.mPrivilege);
    }
}
