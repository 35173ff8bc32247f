/*
 * Callback that receives the base RNClient and returns the one to use.
 */
package com.valsaro.android.react;

public interface OnSetCustomRNClient {
    public RNClient customRNClient(RNClient base);
}
