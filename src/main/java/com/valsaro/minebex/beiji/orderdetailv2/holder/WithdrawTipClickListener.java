/*
 * Click handler for the withdraw tip that opens the avatar bean's tip target through AdRouter with
 * the holder's context.
 */
package com.valsaro.minebex.beiji.orderdetailv2.holder;

import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.beiji.orderdetailv2.model.BeiJiOrderDetailModel;
import com.valsaro.minebex.utils.ads.AdRouter;

/**
 * @notes：详情页进度温馨提示点击
 */
public final class WithdrawTipClickListener implements View.OnClickListener {
    private BeiJiOrderDetailModel.DataBean.ShareProgressAreaBean.AvatarBean avatar;
    private ShareProgressHolder holder;

    public WithdrawTipClickListener(ShareProgressHolder shareProgressHolder, BeiJiOrderDetailModel.DataBean.ShareProgressAreaBean.AvatarBean avatarBean) {
        this.holder = shareProgressHolder;
        this.avatar = avatarBean;
    }

    @Override
    public void onClick(View view) {
        // The target is passed to AdRouter as is, empty or not; avatar must not be null.
        Ads ads = new Ads();
        ads.target = this.avatar.mWithdrawTipTarget;
        AdRouter.openAd(ads, holder.context);
    }
}
