/*
 * Fetch callback for the product's extra data. On success it stores the result on the host and
 * binds each section of the screen from it: seller, shipping, guarantees, coupons, activity, user
 * info and like state.
 */
package com.valsaro.minebex.module.c2c.activity;

import com.valsaro.minebex.model.net.request.ApiRequestListener;
import com.valsaro.minebex.c2c.bean.C2CProductDetailExtra;

/**
 * Loads the product detail extra; the loading dialog is dismissed on completion whatever the outcome,
 * and errors are only printed.
 */
class C2CMallProductDetailActivity$34 implements ApiRequestListener {
    
    final C2CMallProductDetailActivity activity;
    
    C2CMallProductDetailActivity$34(C2CMallProductDetailActivity hostActivity) {
        activity = hostActivity;
    }
    
    @Override
    public void onSuccess(Object object) {
        applyProductDetail((C2CProductDetailExtra) object);
    }
    
    @Override
    public void onComplete() {
        activity.dismissLoadingDialog();
    }
    
    public void applyProductDetail(C2CProductDetailExtra extra) {
        // A null result leaves the previous productExtra and all views as they were.
        if (extra != null) {
            // Assigned before the bind calls because they and later click handlers read it from
            // the host. bindUserInfo and updateLikeState also take their inputs from it.
            activity.productExtra = extra;
            activity.bindSellerInfo();
            activity.bindShipping();
            activity.bindGuarantees();
            activity.bindCoupons();
            activity.bindActivity();
            activity.bindUserInfo(activity.productExtra.mUserInfo);
            activity.updateLikeState(activity.productExtra.mIsLike);
        }
    }
    
    @Override
    public void onError(Exception exception) {
        exception.printStackTrace();
    }
}
