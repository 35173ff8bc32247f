/*
 * Click handler for the right button of a VIP info model. It opens that button's target through
 * HBRouter, then finishes the activity so the current screen closes behind the new page.
 */
package com.valsaro.minebex.pay.success;

import android.app.Activity;
import android.view.View;

import com.minebex.android.hbrouter.HBRouter;
import com.valsaro.minebex.trade.model.VipInfoModel;

public final class PaySuccessViews$6 implements View.OnClickListener {
    
    public PaySuccessViews$6(PaySuccessViews outer, Activity activity, VipInfoModel vipModel) {
        this.outer = outer;
        this.activity = activity;
        this.vipModel = vipModel;
    }
    
    @Override
    public final void onClick(View view) {
        HBRouter.open(this.activity, this.vipModel.rightBtn.target);
        this.activity.finish();
    }
    
    private final Activity activity;
    private final VipInfoModel vipModel;
    private final PaySuccessViews outer;
}
