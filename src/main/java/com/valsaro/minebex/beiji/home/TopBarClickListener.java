/*
 * Opens the bean's right-side target through AdRouter when clicked. The target is wrapped in a new
 * Ads object, and the fragment's context is used, which is null if the fragment is no longer
 * attached.
 */
package com.valsaro.minebex.beiji.home;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beiji.home.model.BeiJiHomeModel;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class TopBarClickListener implements View.OnClickListener {
    private BeiJiFragmentV2 fragment;
    private BeiJiHomeModel.TopBarBean bean;

    public TopBarClickListener(BeiJiFragmentV2 fragment, BeiJiHomeModel.TopBarBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        Ads ads = new Ads();
        ads.target = bean.mRightTarget;
        AdRouter.openAd(ads, fragment.getContext());
    }
}
