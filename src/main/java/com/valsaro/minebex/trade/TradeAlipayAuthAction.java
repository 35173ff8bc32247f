package com.valsaro.minebex.trade;

import android.app.Activity;

import com.alipay.sdk.app.AuthTask;
import com.valsaro.minebex.core.AbstractAction;

import java.util.Map;

/**
 * beibeiaction://minebex/trade_alipay_auth: hands out itself; its action runs Alipay's authorization with the auth
 * info the server gave ("data") on the given "activity" and returns Alipay's result (resultStatus, result, ...).
 * It blocks, so it runs off the main thread.
 */
public class TradeAlipayAuthAction extends AbstractAction<Map<String, Object>> {

    @Override
    public Object action() {
        return this;
    }

    @Override
    public Object action(Map<String, Object> params) {
        return new AuthTask((Activity) params.get("activity")).authV2((String) params.get("data"), true);
    }
}
