/*
 * Click handler for the share-to-claim button. It writes the button's event name into the
 * parameter map supplied at construction, then shares the BeiJi model's share info through the
 * share helper.
 */
package com.valsaro.minebex.pay.success;

import android.view.View;

import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.trade.model.BeiJiModel;

import java.util.Map;

public final class PaySuccessViews$4 implements View.OnClickListener {
    
    public PaySuccessViews$4(PaySuccessViews outer, Map params, BBShareHelper shareHelper, BeiJiModel beiJiModel) {
        this.outer = outer;
        this.params = params;
        this.shareHelper = shareHelper;
        this.beiJiModel = beiJiModel;
    }
    
    @Override
    public final void onClick(View view) {
        // The map is changed in place, so any other holder of the same map sees this e_name from
        // now on.
        this.params.put("e_name", "支付结果页_分享领取按钮_点击");
        this.shareHelper.share(this.beiJiModel.mShareInfo);
    }
    
    private final BeiJiModel beiJiModel;
    private final Map params;
    private final BBShareHelper shareHelper;
    private final PaySuccessViews outer;
}
