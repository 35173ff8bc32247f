/*
 * Handles a tap on a group-buy recommendation item. If the model has a target, it opens that
 * target through the ad router. Otherwise it opens the product page for the model's item id
 * through the app router.
 */
package com.valsaro.minebex.pdtdetail.holder;

import android.text.TextUtils;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.pdtdetail.recommend.PdtRecommendModel;
import com.valsaro.minebex.utils.ads.AdRouter;

public final class RecommendPinTuanItemView$1 implements View.OnClickListener {
    private RecommendPinTuanItemView view;
    private PdtRecommendModel.PdtRcommendPinTuanItemModel model;

    public RecommendPinTuanItemView$1(RecommendPinTuanItemView view, PdtRecommendModel.PdtRcommendPinTuanItemModel model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // A null or empty target falls through to the product page.
        if (!TextUtils.isEmpty(model.mTarget)) {
            Ads ads = new Ads();
            ads.target = model.mTarget;
            AdRouter.openAd(ads, view.getContext());
        } else {
            // For example, an iid of 123 gives the router scheme followed by
            // "://bb/base/product?iid=123".
            String router = HBRouter.URL_SCHEME + "://bb/base/product?iid=" + model.mIid;
            HBRouter.open(view.getContext(), router);
        }
    }
}
