/*
 * Handles the brand request's outcome for MoreOverseaBrandActivity. A usable reply replaces the
 * contents of the activity's shared brands list and refreshes the adapter. An error or missing
 * data switches the empty view to a failed state with a retry click.
 */
package com.valsaro.minebex.module.oversea.activitys;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.oversea.model.MoreOverseaBrandList;

class MoreOverseaBrandActivity$2 implements ApiRequestListener<MoreOverseaBrandList> {
    final MoreOverseaBrandActivity activity;

    MoreOverseaBrandActivity$2(MoreOverseaBrandActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(MoreOverseaBrandList data) {
        handleBrandList(data);
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
        activity.emptyView.resetAsFailed(new MoreOverseaBrandActivity$2$2(this));
    }

    @Override
    public void onComplete() {
    }

    public void handleBrandList(MoreOverseaBrandList brandList) {
        // A null reply or a null ad list counts as a failure, and the brands already shown are
        // left untouched.
        if(brandList == null || brandList.mOverseaCategorysAds == null) {
            activity.emptyView.resetAsFailed(new MoreOverseaBrandActivity$2$1(this));
            return;
        }
        activity.brands.clear();
        activity.brands.addAll(brandList.mOverseaCategorysAds);
        activity.adapter.notifyDataSetChanged();
    }
}
