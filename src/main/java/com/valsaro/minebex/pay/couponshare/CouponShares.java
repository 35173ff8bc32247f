/*
 * Holds a final nested IPaySuccessCouponShare implementation that only keeps the model passed to
 * its constructor in a final field.
 */
package com.valsaro.minebex.pay.couponshare;

import com.valsaro.minebex.interfaces.IPaySuccessCouponShare;

public final class CouponShares {

    public static final class PaySuccessCouponShare implements IPaySuccessCouponShare {

        private final IPaySuccessCouponShare.Model model;

        public PaySuccessCouponShare(IPaySuccessCouponShare.Model model) {
            this.model = model;
        }
    }
}
