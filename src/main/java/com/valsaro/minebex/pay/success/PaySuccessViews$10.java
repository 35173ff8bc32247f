/*
 * Click handler for the upgrade or bonus button on the payment success screen. It tracks an event
 * whose name depends on the bonus user type. It then either opens the bonus target as an ad route,
 * or, when there is no target, shows a loading dialog and sends a become-captain request.
 * PaySuccessViews$13 handles that request's result and dismisses the dialog in onComplete.
 */
package com.valsaro.minebex.pay.success;

import android.text.TextUtils;
import android.view.View;

import com.valsaro.minebex.ad.Ads;
import com.valsaro.minebex.analyse.EventTracker;
import com.valsaro.minebex.captain.BecomeCaptainRequest;
import com.valsaro.minebex.netlibrary.RequestSender;
import com.valsaro.minebex.pay.PayNewActivity;
import com.valsaro.minebex.trade.model.CashAndUpgradeInfoModel;
import com.valsaro.minebex.utils.ads.AdRouter;

import java.util.HashMap;
import java.util.Map;

public final class PaySuccessViews$10 implements View.OnClickListener {


    public PaySuccessViews$10(PaySuccessViews outer, CashAndUpgradeInfoModel.UpgradeInfo bonus, PayNewActivity activity) {
        this.outer = outer;
        this.bonus = bonus;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        final int userType = bonus.userType;
        String eventName = "";
        Map<String, Object> eventData = new HashMap<>();
        eventData.put("user_type", userType);
        // User types 1 and 3 share the upgrade name, 2 gets the claim name and 5 the renewal name.
        // Any other value, such as 4, leaves the name empty, and the event is still tracked under
        // it.
        switch (userType) {
            case 1:
                eventName = "支付成功页_立即升级";
                break;
            case 2:
                eventName = "支付成功页_立即领取";
                break;
            case 3:
                eventName = "支付成功页_立即升级";
                break;
            case 5:
                eventName = "支付成功页_立即续费";
                break;
        }

        EventTracker.getInstance().trackEvent(null, eventName, eventData);

        final String target = bonus.target;
        // A non-empty target ends the click here, so no captain request is sent and no loading
        // dialog appears.
        if (!TextUtils.isEmpty(target)) {
            Ads ads = new Ads();
            ads.target = target;
            AdRouter.openAd(ads, activity);
            return;
        }

        // no target given: request to become captain directly
        activity.showLoadingDialog();
        BecomeCaptainRequest getCashRequest = new BecomeCaptainRequest();
        getCashRequest.setRequestListener(new PaySuccessViews$13(this.outer, activity));
        RequestSender.send(getCashRequest);

    }

    private final PayNewActivity activity;
    private final CashAndUpgradeInfoModel.UpgradeInfo bonus;
    private final PaySuccessViews outer;
}
