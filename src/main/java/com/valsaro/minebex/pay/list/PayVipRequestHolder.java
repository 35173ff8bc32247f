/*
 * Mutable holder that carries one PaySelectVipRequest reference in a public field.
 */
package com.valsaro.minebex.pay.list;

import com.valsaro.minebex.pay.request.PaySelectVipRequest;

public final class PayVipRequestHolder {
    public PaySelectVipRequest request;
}
