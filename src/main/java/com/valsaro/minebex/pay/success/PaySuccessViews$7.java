/*
 * Click handler for the right button of the upgrade or renewal block. It opens the upgrade model's
 * target as an ad route, then reports an event_click whose event name includes the button's right
 * text and whose parameters carry the VIP user type.
 */
package com.valsaro.minebex.pay.success;

import android.app.Activity;
import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.trade.model.UpgradeVipModel;
import com.valsaro.minebex.trade.model.VipInfoModel;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

public final class PaySuccessViews$7 implements View.OnClickListener {
    
    public PaySuccessViews$7(PaySuccessViews outer, UpgradeVipModel upgradeModel, Activity activity, VipInfoModel vipModel) {
        this.outer = outer;
        this.upgradeModel = upgradeModel;
        this.activity = activity;
        this.vipModel = vipModel;
    }
    
    @Override
    public final void onClick(View view) {
        Ads ads = new Ads();
        ads.target = this.upgradeModel.target;
        AdRouter.openAd(ads, this.activity);
        Map params = new HashMap<>();
        // The right text is joined into the event name as it stands. For example, a right text of
        // 续费 yields 支付成功页_引导升级/续费区块_续费按钮_点击, and a null right text is joined as the word null.
        params.put("e_name", "支付成功页_引导升级/续费区块_"+this.upgradeModel.rightText+"按钮_点击");
        params.put("user_type", this.vipModel.userType);
        EventTracker.getInstance().report("event_click", params);
    }
    
    private final UpgradeVipModel upgradeModel;
    private final Activity activity;
    private final VipInfoModel vipModel;
    private final PaySuccessViews outer;
}
