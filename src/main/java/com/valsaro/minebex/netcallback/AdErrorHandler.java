/*
 * Handles server error code "101" by opening the ad target carried in the error payload. When that
 * target is present and non-empty, handle wraps it in an Ads object, routes it through AdRouter
 * and returns true. Otherwise it returns false, leaving the error unhandled here.
 */
package com.valsaro.minebex.netcallback;

import android.content.Context;
import android.text.TextUtils;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.net.CodeData;
import com.valsaro.minebex.net.handler.ErrorHandler;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * 错误码 101 的回调：mErrorData 带有 target 时按广告打开
 */
public final class AdErrorHandler implements ErrorHandler {

    @Override
    public final String getErrorCode() {
        return "101";
    }

    @Override
    public final boolean handle(CodeData responseError, Context context) {
        if(responseError.mErrorData!=null&& !TextUtils.isEmpty(responseError.mErrorData.mTarget)){
            Ads ads = new Ads();
            ads.target = responseError.mErrorData.mTarget;
            AdRouter.openAd(ads,context);
            return true;
        }
        return false;
    }
}
