/*
 * Pairs a Trade with an int number; both are set in the constructor and stay publicly writable.
 */
package com.valsaro.minebex.model;

/**
 * 订单的多个包裹订单
 */
public class MoreOrder {
    public Trade mTrade;
    public int mNumber;

    public MoreOrder(Trade trade, int number) {
        this.mTrade = trade;
        this.mNumber = number;
    }

}
