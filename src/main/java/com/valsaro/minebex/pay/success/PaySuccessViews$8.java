package com.valsaro.minebex.pay.success;

import android.view.View;

import com.valsaro.minebex.share.BBShareHelper;
import com.valsaro.minebex.trade.model.CashAndUpgradeInfoModel;

/**
 * Click handler that shares the cash info's share data through the share helper. Unlike the
 * upgrade buttons, it tracks no event and does not close the activity.
 */
public final class PaySuccessViews$8 implements View.OnClickListener {


    public PaySuccessViews$8(PaySuccessViews outer, BBShareHelper shareHelper, CashAndUpgradeInfoModel.CashInfo cashInfo) {
        this.outer = outer;
        this.shareHelper = shareHelper;
        this.cashInfo = cashInfo;
    }

    @Override
    public final void onClick(View view) {
        shareHelper.share(cashInfo.shareInfo);
    }

    private final BBShareHelper shareHelper;
    private final CashAndUpgradeInfoModel.CashInfo cashInfo;
    private final PaySuccessViews outer;
}
