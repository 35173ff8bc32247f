/*
 * Carries a load failure as a distinct EventBus event type.
 */
package com.valsaro.minebex.oversea.module.milkdiaper.data.model;

public class MilkDiaperErrorEvent {
    public Exception mException;

    public MilkDiaperErrorEvent(Exception exception) {
        mException = exception;
    }
}
