/*
 * Immutable event wrapping the TradeResult of one step, fixed at construction.
 */
package com.valsaro.minebex.event;

import com.valsaro.minebex.manager.TradeResult;

/**
 * 交易流程某一步的结果（如运费查询），result 是这一步的结果。
 */
public class TradeEvent {
    public final TradeResult result;

    public TradeEvent(TradeResult result) {
        this.result = result;
    }
}
