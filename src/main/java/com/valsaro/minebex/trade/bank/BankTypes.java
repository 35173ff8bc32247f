/*
 * Wraps a single BankType in a mutable public holder, nested in an otherwise empty class.
 */
package com.valsaro.minebex.trade.bank;

import com.valsaro.minebex.trade.model.BankType;

public class BankTypes {

    public static class BankTypeHolder {
        public BankType bankType;

        public BankTypeHolder(BankType bt) {
            this.bankType = bt;
        }
    }
}
