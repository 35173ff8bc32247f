package com.valsaro.minebex.trade.term;

/**
 * Posted on the default EventBus when the installment terms checkbox changes; checked is its new
 * state.
 */
public class TermEvent {
    public boolean checked;
}
