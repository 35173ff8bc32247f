/*
 * Opens the store introduction when the store info header is tapped. After recording a store click
 * for the holder's seller uid, it opens the model's mIntroductionTarget through AdRouter when that
 * target is non-empty, and otherwise opens the built-in introduction route for the seller uid with
 * HBRouter.
 */
package com.valsaro.minebex.store.home.holder;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.store.analyse.StoreEventTracker;
import com.valsaro.minebex.store.home.model.StoreInfoModel;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class StoreIntroClickListener implements View.OnClickListener {

    private StoreInfoHolderEx holder;

    private StoreInfoModel model;

    public StoreIntroClickListener(StoreInfoHolderEx holder, StoreInfoModel model) {
        this.holder = holder;
        this.model = model;
    }

    @Override
    public final void onClick(View v) {
        StoreEventTracker.trackStoreClick(this.holder.sellerUid, "");

        // TextUtils.isEmpty treats both null and an empty target as missing, so either one uses
        // the default route.
        if (!TextUtils.isEmpty(this.model.mIntroductionTarget)) {
            Ads ads = new Ads();
            ads.target = this.model.mIntroductionTarget;
            AdRouter.openAd(ads,this.holder.context);
        } else {
            // The seller uid is put into the link with %s, so a null uid appears as "null".
            HBRouter.open(this.holder.context,
                    String.format("minebex://bb/store/introduction?seller_uid=%s", this.holder.sellerUid));
        }
    }
}
