/*
 * Callback interface that hands back one string result through onResult.
 */
package com.valsaro.minebex.hbautumn.creator.callback;

public interface StringCallback {
    public void onResult(String ret);
}
