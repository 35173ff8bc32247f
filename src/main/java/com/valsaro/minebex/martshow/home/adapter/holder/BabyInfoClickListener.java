/*
 * Turns a tap on a baby-info cell into an ad route. A fresh Ads object gets only the model's
 * target, and AdRouter opens it with the context of the holder that owns the view.
 */
package com.valsaro.minebex.martshow.home.adapter.holder;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.martshow.home.model.MsTypeBabyInfoModel;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class BabyInfoClickListener implements View.OnClickListener {

    private MsBabyInfoHolder msBabyInfoHolder;
    private MsTypeBabyInfoModel model;

    public BabyInfoClickListener(MsBabyInfoHolder holder, MsTypeBabyInfoModel model) {
        this.msBabyInfoHolder = holder;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        Ads ad = new Ads();
        ad.target = model.target;
        AdRouter.openAd(ad, msBabyInfoHolder.context);
    }
}
