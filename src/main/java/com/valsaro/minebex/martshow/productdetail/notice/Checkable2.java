/*
 * Declares a single query for whether something is enabled.
 */
package com.valsaro.minebex.martshow.productdetail.notice;

public  interface Checkable2 {
    public abstract boolean isEnabled();
}
