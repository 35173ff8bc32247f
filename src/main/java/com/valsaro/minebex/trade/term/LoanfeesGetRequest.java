/*
 * Requests the Beidai loan fees for an amount, parsed into TermResult. The cart_ids URL parameter
 * is added only when a cart id is non-empty.
 */
package com.valsaro.minebex.trade.term;

import android.text.TextUtils;

import com.valsaro.minebex.net.BaseApiRequest;

public class LoanfeesGetRequest extends BaseApiRequest<TermResult> {

    public LoanfeesGetRequest(int amount,String cartId) {
        setApiMethod("minebex.finance.beidai.loanfees.get");
        mUrlParams.put("amount", amount);
        if (!TextUtils.isEmpty(cartId)) {
            mUrlParams.put("cart_ids", cartId);
        }
    }
}
