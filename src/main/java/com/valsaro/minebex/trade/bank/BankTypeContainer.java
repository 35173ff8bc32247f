/*
 * Wraps a BankType in a small nested holder; the outer container declares nothing else.
 */
package com.valsaro.minebex.trade.bank;

import com.valsaro.minebex.trade.model.BankType;

public final class BankTypeContainer {

    public static final class BankTypeHolder {

        private BankType bankType;

        public BankTypeHolder(BankType bankType) {
            this.bankType = bankType;
        }
    }
}
