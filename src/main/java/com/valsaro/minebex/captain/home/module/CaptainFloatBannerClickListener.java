/*
 * Handles a click on the floating banner by looking at the bean's target. The exact string
 * "become_captain" runs the captain upgrade through the banner's shared helper and context. Any
 * other target, including null, goes to the ad jumper.
 */
package com.valsaro.minebex.captain.home.module;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainFloatBannerBean;

/**
 * 浮层可点击内容
 */

public final class CaptainFloatBannerClickListener implements View.OnClickListener {

    private CaptainFloatBanner mFloatView;
    private CaptainFloatBannerBean mBean;

    public CaptainFloatBannerClickListener(CaptainFloatBanner banner, CaptainFloatBannerBean bean) {
        mFloatView = banner;
        mBean = bean;
    }

    @Override
    public void onClick(View v) {
        // TextUtils.equals tolerates a null mTarget, so a missing target falls through to the
        // jumper instead of throwing.
        if (TextUtils.equals("become_captain", mBean.mTarget)) {
            mFloatView.mJoiner.upgradeToCaptain(mFloatView.mContext);
            return;
        }
        AdsJumper.open(mFloatView.mContext, mBean.mTarget);
    }
}
