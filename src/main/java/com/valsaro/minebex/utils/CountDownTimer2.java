package com.valsaro.minebex.utils;

/**
 * {@link com.valsaro.minebex.tuan.support.CountDownTimer2} under the name these callers use.
 */
public abstract class CountDownTimer2 extends com.valsaro.minebex.tuan.support.CountDownTimer2 {

    public CountDownTimer2(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
