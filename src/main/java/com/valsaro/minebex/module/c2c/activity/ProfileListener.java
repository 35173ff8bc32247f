/*
 * Fills the shop intro text from a successful profile response and passes request errors to the
 * activity's handleException.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.module.c2c.bean.ProfileInfo;

class ProfileListener implements ApiRequestListener {

    final C2CMyShopActivity activity;

    ProfileListener(C2CMyShopActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onSuccess(Object object) {
        showIntro((ProfileInfo) object);
    }

    @Override
    public void onComplete() {

    }

    /**
     * 显示店铺简介
     */
    public void showIntro(ProfileInfo result) {
        // A null intro leaves the text the view already had; result and its mUserInfo must be
        // non-null, or this throws.
        if (result.mUserInfo.mIntroduce != null) {
            activity.shopIntro.setText(result.mUserInfo.mIntroduce);
        }
    }

    @Override
    public void onError(Exception e) {
        activity.handleException(e);
    }
}
