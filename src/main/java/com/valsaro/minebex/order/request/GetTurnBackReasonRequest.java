/*
 * Builds the request for turn-back reasons, parsed as TurnBackInfo, and overrides getLoadingText
 * to return a fixed "processing" message.
 */
package com.valsaro.minebex.order.request;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;
import com.valsaro.minebex.order.model.TurnBackInfo;

public class GetTurnBackReasonRequest extends BaseApiRequest<TurnBackInfo> {
    public GetTurnBackReasonRequest() {
        setApiMethod("minebex.trade.turnback.reason.get");
    }

    public final GetTurnBackReasonRequest setOrderId(String orderId) {
        // A null id and an empty id are both sent as an empty oid, so the parameter is always
        // present once this method has run.
        if (TextUtils.isEmpty(orderId)) {
            this.mUrlParams.put("oid", "");
        } else {
            this.mUrlParams.put("oid", orderId);
        }
        return this;
    }

    @Override
    public String getLoadingText() {
        return "正在处理中...";
    }
}
