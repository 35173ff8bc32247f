/*
 * Holds two small mutable holder types: one carries a trade result, the other a bank type given at
 * construction.
 */
package com.valsaro.minebex.settlement.holder;

import com.valsaro.minebex.settlement.model.BankType;
import com.valsaro.minebex.settlement.pay.TradeManager;

public class PaymentTypes {

    public static class TradeInfoHolder {
        public TradeManager.TradeResult trade;
    }

    public static class BankTypeHolder {
        public BankType type;

        public BankTypeHolder(BankType bankType) {
            type = bankType;
        }
    }

}
