/*
 * Handles the privacy dialog outcome on the splash screen: agreeing and dismissing both show
 * fragment 0 when the activity is still alive, preview mode comes from a stored boolean flag that
 * defaults to false, and the policy text is a fixed string.
 */
package com.valsaro.minebex.splash;

import com.valsaro.minebex.AppGlobals;
import com.valsaro.minebex.activity.SplashActivity;
import com.valsaro.minebex.privacy.BaseActivityPresenter;
import com.valsaro.minebex.utils.PreferenceUtils;

/**
 * 负责页面展示逻辑
 */
public final class SplashPrivacyPresenter extends BaseActivityPresenter<SplashActivity> {

    public SplashPrivacyPresenter(SplashActivity activity) {
        super(activity);
    }

    @Override
    public final void onAgree() {
        // Both checks stop the dialog from acting on an activity that has finished or is no longer
        // held.
        if(!isActivityAlive() || getActivity() == null) {
            return;
        }
        //已经同意怎么处理
        getActivity().showFragment(0);
    }

    @Override
    public final void onDismiss() {
        if(!isActivityAlive() || getActivity() == null) {
            return;
        }
        //没同意怎么处理
        getActivity().showFragment(0);
    }

    @Override
    public final boolean isPreviewMode() {
        return PreferenceUtils
                .getBooleanOrDefault(AppGlobals.getApplication(), "FLAG_IS_PREVIEW_MODE", false);
    }

    @Override
    public final String getPolicyText() {
        return "\u4e50\u4e50";
    }

}
