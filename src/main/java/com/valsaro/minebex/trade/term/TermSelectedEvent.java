package com.valsaro.minebex.trade.term;

/**
 * Posted on the default EventBus when the installment page confirms a term.
 */
public class TermSelectedEvent {
    public final int term;

    public TermSelectedEvent(int term) {
        this.term = term;
    }
}
