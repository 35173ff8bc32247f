package com.valsaro.minebex.captain.fans.holder;

import android.view.View;

import com.valsaro.minebex.captain.home.analytics.AdsJumper;
import com.valsaro.minebex.captain.home.bean.CaptainRenewalBean;

/**
 * Opens bean.mDescInfo.descTarget on click. Both bean and its mDescInfo must be set before the view is
 * tapped.
 */
public final class MyFansRenewalHolder$1 implements View.OnClickListener {
    private MyFansRenewalHolder holder;

    private CaptainRenewalBean bean;

    public MyFansRenewalHolder$1(MyFansRenewalHolder holder, CaptainRenewalBean bean) {
        this.holder = holder;
        this.bean = bean;
    }

    @Override
    public final void onClick(View v) {
        AdsJumper.open(holder.context, bean.mDescInfo.descTarget);
    }
}
