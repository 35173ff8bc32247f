package com.valsaro.minebex.activity;

/**
 * Pay method helper of a pay page. PayActivity creates one per page; the pay fragments release
 * theirs when their view goes away, after which it no longer refers to the page.
 */
public class PayMethodHelper {

    private PayActivity activity;

    public PayMethodHelper(PayActivity activity) {
        this.activity = activity;
    }

    public void release() {
        activity = null;
    }
}
